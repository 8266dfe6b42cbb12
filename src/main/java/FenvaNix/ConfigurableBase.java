/*
 * Public subclass of SimpleAsnType that adds no members of its own.
 */
package FenvaNix;

public class ConfigurableBase extends SimpleAsnType
{
}
