package FenvaNix;

/**
 * Base of the configurable ASN.1 types (ConfigurableBase).
 */
public class SimpleAsnType {
}
