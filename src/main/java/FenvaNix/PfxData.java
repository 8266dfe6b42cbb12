/*
 * Decodes a PFX store's outer SEQUENCE into version and authSafe from its first two children;
 * macData is left unread, and any runtime failure becomes error 271.
 */
package FenvaNix;

import java.util.List;

/**
 * PFX ::= SEQUENCE { version INTEGER (3), authSafe ContentInfo, macData MacData OPTIONAL }.
 */
class PfxData extends Asn1Object {
  IntegerValue version = new IntegerValue();
  ContentInfo authSafe = new ContentInfo();

  @Override
  public void decode(byte[] bytes) {
    try {
      super.decode(bytes);
      List<Asn1Object> parts = CertUtil.children(contents);
      // Each child is re-encoded so its field decodes its own tag and length.
      version.decode(parts.get(0).encode());
      authSafe.decode(parts.get(1).encode());
    }
    catch (CertificateRuntimeException e) {
      throw new CertificateException2(e, 271, "Cannot open certificate store: not a PFX store.");
    }
    catch (RuntimeException e) {
      throw new CertificateException2(e, 271, "Cannot open certificate store: not a PFX store.");
    }
  }
}
