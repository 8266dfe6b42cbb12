package FenvaNix;

/**
 * One X.509 extension: OID, critical flag and the OCTET STRING holding the value.
 */
class ExtensionEntry {
  CertStructure.Oid oid;
  boolean critical = false;
  Asn1Object value;

  ExtensionEntry(Asn1Object seq) {
    java.util.List<Asn1Object> parts = CertUtil.children(seq.contents);
    oid = new CertStructure.Oid(parts.get(0));
    if (parts.size() > 2 && parts.get(1).tag == 1)
      critical = parts.get(1).contents.length > 0 && parts.get(1).contents[0] != 0;
    value = parts.get(parts.size() - 1);
  }
}
