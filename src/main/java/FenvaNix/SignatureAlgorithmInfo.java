/*
 * Subpacket type 31 holding a one-byte public-key algorithm id, a one-byte hash algorithm id and
 * then the hash bytes. Each getter calls ensureParsed before reading a field, so decodeFields
 * fills the fields from the encoded form before any of them is returned. encodeFields writes the
 * same three parts in the same order that decodeFields reads them.
 */
package FenvaNix;

/**
 * Holds a public-key algorithm, a hash algorithm and a hash value.
 */
class SignatureAlgorithmInfo extends Subpacket {

   private int publicKeyAlgorithm;
   private int hashAlgorithm;
   private EncodedBuffer hash = new EncodedBuffer();


   public SignatureAlgorithmInfo() {
      init(31, false);
      publicKeyAlgorithm = 0;
      hashAlgorithm = 0;
   }

   public int getPublicKeyAlgorithm() {
      ensureParsed();
      return publicKeyAlgorithm;
   }

   public int getHashAlgorithm() {
      ensureParsed();
      return hashAlgorithm;
   }

   public byte[] getHash() {
      ensureParsed();
      return hash.getBytes();
   }

   public int getHashLength() {
      ensureParsed();
      return hash.getLength();
   }

   @Override
   protected void encodeFields(EncodedBuffer encBuf) throws EncodingException {
      writeInt(encBuf, publicKeyAlgorithm, 1);
      writeInt(encBuf, hashAlgorithm, 1);
      encBuf.append(hash.getBytes(), hash.getLength());
   }

   @Override
   protected void decodeFields() throws EncodingException {
      publicKeyAlgorithm = readInt(1);
      hashAlgorithm = readInt(1);
      // Cleared first so that decoding again replaces the hash instead of adding to it.
      hash.clear();
      readInto(hash, -1);
   }

   @Override
   public String toString() {
      // Called for its effect on output, which the lines below append to; its return value is not
      // used.
      super.toString();

      output.append("\r\n\t\t\tPublic-key Algorithm: ");
      output.append(PgpCipherUtil.getPublicKeyAlgorithmName(getPublicKeyAlgorithm()));

      output.append("\r\n\t\t\tHash Algorithm: ");
      output.append(PgpCipherUtil.getHashName(getHashAlgorithm()));

      output.append("\r\n\t\t\tHash: ");
      PgpCipherUtil.appendBytes(getHash(), getHashLength(), output);

      return output.getText();
   }
}
