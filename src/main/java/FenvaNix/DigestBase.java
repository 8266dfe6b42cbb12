package FenvaNix;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base for the hash functions. A result is kept in digest until the next finish.
 */
abstract class DigestBase implements HashFunction {
  protected int    digestLength = 0;  // Length of hash function digest.
  protected byte[] digest       = new byte[0]; // Most recent hash.
  protected int    bufferedCount    = 0;

  /**
   * Created a digest for the given digest type.
   * @param digestType Name of digest type.
   * @exception SignatureException if the implementation isn't there.
   */
  public static DigestBase create(String digestType)
       throws SignatureException {
    // The names are matched exactly and case-sensitively. Any other name throws
    // SignatureException.
    if (digestType.equals("SHA1")) {
      return new Sha1Digest();
    }
    else if (digestType.equals("MD5")) {
      return new Md5Digest ();
    }
    else if (digestType.equals("SHA-256")) {
      return new Sha256Digest ();
    }

    throw new SignatureException("Hash algorithm " + digestType
                                 + " is not supported.");
  }

  /**
   * Obtain the length of the digest in bytes.
   */
  public int    getDigestLength() { return this.digestLength; }

  /**
   * Obtain the digest.
   */
  public byte[] getDigest()       { return this.digest; }

  /**
   * Update the digest while copying data to an output area.
   * @param input   Data to copy and update [from].
   * @param offset  Where to start update and copy.
   * @param ilen    Length of data to copy.
   * @param dest    Where to copy the data to [to].
   * @param destOffset Offset in dest for the copied data.
   */
  public int updateAndCopy(byte[] input, int offset, int ilen, byte[] dest, int destOffset) throws SignatureException {
    // Neither resets nor finishes, so calls can be chained over several chunks.
    update(input, offset, ilen);
    System.arraycopy(input, offset, dest, destOffset, ilen);
    return ilen; }

  /**
   * Update the digest, and create the digest value returned.
   * @param input The input to copy and digest.
   * @param offset Offset in <code>input</code> to start copying from.
   * @param len Length of data to copy out.
   * @return output Filled with data.
   */
  public byte[] updateAndDigest(byte[] input, int offset, int len)
                                       throws SignatureException {
    // No reset first, so the stored digest covers all earlier updates. The digest is kept in
    // this.digest, and the return value is a copy of the input range.
    update(input, offset, len);
    this.digest    = finish();
    byte[] output = new byte[len];

    System.arraycopy(input, offset, output, 0, len);
    return output;
  }

  /**
   * Reset the internal state of the digest.
   */
  public abstract void reset() throws SignatureException;

  /**
   * Finalise the digest and return its value.
   */
  protected abstract byte[] finish() throws SignatureException;

  /**
   * Update the digest with more data.
   * @param buf Buffer to digest.
   * @param offset Offset in <code>buf</code> to start from.
   * @param len Length of data to digest.
   */
  protected abstract void update(byte[] buf, int offset, int len) throws SignatureException;

  /**
   * Digest a specified array of bytes and return the corresponding
   * digest value.
   * @param input Input to process and digest the contents of.
   */
  public byte[] digest(byte[] input)  throws SignatureException {
    return digestRange(input, 0, input.length);
  }
  /**
   * Digest a range of bytes.
   * @param input Input to process and digest the contents of
   * @param offset Start reading from here
   * @param len Length of input to read.
   */
  public byte[] digestRange(byte[] input, int offset, int len)
                           throws SignatureException {
    // Resetting first keeps earlier updates out of this result.
    reset();
    update(input, offset, len);
    this.digest = finish();
    // A clone is returned, so callers cannot alter the stored digest through it.
    return (byte[])this.digest.clone();
  }

  public byte[] digestStream(InputStream byteStream)
      throws SignatureException, IOException {
    reset();
    // Reads in 32 * 1024 = 32768-byte chunks until read returns -1 at the end of the stream.
    byte[] input = new byte[32*1024];
    for (int count;
                (count = byteStream.read(input, 0, input.length)) > 0; ) {
      update(input, 0, count);
    }
    this.digest = finish();
    return (byte[])this.digest.clone();
  }
}
