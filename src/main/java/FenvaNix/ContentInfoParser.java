package FenvaNix;

import java.util.List;

/**
 * Reads a PKCS#7 ContentInfo (DER, or PEM text around it): contentInfo.content is a SignedData for
 * signedData content, else the element as read.
 */
class ContentInfoParser {
  static class ParsedContent {
    String contentType = "";
    Asn1Object content = null;
  }

  ParsedContent contentInfo = new ParsedContent();

  void parse(byte[] data) {
    try {
      byte[] der = data;
      if (data.length > 0 && data[0] != 0x30)
        der = CertUtil.decodePem(data);
      Asn1Object seq = new Asn1Object();
      seq.decode(der);
      List<Asn1Object> parts = CertUtil.children(seq.contents);
      contentInfo.contentType = new CertStructure.Oid(parts.get(0)).id;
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
      throw e;
    }
    catch (RuntimeException e) {
      throw new KeyDecodeException(271, "Blob is not a correct PKCS7 structure.");
    }
  }
}
