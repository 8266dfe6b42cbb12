package FenvaNix;

/**
 * Sizes in bits from min to max in steps of skip (skip 0: min only).
 */
public class KeySpecParam {
    final int min;
    final int max;
    final int skip;

    public KeySpecParam(int min, int max, int skip) {
        this.min = min;
        this.max = max;
        this.skip = skip;
    }

    boolean allows(int bits) {
        return bits >= min && bits <= max && (skip == 0 ? bits == min : (bits - min) % skip == 0);
    }
}
