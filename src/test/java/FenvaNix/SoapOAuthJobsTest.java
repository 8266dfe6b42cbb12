/*
 * Tests SoapCall, OAuth, MultipartFormBuilder and the HttpSettingsImpl facade against local stub
 * servers, plus two HttpServer instances created in the tests that return fixed replies. The
 * helpers share the checks: text decodes what a component received, browserRedirect plays the
 * browser and reads the 302 target without following it, and signedGet presents an Authorization
 * value to the OAuth server's resource. The resource's body names the client and scope bound to
 * the token. The OAuth tests chain these: build the authorization URL, take the code from the
 * redirect, exchange it, then prove the result with signedGet.
 */
package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import com.sun.net.httpserver.HttpServer;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SOAP (against stubs/SoapStub.java on 9510) and OAuth 2.0 (against
 * stubs/OAuthStub.java on 9511, client e4-client/e4-secret), and the multipart upload
 * against apache2's CGI echo on 9501 (.ci/services/E_stubs.sh, E_http.sh).
 */
class SoapOAuthJobsTest {
  /**
   * Both endpoints are on one OAuth server, so the code it issues at the first can be redeemed at
   * the second.
   */
  static final String AUTH = "http://127.0.0.1:9511/authorize", TOKEN = "http://127.0.0.1:9511/token";

  static String text(HttpConnection http) {
    // Always decodes as UTF-8, whatever charset the reply declared; the CGI echo and the resource
    // replies compared here are ASCII.
    return new String(http.getTransferredData(), StandardCharsets.UTF_8);
  }

