/*
 * Decodes a PKCS#12 SafeContents sequence, decoding each element as a SafeBag in order.
 */
package FenvaNix;

import java.util.Vector;

/**
 * SafeContents ::= SEQUENCE OF SafeBag.
 */
class SafeContents extends Asn1Object {
  Vector bags = new Vector();

  @Override
  public void decode(byte[] bytes) {
    super.decode(bytes);
    // Clearing first keeps a second decode from appending to the bags of an earlier one.
    bags.clear();
    for (Asn1Object o : CertUtil.children(contents)) {
      SafeBag bag = new SafeBag();
      bag.decode(o.encode());
      bags.add(bag);
    }
  }
}
