package FenvaNix;

import java.io.UnsupportedEncodingException;

/**
 * A growable byte buffer. Text goes in and out in the buffer's encoding (ISO-8859-1 until
 * setEncoding). The mutators return the buffer, so calls can be chained.
 */
class ByteBuffer2 {
  private byte[] data = new byte[256];
  private int count = 0;
  private String encoding = "ISO-8859-1";

  ByteBuffer2() {
  }

  ByteBuffer2(byte[] initial) {
    append(initial);
  }

  /** True when both arrays hold the same bytes. */
  static boolean areEqual(byte[] a, byte[] b) {
    return java.util.Arrays.equals(a, b);
  }

  /** True when data begins with prefix. */
  static boolean startsWith(byte[] data, byte[] prefix) {
    if (data == null || prefix == null || data.length < prefix.length) return false;
    for (int i = 0; i < prefix.length; i++)
      if (data[i] != prefix[i]) return false;
    return true;
  }

  private void ensure(int extra) {
    if (count + extra > data.length) {
      byte[] bigger = new byte[Math.max(data.length * 2, count + extra)];
      System.arraycopy(data, 0, bigger, 0, count);
      data = bigger;
    }
  }

  void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  /** As setEncoding; an empty name keeps ISO-8859-1. */
  void setCharset(String charset) {
    this.encoding = (charset == null || charset.length() == 0) ? "ISO-8859-1" : charset;
  }

  private byte[] encode(String text) {
    try {
      return text.getBytes(encoding);
    } catch (UnsupportedEncodingException e) {
      return text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }
  }

  private String decode(int offset, int length) {
    try {
      return new String(data, offset, length, encoding);
    } catch (UnsupportedEncodingException e) {
      return new String(data, offset, length, java.nio.charset.StandardCharsets.ISO_8859_1);
    }
  }

  /** Appends a range; null appends nothing. */
  ByteBuffer2 append(byte[] bytes, int offset, int length) {
    if (bytes == null || length <= 0) return this;
    ensure(length);
    System.arraycopy(bytes, offset, data, count, length);
    count += length;
    return this;
  }

  ByteBuffer2 append(byte[] bytes) {
    return bytes == null ? this : append(bytes, 0, bytes.length);
  }

  ByteBuffer2 append(byte b) {
    ensure(1);
    data[count++] = b;
    return this;
  }

  /** Appends the text in the buffer's encoding. */
  ByteBuffer2 append(String text) {
    return text == null ? this : append(encode(text));
  }

  ByteBuffer2 appendText(String text) {
    return append(text);
  }

  ByteBuffer2 appendBytes(byte[] bytes) {
    return append(bytes);
  }

  ByteBuffer2 appendRange(byte[] bytes, int offset, int length) {
    return append(bytes, offset, length);
  }

  ByteBuffer2 appendAll(byte[] bytes) {
    return append(bytes);
  }

  ByteBuffer2 add(byte[] bytes) {
    return append(bytes);
  }

  ByteBuffer2 write(byte[] bytes) {
    return append(bytes);
  }

  ByteBuffer2 writeRange(byte[] bytes, int offset, int length) {
    return append(bytes, offset, length);
  }

  /** Replaces the contents by bytes (null empties the buffer). */
  ByteBuffer2 set(byte[] bytes) {
    count = 0;
    return append(bytes);
  }

  void clear() {
    count = 0;
  }

  int length() {
    return count;
  }

  int size() {
    return count;
  }

  byte byteAt(int index) {
    if (index < 0 || index >= count) throw new ArrayIndexOutOfBoundsException(index);
    return data[index];
  }

  /** A copy of bytes [from, to). */
  byte[] copyOfRange(int from, int to) {
    if (from < 0 || to > count || from > to) throw new ArrayIndexOutOfBoundsException(to);
    byte[] r = new byte[to - from];
    System.arraycopy(data, from, r, 0, r.length);
    return r;
  }

  /** A copy of length bytes from offset. */
  byte[] range(int offset, int length) {
    return copyOfRange(offset, offset + length);
  }

  /** Removes length bytes from offset. */
  ByteBuffer2 remove(int offset, int length) {
    if (offset < 0 || length < 0 || offset + length > count) throw new ArrayIndexOutOfBoundsException(offset + length);
    System.arraycopy(data, offset + length, data, offset, count - offset - length);
    count -= length;
    return this;
  }

  /** Position of the first occurrence of pattern, or -1. */
  int indexOf(byte[] pattern) {
    outer:
    for (int i = 0; i + pattern.length <= count; i++) {
      for (int j = 0; j < pattern.length; j++)
        if (data[i + j] != pattern[j]) continue outer;
      return i;
    }
    return -1;
  }

  byte[] toByteArray() {
    return copyOfRange(0, count);
  }

  byte[] getBytes() {
    return toByteArray();
  }

  byte[] getData() {
    return toByteArray();
  }

  String getText() {
    return decode(0, count);
  }

  String asString() {
    return getText();
  }

  /** The bytes as text in the buffer's encoding. */
  @Override
  public String toString() {
    return getText();
  }

  String getString(int offset, int length) {
    if (offset < 0 || offset + length > count) throw new ArrayIndexOutOfBoundsException(offset + length);
    return decode(offset, length);
  }
}
