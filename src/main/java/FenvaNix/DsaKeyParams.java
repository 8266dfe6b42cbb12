package FenvaNix;

/**
 * DSA domain parameters and keys as unsigned big-endian bytes: prime p, subgroup order q,
 * generator g, public value y and private value x.
 */
public class DsaKeyParams {
    public byte[] p;
    public byte[] q;
    public byte[] g;
    public byte[] y;
    public byte[] x;
}
