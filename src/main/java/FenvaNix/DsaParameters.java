/*
 * Splits the decoded SEQUENCE contents into children and decodes the first three, re-encoded, into
 * p, q and g in that order.
 */
package FenvaNix;

/**
 * Dss-Parms ::= SEQUENCE { p INTEGER, q INTEGER, g INTEGER }.
 */
class DsaParameters extends Asn1Object {
  Asn1Integer p = new Asn1Integer();
  Asn1Integer q = new Asn1Integer();
  Asn1Integer g = new Asn1Integer();

  @Override
  public void decode(byte[] data) {
    super.decode(data);
    java.util.List<Asn1Object> parts = CertUtil.children(contents);
    p.decode(parts.get(0).encode());
    q.decode(parts.get(1).encode());
    g.decode(parts.get(2).encode());
  }
}
