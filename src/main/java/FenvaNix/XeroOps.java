/*
 * Provides the shared settings, input descriptions and request signing for Xero operations. The
 * static strings declare the connection and OAuth inputs as XML input elements. baseUrl lets the
 * Other setting redirect requests to another server, and signRequest checks the OAuth settings and
 * builds an Authorization header. settings and authType must be set before signRequest runs, and
 * each signRequest call replaces oauthSigner.
 */
package FenvaNix;

public class XeroOps extends XeroProvider
{
  protected String oauthUrl;

  /**
   * Replaced on every signRequest call, so it holds the credentials of the last request signed.
   */
  protected OAuthCredentials oauthSigner;

  protected OperationInput settings;

  /**
   * Compared case-insensitively with PRIVATE; it must be non-null before signRequest, which calls
   * equalsIgnoreCase on it.
   */
  protected String authType;

  protected static String xmlNamespace = "<ns prefix='xero' name='http://www.connector.example/ns?XeroOps/v1/' />";

  protected static String apiBaseUrl = "https://api.xero.com/api.xro/2.0/";

  /**
   * XML input declarations for firewall, proxy, logging and client certificate settings;
   * signRequest reads the four certificate inputs when signing for the PRIVATE auth type.
   */
  protected static String connectionInputs = "<input name='firewall_server'   desc='IP Address or host name of the firewall.' source='firewall_host' />"
    + "<input name='firewall_port'     desc='Port number of the firewall.' source='firewall_port' />"
    + "<input name='firewall_user'     desc='User ID used to authenticate with the firewall.' source='firewall_user' />"
    + "<input name='firewall_password' desc='Password used to authenticate with the firewall.' source='firewall_password' />"
    + "<input name='firewall_type'     desc='The type of the firewall.' values='NONE,TUNNEL,SOCKS4,SOCKS5' source='firewall_type' default='NONE'/>"
    + "<input name='proxy_server'      desc='IP Address or host name of the proxy server used for the request.' source='proxy_server' />"
    + "<input name='proxy_auto'        desc='Whether or not Proxy should be detected from Windows system settings. This takes precedence over other proxy settings and is not available in Java.' source='proxy_auto' value='TRUE,FALSE' default='FALSE' />"
    + "<input name='proxy_port'        desc='Port number of the proxy server.' source='proxy_port' />"
    + "<input name='proxy_user'        desc='User ID used to authenticate with the proxy server.' source='proxy_user' />"
    + "<input name='proxy_password'    desc='Password used to authenticate with the proxy server.' source='proxy_password' />"
    + "<input name='proxy_authscheme'  desc='The proxy server&apos;s authentication scheme.'  values='BASIC, DIGEST, PROPRIETARY, NONE, NTLM' def='BASIC' />"
    + "<input name='proxy_authtoken'   desc='The proxy authentication token.' />"
    + "<input name='proxy_ssltype'     desc='The proxy server&apos;s SSL type.'  values='AUTO, ALWAYS, NEVER, TUNNEL' def='AUTO'/>"
    + "<input name='logfile'           desc='The connector will log the exchange/transferred data to this file.'/>"
    + "<input name='verbosity'         desc='The detail level that the connector will use when logging the exchange/transferred data to the LogFile.'/>"
    +"<input name='CertificateStore'         desc='The name of the certificate store for the client certificate. CertificateStoreType specifies the type of the certificate store specified by CertificateStore. If the store is password protected, specify the password in CertificateStorePassword.' />"
    +"<input name='CertificateStoreType'     desc='The store type of the certificate store specified by the CertificateStore input.' />"
    +"<input name='CertificateStorePassword' desc='The password of the certificate store specified by the CertificateStore input.' />"
    +"<input name='CertificateSubject'       desc='The subject of the certificate store specified by the CertificateStore input. Using an asterix will find the first certificate in the store.' />"
  ;

  /**
   * The four OAuth inputs that signRequest reads; OAuthAccessTokenSecret may be left empty only
   * with the PRIVATE auth type.
   */
  protected static String oauthInputs = "<input name='OAuthAccessToken'       desc='The access token returned after performing OAuth authentication.' />"
    + "<input name='OAuthAccessTokenSecret' desc='The access token secret returned after performing OAuth authentication.' />"
    + "<input name='OAuthClientId'          desc='The application Client Id provided by Xero.' />"
    + "<input name='OAuthClientSecret'      desc='The application Client Secret provided by Xero.' />";

  /**
   * A fixed Xero address (https://api.xero.com/...) moved to the server that the connection's
   * Other setting names as BaseURL=scheme://host[:port], when it names one; else unchanged.
   */
  protected String baseUrl(String fixedUrl) throws XeroException {
    return baseUrl(settings, fixedUrl);
  }

