/*
 * A thin wrapper over a raw Vector that keeps strings in insertion order and allows duplicates.
 */
package FenvaNix;

import java.util.Vector;

/**
 * A list of strings.
 */
class StringList {
    private final Vector items = new Vector();

    void addItem(String s) {
        items.add(s);
    }

    int count() {
        return items.size();
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside 0..count()-1.
     */
    String item(int index) {
        return (String) items.elementAt(index);
    }

    void clearItems() {
        items.clear();
    }
}
