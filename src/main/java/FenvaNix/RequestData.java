package FenvaNix;

/**
 * The request of a Context.
 */
interface RequestData {
  String getParameter(String name);

  String getHeader(String name);
}
