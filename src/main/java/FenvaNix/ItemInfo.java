package FenvaNix;

import java.util.Vector;

/**
 * A node of a parsed JSON document: its name (the member name, "" for array elements and the
 * root), its value as text (a string unescaped, other scalars as written, objects and arrays as
 * their JSON text) and its children.
 */
class ItemInfo {
    private final String name;
    private String value = "";
    private final Vector children = new Vector();
    private ItemInfo next = null;

    ItemInfo(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value;
    }

    void addChild(ItemInfo child) {
        if (!children.isEmpty())
            ((ItemInfo) children.lastElement()).next = child;
        children.add(child);
    }

    ItemInfo firstChild() {
        return children.isEmpty() ? null : (ItemInfo) children.firstElement();
    }

    ItemInfo nextSibling() {
        return next;
    }

    /** The first child with the given name, or null. */
    ItemInfo child(String name) {
        for (ItemInfo c = firstChild(); c != null; c = c.next)
            if (c.name.equals(name))
                return c;
        return null;
    }
}
