package FenvaNix;

/**
 * Base of the MAC algorithm parameter sets (MacAlgorithmSpec).
 */
public class MacParamsBase {
}
