package FenvaNix;

/**
 * Base of the key constant holders (TlsKeyConstants).
 */
public class CryptoBase {
}
