package FenvaNix;

import java.util.Vector;

/**
 * The engine of ConnectionSettings4: FeedReader (the REST component: HTTP through HttpConnection,
 * the response parsed as XML or JSON and walked by XPath), with its members under the names the
 * facade calls them and its events passed to the facade's ConnectionApi.
 *
 * Names: Username = Accept; AuthType = AuthScheme; StrictMode = BuildDOM (isCached); CertificatePath
 * = ContentType; Headers = cookies; addCookie(DefaultSettings) = new firewall; ServerAuth / addPart
 * = HTTP proxy; AcceptHeader = LocalHost; Charset = From; Encoding = HTTP method; isPersistent =
 * idle; Params = namespaces; BaseUrl = OtherHeaders; Body = PostData; SourceFile = Referer; KeyStore
 * / addFile = accepted server certificate; SigningKey / addSigningKey = client certificate;
 * ClientCert = the server's certificate; StatusText = status line; ResponseData = transferred data;
 * MaxSize = transferred data limit; LogFile = transferred headers; TempDirectory = URL; DebugLog =
 * User; Compressed = Validate; CustomHeaders / Fields = attributes / children of the current XPath
 * element; LocalPath, RemotePath, RemoteName, RemoteDir, RemoteFile, RemoteUser, RemoteKey = the
 * element's name, the XPath, namespace, parent, attached file, prefix, text. Actions: setFooter =
 * GET, setBoundary = POST, setPrefix = PUT (each parses the response as XML or JSON by its content
 * type), setOutputPath = DELETE, open = interrupt, encodeValue
 * = config, formatValue = attribute value, isValidName = has XPath, setFieldPair = add cookie.
 */
public class ConnectionConfig extends FeedReader {

  private ConnectionApi api = null;

  public ConnectionConfig(Object listener, Object context) {
    super(listener, context);
    if (listener instanceof ConnectionApi) {
      api = (ConnectionApi) listener;
    }
  }

  // ---- properties

  public void setInitialFlag(boolean connected) {
    setKeepAlive(connected);
  }

  public String getUsername() {
    return getAccept();
  }

  public void setUsername(String accept) {
    setAccept(accept);
  }

  public int getAuthType() {
    return getAuthScheme();
  }

  public void setAuthType(int scheme) throws MailException {
    setAuthScheme(scheme);
  }

  public boolean isStrictMode() {
    return isCached();
  }

  public void setStrictMode(boolean buildDom) {
    setCacheEnabled(buildDom);
  }

  public String getCertificatePath() {
    return getContentType();
  }

  public void setCertificatePath(String contentType) {
    setContentType(contentType);
  }

  public Vector getHeaders() {
    return getCookies();
  }

  /** Installs fresh firewall settings. */
  public void addCookie(DefaultSettings firewall) throws MailException {
    setFirewall(firewall);
  }

  public AuthCredentials getServerAuth() {
    return getProxy();
  }

  /** Installs fresh HTTP proxy settings. */
  public void addPart(AuthCredentials proxy) {
    setProxy(proxy);
  }

  public int getRedirectMode() {
    return getFollowRedirects();
  }

  public void setRedirectMode(int mode) {
    setFollowRedirects(mode);
  }

  public String getCharset() {
    return getFrom();
  }

  public void setCharset(String from) {
    setFrom(from);
  }

  public String getEncoding() {
    return getOverrideUrl();
  }

  public void setEncoding(String method) {
    setOverrideUrl(method);
  }

  public boolean isPersistent() {
    return isIdle();
  }

  public String getAcceptHeader() {
    return getLocalHost();
  }

  public void setAcceptHeader(String localHost) throws MailException {
    setLocalHost(localHost);
  }

  public Vector getParams() {
    return getFeedCategories();
  }

  public String getBaseUrl() {
    return getOtherHeaders();
  }

  public void setBaseUrl(String headers) {
    setOtherHeaders(headers);
  }

  public byte[] getBody() {
    return getPostData();
  }

  public void setBody(byte[] data) {
    setPostData(data);
  }

  public String getSourceFile() {
    return getReferer();
  }

  public void setSourceFile(String referer) {
    setReferer(referer);
  }

  public CertificateView getKeyStore() {
    return new CertificateView(getClientCertificate());
  }

  public void addFile(CertificateEntry2 cert) throws MailException {
    setClientCertificate(cert);
  }

  public CertificateView getSigningKey() {
    return new CertificateView(getSslCertificate());
  }

  public void addSigningKey(CertificateEntry2 cert) throws MailException {
    setSslCertificate(cert);
  }

  public CertificateView getClientCert() {
    return new CertificateView(getPeerCertificate());
  }

  public String getStatusText() {
    return getStatusLine();
  }

  public byte[] getResponseData() {
    return getTransferredData();
  }

  public long getMaxSize() {
    return getTransferredDataLimit();
  }

  public void setMaxSize(long limit) {
    setTransferredDataLimit(limit);
  }

  public String getLogFile() {
    return getTransferredHeaders();
  }

  public String getTempDirectory() {
    return getUrl();
  }

  public void setTempDirectory(String url) {
    setUrl(url);
  }

  public String getDebugLog() {
    return getUser();
  }

  public void setDebugLog(String user) {
    setUser(user);
  }

  public boolean isCompressed() {
    return isValid();
  }

  public void setCompressed(boolean validate) {
    setValidation(validate);
  }

  public Vector getCustomHeaders() {
    return getEntries();
  }

  public Vector getFields() {
    return getFeedEntries();
  }

  public String getLocalPath() {
    return getFeedTitle();
  }

  public String getRemotePath() {
    return getFeedUpdated();
  }

