/*
 * Decodes a PKCS#7 ContentInfo into contentInfo, keeping its content-type OID and its content; any
 * runtime failure other than KeyDecodeException becomes KeyDecodeException 271.
 */
package FenvaNix;

import java.util.List;

/**
 * Reads a PKCS#7 ContentInfo (DER, PEM or base64): contentInfo.content is a SignedData for
 * signedData content, else the element as read.
 */
class ContentInfoParser {
  static class ParsedContent {
    String contentType = "";
    Asn1Object content = null;
  }

  private static final java.util.regex.Pattern PEM =
    java.util.regex.Pattern.compile("-----BEGIN [A-Z0-9 ]+-----([A-Za-z0-9+/=\\s]+)-----END ");

  ParsedContent contentInfo = new ParsedContent();

  void parse(byte[] data) {
    try {
      byte[] der = data;
      // 0x30 is the DER SEQUENCE tag, so other input is read as text: the body of a PEM block if
      // one is found, else the whole text, base64-decoded.
      if (data.length > 0 && data[0] != 0x30) {
        java.util.regex.Matcher m = PEM.matcher(ByteUtils.toText(data));
        der = CertUtil.decodeBase64(ByteUtils.toBytes(m.find() ? m.group(1) : ByteUtils.toText(data)));
      }
      Asn1Object seq = new Asn1Object();
      seq.decode(der);
      List<Asn1Object> parts = CertUtil.children(seq.contents);
      contentInfo.contentType = new CertStructure.Oid(parts.get(0)).id;
      // The second element is the [0] explicit wrapper, and its first child is the actual content.
      Asn1Object inner = CertUtil.children(parts.get(1).contents).get(0);
      if (contentInfo.contentType.equals("1.2.840.113549.1.7.2")) {
        SignedData sd = new SignedData();
        sd.decode(inner.encode());
        contentInfo.content = sd;
      }
      else {
        contentInfo.content = inner;
      }
    }
    catch (KeyDecodeException e) {
      // Rethrown unchanged so that a nested decoder's code and message are not replaced by 271.
      throw e;
    }
    catch (RuntimeException e) {
      throw new KeyDecodeException(271, "Blob is not a correct PKCS7 structure.");
    }
  }
}
