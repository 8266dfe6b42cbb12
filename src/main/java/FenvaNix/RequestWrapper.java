/*
 * Adapts a servlet request to RequestData by passing parameter and header lookups straight to it.
 */
package FenvaNix;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * RequestData over a servlet request.
 */
class RequestWrapper implements RequestData {
  private final HttpServletRequest req;
  private final HttpServletResponse resp;
  private final ServletContext context;

  RequestWrapper(HttpServletRequest req, HttpServletResponse resp, ServletContext context) {
    this.req = req;
    this.resp = resp;
    this.context = context;
  }

  /**
   * Returns null when the request carries no such parameter, as the servlet API does.
   */
  public String getParameter(String name) {
    return req.getParameter(name);
  }

  public String getHeader(String name) {
    return req.getHeader(name);
  }
}
