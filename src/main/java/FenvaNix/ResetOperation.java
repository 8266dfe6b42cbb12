/*
 * Exposes connection-style properties (account, password, domain, certificate settings, formats
 * and file names) as aliases over the Atom metadata fields this class inherits, so each pair of
 * accessors reads and writes one AtomFeed field. Every string setter turns null into the empty
 * string before storing it, so these setters never pass null to the inherited field. The three int
 * setters store their value unchanged. Because the storage is shared, setting an alias also
 * changes the matching Atom element: setAccount, for example, changes the author email.
 */
package FenvaNix;

/**
 * The Atom metadata (author, category, contributor, link, title, rights, subtitle, updated...) that
 * ClientEngine writes into every entry it creates or updates, under the names ClientFacade gives
 * each element. The facade installs a fresh one to reset it. Text types are 0 text, 1 html, 2 xhtml.
 */
public class ResetOperation extends AtomFeed {

  /**
   * The account and the author email are one stored value, so after setAccount("a@b")
   * getAuthorEmail() returns "a@b".
   */
  public String getAccount() {
    return getAuthorEmail();
  }

  public void setAccount(String account) {
    setAuthorEmail(account == null ? "" : account);
  }

  public String getPassword() {
    return getAuthorName();
  }

  /**
   * The password is kept in the author name field, so any code that writes the author name also
   * replaces it.
   */
  public void setPassword(String password) {
    setAuthorName(password == null ? "" : password);
  }

  public String getDomain() {
    return getAuthorUri();
  }

  public void setDomain(String domain) {
    setAuthorUri(domain == null ? "" : domain);
  }

  public String getRealm() {
    return getCategoryLabel();
  }

  public void setRealm(String realm) {
    setCategoryLabel(realm == null ? "" : realm);
  }

  public String getAccessToken() {
    return getCategoryScheme();
  }

  /**
   * The token is stored in the category scheme, and null becomes "", so after setAccessToken(null)
   * getAccessToken returns "" rather than null.
   */
  public void setAccessToken(String access_token) {
    setCategoryScheme(access_token == null ? "" : access_token);
  }

  public String getUserAgent() {
    return getCategoryTerm();
  }

  public void setUserAgent(String user_agent) {
    setCategoryTerm(user_agent == null ? "" : user_agent);
  }

  public String getReferer() {
    return getContributorEmail();
  }

  public void setReferer(String referer) {
    setContributorEmail(referer == null ? "" : referer);
  }

  public String getPath() {
    return getContributorName();
  }

  public void setPath(String path) {
    setContributorName(path == null ? "" : path);
  }

  public String getFrom() {
    return getContributorUri();
  }

  public void setFrom(String http_from) {
    setContributorUri(http_from == null ? "" : http_from);
  }

  /**
   * The host is the generator's text.
   */
  public String getHost() {
    return getGenerator();
  }

  public void setHost(String http_host) {
    setGenerator(http_host == null ? "" : http_host);
  }

  public String getStatus() {
    return getIcon();
  }

  public void setStatus(String status) {
    setIcon(status == null ? "" : status);
  }

  public String getCertSubject() {
    return getId();
  }

  /**
   * The certificate subject shares storage with the entry id, so setting the id through AtomFeed
   * also replaces the subject.
   */
  public void setCertSubject(String cert_subject) {
    setId(cert_subject == null ? "" : cert_subject);
  }

  public String getCertStorePassword() {
    return getLinkHref();
  }

  public void setCertStorePassword(String cert_store_password) {
    setLinkHref(cert_store_password == null ? "" : cert_store_password);
  }

  public String getCertStoreType() {
    return getLinkHreflang();
  }

  public void setCertStoreType(String cert_store_type) {
    setLinkHreflang(cert_store_type == null ? "" : cert_store_type);
  }

  public String getCertData() {
    return getLinkLength();
  }

  /**
   * The certificate data is stored as text in the link length field, with no conversion.
   */
  public void setCertData(String certdata) {
    setLinkLength(certdata == null ? "" : certdata);
  }

  public String getCertChain() {
    return getLinkRel();
  }

  public void setCertChain(String cert_chain) {
    setLinkRel(cert_chain == null ? "" : cert_chain);
  }

  public String getCertThumbprint() {
    return getLinkTitle();
  }

  public void setCertThumbprint(String cert_thumbprint) {
    setLinkTitle(cert_thumbprint == null ? "" : cert_thumbprint);
  }

  public String getCipherSuite() {
    return getLinkType();
  }

  public void setCipherSuite(String cipher_suite) {
    setLinkType(cipher_suite == null ? "" : cipher_suite);
  }

  public String getUrl() {
    return getLogo();
  }

  public void setUrl(String url) {
    setLogo(url == null ? "" : url);
  }

  public String getResourceName() {
    return getRights();
  }

  public void setResourceName(String name) {
    setRights(name == null ? "" : name);
  }

  /**
   * Returns the rights type code; the body, secondary and tertiary formats map to the rights,
   * subtitle and title types, in that order.
   */
  public int getBodyFormat() {
    return getRightsType();
  }

  /**
   * The int is passed through without a range check, so values outside the text-type codes are
   * stored as given.
   */
  public void setBodyFormat(int value) {
    setRightsType(value);
  }

  public String getDownloadFilename() {
    return getSubtitle();
  }

  public void setDownloadFilename(String filename) {
    setSubtitle(filename == null ? "" : filename);
  }

  public int getSecondaryFormat() {
    return getSubtitleType();
  }

  public void setSecondaryFormat(int value) {
    setSubtitleType(value);
  }

  public String getClientCertChain() {
    return getTitle();
  }

  public void setClientCertChain(String cert_data) {
    setTitle(cert_data == null ? "" : cert_data);
  }

  public int getTertiaryFormat() {
    return getTitleType();
  }

  public void setTertiaryFormat(int value) {
    setTitleType(value);
  }

  /**
   * The log filename and the updated text are one value, so reading either one after setting the
   * other gives the same string.
   */
  public String getLogFilename() {
    return getUpdated();
  }

  public void setLogFilename(String filename) {
    setUpdated(filename == null ? "" : filename);
  }
}
