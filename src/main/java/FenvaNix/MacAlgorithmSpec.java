/*
 * Public subclass of MacParamsBase with no added fields or methods.
 */
package FenvaNix;

public class MacAlgorithmSpec extends MacParamsBase
{
}
