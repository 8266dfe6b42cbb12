package FenvaNix;

/**
 * Message text made ready for the SMTP DATA phase (RFC 5321 4.5.2): every line ends in CRLF and a
 * line that starts with "." gets a second "." in front, so it cannot end the data early.
 */
final class MessageData {

  private MessageData() {
  }

  static ByteBuffer2 of(ByteBuffer2 text) {
    byte[] in = text.toByteArray();
    ByteBuffer2 out = new ByteBuffer2();
    boolean lineStart = true;
    for (int i = 0; i < in.length; i++) {
      byte b = in[i];
      if (b == '\r' || b == '\n') {
        out.append((byte) '\r').append((byte) '\n');
        if (b == '\r' && i + 1 < in.length && in[i + 1] == '\n')
          i++;
        lineStart = true;
        continue;
      }
      if (lineStart && b == '.')
        out.append((byte) '.');
      out.append(b);
      lineStart = false;
    }
    return out;
  }
}
