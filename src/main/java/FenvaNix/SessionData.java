package FenvaNix;

/**
 * The session of a Context.
 */
public interface SessionData {
  Object getAttribute(String name);

  void setAttribute(String name, Object value);
}
