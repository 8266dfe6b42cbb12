package FenvaNix;

import java.util.List;
import java.util.Vector;

/**
 * PKCS#7 SignedData ::= SEQUENCE { version, digestAlgorithms SET, contentInfo, certificates [0]
 * IMPLICIT SET OF Certificate OPTIONAL, crls [1] OPTIONAL, signerInfos SET }. certificates holds
 * the certificates read as CertStructure.
 */
class SignedData extends Asn1Object {
  IntegerValue version = new IntegerValue();
  Vector certificates = new Vector();

  @Override
  public void decode(byte[] bytes) {
    super.decode(bytes);
    List<Asn1Object> parts = CertUtil.children(contents);
    version.decode(parts.get(0).encode());
    certificates.clear();
    for (int i = 3; i < parts.size(); i++) {
      if (parts.get(i).tag != 0xA0)
        continue;
      for (Asn1Object c : CertUtil.children(parts.get(i).contents)) {
        CertStructure cert = new CertStructure();
        cert.decode(c.encode());
        certificates.add(cert);
      }
    }
  }
}
