package FenvaNix;

/**
 * The IDEA block cipher (64-bit block, 128-bit key, 8 rounds): the 52 16-bit encryption subkeys
 * and the encryption of one block.
 */
final class BlockCore {
  private BlockCore() {
  }

  /** Fills the 52 subkeys from a 16-byte key: eight words at a time, the key turned 25 bits left between. */
  static void expandKey(byte[] key, short[] roundKeys) {
    if (key == null || key.length != 16)
      throw new IllegalArgumentException("The key must be 16 bytes.");
    long hi = 0, lo = 0;
    for (int i = 0; i < 8; i++) {
      hi = (hi << 8) | (key[i] & 0xFF);
      lo = (lo << 8) | (key[i + 8] & 0xFF);
    }
    for (int i = 0; i < 52; i++) {
      if (i > 0 && i % 8 == 0) {
        long nh = (hi << 25) | (lo >>> 39);
        long nl = (lo << 25) | (hi >>> 39);
        hi = nh;
        lo = nl;
      }
      int w = i % 8;
      long v = w < 4 ? hi >>> (48 - 16 * w) : lo >>> (48 - 16 * (w - 4));
      roundKeys[i] = (short) v;
    }
  }

  /** Multiplication modulo 65537, where 0 stands for 65536. */
  private static int mul(int a, int b) {
    if (a == 0)
      a = 0x10000;
    if (b == 0)
      b = 0x10000;
    return (int) (((long) a * b % 0x10001) & 0xFFFF);
  }

  /** Encrypts the first 8 bytes of block in place. */
  static void transform(byte[] block, short[] k) {
    int x1 = ((block[0] & 0xFF) << 8) | (block[1] & 0xFF);
    int x2 = ((block[2] & 0xFF) << 8) | (block[3] & 0xFF);
    int x3 = ((block[4] & 0xFF) << 8) | (block[5] & 0xFF);
    int x4 = ((block[6] & 0xFF) << 8) | (block[7] & 0xFF);
    int i = 0;
    for (int r = 0; r < 8; r++) {
      x1 = mul(x1, k[i++] & 0xFFFF);
      x2 = (x2 + (k[i++] & 0xFFFF)) & 0xFFFF;
      x3 = (x3 + (k[i++] & 0xFFFF)) & 0xFFFF;
      x4 = mul(x4, k[i++] & 0xFFFF);
      int t2 = mul(x1 ^ x3, k[i++] & 0xFFFF);
      int t1 = mul((t2 + (x2 ^ x4)) & 0xFFFF, k[i++] & 0xFFFF);
      t2 = (t1 + t2) & 0xFFFF;
      x1 ^= t1;
      x4 ^= t2;
      t2 ^= x2;
      x2 = x3 ^ t1;
      x3 = t2;
    }
    int y1 = mul(x1, k[i++] & 0xFFFF);
    int y2 = (x3 + (k[i++] & 0xFFFF)) & 0xFFFF;
    int y3 = (x2 + (k[i++] & 0xFFFF)) & 0xFFFF;
    int y4 = mul(x4, k[i] & 0xFFFF);
    block[0] = (byte) (y1 >>> 8); block[1] = (byte) y1;
    block[2] = (byte) (y2 >>> 8); block[3] = (byte) y2;
    block[4] = (byte) (y3 >>> 8); block[5] = (byte) y3;
    block[6] = (byte) (y4 >>> 8); block[7] = (byte) y4;
  }
}
