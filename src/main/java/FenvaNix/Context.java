package FenvaNix;

/**
 * The host a request runs in: shared attributes, the request, response and session, the user and
 * path mapping.
 */
public interface Context {
  Object getAttribute(String key);

  void setAttribute(String key, Object val);

  void removeAttribute(String key);

  String getAuthType();

  RequestData getRequestData();

  ResponseData getResponseData();

  SessionData getSessionData();

  String getUserName();

  boolean isAuthenticated();

  boolean isUserInRole(String role);

  String mapPath(String path);
}