  static String baseUrl(OperationInput settings, String fixedUrl) throws XeroException {
    String other = settings.get("Other");
    if (FormatterUtil.isEmpty(other)) {
      return fixedUrl;
    }
    String server;
    try {
      server = (String) ListUtils.parse(other).get("baseurl");
    } catch (Exception e) {
      throw new XeroException("XeroOps", "The Other setting cannot be read: " + e.getMessage());
    }
    if (FormatterUtil.isEmpty(server)) {
      return fixedUrl;
    }
    int path = fixedUrl.indexOf('/', fixedUrl.indexOf("://") + 3);
    return server.replaceAll("/+$", "") + fixedUrl.substring(path);
  }

  public String signRequest(String method, String url) throws FunctionException {
    // Check credentials.
    String oauthClientId = FormatterUtil.orDefault(settings.getValue("OAuthClientId"), "");
    // Missing settings default to empty strings, so the checks below catch absent and empty values
    // alike.
    String oauthClientSecret = FormatterUtil.orDefault(settings.getValue("OAuthClientSecret"), "");
    String oauthAccessToken = FormatterUtil.orDefault(settings.getValue("OAuthAccessToken"), "");
    String oauthAccessTokenSecret = FormatterUtil.orDefault(settings.getValue("OAuthAccessTokenSecret"), "");
    if (FormatterUtil.isNullOrEmpty(oauthClientId)) {
      throw new FunctionException("XeroOpsGetData", "OAuthClientId must be set.");
    }
    if (FormatterUtil.isNullOrEmpty(oauthClientSecret)) {
      throw new FunctionException("XeroOpsGetData", "OAuthClientSecret must be set.");
    }
    if (FormatterUtil.isNullOrEmpty(oauthAccessToken)) {
      throw new FunctionException("XeroOpsGetData", "OAuthAccessToken must be set.");
    }
    if (FormatterUtil.isNullOrEmpty(oauthAccessTokenSecret) && !authType.equalsIgnoreCase("PRIVATE")) {
      throw new FunctionException("XeroOpsGetData", "OAuthAccessTokenSecret must be set.");
    }

    // Initialize the oauth signer.
    oauthSigner = new OAuthCredentials();
    oauthSigner.setClientId(oauthClientId);
    oauthSigner.setClientSecret(oauthClientSecret);
    oauthSigner.setAccessToken(oauthAccessToken);
    oauthSigner.setAccessTokenSecret(oauthAccessTokenSecret);

    // Build the authorization header for the request.
    if (authType.equalsIgnoreCase("PRIVATE")) {
      // When using the Private Application auth type we need to package the oauth data into a header.
      oauthSigner.setSignatureMethod("RSA-SHA1");
      // For PRIVATE, the standard oauth_ parameters are collected to form the signature base for
      // this method and URL, which is then signed with RSA-SHA1.
      OAuthRequest oAuthHeader = new OAuthRequest(settings);
      oAuthHeader.setConsumerKey(oauthSigner.getClientId());
      oAuthHeader.setConsumerSecret(oauthSigner.getClientSecret());
      oAuthHeader.setSignatureMethod(oauthSigner.getSignatureMethod());
      oAuthHeader.setVersion(oauthSigner.getVersion());
      oAuthHeader.setToken(oauthSigner.getAccessToken());
      oAuthHeader.setTokenSecret(oauthSigner.getAccessTokenSecret());
      oAuthHeader.addParameter("oauth_consumer_key", oAuthHeader.getConsumerKey());
      oAuthHeader.addParameter("oauth_nonce", oAuthHeader.getNonce());
      oAuthHeader.addParameter("oauth_signature_method", oAuthHeader.getSignatureMethod());
      oAuthHeader.addParameter("oauth_timestamp", "" + oAuthHeader.getTimestamp());
      oAuthHeader.addParameter("oauth_token", oAuthHeader.getToken());
      oAuthHeader.addParameter("oauth_version", oAuthHeader.getVersion());
      CertificateRequest req = new CertificateRequest();
      req.setInputData(oAuthHeader.getSignatureBase(url, method));
      req.setEncoding(0);
      req.prepare();
      req.setCertStore(FormatterUtil.orDefault(settings.getValue("CertificateStore"), ""));
      req.setCertStoreType(FormatterUtil.orDefault(settings.getValue("CertificateStoreType"), ""));
      req.setCertStorePassword(FormatterUtil.orDefault(settings.getValue("CertificateStorePassword"), ""));
      // The certificate settings choose the signing key; CertificateSubject defaults to "*".
      req.setCertSubject(FormatterUtil.orDefault(settings.getValue("CertificateSubject"), "*"));
      req.sign();
      // The certificate signature is set on oAuthHeader here, so getAuthorizationHeader must run
      // after setSignature.
      oAuthHeader.setSignature(req.getSignature());
      return oAuthHeader.getAuthorizationHeader(url, method);
    }
    // Any other auth type gets its header from OAuthSigner.buildHeader, using the credentials set
    // above.
    return OAuthSigner.buildHeader(oauthSigner, url, method);
  }

}
