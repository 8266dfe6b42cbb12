package FenvaNix;

import java.util.ArrayList;
import java.util.List;

/**
 * A SET OF / SEQUENCE OF: decoding makes one element with createElement for each element of the
 * contents; subclasses write the elements back in list order.
 */
abstract class AsnSetBase extends AsnElement {
  List<AsnElement> elements = new ArrayList<>();

  AsnSetBase() {
  }

  AsnSetBase(int tag) {
    super(tag);
  }

  protected abstract AsnElement createElement();

  @Override
  protected int decodeContents(byte[] buf, int pos) {
    elements.clear();
    while (pos < end) {
      AsnElement e = createElement();
      int next = e.decode(buf, pos);
      if (!e.decoded)
        return next;
      elements.add(e);
      pos = next;
    }
    return finish(buf, pos);
  }
}
