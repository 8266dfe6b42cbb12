package FenvaNix;

/**
 * The request of a Context.
 */
public interface RequestData {
  String getParameter(String name);

  String getHeader(String name);
}
