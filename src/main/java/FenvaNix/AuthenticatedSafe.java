/*
 * Decodes the outer SEQUENCE, then re-encodes each child and decodes it as a ContentInfo,
 * replacing any list left by an earlier decode.
 */
package FenvaNix;

import java.util.Vector;

/**
 * AuthenticatedSafe ::= SEQUENCE OF ContentInfo.
 */
class AuthenticatedSafe extends Asn1Object {
  Vector contentInfos = new Vector();

  @Override
  public void decode(byte[] bytes) {
    super.decode(bytes);
    contentInfos.clear();
    for (Asn1Object o : CertUtil.children(contents)) {
      ContentInfo ci = new ContentInfo();
      ci.decode(o.encode());
      contentInfos.add(ci);
    }
  }
}
