package FenvaNix;

/**
 * The session of a Context.
 */
interface SessionData {
  Object getAttribute(String name);

  void setAttribute(String name, Object value);
}
