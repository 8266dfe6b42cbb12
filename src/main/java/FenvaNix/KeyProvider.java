/*
 * Public interface that extends KeyProviderBase and declares no methods.
 */
package FenvaNix;

public interface KeyProvider extends KeyProviderBase
{
}
