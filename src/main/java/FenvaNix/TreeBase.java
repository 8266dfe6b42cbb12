package FenvaNix;

/**
 * Base of the tree nodes: makes them cloneable (a shallow copy).
 */
class TreeBase implements Cloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
