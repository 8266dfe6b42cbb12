package FenvaNix;

import java.util.Vector;

/**
 * The Extensions SEQUENCE of a certificate; items holds ExtensionEntry objects.
 */
class ExtensionList {
  Vector items = new Vector();

  /** Reads the SEQUENCE OF Extension at the start of data. */
  void decode(byte[] data) {
    Asn1Object seq = new Asn1Object();
    seq.decode(data);
    items.clear();
    for (Asn1Object e : CertUtil.children(seq.contents))
      items.add(new ExtensionEntry(e));
  }
}
