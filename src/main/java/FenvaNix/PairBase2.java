package FenvaNix;

/**
 * Two objects kept together with a number that tells what kind of pair they are.
 */
class PairBase2 {
    protected Object first;
    protected Object second;
    protected int kind;

    PairBase2(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }
}
