package FenvaNix;

/**
 * The response of a Context.
 */
public interface ResponseData {
  void setHeader(String name, String value);
}
