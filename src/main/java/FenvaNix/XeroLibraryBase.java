/*
 * Adds nothing to BaseConnector and only gives the type another name.
 */
package FenvaNix;

class XeroLibraryBase extends BaseConnector
{
}
