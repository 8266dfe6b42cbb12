package FenvaNix;

/**
 * Base of DefaultEndpoint. No caller uses any member of an endpoint, so it declares none.
 */
public class ServiceBase {
}
