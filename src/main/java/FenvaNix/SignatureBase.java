package FenvaNix;

/**
 * Base of the signers: the current key size in bits and the key sizes the signer accepts.
 */
public abstract class SignatureBase {
    protected int m_keySize = 0;
    protected KeySizeSpec[] m_legalKeySizes = new KeySizeSpec[0];
}
