package FenvaNix;

/**
 * Base of the connector library classes (XeroLibraryBase); it holds no members of its own.
 */
class BaseConnector {
}
