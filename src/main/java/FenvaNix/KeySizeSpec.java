package FenvaNix;

/**
 * The key sizes from min to max (bits) in steps of skip.
 */
public class KeySizeSpec {
    final int min;
    final int max;
    final int skip;

    public KeySizeSpec(int min, int max, int skip) {
        this.min = min;
        this.max = max;
        this.skip = skip;
    }

    boolean allows(int size) {
        return size >= min && size <= max && (skip == 0 ? size == min : (size - min) % skip == 0);
    }
}
