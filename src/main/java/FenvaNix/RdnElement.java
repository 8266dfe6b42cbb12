package FenvaNix;

import java.util.Vector;

/**
 * One RelativeDistinguishedName (a SET of NameAttribute).
 */
class RdnElement {
  Vector attributes = new Vector();

  RdnElement(Asn1Object set) {
    for (Asn1Object a : CertUtil.children(set.contents))
      attributes.add(new NameAttribute(a));
  }
}
