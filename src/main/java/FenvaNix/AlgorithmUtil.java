package FenvaNix;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Byte and text helpers of the certificate stores and the algorithm classes.
 */
public class AlgorithmUtil {
  private AlgorithmUtil() {
  }

  /** Case-insensitive name match; null matches nothing. */
  public static boolean matches(String a, String b) {
    return a != null && b != null && a.equalsIgnoreCase(b);
  }

  /** A copy of the array; null gives an empty array. */
  public static byte[] copy(byte[] data) {
    return data == null ? new byte[0] : (byte[]) data.clone();
  }

  /** Bytes as text, one char per byte (ISO-8859-1). */
  public static String bytesToString(byte[] data) {
    return data == null ? "" : new String(data, StandardCharsets.ISO_8859_1);
  }

  public static String decodeString(byte[] data, String charset) {
    try {
      return new String(data, charset);
    }
    catch (java.io.UnsupportedEncodingException e) {
      return bytesToString(data);
    }
  }

  /** Upper-case hex of a range. */
  public static String toHex(byte[] data, int offset, int length) {
    StringBuilder sb = new StringBuilder();
    for (int i = offset; i < offset + length; i++)
      sb.append(Character.toUpperCase(Character.forDigit((data[i] >> 4) & 0xf, 16)))
        .append(Character.toUpperCase(Character.forDigit(data[i] & 0xf, 16)));
    return sb.toString();
  }

  /** Equal contents; null equals only null. */
  public static boolean bytesEqual(byte[] a, byte[] b) {
    return java.util.Arrays.equals(a, b);
  }

  /** A PEM block of the given label, base64 in 64-char lines. */
  public static byte[] toPem(byte[] der, String label) {
    String body = Base64.getMimeEncoder(64, "\r\n".getBytes(StandardCharsets.ISO_8859_1)).encodeToString(der);
    return ("-----BEGIN " + label + "-----\r\n" + body + "\r\n-----END " + label + "-----\r\n")
      .getBytes(StandardCharsets.ISO_8859_1);
  }
}
