package FenvaNix;

/**
 * The response of a Context.
 */
interface ResponseData {
  void setHeader(String name, String value);
}
