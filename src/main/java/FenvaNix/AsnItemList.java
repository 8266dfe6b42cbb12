package FenvaNix;

import java.util.Vector;

/**
 * A SET OF / SEQUENCE OF read element by element; items holds what the owner made of each.
 */
class AsnItemList {
  Vector items = new Vector();
}
