package FenvaNix;

/**
 * Base of the Xero operations (XeroOps and its subclasses); it holds no members of its own.
 */
public class XeroProvider {
}
