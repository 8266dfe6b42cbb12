/*
 * Adapts a servlet response to ResponseData, forwarding each header it is given.
 */
package FenvaNix;

import javax.servlet.http.HttpServletResponse;

/**
 * ResponseData over a servlet response.
 */
class ResponseWrapper implements ResponseData {
  private final HttpServletResponse resp;

  ResponseWrapper(HttpServletResponse resp) {
    this.resp = resp;
  }

  /**
   * Replaces any earlier value of that header.
   */
  public void setHeader(String name, String value) {
    resp.setHeader(name, value);
  }
}