  /** Selects the element at the XPath; an empty path selects nothing. */
  public void setRemotePath(String xpath) throws MailException {
    if (xpath != null && xpath.length() > 0) {
      setSource(xpath);
    }
  }

  public String getRemoteName() {
    return getFeedSubtitle();
  }

  public String getRemoteDir() {
    return getFeedId();
  }

  public String getRemoteFile() {
    return getAttachedFile();
  }

  public void setRemoteFile(String xpath) {
    setAttachedFile(xpath == null ? "" : xpath);
  }

  public String getRemoteUser() {
    return getFeedRights();
  }

  public String getRemoteKey() {
    return getFeedLink();
  }

  // ---- actions

  public void setFieldPair(String name, String value) throws MailException {
    addCookie(name, value);
  }

  public String encodeValue(String setting) throws MailException {
    return config(setting);
  }

  public String formatValue(String xpath) throws MailException {
    return getCachedValue(xpath);
  }

  public boolean isValidName(String xpath) throws MailException {
    return hasValue(xpath);
  }

  public void setFooter(String url) throws MailException {
    loadText(url);
  }

  public void setBoundary(String url) throws MailException {
    loadXhtml(url);
  }

  public void setPrefix(String url) throws MailException {
    loadStream(url);
  }

  public void setOutputPath(String url) throws MailException {
    delete(url);
  }

  public void open() throws MailException {
    interrupt();
  }

  public void dispose() {
    dispose(true);
  }

  // ---- events, passed to the facade

  @Override
  public void fireError(int event, String data) {
    super.fireError(event, data);
    if (api != null) api.notifyStatus(event, data);
  }

  @Override
  public void fireStatus(String name, int kind, String uri, String data) {
    super.fireStatus(name, kind, uri, data);
    if (api != null) api.notifyProgress(name, kind, uri);
  }

  @Override
  public void notifyRedirect(String uri, boolean[] flags) {
    super.notifyRedirect(uri, flags);
    if (api != null) api.notifyFlags(uri, flags);
  }

  @Override
  public void fireClosed(int status, String data) {
    super.fireClosed(status, data);
    if (api != null) api.notifyInfo(status, data);
  }

  @Override
  public void notifyHeader(String name, String value) {
    super.notifyHeader(name, value);
    if (api != null) api.notifyPair(name, value);
  }

  @Override
  public void notifyCookie(String name, String value, String expires, String domain, String path, boolean secure) {
    super.notifyCookie(name, value, expires, domain, path, secure);
    if (api != null) api.notifySummary(name, value, expires, domain, path, secure);
  }

  @Override
  public void fireNotice(int status, String data) {
    super.fireNotice(status, data);
    if (api != null) api.notifyHeader(status, data);
  }

  @Override
  public void notifyEvent(String version, int code, String text) {
    super.notifyEvent(version, code, text);
    if (api != null) api.notifyResult(version, code, text);
  }

  @Override
  public void notifyBytes(byte[] data) {
    super.notifyBytes(data);
    if (api != null) api.notifyData(data);
  }

  @Override
  public void notifyHeader(String feedType) {
    super.notifyHeader(feedType);
    if (api != null) api.notifyMessage(feedType);
  }

  @Override
  public void onLinkNotify(String name, String url, String value, boolean hidden) {
    super.onLinkNotify(name, url, value, hidden);
    if (api != null) api.notifyEvent(name, url, value, hidden);
  }

  @Override
  public void notifyLinkUrl(String url) {
    super.notifyLinkUrl(url);
    if (api != null) api.notifyEvent("", url, "", false);
  }

  @Override
  public void notifyEntry(String entryName) {
    super.notifyEntry(entryName);
    if (api != null) api.notifyReceived(entryName);
  }

  @Override
  public void notifyAttributes(String uri, String[] attributes) {
    super.notifyAttributes(uri, attributes);
    if (api != null) api.notifyList(uri, attributes);
  }

  @Override
  public void notifyTitle(String title) {
    super.notifyTitle(title);
    if (api != null) api.notifyDetail(title);
  }

  @Override
  public void notifySubtitle(String subtitle) {
    super.notifySubtitle(subtitle);
    if (api != null) api.notifyWarning(subtitle);
  }

  @Override
  public void notifyUpdated(String updated) {
    super.notifyUpdated(updated);
    if (api != null) api.notifyFailure(updated);
  }

  @Override
  public void notifyAuthor(String name, String url) {
    super.notifyAuthor(name, url);
    if (api != null) api.notifyPath(name, url);
  }

  @Override
  public void notifyCategory(String name, String url, String value, boolean hidden) {
    super.notifyCategory(name, url, value, hidden);
    if (api != null) api.notifyChange(name, url, value, hidden);
  }

  @Override
  public void notifyCategoryLabel(String url) {
    super.notifyCategoryLabel(url);
    if (api != null) api.notifyChange("", url, "", false);
  }

  @Override
  public void notifyRights(String type, String value) {
    super.notifyRights(type, value);
    if (api != null) api.notifyRename(type, value);
  }

  @Override
  public void notifyMessage(String message) {
    super.notifyMessage(message);
    if (api != null) api.notifyFinish(message);
  }

  @Override
  // ProxySocket passes (certificate, status, subject, issuer, accept) under these parameter names.
  public void handleCertRequestDispatch(byte[] cert, String errorText, String expectedHost, String subject,
      boolean[] accept) {
    super.handleCertRequestDispatch(cert, errorText, expectedHost, subject, accept);
    if (api != null) api.notifyBlob(cert, expectedHost, subject, errorText, accept);
  }
}