  /** What the user's browser does with the authorization URL: the server redirects at once. */
  static String browserRedirect(String url) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
    // With following turned off, the 302 and its Location header carrying the code can be read
    // directly.
    c.setInstanceFollowRedirects(false);
    assertEquals(302, c.getResponseCode());
    return c.getHeaderField("Location");
  }

  static String signedGet(String authorization) throws Exception {
    HttpConnection http = new HttpConnection(null, null);
    http.setAuthScheme(6); // OAuth: the Authorization value is sent as it is
    http.setAuthorization(authorization);
    http.get2("http://127.0.0.1:9511/resource");
    return text(http);
  }

  @Test
  void soapCallReadsResultAndFault() throws Exception {
    SoapCall soap = new SoapCall(null, null);
    soap.setUrl("http://127.0.0.1:9510/calc");
    soap.setMethodNamespace("urn:calc");
    soap.setMethodName("Add");
    soap.addParameter("a", "2");
    soap.addParameter("b", "40.5");
    soap.clearFields(); // build the envelope, post it, parse the reply
    // The named element of the parsed reply is read back: 2 + 40.5 gives "42.5".
    assertEquals("42.5", soap.handleNegotiateToken("sum"));

    soap.setMethodName("Divide");
    // An unknown method makes the server answer with a SOAP fault: the call throws code 173, and
    // the fault code and string stay readable on the object afterwards.
    MailException e = assertThrows(MailException.class, soap::clearFields);
    assertEquals(173, e.getCode());
    assertEquals("soap:Client", soap.getFaultCode());
    assertEquals("Unknown method Divide", soap.getFaultString());

    // The UTF-8 answer is read by its declared charset: in mode 0 SoapCall escapes the
    // value, in mode 1 the caller passes it escaped.
    soap.setMethodName("Reverse");
    for (int mode = 0; mode < 2; mode++) {
      soap.adjustBodyState(mode);
      // Clearing removes the a and b parameters left from Add, and the previous pass's s, so each
      // pass sends exactly one parameter.
      soap.getParameters().clear();
      soap.addParameter("s", mode == 0 ? "Troms\u00f8 & Bergen" : "Troms\u00f8 &amp; Bergen");
      soap.clearFields();
      // Either way the server receives "Tromsø & Bergen" and returns it reversed; matching in both
      // modes shows the escaping and the UTF-8 decoding agree.
      assertEquals("negreB & \u00f8smorT", soap.handleNegotiateToken("s"));
    }
  }

  @Test
  void soapCallDecodesTheCharsetTheReplyDeclares() throws Exception {
    // A server of the test's own answers in ISO-8859-1 and says so.
    byte[] reply = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
        + "<EchoResponse><s>Troms\u00f8</s></EchoResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.ISO_8859_1);
    // Port 0 lets the system choose a free port, which is read back through getAddress for the
    // URL.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      ex.getResponseHeaders().set("Content-Type", "text/xml; charset=ISO-8859-1");
      // The length is that of the encoded bytes, where ø takes one byte.
      ex.sendResponseHeaders(200, reply.length);
      ex.getResponseBody().write(reply);
      ex.close();
    });
    server.start();
    try {
      SoapCall soap = new SoapCall(null, null);
      soap.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
      soap.setMethodNamespace("urn:echo");
      soap.setMethodName("Echo");
      // No parameters are added; this handler ignores the request and always sends the same reply.
      soap.clearFields();
      // In ISO-8859-1 ø is a single byte that is not valid UTF-8 on its own, so only decoding by
      // the declared charset gives back "Tromsø".
      assertEquals("Troms\u00f8", soap.handleNegotiateToken("s"));
    } finally {
      // stop(0) shuts down at once, also when an assertion failed.
      server.stop(0);
    }
  }

  @Test
  void oauthCodeExchangeSignsRequest() throws Exception {
    OAuth oauth = new OAuth(null, null);
    oauth.setClientId("e4-client");
    oauth.setClientSecret("e4-secret");
    oauth.setServerAuthUrl(AUTH);
    oauth.setServerTokenUrl(TOKEN);
    oauth.setRedirectUri("http://localhost:9599/cb");
    oauth.setScope("read");
    oauth.adjustBodyState(1); // the caller supplies the authorization code
    String url = oauth.buildAuthorizationUrl();
    // The parameters are checked in this order: client_id, then response_type=code, then
    // redirect_uri.
    assertTrue(url.startsWith(AUTH + "?client_id=e4-client&response_type=code&redirect_uri="), url);
    String location = browserRedirect(url);
    // The code is everything after "code=", so it has to be the last parameter in the Location.
    oauth.setAuthorizationCode(location.substring(location.indexOf("code=") + 5));
    // Redeems the code at the token URL and returns the value for an Authorization header.
    String authorization = oauth.getAuthorization2();
    assertTrue(authorization.startsWith("Bearer "), authorization);
    // The resource answers with the client and scope bound to the token, so this proves the
    // exchange used e4-client and the scope "read".
    assertTrue(signedGet(authorization).contains("\"client_id\":\"e4-client\",\"scope\":\"read\""));

    // No authorization URL is set here, because the code is supplied directly and only the token
    // endpoint is contacted.
    OAuth bad = new OAuth(null, null);
    bad.setClientId("e4-client");
    bad.setClientSecret("wrong");
    bad.setServerTokenUrl(TOKEN);
    bad.adjustBodyState(1);
    bad.setAuthorizationCode("whatever");
    MailException e = assertThrows(MailException.class, bad::getAuthorization2);
    assertTrue(e.getMessage().contains("401"), e.getMessage());
    // After the 401, the first entry of getParams holds the error value from the token reply.
    assertEquals("invalid_client", ((CookieEntry2) bad.getParams().get(0)).getValue());
  }

  @Test
  void multipartFormUpload(@TempDir Path dir) throws Exception {
    Path file = dir.resolve("notes.txt");
    Files.writeString(file, "uploaded file body\n");
    MultipartFormBuilder form = new MultipartFormBuilder(null, null);
    form.addFormVar("greeting", "hello world");
    form.addFileVar("upload", file.toString());
    form.uploadTo("http://127.0.0.1:9501/cgi-bin/echo"); // answers with the request's type and body
    String echo = text(form);
    // The boundary is sent in quotes in the Content-Type header.
    assertTrue(form.getTransferredHeaders().contains("Content-Type: multipart/form-data; boundary=\""), form.getTransferredHeaders());
    // Each part is headers, a blank CRLF line, the value, then CRLF before the next boundary.
    assertTrue(echo.contains("Content-Disposition: form-data; name=\"greeting\"\r\n\r\nhello world\r\n"), echo);
    assertTrue(echo.contains("name=\"upload\"; filename=\"notes.txt\"\r\nContent-Type: application/octet-stream\r\n\r\nuploaded file body\n"), echo);

    // Index 0 addresses the only file variable; its body "uploaded file body\n" is sent
    // base64-encoded as the string checked below.
    form.config("FileVarContentTransferEncoding[0]=base64");
    form.uploadTo("http://127.0.0.1:9501/cgi-bin/echo");
    echo = text(form);
    assertTrue(echo.contains("Content-Transfer-Encoding: base64\r\n\r\ndXBsb2FkZWQgZmlsZSBib2R5Cg==\r\n"), echo);
    // After reset the form holds no variables, so the third upload carries no file part named
    // notes.txt.
    form.reset();
    form.uploadTo("http://127.0.0.1:9501/cgi-bin/echo");
    assertFalse(text(form).contains("notes.txt"), text(form));
  }

  @Test
  void facadeAuthorizesThroughBuiltInWebServer() throws Exception {
    // The LaunchBrowser event hands over the URL; the "browser" follows the redirect to the
    // component's own web server, which takes the code from it.
    HttpEventListener browser = (HttpEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {HttpEventListener.class}, (proxy, method, args) -> {
          if (method.getName().equals("onList"))
            new Thread(() -> {
              try {
                Thread.sleep(300);
                HttpURLConnection c = (HttpURLConnection) new URL((String) args[0]).openConnection();
                c.getResponseCode();
              } catch (Exception ignored) {
              }
            }).start();
          return null;
        });
    HttpSettingsImpl facade = new HttpSettingsImpl(browser);
    facade.setAuthorization("e4-client"); // ClientId
    facade.setProxyServer("e4-secret"); // ClientSecret
    facade.setAppType(HttpSettingsImpl.APP_TYPE_MOBILE); // built-in web server, no browser started
    facade.setSslKeyPassword(AUTH); // ServerAuthURL
    facade.setSslCertFile(TOKEN); // ServerTokenURL
    facade.setReferer("profile"); // AuthorizationScope
    // Passes the BrowserResponseTimeout setting as a name=value string.
    facade.getResponseHeader("BrowserResponseTimeout=20");
    String authorization = facade.getLastRequestLine(); // GetAuthorization
    assertTrue(signedGet(authorization).contains("\"scope\":\"profile\""));
    // The web server's return URL is on localhost, the target the authorization server redirects
    // the browser to.
    assertTrue(facade.getSslKeyFile().startsWith("http://localhost:")); // ReturnURL of the web server
    facade.clearQueryParams(); // StopWebServer
  }

  @Test
  void bearerTokenIsSentAsIssued() throws Exception {
    // The token holds "/", "+" and "=", characters that would change if they were URL- or
    // form-encoded.
    byte[] reply = "{\"access_token\":\"a/b+c=\",\"token_type\":\"Bearer\"}".getBytes(StandardCharsets.UTF_8);
    // A fixed port, unlike the charset test, because the token URL below names it.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18041), 0);
    server.createContext("/", ex -> {
      ex.getResponseHeaders().set("Content-Type", "application/json");
      ex.sendResponseHeaders(200, reply.length);
      ex.getResponseBody().write(reply);
      ex.close();
    });
    server.start();
    try {
      OAuth oauth = new OAuth(null, null);
      oauth.setClientId("c");
      oauth.setClientSecret("s");
      oauth.setServerTokenUrl("http://127.0.0.1:18041/token");
      oauth.adjustBodyState(1);
      oauth.setAuthorizationCode("code");
      // The header value is token_type, a space, and the token unchanged.
      assertEquals("Bearer a/b+c=", oauth.getAuthorization2());
    } finally {
      server.stop(0);
    }
  }

  @Test
  void formFieldContentTypeIsSent() throws Exception {
    MultipartFormBuilder form = new MultipartFormBuilder(null, null);
    form.addFormVar("note", "plain words");
    // Index 0 addresses the only form variable, giving its part its own Content-Type line.
    form.config("FormVarContentType[0]=text/plain");
    form.uploadTo("http://127.0.0.1:9501/cgi-bin/echo");
    String echo = text(form);
    assertTrue(echo.contains("name=\"note\"\r\nContent-Type: text/plain\r\n\r\nplain words\r\n"), echo);
  }
}
