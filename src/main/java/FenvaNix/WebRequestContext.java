/*
 * Adapts a servlet context, request and response to the Context interface. Attributes go to the
 * application-wide ServletContext, and request, response and session are exposed through wrappers
 * built once in the constructor. User and role queries are answered by the request, and mapPath
 * turns virtual paths into file-system paths under the application root.
 */
package FenvaNix;

import java.io.File;
import java.security.Principal;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebRequestContext implements Context {
 
  
  private ServletContext  sctx = null;

  
  private RequestWrapper  reqData = null;
  
  
  private ResponseWrapper respData = null;
  
  private HttpServletRequest req = null;
  
  private SessionWrapper sesData = null;
  
  /**
   * A null response or request leaves the matching wrapper null. The request-based methods below
   * need a request to have been supplied.
   */
  public WebRequestContext(ServletContext sctx, HttpServletRequest req, HttpServletResponse resp) {
    this.sctx = sctx;
    
    if (resp != null) {
      this.respData = new ResponseWrapper(resp);
    }
    
    if (req != null) {
      this.req = req;
      this.reqData = new RequestWrapper(req, resp, this.sctx);
      
      // getSession() with no argument creates a session when none exists, so this call can start
      // one.
      if (req.getSession() != null) {
        this.sesData = new SessionWrapper(req.getSession());
      }
    }
  }
  
  ServletContext getServletContext() {
    return this.sctx;
  }
  
  /**
   * ServletContext attributes are shared by every request of the application, not scoped to this
   * request.
   */
  public Object getAttribute(String key) {
    return sctx.getAttribute(key);
  }
  
  public void setAttribute(String key, Object val) {
    sctx.setAttribute(key, val);
  }

  public void removeAttribute(String key) {
    sctx.removeAttribute(key);
  }
  
  public String getAuthType() {
    return req.getAuthType();
  }
  
  public RequestData getRequestData() {
    return reqData;
  }

  public ResponseData getResponseData() {
    return respData;
  }
  
  public SessionData getSessionData() {
    return sesData;
  }
  
  public String getUserName() {
    Principal p = req.getUserPrincipal();
    
    if (p != null) {
      return p.getName();
    }
    
    return null;
  }
  
  public boolean isAuthenticated() {
    String u = getUserName();
    return u != null;
  }
  
  public boolean isUserInRole(String role) {
    return req.isUserInRole(role);
  }
  
  /**
   * Maps the given virtual path to an actual path and returns it.
   * A leading ~ is removed and the rest is resolved against the root directory of the application
   */
  public String mapPath(String path) {
    String p = path;
    // For example, with the application root at /srv/app, "~/data/a.xml" becomes "/data/a.xml" and
    // resolves to /srv/app/data/a.xml.
    if (p.startsWith("~")) {
      p = p.substring(1);
    }
    String t = sctx.getRealPath("/");
    // getRealPath returns null when the container cannot translate the root to a file-system path.
    // In that case the path, with any ~ removed, is returned as is.
    if (t == null) {
      return p;
    }
  
    File f = new File(t, p);
    
    String abs = f.getAbsolutePath();
    if (abs == null) {
      return p;
    }
    
    return abs;
  }
}
