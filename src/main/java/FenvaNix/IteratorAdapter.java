package FenvaNix;

import java.util.Iterator;

/**
 * A HashIterator over a java.util.Iterator; getValue gives the element that next returned last.
 */
class IteratorAdapter implements HashIterator {
    private final Iterator iterator;
    private Object current;
    private boolean hasCurrent;

    IteratorAdapter(Iterator iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public Object next() {
        current = iterator.next();
        hasCurrent = true;
        return current;
    }

    public boolean hasValue() {
        return hasCurrent;
    }

    public Object getValue() {
        return current;
    }
}
