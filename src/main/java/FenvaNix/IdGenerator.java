package FenvaNix;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message-Id values: a unique local part, hashed with MD5 (kind 6) or SHA-1 (kind 7), joined to
 * the sender's domain.
 */
final class IdGenerator {
  private static long counter = 0;

  private IdGenerator() {
  }

  /* Hex digest of the owner's identity, the time and a counter, so that no two calls repeat. */
  static String hash(Object owner, int kind) {
    long n;
    synchronized (IdGenerator.class) {
      n = ++counter;
    }
    String seed = System.identityHashCode(owner) + ":" + System.nanoTime() + ":" + System.currentTimeMillis() + ":" + n;
    try {
      byte[] digest = MessageDigest.getInstance(kind == 6 ? "MD5" : "SHA-1").digest(ByteUtils.toBytes(seed));
      StringBuilder sb = new StringBuilder();
      for (byte b : digest)
        sb.append(String.format("%02x", b & 0xff));
      return sb.toString();
    } catch (NoSuchAlgorithmException ex) {
      return Long.toHexString(seed.hashCode()) + Long.toHexString(n);
    }
  }

  /*
   * local as a Message-Id without angle brackets: kept when it already holds an "@", otherwise
   * joined to the domain of the from address ("localhost" when from has none).
   */
  static String messageId(String local, String from) {
    if (local.indexOf('@') >= 0)
      return local;
    String address = ByteUtils.cleanAddress(from == null ? "" : from);
    int lt = address.lastIndexOf('<');
    if (lt >= 0)
      address = address.substring(lt + 1).replace(">", "");
    int at = address.lastIndexOf('@');
    String domain = at >= 0 ? address.substring(at + 1).trim() : "";
    return local + "@" + (domain.length() > 0 ? domain : "localhost");
  }
}
