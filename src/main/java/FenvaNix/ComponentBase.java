package FenvaNix;

/**
 * Base of the driver's components.
 */
public abstract class ComponentBase {
}
