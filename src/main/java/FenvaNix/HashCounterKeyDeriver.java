/*
 * Derives cbReturn key bytes by hashing the seed followed by a 4-byte big-endian block counter
 * that starts at 0, concatenating the digests and cutting the last one short.
 */
package FenvaNix;

public class HashCounterKeyDeriver extends KeyDeriverBase
{
  private String hashName = "SHA1";

  @Override
  public byte[] deriveKey(byte[] seedBytes, int cbReturn)
  throws HashException
  {
    if (seedBytes == null)
      throw new NullArgumentException("rgbSeed");

    if (cbReturn < 0)
      throw new IndexOutOfBoundsException("Argument cannot be neagtive (cbReturn).");

    byte[] rgbock = new byte[cbReturn];
    HashAlgorithm hash = HashAlgorithm.getInstance(hashName);
    byte[] rgbcnt = new byte[4];

    // Digest size in bytes, 20 for SHA1: a cbReturn of 50 then takes three blocks with counters 0,
    // 1 and 2, and the last one contributes 10 bytes.
    int cbHash = (DigestFactory.getHashSize(hash)/8);

    int iOffset = 0;
    int iBlocks = 0;

    for (int i = 0; i < cbReturn; i += cbHash)
    {
      rgbcnt[0] = (byte)(iBlocks >> 24);
      rgbcnt[1] = (byte)(iBlocks >> 16);
      rgbcnt[2] = (byte)(iBlocks >> 8);
      rgbcnt[3] = (byte)iBlocks;

      byte[] rgbx = new byte[seedBytes.length];

      hash.transformBlock(seedBytes, 0, seedBytes.length, rgbx, 0);

      hash.update(rgbcnt, 0, 4);
      byte[] y = DigestFactory.finish(hash);

      iOffset = i;

      if (cbHash <= (cbReturn - iOffset))
        System.arraycopy(y, 0, rgbock, iOffset, cbHash);
      else
        System.arraycopy(y, 0, rgbock, iOffset, (cbReturn - iOffset));

      // Reset so that each block hashes the seed afresh; a cbReturn of 0 returns an empty array
      // without hashing.
      hash.reset();

      iBlocks++;
    }

    return rgbock;
  }
}
