/*
 * Adapts a servlet HttpSession to SessionData: each attribute read or write goes straight to the
 * wrapped session, with no copy kept here.
 */
package FenvaNix;

import javax.servlet.http.HttpSession;

/**
 * SessionData over a servlet session.
 */
class SessionWrapper implements SessionData {
  private final HttpSession session;

  SessionWrapper(HttpSession session) {
    this.session = session;
  }

  public Object getAttribute(String name) {
    return session.getAttribute(name);
  }

  public void setAttribute(String name, Object value) {
    session.setAttribute(name, value);
  }
}
