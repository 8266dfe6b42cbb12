/*
 * Concrete service type that adds nothing to the behaviour it inherits from ServiceBase.
 */
package FenvaNix;

public class DefaultEndpoint extends ServiceBase {
}
