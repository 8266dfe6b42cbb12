/*
 * Runs HTTP and HTTPS requests either over the inherited socket connection or, when
 * usePlatformHttpClient is set, through the platform HttpURLConnection. A public verb such as post
 * stores the URL and calls runAction. Its performAction loop builds the request head, sends any
 * body and pumps events while fireData parses the status line, headers and body through the
 * readState and transferMode state machine. After each attempt the loop reads lastError to decide
 * whether to follow a redirect or answer a digest, NTLM or Negotiate challenge, then retries. Only
 * one action runs at a time, and the response body ends up in bodyBuffer or the configured output
 * target.
 */
package FenvaNix;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * All request and response state lives in instance fields, so an instance serves one action at a
 * time; performAction refuses a second action while the action field is non-zero.
 */
public class HttpConnection extends BaseAgent
{

    /**
     * Current action code, 0 when idle: 1 GET, 2 POST, 3 HEAD, 4 reset, 5 PUT, 6 DELETE, as
     * dispatched in performAction. buildRequestText, checkStatus and readResponse branch on it, so
     * it must be set before executeRequest runs.
     */
    private int action = 0;
    /**
     * Response parser state advanced by fireData: 0 expects a status line, 1 reads header lines, 2
     * reads the body, 3 means the response is complete. readResponse pumps events until this
     * reaches 3, or 2 for HEAD.
     */
    protected int readState = 0;
    /**
     * Body framing taken from the headers: 0 unknown, 1 Content-Length, 2 chunked and expecting a
     * chunk-size line, 3 inside a chunk of bodyRemaining bytes, 4 reading chunked trailers.
     */
    private int transferMode = 0;
    /**
     * Where body bytes go: 1 into bodyBuffer, 2 into the output stream or file, 0 nowhere. It is
     * set to 0 after a write to the output fails, so the rest of that body is dropped.
     */
    protected int bodyMode = 0;
    /**
     * Bytes still expected for a Content-Length body or for the current chunk; fireData reduces it
     * as data arrives and adjustBodyState sizes the next read from it.
     */
    private long bodyRemaining = 0;
    private long bytesTransferred = 0;
    /**
     * When false, HTTP/1.1 requests carry Connection: close unless a proxy is set or ntlmChallenge
     * holds, and performAction ends the connection after each attempt.
     */
    private boolean keepAlive = false;
    /**
     * Set by any non-empty challenge and by choosing auth scheme 4 or 5; while it is true
     * buildRequestText leaves out Connection: close, so a handshake can continue on the same
     * connection.
     */
    private boolean ntlmChallenge = false;
    private boolean allowCompression = true;
    private boolean useChunkedEncoding = false;
    private String url = "";
    private String scheme = "";
    private String host = "";
    private String path = "";
    private SecurityContext securityContext = null;
    private boolean encodeUrl = false;
    private boolean encodeQueryString = true;
    private boolean encodeRedirectLocation = false;
    private boolean getOn302Redirect = false;
    /**
     * 0 ignores Location headers, 1 follows any redirect, 2 follows only when the resolved
     * location keeps the current scheme (see handleRedirect).
     */
    private int followRedirects = 0;
    private String redirectUrl = "";
    private String userName = "";
    private String password = "";
    private String authorization = "";
    private String accept = "";
    private String acceptEncoding = "gzip, deflate";
    private String from = "";
    private String ifModifiedSince = "";
    private String referer = "";
    private String pragma = "";
    private String otherHeaders = "";
    private String statusLine = "";
    private String httpVersion = "1.1";
    private String userAgent = "/n software IPWorks HTTP/S Component - www.nsoftware.com";
    private boolean usePlatformHttpClient = false;
    private boolean cancelRequested = false;
    private SslSocketConfig trustConfig = new SslSocketConfig();
    /**
     * Count of challenge retries within one runAction; reset there in finally, by applyUrl and by
     * each redirect. Digest is retried only while it is 0, and requiresBody sends a digest request
     * body only once it is above 0.
     */
    private int authAttempts = 0;
    private String serverChallenge = "";
    private String proxyChallenge = "";
    private String ntlmScheme = "NTLM";
    /**
     * Token taken from the last NTLM or Negotiate challenge and fed back into buildNtlmToken;
     * empty after a challenge that names only the scheme.
     */
    private String negotiateToken = "";
    /**
     * When true, NTLM and Negotiate credentials are built only after a server challenge arrived;
     * when false the first request already carries them.
     */
    private boolean authenticateAfterHeader = true;
    /**
     * When false, requiresBody always returns true, so handshake legs send the body instead of
     * announcing Content-Length: 0.
     */
    private boolean postDataAfterNegotiate = true;
    private boolean dontClearCookies = false;
    private boolean proxyAuthenticateAfterHeader = true;
    private NtlmAuth ntlmAuth = new NtlmAuth();
    private NtlmAuth proxyNtlmAuth = new NtlmAuth();
    private int port = 80;
    private int defaultPort = 80;
    protected String defaultScheme = "http";
    /**
     * Body bytes sent before any upload stream or file; checkStatus empties it when a 303, or a
     * 302 with getOn302Redirect, turns the retry into a GET.
     */
    private byte[] postData = EMPTY_BYTES;
    private String range = "";
    private String contentType = "";
    private String returnedContentType = "";
    private String extraField = "";
    /**
     * When non-empty, executeRequest sends this text as the request method in place of the verb
     * chosen by performAction.
     */
    private String overrideUrl = "";
    private String requestMethod = "";
    /**
     * 0 means no limit; otherwise only this many body bytes are kept in bodyBuffer, while counting
     * and data events go on.
     */
    private long transferLimit = 0;
    /**
     * Encoded request head of the last request, returned by the SentHeaders setting.
     */
    protected byte[] sentHeaders = null;
    /**
     * Non-null only while request logging is on; collects uploaded bytes in the platform path and
     * the text passed to fireUnused.
     */
    protected ByteBuffer2 transferLog = null;
    protected AuthCredentials proxySettings = new AuthCredentials();
    protected Vector responseHeaders = new Vector();
    protected String httpScheme = "HTTP";
    protected String httpsScheme = "HTTPS";
    private Vector cookies = new Vector();
    /**
     * One-shot raw Cookie header value: used in place of the cookie list for the next request and
     * then cleared.
     */
    private String httpCookies = "";
    private ByteBuffer2 responseBuffer = new ByteBuffer2();
    private ByteBuffer2 bodyBuffer = new ByteBuffer2();
    private HttpEventListener listener = null;
    /**
     * -1 means no cap on stored cookies; otherwise storeCookie drops new cookies once the list is
     * full but still replaces existing ones.
     */
    private int maxCookies = -1;
    /**
     * -1 means no cap; otherwise addResponseHeader stops storing headers, and their continuation
     * lines, once responseHeaders holds this many.
     */
    private int maxHeaders = -1;
    // whether the last named header was stored in responseHeaders
    private boolean headerKept = true;
    private Inflater inflater = null;
    /** Content-Encoding of the response body: -1 none, DEFLATE or GZIP. */
    private int compression = -1;
    private static final int DEFLATE = 1;
    private static final int GZIP = 2;
    private ByteArrayOutputStream inflatedOut = null;
    /**
     * Output window for each inflater.decode call: 64 KiB while a compressed body is read, empty
     * otherwise.
     */
    private byte[] inflateBuffer = EMPTY_BYTES;
    /**
     * Set once the GZIP or ZLIB header has been skipped, so later body pieces go straight to the
     * inflater.
     */
    private boolean gzipHeaderParsed = false;
    /**
     * Collects body bytes until the whole compression header is present, since it may arrive split
     * across several reads.
     */
    private ByteBuffer2 gzipBuffer = new ByteBuffer2();
    private boolean absoluteUri = false;
    /**
     * Redirect budget per action; performAction counts down a copy, so the setting itself is not
     * consumed.
     */
    private int maxRedirects = 20;
    /**
     * Block size for chunked uploads; 0 or less falls back to 8192-byte blocks.
     */
    private int chunkSize = 16384;
    private boolean allowIdenticalRedirect = false;
    /**
     * Set by applyAuth when the Negotiate token is a Kerberos one; requiresBody then sends the
     * body on the first leg.
     */
    private boolean kerberosFlag = false;
    private boolean verifyHostname = true;
    /**
     * Server auth scheme. processHeader pairs 0 with basic, 1 with digest, 4 with ntlm and 5 with
     * negotiate challenges and lets 7 take any of them; checkStatus rejects any challenge under 3,
     * and setAuthorizationHeader switches to 2.
     */
    private int authScheme = 0;
    /** Raised by the facades (HttpClient2, ConnectionSettings3) while they write their defaults. */
    boolean initializing = false;

    /**
     * Only a listener that implements HttpEventListener receives events; any other object is
     * passed only to the base class. The URL encoder keeps '&' unencoded for every part,
     * clearFields sets the request defaults, and both socket buffers start at 262144 bytes (256
     * KiB).
     */
    public HttpConnection(final Object listener, final Object config) {
        super(listener, config);
        if (listener instanceof HttpEventListener) {
            this.listener = (HttpEventListener)listener;
        }
        this.securityContext = new SecurityContext(null, config);
        this.securityContext.mode = 3;
        this.securityContext.setUnencoded('&', true);
        this.setAutoFlush(false);
        this.fallbackCode = 80;
        this.clearFields();
        this.setInBufferSize(262144);
        this.setOutBufferSize(262144);
    }

    /**
     * The URL encoder's security context is released before the base class disposes the
     * connection.
     */
    @Override
    public void dispose(final boolean b) {
        if (this.securityContext != null) {
            this.securityContext.release();
        }
        super.dispose(b);
    }

    /**
     * Turning keep-alive off drops an open connection at once, so the next request starts on a new
     * one.
     */
    public void setKeepAlive(final boolean keepAlive) {
        this.keepAlive = keepAlive;
        if (!keepAlive && this.isConnected()) {
            this.disconnect();
        }
    }

    public boolean isKeepAlive() {
        return this.keepAlive;
    }

    public void setRange(final String range) {
        this.range = ((range != null) ? range : "");
    }

    public String getRange() {
        return this.range;
    }

    public String getAuthorization() {
        return this.authorization;
    }

    public void setAuthorization(final String authorization) {
        this.authorization = authorization;
    }

    public void setAuthenticateAfterHeader(final boolean authenticateAfterHeader) {
        this.authenticateAfterHeader = authenticateAfterHeader;
    }

    /**
     * Each verb method stores the URL through setUrl, which may drop the connection or clear
     * cookies, and then runs its action code; reset and interrupt leave the URL alone.
     */
    public void delete(final String url) throws MailException {
        this.setUrl(url);
        this.runAction(6);
    }

    /**
     * Runs action 1, a GET, on the given URL.
     */
    public void get2(final String url) throws MailException {
        this.setUrl(url);
        this.runAction(1);
    }

    public void head(final String url) throws MailException {
        this.setUrl(url);
        this.runAction(3);
    }

    /**
     * Action 0 makes performAction disconnect and return before its busy check, so this works even
     * while another action is running.
     */
    public void interrupt() throws MailException {
        this.cancelRequested = true;
        this.runAction(0);
    }

    public void post(final String url) throws MailException {
        this.setUrl(url);
        this.runAction(2);
    }

    public void put(final String url) throws MailException {
        this.setUrl(url);
        this.runAction(5);
    }

    public void reset() throws MailException {
        this.runAction(4);
    }

    /**
     * Matching uses HeaderEntry.equals, so which fields make two cookies the same is decided by
     * that class; -1 means no match.
     */
    public int indexOfCookie(final HeaderEntry ee) throws MailException {
        for (int i = 0; i < this.cookies.size(); ++i) {
            if (ee.equals(this.cookies.elementAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps only persistent cookies; setHost, setPort and applyUrl call it when the host or port
     * changes. Nothing is removed while DontClearCookiesOnUrlChange is set.
     */
    public void removeSessionCookies() {
        if (this.dontClearCookies) {
            return;
        }
        if (this.cookies.size() == 0) {
            return;
        }
        final Vector newCookies = new Vector();
        for (int i = 0; i < this.cookies.size(); ++i) {
            final HeaderEntry c = (HeaderEntry)this.cookies.get(i);
            if (c.isPersistent()) {
                newCookies.addElement(c);
            }
        }
        this.cookies = newCookies;
    }

    /**
     * Replaces an equal cookie in place or appends a new one; unlike storeCookie it ignores
     * maxCookies and fires no event.
     */
    public void addCookie(final String name, final String value) throws MailException {
        final HeaderEntry ee = new HeaderEntry(name, value, "", "", "", false, true);
        final int index = this.indexOfCookie(ee);
        if (index == -1) {
            this.cookies.addElement(ee);
        }
        else {
            this.cookies.setElementAt(ee, index);
        }
    }

    /**
     * A non-null stream clears inputFileName; both upload paths read inputStream before they look
     * at the file.
     */
    public void setUploadStream(final InputStream inputStream) throws MailException {
        this.setInputStream(inputStream);
        if (inputStream != null) {
            this.inputFileName = "";
        }
    }

    /**
     * A non-null stream clears outputFileName, so no output file is opened for the body.
     */
    public void setDownloadStream(final OutputStream outputStream) throws MailException {
        this.setOutputStream2(outputStream);
        if (outputStream != null) {
            this.outputFileName = "";
        }
    }

    /**
     * Checks that the URL has a host and an HTTP or HTTPS scheme, then picks the socket target.
     * With a proxy whose SSL mode for this scheme is not 3, the socket goes to the proxy itself;
     * otherwise it goes to the target host, and for mode 3 the proxy is written into the firewall
     * settings with a firewall type chosen from the proxy auth scheme. Connect mode is 3 for HTTP
     * and 1 for HTTPS, and proxy SSL modes 1 and 2 override it to 1 and 3.
     */
    private void prepareUrl() throws MailException {
        if (this.host.length() == 0) {
            throw new MailException(152, "No server specified in URL.");
        }
        if (!this.scheme.equalsIgnoreCase(this.httpScheme)) {
            if (!this.scheme.equalsIgnoreCase(this.httpsScheme)) {
                throw new MailException(153, "Specified URLScheme (" + this.scheme + ") is invalid.");
            }
            if (this.sslUnavailable) {
                throw new MailException(153, "Specified URLScheme (" + this.scheme + ") is invalid: this edition does not support SSL URLs.");
            }
        }
        if (this.proxySettings.getServer().length() > 0 && this.proxySettings.sslModeFor(this.scheme.equalsIgnoreCase(this.httpsScheme)) != 3) {
            super.firewall.setType(0);
            this.setRemoteHost(this.proxySettings.getServer());
            this.setRemotePort(this.proxySettings.getPort());
        }
        else {
            this.setRemoteHost(this.host);
            this.setRemotePort(this.port);
        }
        if (this.scheme.equalsIgnoreCase(this.httpScheme)) {
            this.setConnectMode(3);
        }
        else {
            if (this.sslUnavailable || !this.scheme.equalsIgnoreCase(this.httpsScheme)) {
                throw new MailException(153, "Specified URLScheme is invalid.");
            }
            this.setConnectMode(1);
        }
        if (this.proxySettings.getServer().length() > 0) {
            switch (this.proxySettings.sslModeFor(this.scheme.equalsIgnoreCase(this.httpsScheme))) {
                case 1: {
                    this.setConnectMode(1);
                    break;
                }
                case 2: {
                    this.setConnectMode(3);
                    break;
                }
                case 3: {
                    switch (this.proxySettings.getAuthScheme()) {
                        case 0:
                        case 3: {
                            super.firewall.setType(1);
                            break;
                        }
                        case 1: {
                            super.firewall.setType(8);
                            super.firewall.setConnectUri(this.getPath());
                            break;
                        }
                        case 4: {
                            super.firewall.setType(4);
                            break;
                        }
                        case 5: {
                            super.firewall.setType(5);
                            break;
                        }
                    }
                    super.firewall.setHost(this.proxySettings.getServer());
                    super.firewall.setPort(this.proxySettings.getPort());
                    super.firewall.setUser(this.proxySettings.getUser());
                    super.firewall.setPassword(this.proxySettings.getPassword());
                    break;
                }
            }
        }
    }

    /**
     * Returns the full request head, request line included.
     */
    public String buildHeaders(final String method) throws MailException {
        return this.buildRequestText(method, true);
    }

    /**
     * Builds the request head as text ending in an empty line; the body is sent separately. The
     * port is left out of the request line and Host header when it is the default for the connect
     * mode: 80 for mode 3, which prepareUrl sets for HTTP, and 443 otherwise, so port 8080 over
     * HTTP gives "Host: h:8080". The method is stored in requestMethod, which the digest answer in
     * applyAuth uses.
     */
    public String buildRequestText(final String method, final boolean includeStatusLine) throws MailException {
        this.requestMethod = method;
        boolean noport = this.port == 80;
        if (this.getConnectMode() != 3) {
            noport = (this.port == 443);
        }
        final StringBuffer sbuffer = new StringBuffer();
        if (includeStatusLine) {
            sbuffer.append(method + " ");
            if (this.proxySettings.getServer().length() > 0) {
                sbuffer.append(this.scheme + "://" + this.host);
                if (!noport) {
                    sbuffer.append(":" + this.port);
                }
            }
            // With absoluteUri the whole stored URL follows the method, after any proxy prefix,
            // and no Host header is generated.
            if (this.absoluteUri) {
                sbuffer.append(this.url);
            }
            else {
                sbuffer.append(this.path);
            }
            sbuffer.append(" HTTP/" + this.httpVersion + "\r\n");
        }
        String hostHeader = "";
        // A Host header given as the first line of otherHeaders, judged by its first five
        // characters compared case-insensitively with "host:", suppresses the generated one; one
        // further down does not.
        if (this.otherHeaders.length() > 4) {
            hostHeader = this.otherHeaders.substring(0, 5);
        }
        if (!hostHeader.equalsIgnoreCase("host:") && !this.absoluteUri) {
            sbuffer.append("Host: " + this.host);
            if (!noport) {
                sbuffer.append(":" + this.port);
            }
            sbuffer.append("\r\n");
        }
        if (this.authorization.length() > 0) {
            sbuffer.append("Authorization: " + this.authorization + "\r\n");
        }
        if (this.proxySettings.getAuthorization().length() > 0) {
            sbuffer.append("Proxy-Authorization: " + this.proxySettings.getAuthorization() + "\r\n");
        }
        if (this.accept.length() > 0) {
            sbuffer.append("Accept: " + this.accept + "\r\n");
        }
        if (this.allowCompression && this.acceptEncoding.length() > 0) {
            sbuffer.append("Accept-Encoding: " + this.acceptEncoding + "\r\n");
        }
        if (this.from.length() > 0) {
            sbuffer.append("From: " + this.from + "\r\n");
        }
        if (this.userAgent.length() > 0) {
            sbuffer.append("User-Agent: " + this.userAgent + "\r\n");
        }
        if (this.ifModifiedSince.length() > 0) {
            sbuffer.append("If-Modified-Since: " + this.ifModifiedSince + "\r\n");
        }
        if (this.referer.length() > 0) {
            sbuffer.append("Referer: " + this.referer + "\r\n");
        }
        if (this.pragma.length() > 0) {
            sbuffer.append("Pragma: " + this.pragma + "\r\n");
        }
        // Range and Connection: close are sent only for HTTP/1.1, while HTTP/1.0 announces
        // Keep-Alive when requested. A range of "0-99" gives "Range: bytes=0-99", and checkStatus
        // then insists on status 206.
        if (this.httpVersion.equals("1.1")) {
            if (this.range.length() > 0) {
                sbuffer.append("Range: bytes=" + this.range + "\r\n");
            }
            if (!this.keepAlive && !this.ntlmChallenge && this.proxySettings.getServer().length() == 0) {
                sbuffer.append("Connection: close\r\n");
            }
        }
        else if (this.httpVersion.equals("1.0") && this.keepAlive) {
            sbuffer.append("Connection: Keep-Alive\r\n");
        }
        // Raw httpCookies take precedence over the stored list and are used once; otherwise every
        // stored cookie is joined with "; " on a single Cookie line.
        if (this.httpCookies.length() > 0) {
            sbuffer.append("Cookie: ").append(this.httpCookies).append("\r\n");
            this.httpCookies = "";
        }
        else if (this.cookies.size() > 0) {
            sbuffer.append("Cookie: ").append(this.getCookie(0).toString());
            for (int size = this.cookies.size(), k = 1; k < size; ++k) {
                sbuffer.append("; ").append(this.getCookie(k).toString());
            }
            sbuffer.append("\r\n");
        }
        // Subclass headers go after the cookies and before the body headers and otherHeaders.
        this.appendHeaders(sbuffer);
        // GET, HEAD and DELETE send no body, so they announce none whatever post data is left.
        if (this.action != 1 && this.action != 3 && this.action != 6 && ((this.postData != null && this.postData.length > 0) || this.inputStream != null || (this.inputFileName != null && this.inputFileName.length() > 0) || this.action == 2 || this.action == 5)) {
            // requiresBody false marks a handshake leg: the body is held back and Content-Length:
            // 0 is announced.
            if (!this.requiresBody()) {
                sbuffer.append("Content-Length: 0\r\n");
            }
            else {
                if (this.contentType.length() > 0) {
                    sbuffer.append("Content-Type: " + this.contentType + "\r\n");
                }
                if (this.useChunkedEncoding) {
                    sbuffer.append("Transfer-Encoding: chunked\r\n");
                }
                else {
                    // The announced length is postData plus getAvailableBytes, so 10 bytes of
                    // postData and 90 available from the upload source give Content-Length: 100;
                    // both must then be sent in full.
                    final long length = this.postData.length + this.getAvailableBytes();
                    sbuffer.append("Content-Length: " + length + "\r\n");
                }
            }
        }
        // otherHeaders come last, just before the blank line that ends the head.
        if (this.otherHeaders.length() > 0) {
            sbuffer.append(this.otherHeaders);
        }
        sbuffer.append("\r\n");
        return sbuffer.toString();
    }

    /**
     * Decides whether this leg carries the request body. Digest (scheme 1) sends it only after a
     * first attempt; NTLM and Negotiate (4 and 5) only once the server returned a token, or at
     * once for a Kerberos token under 5. Other schemes, the platform client and
     * postDataAfterNegotiate false always send it.
     */
    private boolean requiresBody() {
        if (!this.postDataAfterNegotiate) {
            return true;
        }
        if (this.usePlatformHttpClient) {
            return true;
        }
        switch (this.authScheme) {
            default: {
                return true;
            }
            case 1: {
                return this.authAttempts > 0;
            }
            case 4:
            case 5: {
                if (this.authScheme == 5 && this.kerberosFlag) {
                    return true;
                }
                return this.negotiateToken != null && this.negotiateToken.length() > 0;
            }
        }
    }

    /**
     * The head text is encoded with the connection's codec before it is sent.
     */
    protected byte[] buildRequestBytes(final String method) {
        return this.codec.encode(this.buildHeaders(method));
    }

    /**
     * Hook for subclasses to add header lines to the head; does nothing here.
     */
    protected void appendHeaders(final StringBuffer request) {
    }

    /**
     * Returns the first X509 trust manager from the default factory initialized with the
     * platform's default trust store, or null when none is found or building one throws.
     */
    private X509TrustManager getSystemTrustManager() {
        try {
            final TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmFactory.init((KeyStore)null);
            final TrustManager[] tm = tmFactory.getTrustManagers();
            for (int i = 0; tm != null && i < tm.length; ++i) {
                if (tm[i] instanceof X509TrustManager) {
                    return (X509TrustManager)tm[i];
                }
            }
        }
        catch (Exception ex) {}
        return null;
    }

    /**
     * Builds a proxy for the platform client: the configured proxy server as an HTTP proxy first,
     * otherwise the firewall host, with type 1 as HTTP and types 2, 3 and 6 as SOCKS. No proxy
     * server or firewall host, any other type, or an exception while building gives null.
     */
    private Proxy createProxy() {
        Proxy p = null;
        try {
            if (!ByteUtils.isEmpty(this.proxySettings.getServer())) {
                p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(this.proxySettings.getServer(), this.proxySettings.getPort()));
            }
            else if (!ByteUtils.isEmpty(super.firewall.getHost())) {
                switch (super.firewall.getType()) {
                    case 1: {
                        p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(super.firewall.getHost(), super.firewall.getPort()));
                        break;
                    }
                    case 2:
                    case 3:
                    case 6: {
                        p = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(super.firewall.getHost(), super.firewall.getPort()));
                        break;
                    }
                    case 7: {
                        p = new Proxy(Proxy.Type.DIRECT, new InetSocketAddress(super.firewall.getHost(), super.firewall.getPort()));
                        break;
                    }
                }
            }
        }
        catch (Exception ex) {}
        return p;
    }

    /**
     * Performs the whole exchange through HttpURLConnection instead of the socket state machine.
     * It builds the same head and copies it into request properties, uploads postData and then the
     * stream or file, and fills statusLine, responseHeaders and the transferred-header text that
     * fireData fills on the socket path. The body is read through the platform's gzip or deflate
     * streams. Redirects are left to HttpURLConnection when followRedirects is non-zero, and
     * getTimeout() times 1000 is used as both connect and read timeout in milliseconds.
     */
    private void sendHttpRequest(final String method, final boolean includeData) throws MailException {
        final int timeout = this.getTimeout() * 1000;
        HttpURLConnection urlConn = null;
        boolean includingData = false;
        try {
            final URL reurl = new URL(this.scheme + "://" + this.host + ":" + this.port + this.path);
            final Proxy p = this.createProxy();
            urlConn = ((p == null) ? (HttpURLConnection)reurl.openConnection() : ((HttpURLConnection)reurl.openConnection(p)));
            urlConn.setUseCaches(false);
            urlConn.setConnectTimeout(timeout);
            urlConn.setReadTimeout(timeout);
            if (!this.sslUnavailable) {
                try {
                    final HttpsURLConnection secUrlConn = (HttpsURLConnection)urlConn;
                    if (!this.verifyHostname && secUrlConn != null) {
                        secUrlConn.setHostnameVerifier(new HostnameVerifier() {
                            public boolean verify(final String hostname, final SSLSession session) {
                                return true;
                            }
                        });
                    }
                    // A new trust manager and SSL context are built only when trustConfig.matches
                    // returns false for the current accept-any flag and pinned certificate; the
                    // socket factory always comes from trustConfig.
                    if (!this.trustConfig.matches(this.isAcceptAnyServerCert(), this.getSslCertificate())) {
                        // Accepts a certificate that is preset, trusted by the system or matches the pinned key;
                        // the certificate event gets the final say.
                        final TrustManager[] myTrustManager = { new X509TrustManager() {
                                public X509Certificate[] getAcceptedIssuers() {
                                    return null;
                                }
                                
                                public void checkClientTrusted(final X509Certificate[] certs, final String authType) {
                                }
                                
                                public void checkServerTrusted(final X509Certificate[] certs, final String authType) throws CertificateException {
                                    final boolean[] accept = { HttpConnection.this.isAcceptAnyServerCert() };
                                    String status = "OK";
                                    final CertificateEntry2 x509cert = new CertificateEntry2();
                                    x509cert.setX509Certificate(certs[0]);
                                    if (!accept[0]) {
                                        final X509TrustManager sysTrustManager = HttpConnection.this.getSystemTrustManager();
                                        if (sysTrustManager != null) {
                                            try {
                                                sysTrustManager.checkServerTrusted(certs, authType);
                                                accept[0] = true;
                                            }
                                            catch (Exception ex2) { status = ex2.getMessage(); }
                                        }
                                    }
                                    if (!accept[0]) {
                                        final CertificateEntry2 pinnedCert = HttpConnection.this.getSslCertificate();
                                        if (pinnedCert != null) {
                                            final PublicKey k = pinnedCert.getKey();
                                            for (int i = 0; i < certs.length; ++i) {
                                                x509cert.setX509Certificate(certs[i]);
                                                if (k.equals(x509cert.getKey())) {
                                                    accept[0] = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    if (!accept[0]) {
                                        x509cert.setX509Certificate(certs[0]);
                                    }
                                    HttpConnection.this.handleCertRequest(x509cert.getEncoded(), status, x509cert.getSubject(), x509cert.getIssuer(), accept);
                                    if (!accept[0]) {
                                        throw new CertificateException("SSL server certificate rejected.");
                                    }
                                }
                            } };
                        final SSLContext sc = SSLContext.getInstance("SSL");
                        sc.init(null, myTrustManager, new SecureRandom());
                        this.trustConfig.configure(sc.getSocketFactory(), this.isAcceptAnyServerCert(), this.getSslCertificate());
                    }
                    secUrlConn.setSSLSocketFactory(this.trustConfig.getSocketFactory());
                }
                catch (Throwable ex) {
                    this.reportError(new MailException(ex, 700, "Could not create SSL trust manager: " + MailException.describe(ex)));
                }
            }
            urlConn.setRequestMethod(method);
            // The head is built only after the method is set and is then parsed back into
            // name/value pairs; with a proxy the first parsed entry is skipped.
            final String requestHeaders = this.buildHeaders(method);
            this.sentHeaders = this.codec.encode(requestHeaders);
            Vector headers = new Vector();
            HeaderParser.parse(headers, requestHeaders);
            for (int i = 0; i < headers.size(); ++i) {
                if (p == null || i != 0) {
                    final CertificateEntry c = (CertificateEntry)headers.get(i);
                    urlConn.setRequestProperty(c.getName(), c.getValue());
                }
            }
            // A handshake leg that requiresBody rejects does not enable output, so no body is
            // written.
            if (includeData && this.requiresBody()) {
                includingData = true;
            }
            urlConn.setInstanceFollowRedirects(this.followRedirects != 0);
            urlConn.setDoOutput(includingData);
            urlConn.setDoInput(true);
        }
        catch (Exception e) {
            throw new MailException(e, 151, "HTTP protocol error: " + MailException.describe(e));
        }
        int cread = 0;
        final byte[] buffer = new byte[4096];
        int responseCode = 0;
        String responseReason = "";
        if (includingData) {
            OutputStream output = null;
            try {
                output = urlConn.getOutputStream();
            }
            catch (IOException ioe) {
                throw new MailException(ioe, 151, "Cannot upload data: " + MailException.describe(ioe));
            }
            try {
                output.write(this.postData, 0, this.postData.length);
                if (this.transferLog != null) {
                    this.transferLog.append(this.postData, 0, this.postData.length);
                }
            }
            catch (IOException ioe) {
                throw new MailException(ioe, 151, "Cannot upload PostData: " + MailException.describe(ioe));
            }
            InputStream uploadInput = this.inputStream;
            boolean closeInput = this.closeStreamAfterTransfer;
            String uploadName = "UploadStream";
            if (uploadInput == null && this.inputFileName != null && this.inputFileName.length() > 0) {
                try {
                    uploadInput = new BufferedInputStream(new FileInputStream(this.inputFileName));
                    closeInput = true;
                    uploadName = "AttachedFile";
                }
                catch (IOException ioe) {
                    throw new MailException(ioe, 151, "Cannot open AttachedFile: " + MailException.describe(ioe));
                }
            }
            if (uploadInput != null) {
                try {
                    while ((cread = uploadInput.read(buffer, 0, buffer.length)) > 0) {
                        output.write(buffer, 0, cread);
                        if (this.transferLog != null) {
                            this.transferLog.append(buffer, 0, cread);
                        }
                    }
                }
                catch (IOException ioe) {
                    throw new MailException(ioe, 151, "Cannot upload " + uploadName + ": " + MailException.describe(ioe));
                }
                finally {
                    if (closeInput) {
                        try {
                            uploadInput.close();
                        }
                        catch (IOException ex) {}
                    }
                }
            }
        }
        // A read timeout while waiting for the status becomes error 201, which performAction
        // answers by ending the connection.
        try {
            responseCode = urlConn.getResponseCode();
            responseReason = urlConn.getResponseMessage();
            this.notifyEvent(this.getHttpVersion(), responseCode, responseReason);
        }
        catch (SocketTimeoutException timeoutException) {
            throw new MailException(201, "Timeout.");
        }
        catch (Exception e) {
            throw new MailException(e, 151, "HTTP protocol error. Cannot parse HTTP status line: " + MailException.describe(e));
        }
        try {
            // HttpURLConnection returns the status line for the null header name; if it comes back
            // empty, one is rebuilt from the version setting, code and reason.
            this.statusLine = urlConn.getHeaderField(null);
        }
        catch (Exception e) {
            this.reportError(new MailException(e, 151, "HTTP protocol error. Cannot fetch HTTP status line: " + MailException.describe(e)));
        }
        if (this.statusLine.length() == 0) {
            this.statusLine = "HTTP/" + this.getHttpVersion() + " " + responseCode + " " + responseReason;
        }
        try {
            this.responseHeaders.clear();
            this.responseBuffer.clear();
            final Map headerMap = urlConn.getHeaderFields();
            final Set keys = headerMap.keySet();
            // The null key holds the status line in HttpURLConnection's header map and is skipped.
            for (final Object key1 : keys) {
                final String key2 = (String)key1;
                if (key2 == null) {
                    continue;
                }
                final List values = (List)headerMap.get(key2);
                final Iterator it = values.iterator();
                // When several WWW-Authenticate values arrive under scheme 1 and the first is a
                // digest challenge, they are joined into one value so ntlmAuth parses them
                // together; values a and b become "a,b,".
                if (this.authScheme == 1 && key2.equalsIgnoreCase("www-authenticate") && values.size() > 1 && ((String)values.get(0)).toLowerCase().indexOf("digest") == 0) {
                    final StringBuffer all = new StringBuffer();
                    while (it.hasNext()) {
                        all.append((Object)it.next() + ",");
                    }
                    this.responseBuffer.append(ByteUtils.b(key2 + ": " + all.toString() + "\r\n", this.codec.name()));
                    this.processHeader(key2, all.toString());
                }
                else {
                    while (it.hasNext()) {
                        final String value = (String)it.next();
                        this.responseBuffer.append(ByteUtils.b(key2 + ": " + value + "\r\n", this.codec.name()));
                        this.processHeader(key2, value);
                    }
                }
            }
        }
        catch (Exception e) {
            throw new MailException(e, 151, "HTTP protocol error. Cannot parse headers: " + MailException.describe(e));
        }
        InputStream br = null;
        try {
            // For error statuses HttpURLConnection's getInputStream throws; the read error is
            // wrapped here, and the checkStatus call in finally then throws its status error,
            // which replaces it.
            br = urlConn.getInputStream();
            final String encoding = urlConn.getContentEncoding();
            if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                br = new GZIPInputStream(br);
            }
            else if (encoding != null && encoding.equalsIgnoreCase("deflate")) {
                br = new InflaterInputStream(br);
            }
            this.closeStreams();
            this.bodyBuffer.clear();
            // Bodies go to the output target when one is set, after the named output file is
            // opened; otherwise they collect in bodyBuffer.
            if (this.hasOutputTarget()) {
                this.bodyMode = 2;
                if (this.outputFileName.length() != 0) {
                    this.openOutputFile(0L);
                }
            }
            else {
                this.bodyMode = 1;
            }
            while ((cread = br.read(buffer, 0, buffer.length)) > 0) {
                this.bytesTransferred += cread;
                if (this.bodyMode == 1) {
                    if (this.transferLimit > 0L) {
                        // The limit applies to bytes counted before this read: with limit 10000,
                        // 8192 counted and 4096 just read, only 1808 bytes are kept.
                        cread = Math.max(0, Math.min(cread, (int)(this.transferLimit - (this.bytesTransferred - cread))));
                    }
                    if (cread > 0) {
                        this.bodyBuffer.append(buffer, 0, cread);
                    }
                    this.onChunk(1, this.bytesTransferred, ByteUtils.copyOfRange(buffer, 0, cread));
                }
                else {
                    if (this.bodyMode != 2) {
                        continue;
                    }
                    try {
                        // The whole read goes to the output target, so the data event carries no
                        // bytes in this mode.
                        this.writeRangeWithTrailer(buffer, 0, cread, EMPTY_BYTES);
                        this.onChunk(1, this.bytesTransferred, EMPTY_BYTES);
                    }
                    catch (MailException ex2) {
                        this.bodyMode = 0;
                        this.setLastError((Exception)ex2);
                        this.reportError(ex2);
                    }
                }
            }
        }
        catch (Exception e) {
            throw new MailException(e, 151, "HTTP prtocol error. Cannot read reply: " + MailException.describe(e));
        }
        finally {
            if (br != null) {
                try {
                    br.close();
                }
                catch (IOException ex) {}
            }
            urlConn.disconnect();
            this.checkStatus();
        }
    }

    /**
     * Runs one request leg over the socket. prepareUrl runs only when no connection is open, so a
     * kept-alive connection keeps its earlier target. After the head come postData, then the
     * upload stream or attached file, and a final zero-size chunk under chunked encoding.
     * readResponse always runs in finally, so a response is read even when the upload failed, and
     * the upload error is thrown afterwards.
     */
    protected void executeRequest(String method, final boolean includeData) throws MailException {
        // Receive-side progress total starts at 0; a Content-Length header sets it again.
        this.chunkBuffers[1].total = 0L;
        this.statusLine = "";
        this.serverChallenge = "";
        this.proxyChallenge = "";
        this.responseHeaders.clear();
        this.responseBuffer.clear();
        if (!this.isConnected()) {
            this.prepareUrl();
        }
        if (this.overrideUrl.length() > 0) {
            method = this.overrideUrl;
        }
        // The platform path clears cancelRequested and hands the whole exchange to
        // sendHttpRequest, skipping the socket steps below.
        if (this.usePlatformHttpClient) {
            this.cancelRequested = false;
            this.sendHttpRequest(method, includeData);
            return;
        }
        if (!this.isConnected()) {
            this.openConnection(true);
        }
        this.sentHeaders = this.buildRequestBytes(method);
        Exception exception = null;
        try {
            long len = 0L;
            this.sendBlocks(this.sentHeaders, 1);
            if (this.useChunkedEncoding) {
                this.setRecordMode(true);
            }
            if (includeData && this.requiresBody()) {
                len = this.getAvailableBytes() + this.postData.length;
            }
            // The upload runs when there is a body length, or under chunked encoding with an
            // upload stream whose length may be unknown. Start and end transfer events are skipped
            // while a redirect is being followed.
            if (len > 0L || (this.useChunkedEncoding && this.inputStream != null)) {
                this.chunkBuffers[0].total = len;
                super.bytesTransferred = 0L;
                if (this.redirectUrl.length() == 0) {
                    this.fireStartTransfer(0);
                }
                if (this.postData.length != 0) {
                    this.uploadStream(new ByteArrayInputStream(this.postData), "PostData", true);
                }
                if (this.inputStream != null) {
                    this.uploadStream(this.inputStream, "UploadStream", this.closeStreamAfterTransfer);
                    // A stream closed after the transfer is also forgotten, so a retry does not
                    // read from it again.
                    if (this.closeStreamAfterTransfer) {
                        this.inputStream = null;
                    }
                }
                else if (this.inputFileName != null && this.inputFileName.length() > 0) {
                    try {
                        this.uploadStream(new BufferedInputStream(new FileInputStream(this.inputFileName)), "AttachedFile", true);
                    }
                    catch (IOException ioe) {
                        throw new MailException(ioe, 151, "Cannot open AttachedFile: " + MailException.describe(ioe));
                    }
                }
                if (this.useChunkedEncoding) {
                    this.sendString("0\r\n\r\n", 1);
                }
                if (this.redirectUrl.length() == 0) {
                    this.fireEndTransfer(0);
                }
            }
        }
        catch (Exception e) {
            exception = e;
        }
        finally {
            this.readResponse(exception);
            this.setRecordMode(false);
        }
        if (exception != null) {
            throw exception instanceof MailException ? (MailException)exception : new MailException(exception);
        }
    }

    /**
     * Copies a source in blocks of chunkSize under chunked encoding, else 8192 bytes. Under
     * chunked encoding each block is framed as hex size line, data and CRLF, so a full 16384-byte
     * block starts with "4000\r\n". Any failure becomes error 151 naming the source, and the
     * source is closed afterwards when closeStream is set, even after a failure.
     */
    private void uploadStream(final InputStream uploadStream, final String source, final boolean closeStream) {
        try {
            int count = 0;
            byte[] buffer = null;
            if (this.useChunkedEncoding && this.chunkSize > 0) {
                count = this.chunkSize;
                buffer = new byte[count];
            }
            else {
                count = 8192;
                buffer = new byte[count];
            }
            while ((count = uploadStream.read(buffer, 0, buffer.length)) > 0) {
                if (this.useChunkedEncoding) {
                    this.sendString(Integer.toHexString(count) + "\r\n", 1);
                }
                this.sendBlocksWithSize(buffer, 0, count, 2);
                if (this.useChunkedEncoding) {
                    this.sendBlocks(LINE_END, 1);
                }
            }
        }
        catch (Exception e) {
            throw new MailException(e, 151, "Cannot upload " + source + ": " + MailException.describe(e));
        }
        finally {
            if (closeStream) {
                try {
                    uploadStream.close();
                }
                catch (IOException ex) {}
            }
        }
    }

    /**
     * Returns the second whitespace-separated token, "404" for "HTTP/1.1 404 Not Found"; a line
     * with fewer than two tokens raises error 151 quoting it.
     */
    protected String parseStatusCode(final String statusLine) throws MailException {
        try {
            final StringTokenizer st = new StringTokenizer(statusLine);
            st.nextToken();
            return st.nextToken();
        }
        catch (Exception e) {
            String err = "Http protocol error. Cannot parse status line";
            if (statusLine != null) {
                err = err + " \"" + statusLine + "\"";
            }
            err += ".";
            throw new MailException(151, err);
        }
    }

    /**
     * Returns the text after the code and one separator, "Not Found" for "HTTP/1.1 404 Not Found";
     * any failure gives an empty string rather than an error.
     */
    protected String parseStatusText(final String statusLine) throws MailException {
        try {
            final StringTokenizer st = new StringTokenizer(statusLine);
            st.nextToken();
            final String code = st.nextToken();
            return statusLine.substring(statusLine.indexOf(code) + code.length() + 1);
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads one complete response. Each pass reads a status line, notifies the listener and pumps
     * events while fireData consumes header lines; an interim 1xx response sends fireData back to
     * state 0 and the loop reads the next status line. It then pumps until the body is complete,
     * or for HEAD until the headers end. An earlier upload error is thrown when no status line was
     * read; otherwise checkStatus judges the status.
     */
    private void readResponse(final Exception exception) throws MailException {
        try {
            this.readState = 0;
            this.resetStreamState(true, 0L);
            while (this.isConnected() && this.readState == 0) {
                this.statusLine = this.readResponse(0, this.getHttpErrorEncoding());
                try {
                    final String code = this.parseStatusCode(this.statusLine);
                    final String reason = this.parseStatusText(this.statusLine);
                    this.notifyEvent(this.getHttpVersion(), Integer.parseInt(code), reason);
                }
                catch (NumberFormatException e) {
                    // A non-numeric code is reported together with the raw response text.
                    final String err = "Http protocol error. Cannot parse response code in \"" + super.response + "\".";
                    throw new MailException(151, err);
                }
                this.statusLine = super.response;
                this.responseBuffer.clear();
                this.responseHeaders.clear();
                this.readState = 1;
                // Auto-flush is on only while events are pumped for headers and body, and finally
                // switches it off again.
                this.setAutoFlush(true);
                while (this.isConnected() && this.readState == 1) {
                    this.doEvents();
                }
            }
            while (this.isConnected() && this.readState != 3 && (this.action != 3 || this.readState != 2)) {
                this.doEvents();
            }
            if (exception != null && ByteUtils.isEmpty(this.statusLine)) {
                throw exception instanceof MailException ? (MailException)exception : new MailException(exception);
            }
            this.checkStatus();
        }
        finally {
            this.setAutoFlush(false);
        }
        if (this.redirectUrl.length() == 0) {
            this.fireEndTransfer(1);
        }
    }

    /**
     * Raises error 151 for every status outside 2xx except 101; performAction relies on that code
     * to try redirects and auth retries. A challenge under auth scheme 3 raises 160 first, and a
     * range request answered by anything but 206 raises 155. For "HTTP/1.1 404 Not Found" the
     * message is "HTTP protocol error. 404 Not Found.".
     */
    private void checkStatus() throws MailException {
        final String statusCode = this.parseStatusCode(this.statusLine);
        if (this.serverChallenge.length() > 0 && this.authScheme == 3) {
            throw new MailException(160, "Server requires authentication and AuthScheme was set to authNone.");
        }
        if (this.proxyChallenge.length() > 0 && this.proxySettings.getAuthScheme() == 3) {
            throw new MailException(160, "Server requires proxy authentication and proxy AuthScheme was set to authNone.");
        }
        if (this.range.length() > 0 && !statusCode.equals("206")) {
            throw new MailException(155, "Range operation is not supported by server. Set range to empty to retrieve the entire page.");
        }
        if (!statusCode.startsWith("2") && !statusCode.equals("101")) {
            // A 304 or 305 on GET or HEAD clears any stored Location, so no redirect is tried for
            // it.
            if ((this.action == 1 || this.action == 3) && (statusCode.equals("304") || statusCode.equals("305"))) {
                this.redirectUrl = "";
            }
            // A 303, or a 302 with getOn302Redirect, turns the follow-up request into a GET
            // without a body, closing the upload stream first when it is closed after transfers.
            if (statusCode.equals("303") || (statusCode.equals("302") && this.getOn302Redirect)) {
                this.action = 1;
                this.postData = EMPTY_BYTES;
                if (this.closeStreamAfterTransfer && this.inputStream != null) {
                    try {
                        this.inputStream.close();
                    }
                    catch (IOException ex) {}
                }
                this.inputStream = null;
            }
            final String err = "HTTP protocol error. " + this.statusLine.substring(this.statusLine.indexOf(32) + 1) + ".";
            throw new MailException(151, err);
        }
    }

    /**
     * Parses in the given radix, so "1a" in radix 16 gives 26; a negative or malformed value
     * raises error 151 quoting it.
     */
    private long parseLongValue(final String hv, final int radix) throws MailException {
        try {
            final long val = Long.parseLong(hv, radix);
            if (val >= 0L) {
                return val;
            }
        }
        catch (Exception ex) {}
        final String err = "HTTP protocol error. Value " + hv + " not valid.";
        throw new MailException(151, err);
    }

    /**
     * Any non-empty challenge sets ntlmChallenge. For an NTLM or Negotiate challenge the first
     * word becomes ntlmScheme and the second, if any, negotiateToken: "Negotiate abc" gives
     * Negotiate and abc, and a bare "NTLM" gives an empty token. Other challenges leave both
     * unchanged.
     */
    private void handleNegotiateToken(final String authHeader) {
        if (authHeader.length() == 0) {
            return;
        }
        this.ntlmChallenge = true;
        final String lchallenge = authHeader.toLowerCase();
        if (lchallenge.startsWith("ntlm") || lchallenge.startsWith("negotiate")) {
            final StringTokenizer st = new StringTokenizer(authHeader);
            this.ntlmScheme = st.nextToken();
            if (st.hasMoreTokens()) {
                this.negotiateToken = st.nextToken();
            }
            else {
                this.negotiateToken = "";
            }
        }
    }

    /**
     * Stores every response header, then acts on those that steer the exchange: Location, server
     * and proxy challenges that match the configured scheme, Content-Encoding, Content-Length,
     * Transfer-Encoding, Content-Type and Set-Cookie. Names are matched by case-insensitive
     * prefix, and a Location is kept only when redirects are followed and the current status is
     * 3xx.
     */
    private void processHeader(final String header, final String value) {
        this.addResponseHeader(header, value);
        final String lhdr = header.toLowerCase();
        if (lhdr.startsWith("location")) {
            if (this.followRedirects != 0) {
                try {
                    final String statusCode = this.parseStatusCode(this.statusLine);
                    if (statusCode.startsWith("3")) {
                        this.redirectUrl = value;
                    }
                }
                catch (MailException ex) {}
            }
        }
        else if (lhdr.startsWith("www-authenticate")) {
            final String lval = value.toLowerCase();
            // The value tests are case-insensitive substring checks in the order basic, digest,
            // ntlm, negotiate, so scheme 7 takes the first that matches, and a later matching
            // header overwrites serverChallenge.
            if ((this.authScheme == 7 || this.authScheme == 0) && lval.indexOf("basic") > -1) {
                this.serverChallenge = value;
                this.handleNegotiateToken(this.serverChallenge);
            }
            else if ((this.authScheme == 7 || this.authScheme == 1) && lval.indexOf("digest") > -1) {
                this.serverChallenge = value;
                this.ntlmAuth.parseChallenge(this.serverChallenge);
            }
            else if ((this.authScheme == 7 || this.authScheme == 4) && lval.indexOf("ntlm") > -1) {
                this.serverChallenge = value;
                this.handleNegotiateToken(this.serverChallenge);
            }
            else if ((this.authScheme == 7 || this.authScheme == 5) && lval.indexOf("negotiate") > -1) {
                this.serverChallenge = value;
                this.handleNegotiateToken(this.serverChallenge);
            }
        }
        else if (lhdr.startsWith("proxy-authenticate")) {
            // Proxy scheme 6 plays the part server scheme 7 plays, and proxy scheme 4 takes both
            // NTLM and Negotiate challenges.
            int authScheme = this.proxySettings.getAuthScheme();
            final String lval = value.toLowerCase();
            if ((authScheme == 6 || authScheme == 0) && lval.indexOf("basic") > -1) {
                this.proxyChallenge = value;
                this.handleNegotiateToken(this.proxyChallenge);
            }
            else if ((authScheme == 6 || authScheme == 1) && lval.indexOf("digest") > -1) {
                this.proxyChallenge = value;
                this.proxyNtlmAuth.parseChallenge(this.proxyChallenge);
            }
            else if ((authScheme == 6 || authScheme == 4) && (lval.indexOf("ntlm") > -1 || lval.indexOf("negotiate") > -1)) {
                this.proxyChallenge = value;
                this.handleNegotiateToken(this.proxyChallenge);
            }
        }
        else if (this.allowCompression && lhdr.startsWith("content-encoding")) {
            // gzip is checked before deflate, so a value naming both selects GZIP; each compressed
            // response gets a fresh inflater and a 64 KiB output buffer.
            if (value.indexOf("gzip") > -1) {
                this.compression = GZIP;
            }
            else if (value.indexOf("deflate") > -1) {
                this.compression = DEFLATE;
            }
            if (this.compression != -1) {
                // The GZIP and ZLIB headers are skipped by hand, so only the raw deflate data reaches the inflater.
                this.inflater = new Inflater();
                this.inflatedOut = new ByteArrayOutputStream();
                this.inflateBuffer = new byte[65536];
                this.gzipHeaderParsed = false;
            }
        }
        else if (lhdr.startsWith("content-length") && this.transferMode == 0) {
            try {
                this.bodyRemaining = this.parseLongValue(value.trim(), 10);
                this.chunkBuffers[1].total = this.bodyRemaining;
                this.transferMode = 1;
            }
            catch (MailException ex2) {
                this.reportError(ex2);
                try {
                    this.openConnection(false);
                }
                catch (MailException ex3) {}
                this.setLastError((Exception)ex2);
            }
        }
        else if (lhdr.startsWith("transfer-encoding")) {
            this.transferMode = 2;
        }
        else if (lhdr.startsWith("content-type")) {
            // Parameters are cut off: "text/html; charset=utf-8" gives "text/html".
            final int i = value.indexOf(";");
            final int idx = (i == -1) ? value.length() : i;
            this.returnedContentType = value.substring(0, idx);
        }
        else if (lhdr.startsWith("set-cookie")) {
            final HeaderEntry ee = HeaderEntry.parse(value);
            if (ee != null) {
                this.storeCookie(ee);
            }
        }
    }

    /**
     * Receives one line during the header and chunk-size phases, or one block of bytes during body
     * reads, and advances readState. In state 1 a non-empty line is a header and an empty line
     * ends the head. State 2 handles chunk-size lines, trailers and body data, including skipping
     * the compression header and inflating.
     */
    @Override
    public void fireData(byte[] arg, final boolean more) {
        switch (this.readState) {
            case 1: {
                if (arg.length > 0) {
                    // The raw line is kept with its CRLF for TransferredHeaders.
                    this.responseBuffer.append(arg).append(LINE_END);
                    final String header = ByteUtils.toText(arg);
                    final String name = HeaderParser.getName(header);
                    final String value = HeaderParser.getValue(header);
                    this.processHeader(name, value);
                    break;
                }
                try {
                    // An empty status line, or the end of a 1xx head other than 101, restarts at
                    // state 0 so the next status line is read; startsWith on the three-character
                    // code acts as equality.
                    if (this.statusLine.length() == 0 || (this.parseStatusCode(this.statusLine).startsWith("1") && !this.parseStatusCode(this.statusLine).startsWith("101"))) {
                        this.transferMode = 0;
                        this.readState = 0;
                        this.setAutoFlush(false);
                        break;
                    }
                }
                catch (MailException ex2) {
                    this.reportError(ex2);
                }
                final int status = Integer.parseInt(this.parseStatusCode(this.statusLine));
                // No body follows when Content-Length is 0 or the status is 204, 304 or 101, so
                // the parser returns to line mode and finishes.
                if ((this.transferMode == 1 && this.bodyRemaining == 0L) || status == 204 || status == 304 || status == 101) {
                    this.readState = 3;
                    this.resetStreamState(true, 0L);
                    return;
                }
                this.readState = 2;
                // While a redirect is pending the body is still read but not delivered, and no
                // start event fires.
                if (this.redirectUrl.length() == 0) {
                    boolean isAttachment = this.hasOutputTarget();
                    // Only 200 and 206 bodies go to the output target, unless a range was
                    // requested; the bodies of other statuses land in bodyBuffer.
                    if (status != 200 && status != 206 && this.range.length() == 0) {
                        isAttachment = false;
                    }
                    if (isAttachment) {
                        this.bodyMode = 2;
                        if (this.outputFileName.length() != 0) {
                            try {
                                this.openOutputFile(0L);
                            }
                            catch (MailException me) {
                                this.setLastError((Exception)me);
                                this.reportError(me);
                            }
                        }
                    }
                    else {
                        this.bodyMode = 1;
                    }
                    this.fireStartTransfer(1);
                }
                // For a Content-Length body the next read is capped at the remaining length when
                // that is below the input buffer size, so the read stops at the end of the body;
                // chunked bodies stay in line mode for the first size line.
                if (this.transferMode != 2) {
                    if (this.transferMode == 1 && this.bodyRemaining < this.getInBufferSize()) {
                        this.resetStreamState(false, this.bodyRemaining);
                        break;
                    }
                    this.resetStreamState(false, this.getInBufferSize());
                }
                break;
            }
            case 2: {
                // Each chunk-size line is read as hex after dropping any ';' extension: "1a;x=y"
                // gives 26 and a fixed-size read of 26 bytes, and size 0 moves to trailer mode 4.
                // The CRLF after each chunk's data arrives as an empty line and is skipped. A bad
                // size line records the error and calls dispatchConnect(false, false).
                if (this.transferMode == 2 && more) {
                    if (arg.length > 0) {
                        try {
                            String hexSize = ByteUtils.toText(arg).trim();
                            final int idx = hexSize.indexOf(";");
                            if (idx > 0) {
                                hexSize = hexSize.substring(0, idx);
                            }
                            this.bodyRemaining = this.parseLongValue(hexSize, 16);
                            if (this.bodyRemaining == 0L) {
                                this.transferMode = 4;
                            }
                            else {
                                this.transferMode = 3;
                                this.resetStreamState(false, this.bodyRemaining);
                            }
                        }
                        catch (MailException me) {
                            try {
                                this.dispatchConnect(false, false);
                            }
                            catch (MailException ex3) {}
                            this.setLastError((Exception)me);
                        }
                    }
                    break;
                }
                // Trailer lines after the zero-size chunk are stored as headers, unless a redirect
                // is pending, until the empty line completes the response.
                if (this.transferMode == 4) {
                    if (arg.length > 0) {
                        this.responseBuffer.append(arg).append(LINE_END);
                        final String header = ByteUtils.toText(arg);
                        final String name = HeaderParser.getName(header);
                        final String value = HeaderParser.getValue(header);
                        if (this.redirectUrl.length() == 0) {
                            this.addResponseHeader(name, value);
                        }
                        break;
                    }
                    this.readState = 3;
                    break;
                }
                if (this.redirectUrl.length() == 0) {
                    // Only the part belonging to the current chunk or Content-Length body counts,
                    // and bodyRemaining shrinks by it; dataSize keeps that raw, still compressed
                    // length for bytesTransferred.
                    int tlen = arg.length;
                    if (this.transferMode == 3 || this.transferMode == 1) {
                        tlen = (int)Math.min(tlen, this.bodyRemaining);
                        this.bodyRemaining -= tlen;
                    }
                    final int dataSize = tlen;
                    if (this.inflater != null) try {
                        // The GZIP header is collected and skipped before the data goes to the inflater.
                        if (this.compression == GZIP && !this.gzipHeaderParsed) {
                            // The header is parsed from gzipBuffer, which holds earlier pieces
                            // too; each point that runs out of data breaks out and waits for the
                            // next call. The first three bytes must be 31, 139 and 8 (GZIP magic
                            // and deflate method), the flag byte must have its top three bits
                            // clear, and then mtime (4 bytes), extra flags and OS (1 byte each)
                            // are skipped, making up the fixed 10-byte header.
                            this.gzipBuffer.append(arg);
                            int offset = 0;
                            final byte[] data = this.gzipBuffer.toByteArray();
                            if (offset + 3 > data.length) {
                                this.adjustBodyState(arg.length);
                                break;
                            }
                            if (data[offset++] != 31 || data[offset++] != -117 || data[offset++] != 8) {
                                throw new MailException(102, "The GZIP header is invalid.");
                            }
                            if (offset + 7 > data.length) {
                                this.adjustBodyState(arg.length);
                                break;
                            }
                            final byte flag = data[offset++];
                            if ((flag & 0xE0) != 0x0) {
                                throw new MailException(102, "The GZIP header is invalid.");
                            }
                            offset += 4;
                            ++offset;
                            ++offset;
                            // FEXTRA (4) adds a two-byte little-endian length and that many bytes;
                            // FNAME (8) and FCOMMENT (16) are zero-terminated strings; FHCRC (2)
                            // adds a two-byte checksum. With flag 8, a name "a" and more bytes
                            // following, the data starts at offset 12.
                            if ((flag & 0x4) != 0x0) {
                                if (offset + 2 > data.length) {
                                    this.adjustBodyState(arg.length);
                                    break;
                                }
                                byte b = data[offset++];
                                if (b == -1) {
                                    throw new MailException(102, "The GZIP header is invalid.");
                                }
                                int xlen = b;
                                b = data[offset++];
                                if (b == -1) {
                                    throw new MailException(102, "The GZIP header is invalid.");
                                }
                                xlen += (byte)(0xFF & b) << 8;
                                if (offset + xlen > data.length) {
                                    this.adjustBodyState(arg.length);
                                    break;
                                }
                                for (int i = 0; i < xlen; ++i) {
                                    ++offset;
                                }
                            }
                            if ((flag & 0x8) != 0x0) {
                                while (offset < data.length && data[offset++] != 0) {}
                                if (offset >= data.length) {
                                    this.adjustBodyState(arg.length);
                                    break;
                                }
                            }
                            if ((flag & 0x10) != 0x0) {
                                while (offset < data.length && data[offset++] != 0) {}
                                if (offset >= data.length) {
                                    this.adjustBodyState(arg.length);
                                    break;
                                }
                            }
                            if ((flag & 0x2) != 0x0) {
                                if (offset + 2 > data.length) {
                                    this.adjustBodyState(arg.length);
                                    break;
                                }
                                ++offset;
                                ++offset;
                            }
                            this.gzipHeaderParsed = true;
                            // The bytes after the header replace this piece and the buffer is
                            // emptied, so later pieces skip this parsing.
                            arg = ByteUtils.copyOfRange(data, offset, data.length - offset);
                            tlen = arg.length;
                            this.gzipBuffer.clear();
                        }
                        // A deflate body is ZLIB data: its two header bytes (CMF, FLG) are skipped the same way.
                        if (this.compression == DEFLATE && !this.gzipHeaderParsed) {
                            this.gzipBuffer.append(arg);
                            final byte[] data = this.gzipBuffer.toByteArray();
                            if (data.length < 2) {
                                this.adjustBodyState(arg.length);
                                break;
                            }
                            // The method nibble must be 8 and CMF*256+FLG a multiple of 31: 0x78
                            // 0x9C gives 30876, which is 31 * 996, and passes.
                            if ((data[0] & 0x0F) != 8 || (((data[0] & 0xFF) << 8) | (data[1] & 0xFF)) % 31 != 0) {
                                throw new MailException(102, "The ZLIB header is invalid.");
                            }
                            this.gzipHeaderParsed = true;
                            arg = ByteUtils.copyOfRange(data, 2, data.length - 2);
                            tlen = arg.length;
                            this.gzipBuffer.clear();
                        }
                        // The inflater is drained until a decode call yields nothing; the
                        // collected output then replaces arg and tlen for delivery.
                        this.inflater.setInput(arg, 0, tlen);
                        while (true) {
                            tlen = 0;
                            tlen = this.inflater.decode(this.inflateBuffer, 0, this.inflateBuffer.length);
                            this.inflatedOut.write(this.inflateBuffer, 0, tlen);
                            if (tlen <= 0) {
                                break;
                            }
                        }
                        arg = this.inflatedOut.toByteArray();
                        tlen = arg.length;
                        this.inflatedOut.reset();
                    }
                    catch (MailException | EncodingException ex5) {
                        // A corrupt compressed body ends the transfer with that error.
                        this.inflater = null;
                        this.setLastError(ex5);
                        this.readState = 3;
                        try {
                            this.dispatchConnect(false, false);
                        }
                        catch (MailException ex6) {}
                        break;
                    }
                    // The limit compares against bytes counted before this piece: with limit 1000,
                    // 900 counted and 300 new bytes only 100 are kept, and a result of zero or
                    // less keeps none. The data event still receives the whole piece.
                    if (this.bodyMode == 1 && this.transferLimit > 0L) {
                        tlen = Math.min(tlen, (int)(this.transferLimit - this.bytesTransferred));
                    }
                    this.bytesTransferred += dataSize;
                    if (this.bodyMode == 1) {
                        if (tlen > 0) {
                            this.bodyBuffer.append(arg, 0, tlen);
                        }
                        this.onChunk(1, this.bytesTransferred, arg);
                    }
                    else if (this.bodyMode == 2) {
                        try {
                            this.writeRangeWithTrailer(arg, 0, tlen, EMPTY_BYTES);
                            this.onChunk(1, this.bytesTransferred, EMPTY_BYTES);
                        }
                        catch (MailException ex4) {
                            this.bodyMode = 0;
                            this.setLastError((Exception)ex4);
                            this.reportError(ex4);
                        }
                    }
                }
                else {
                    // During a redirect the bytes are only counted.
                    this.bytesTransferred += arg.length;
                }
                this.adjustBodyState(arg.length);
                break;
            }
        }
    }

    /**
     * Runs after each body piece. A Content-Length body finishes when nothing remains, and a
     * used-up chunk sends the reader back to line mode for the next size line. Otherwise the next
     * fixed read shrinks to what remains when that is below the input buffer size. While a
     * redirect is pending bodyRemaining is not reduced, so the received total is compared with it
     * instead.
     */
    private void adjustBodyState(final int pendingBytes) {
        switch (this.transferMode) {
            case 1: {
                if (this.bodyRemaining == 0L) {
                    this.readState = 3;
                    this.resetStreamState(true, 0L);
                }
                else if (this.bodyRemaining < this.getInBufferSize()) {
                    this.resetStreamState(false, this.bodyRemaining);
                }
                if (this.redirectUrl.length() > 0 && this.bytesTransferred + pendingBytes >= this.bodyRemaining) {
                    this.readState = 3;
                }
                break;
            }
            case 3: {
                if (this.bodyRemaining == 0L) {
                    this.transferMode = 2;
                    this.resetStreamState(true, 0L);
                    break;
                }
                if (this.bodyRemaining < this.getInBufferSize()) {
                    this.resetStreamState(false, this.bodyRemaining);
                    break;
                }
                break;
            }
        }
    }

    /**
     * Switches the reader between line mode, with CRLF as terminator and no fixed size, and
     * fixed-size reads of needed bytes. Auto-flush is off while the four settings change and then
     * goes back to its earlier value.
     */
    protected void resetStreamState(final boolean chunked, final long needed) {
        final boolean aval = this.isAutoFlush();
        this.setAutoFlush(false);
        this.setSingleLineMode(chunked);
        this.setLineTerminator(chunked ? LINE_END : EMPTY_BYTES);
        this.setMaxLineLength((int)needed);
        this.setAutoFlush(aval);
    }

    /**
     * Run by action 4; subclasses may override it to reset more.
     */
    protected void resetDefaults() {
        this.clearFields();
    }

    /**
     * Returns request settings, credentials, cookies and response headers to their defaults.
     * keepAlive, the auth scheme, the user agent and the options set through handleConfig are
     * kept. ntlmChallenge is derived again from the auth scheme, so an NTLM or Negotiate setup
     * still avoids Connection: close.
     */
    private void clearFields() {
        this.port = this.defaultPort;
        this.scheme = this.defaultScheme;
        this.postData = EMPTY_BYTES;
        this.requestMethod = "";
        this.range = "";
        this.redirectUrl = "";
        this.overrideUrl = "";
        this.outputFileName = "";
        this.inputFileName = "";
        this.statusLine = "";
        this.otherHeaders = "";
        this.pragma = "";
        this.referer = "";
        this.ifModifiedSince = "";
        this.from = "";
        this.accept = "";
        this.returnedContentType = "";
        this.contentType = "";
        this.path = "";
        this.host = "";
        this.url = "";
        this.ntlmAuth.reset();
        this.proxyNtlmAuth.reset();
        this.ntlmChallenge = (this.authScheme == 4 || this.authScheme == 5);
        this.proxyChallenge = "";
        this.serverChallenge = "";
        this.negotiateToken = "";
        this.authAttempts = 0;
        this.proxySettings.clearCredentials();
        this.proxySettings.authorization = "";
        this.authorization = "";
        this.password = "";
        this.userName = "";
        this.cookies.clear();
        this.responseHeaders.clear();
        this.resetConnectionState();
    }

    /**
     * Drops the per-response decompression state; performAction runs it before each attempt and
     * after the action.
     */
    private void resetConnectionState() {
        this.inflater = null;
        this.compression = -1;
        this.inflatedOut = null;
        this.inflateBuffer = EMPTY_BYTES;
        this.gzipHeaderParsed = false;
        this.gzipBuffer.clear();
    }

    /**
     * Besides the base timer, zeroes the per-attempt counters and framing modes and empties the
     * request log; performAction calls it at the top of each pass.
     */
    @Override
    void startTimer() {
        super.startTimer();
        this.bodyRemaining = 0L;
        this.bytesTransferred = 0L;
        this.transferMode = 0;
        this.bodyMode = 0;
        if (this.transferLog != null) {
            this.transferLog.clear();
        }
    }

    public boolean isIdle() {
        return this.action == 0;
    }

    /**
     * Returns true when a redirect should be retried: a Location was stored, followRedirects is 1,
     * or 2 with an unchanged scheme, budget is above 0, and the listener leaves the flag set. The
     * location is applied as a redirect, so relative locations resolve against the current URL and
     * an identical URL is refused. With no budget left the error becomes 310, too many redirects.
     */
    private boolean handleRedirect(final int maxRedirects) throws MailException {
        if (this.redirectUrl.length() == 0) {
            return false;
        }
        boolean redir = false;
        switch (this.followRedirects) {
            case 1: {
                redir = true;
                break;
            }
            case 2: {
                final String[] newScheme = { this.scheme };
                final String[] newHost = { this.host };
                final int[] newPort = { this.port };
                final String[] newPath = { this.path };
                final String[] newUser = { this.userName };
                final String[] newPassword = { this.password };
                // The parse fills only the local arrays; the current scheme is compared with the
                // resolved one and nothing is stored yet.
                this.parseUrl(this.redirectUrl, newScheme, newHost, newPath, newUser, newPassword, newPort, true);
                redir = this.scheme.equalsIgnoreCase(newScheme[0]);
            }
        }
        if (redir) {
            if (maxRedirects > 0) {
                final boolean[] doit = { true };
                this.notifyRedirect(this.redirectUrl, doit);
                if (doit[0]) {
                    this.setLastError((Exception)null);
                    this.applyUrl(this.redirectUrl, true);
                }
                return doit[0];
            }
            this.setLastError((Exception)null);
            this.setLastError((Exception)new MailException(310, "There were too many redirects."));
        }
        return false;
    }

    /**
     * Decides whether a challenge is answered by another attempt, clearing lastError when it is;
     * the result says whether lastError is now null. A server challenge is handled before a proxy
     * one. Digest is retried only on the first attempt; NTLM and Negotiate while no authorization
     * was sent or the peer sent a token to answer. closeReference[0] stays false for a server
     * handshake retry, and for a proxy challenge it follows Proxy-Connection: close.
     */
    private boolean handleAuthRetry(final boolean[] closeReference) throws MailException {
        if (this.serverChallenge.length() == 0 && this.proxyChallenge.length() == 0) {
            return super.lastError == null;
        }
        final boolean proxy = this.serverChallenge.length() == 0;
        final String challenge = proxy ? this.proxyChallenge.toLowerCase() : this.serverChallenge.toLowerCase();
        final int authScheme = proxy ? this.proxySettings.getAuthScheme() : this.authScheme;
        switch (authScheme) {
            case 1: {
                if (challenge.startsWith("digest") && this.authAttempts == 0) {
                    this.setLastError((Exception)null);
                    break;
                }
                break;
            }
            case 4:
            case 5: {
                if (challenge.startsWith("ntlm") || challenge.startsWith("negotiate")) {
                    if (proxy) {
                        if (this.proxySettings.authorization.length() == 0 || this.negotiateToken.length() != 0) {
                            this.setLastError((Exception)null);
                        }
                        final CertificateEntry hdrKA = HeaderParser.getHeader(this.responseHeaders, "Proxy-Connection");
                        closeReference[0] = (hdrKA != null && ByteUtils.c(hdrKA.getValue(), "close"));
                        break;
                    }
                    if (this.authorization.length() == 0 || this.negotiateToken.length() != 0) {
                        this.setLastError((Exception)null);
                        closeReference[0] = false;
                        break;
                    }
                    break;
                }
                else {
                    break;
                }
            }
        }
        return super.lastError == null;
    }

    /**
     * The challenge counter is zeroed after every action, even when performAction throws.
     */
    public void runAction(final int action) throws MailException {
        try {
            this.performAction(action);
        }
        finally {
            this.authAttempts = 0;
        }
    }

    /**
     * Runs one action to completion, repeating the request while a redirect or auth retry asks for
     * it. Each pass resets response state, builds authorization, sends through executeRequest and
     * stores any MailException in lastError, which the retry decision reads. The finally block
     * frees the busy flag and clears transient state, and the stored error is thrown only after
     * it. Action 0 disconnects without the busy check, and action 4 returns after the reset
     * without throwing.
     */
    public void performAction(final int action) throws MailException {
        if (action == 0) {
            this.disconnect();
            return;
        }
        if (this.action != 0) {
            throw new MailException(143, "Busy performing other action.");
        }
        this.action = action;
        int maxRedirects = this.maxRedirects;
        try {
            boolean retry = false;
            do {
                retry = false;
                this.startTimer();
                this.responseHeaders.clear();
                this.resetConnectionState();
                this.statusLine = "";
                this.redirectUrl = "";
                this.returnedContentType = "";
                this.readState = 0;
                this.responseBuffer.clear();
                this.bodyBuffer.clear();
                try {
                    if (this.action != 4) {
                        this.applyAuth();
                        this.applyProxyAuth();
                    }
                    // When a challenge is pending but applyAuth produced no authorization, error
                    // 160 is recorded and nothing is sent; 160 is never retried.
                    if (this.action != 4 && this.serverChallenge.length() > 0 && this.authorization.length() == 0) {
                        this.setLastError((Exception)new MailException(160, "Server requires authentication but valid authorization credentials could not be found."));
                    }
                    else if (this.action != 4 && this.proxyChallenge.length() > 0 && this.proxySettings.authorization.length() == 0) {
                        this.setLastError((Exception)new MailException(160, "Server requires proxy authentication but valid proxy authorization credentials could not be found."));
                    }
                    else {
                        switch (this.action) {
                            case 1: {
                                this.executeRequest("GET", false);
                                break;
                            }
                            case 2: {
                                this.executeRequest("POST", true);
                                break;
                            }
                            case 3: {
                                this.executeRequest("HEAD", false);
                                break;
                            }
                            case 5: {
                                this.executeRequest("PUT", true);
                                break;
                            }
                            case 6: {
                                this.executeRequest("DELETE", false);
                                break;
                            }
                            case 4: {
                                this.resetDefaults();
                                return;
                            }
                        }
                    }
                }
                catch (MailException me) {
                    this.setLastError(me);
                }
                // The connection is reused only with keepAlive and no Connection: close in the
                // response; fa[0] starts as the wish to close and handleAuthRetry may change it.
                boolean keep = this.keepAlive;
                if (keep) {
                    final CertificateEntry hdrKA = HeaderParser.getHeader(this.responseHeaders, "Connection");
                    if (hdrKA != null && ByteUtils.c(hdrKA.getValue(), "close")) {
                        keep = false;
                    }
                }
                final boolean[] fa = { !keep };
                boolean authRetry = false;
                if (this.lastError != null) {
                    // 151 is the status error from checkStatus and the protocol errors of the
                    // request code; a redirect is tried before an auth retry and resets
                    // authAttempts. 201, the timeout error, always ends the connection.
                    switch (this.lastError.getCode()) {
                        case 151:
                        case 32000: {
                            if (this.handleRedirect(maxRedirects)) {
                                --maxRedirects;
                                this.authAttempts = 0;
                                retry = true;
                                break;
                            }
                            if (this.handleAuthRetry(fa)) {
                                ++this.authAttempts;
                                retry = true;
                                authRetry = true;
                            }
                            break;
                        }
                        case 201: {
                            fa[0] = true;
                            break;
                        }
                    }
                }
                // When the connection is not kept, not being ended here and no auth retry follows,
                // events are pumped until the peer closes it; when fa[0] is set,
                // dispatchConnect(false, false) runs and the same wait follows.
                boolean drain = !keep && !fa[0] && !authRetry;
                if (fa[0]) {
                    this.dispatchConnect(false, false);
                    drain = true;
                }
                if (drain) {
                    while (this.isConnected() || (this.firewall != null && this.isConnecting())) {
                        this.doEvents();
                    }
                }
            } while (retry);
        }
        finally {
            // This runs for action 4's early return too, so the busy flag is always freed and
            // closeStreams is called after every action.
            this.action = 0;
            this.release();
            this.redirectUrl = "";
            this.serverChallenge = "";
            this.proxyChallenge = "";
            this.resetConnectionState();
            this.closeStreams();
        }
        this.throwLastError();
    }

    /** Throws the error the request met, and forgets it, if there is one. */
    private void throwLastError() throws MailException {
        if (this.lastError != null) {
            final MailException error = this.lastError;
            this.setLastError(null);
            throw error;
        }
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(final String url) {
        this.applyUrl(url, false);
    }

    /**
     * Parses a URL or redirect location into scheme, host, port, path and credentials and stores
     * them. An empty URL resets to the default scheme and port with no host. A direct URL starting
     * with HTTP: or HTTPS: also sets defaultPort to 80 or 443. A change of scheme, host or port
     * drops the current connection, and a direct URL on a new host or port also clears session
     * cookies. Authorization is rebuilt and the challenge counter zeroed.
     */
    private void applyUrl(final String url, final boolean fromRedirect) {
        final String[] userName = { "" };
        final String[] password = { "" };
        final String[] scheme = { "" };
        final String[] host = { "" };
        final String[] path = { "" };
        final int[] port = { 0 };
        final String oldHost = this.host;
        final int oldPort = this.port;
        if (url.length() == 0) {
            this.url = "";
            this.scheme = this.defaultScheme;
            this.host = "";
            this.port = this.defaultPort;
            this.path = "";
            this.userName = "";
            this.password = "";
            return;
        }
        // A redirect to the current URL ends the connection and raises 151 unless
        // allowIdenticalRedirect is set; otherwise the location starts from the current scheme,
        // host, port and path, so relative parts resolve against them.
        if (fromRedirect) {
            if (!this.allowIdenticalRedirect && url.equals(this.url)) {
                this.dispatchConnect(false, false);
                throw new MailException(151, "Attempting to redirect to identical URL.  Aborting connection.");
            }
            scheme[0] = this.scheme;
            host[0] = this.host;
            port[0] = this.port;
            path[0] = this.path;
        }
        else {
            final String upper = url.toUpperCase();
            if (upper.startsWith(this.httpScheme + ":")) {
                port[0] = this.defaultPort = 80;
            }
            else if (upper.startsWith(this.httpsScheme + ":")) {
                port[0] = this.defaultPort = 443;
            }
            else {
                port[0] = this.defaultPort;
            }
            scheme[0] = this.defaultScheme;
        }
        this.url = url;
        this.parseUrl(url, scheme, host, path, userName, password, port, fromRedirect);
        this.path = path[0];
        if (!this.scheme.equalsIgnoreCase(scheme[0]) || !this.host.equalsIgnoreCase(host[0]) || this.port != port[0]) {
            this.dispatchConnect(false, false);
        }
        // Scheme, host and port are kept when the parsed URL has no host, as with a relative
        // redirect, which then changes only the path.
        if (scheme[0].length() > 0 && host[0].length() > 0) {
            this.scheme = scheme[0];
        }
        if (host[0].length() > 0) {
            this.host = host[0];
        }
        if (port[0] != 0 && host[0].length() > 0) {
            this.port = port[0];
        }
        this.ntlmAuth.reset();
        this.proxyNtlmAuth.reset();
        // Credentials from the URL replace the stored ones; a redirect under a followRedirects
        // value other than 1 replaces them even when the location has none.
        if ((fromRedirect && this.followRedirects != 1) || userName[0].length() > 0 || password[0].length() > 0) {
            this.userName = userName[0];
            this.password = password[0];
        }
        if (!fromRedirect && (this.port != oldPort || !this.host.equalsIgnoreCase(oldHost))) {
            this.removeSessionCookies();
        }
        this.applyAuth();
        this.authAttempts = 0;
    }

    private void parseUrl(String url, final String[] scheme, final String[] host, final String[] path, final String[] userName, final String[] password, final int[] port, final boolean isRedirectUrl) {
        String queryString = "";
        String urlHost = null;
        final int bi = url.indexOf("[");
        if (bi > -1) {
            final String s = url.substring(0, bi).trim();
            if (s.endsWith("://") || s.length() == 0) {
                final int bracketEnd = url.indexOf("]", bi);
                urlHost = url.substring(bi, bracketEnd + 1);
                url = url.substring(0, bi) + url.substring(bracketEnd + 1);
            }
        }
        int i = url.indexOf("?");
        if (i > -1) {
            queryString = url.substring(i + 1);
            url = url.substring(0, i);
        }
        i = url.indexOf("://");
        if (i > -1) {
            scheme[0] = url.substring(0, i);
            if (scheme[0].equalsIgnoreCase(this.httpScheme)) {
                port[0] = 80;
            }
            else if (scheme[0].equalsIgnoreCase(this.httpsScheme)) {
                port[0] = 443;
            }
            url = url.substring(i + 3);
            path[0] = "";
        }
        // A redirect without "://" is relative: a leading '/' replaces the path, otherwise the
        // text, without a leading "./", is appended to the directory of the current path, so
        // current /a/b and location c give /a/c, and a current path without '/' gives /c.
        if (i < 0 && isRedirectUrl) {
            if (url.charAt(0) == '/') {
                path[0] = url;
            }
            else {
                if (url.charAt(0) == '.' && url.charAt(1) == '/') {
                    url = url.substring(2);
                }
                int pi;
                for (pi = path[0].length(); pi > 0 && path[0].charAt(pi - 1) != '/'; --pi) {}
                if (pi == 0) {
                    path[0] = "/" + url;
                }
                else {
                    path[0] = path[0].substring(0, pi) + url;
                }
            }
        }
        else {
            i = url.indexOf("/");
            if (i > -1) {
                path[0] = url.substring(i);
                url = url.substring(0, i);
            }
            // A ':' followed later by '@' belongs to the credentials, so the next ':' is taken as
            // the port separator; a non-numeric port throws NumberFormatException.
            int ui = url.indexOf(":");
            if (ui > -1 && url.indexOf("@", ui) > -1) {
                ui = url.indexOf(":", ui + 1);
            }
            if (ui > -1) {
                port[0] = Integer.parseInt(url.substring(ui + 1));
                url = url.substring(0, ui);
            }
            host[0] = url;
            ui = url.indexOf("@");
            if (ui > -1) {
                host[0] = url.substring(ui + 1);
                userName[0] = url.substring(0, ui);
                final int pi = userName[0].indexOf(":");
                if (pi > -1) {
                    password[0] = userName[0].substring(pi + 1);
                    userName[0] = userName[0].substring(0, pi);
                }
            }
        }
        if (urlHost != null) {
            host[0] = urlHost;
            this.setUseIpv6(true);
        }
        // Redirect locations follow encodeRedirectLocation and direct URLs follow encodeUrl; the
        // query is encoded only when encodeQueryString is also on, and an empty path becomes "/".
        final boolean encode = isRedirectUrl ? this.encodeRedirectLocation : this.encodeUrl;
        if (path[0].length() == 0) {
            path[0] = "/";
        }
        if (encode) {
            if (path[0].length() > 0) {
                path[0] = this.encodeUrlPart(path[0], false);
            }
            if (queryString.length() > 0 && this.encodeQueryString) {
                queryString = this.encodeUrlPart(queryString, true);
            }
        }
        if (queryString.length() > 0) {
            path[0] = path[0] + "?" + queryString;
        }
    }

    /**
     * Paths keep '/' and encode '=', queries keep '=' and encode '/', and '&' stays unencoded in
     * both because of the constructor's setting.
     */
    protected String encodeUrlPart(final String input, final boolean query) {
        this.securityContext.setUnencoded('/', !query);
        this.securityContext.setUnencoded('=', query);
        this.securityContext.setDecodedData(ByteUtils.m(input));
        this.securityContext.encodeUrl();
        return ByteUtils.k(this.securityContext.getEncodedData());
    }

    public String getScheme() {
        return this.scheme;
    }

    public void setScheme(final String scheme) {
        this.scheme = ByteUtils.nullToEmpty(scheme);
    }

    public String getHost() {
        return this.host;
    }

    /**
     * Changing the host, ignoring case, clears session cookies; setScheme and setPath leave
     * cookies alone.
     */
    public void setHost(final String host) {
        final String oldHost = this.host;
        this.host = ((host != null) ? host : "");
        if (!oldHost.equalsIgnoreCase(this.host)) {
            this.removeSessionCookies();
        }
    }

    public int getPort() {
        return this.port;
    }

    /**
     * A changed port clears session cookies.
     */
    public void setPort(final int port) {
        if (this.port != port) {
            this.port = port;
            this.removeSessionCookies();
        }
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(final String path) {
        this.path = ByteUtils.nullToEmpty(path);
    }

    public AuthCredentials getProxy() {
        return this.proxySettings;
    }

    public void setProxy(final AuthCredentials proxy) {
        this.proxySettings = proxy;
    }

    public byte[] getPostData() {
        return this.postData;
    }

    public void setPostData(final byte[] postData) {
        this.postData = ByteUtils.c(postData);
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setContentType(final String contentType) {
        this.contentType = ((contentType != null) ? contentType : "");
    }

    public String getReturnedContentType() {
        return this.returnedContentType;
    }

    /**
     * Turning logging on starts a new empty log, and turning it off drops the log.
     */
    public void setLogRequest(final boolean logRequest) {
        if (logRequest) {
            this.transferLog = new ByteBuffer2();
        }
        else {
            this.transferLog = null;
        }
    }

    public String getTransferredRequest() {
        if (this.transferLog == null) {
            return "";
        }
        return ByteUtils.k(this.transferLog.toByteArray());
    }

    public boolean getAllowCompression() {
        return this.allowCompression;
    }

    public void setAllowCompression(final boolean allowCompression) {
        this.allowCompression = allowCompression;
    }

    public boolean getUseChunkedEncoding() {
        return this.useChunkedEncoding;
    }

    public void setUseChunkedEncoding(final boolean useChunkedEncoding) {
        this.useChunkedEncoding = useChunkedEncoding;
    }

    /**
     * Authorization is rebuilt from the current scheme and credentials before it is returned.
     */
    public String getAuthorizationHeader() {
        this.applyAuth();
        return this.authorization;
    }

    /**
     * Builds proxySettings.authorization for the next request from the proxy auth scheme. Scheme 4
     * builds an NTLM-style token, waiting for a proxy challenge while proxyAuthenticateAfterHeader
     * is on; 1 asks proxyNtlmAuth for a digest answer once a challenge arrived; 0 builds a Basic
     * value from user and password. Any other scheme keeps the current value. ntlmScheme and
     * negotiateToken are shared with the server side.
     */
    private void applyProxyAuth() {
        switch (this.proxySettings.getAuthScheme()) {
            default: {
                break;
            }
            case 4: {
                this.proxySettings.authorization = "";
                if (!this.proxyAuthenticateAfterHeader || this.proxyChallenge.length() != 0) {
                    this.proxySettings.authorization = this.ntlmScheme + " " + this.buildNtlmToken(this.ntlmScheme, this.proxySettings.getUser(), this.proxySettings.getPassword(), this.host, this.negotiateToken);
                    break;
                }
                break;
            }
            case 1: {
                this.proxySettings.authorization = "";
                if ((this.proxySettings.getUser().length() == 0 && this.proxySettings.getPassword().length() == 0) || this.proxyChallenge.length() <= 0) {
                    break;
                }
                this.proxyNtlmAuth.setCredentials(this.proxySettings.getUser(), this.proxySettings.getPassword());
                this.proxyNtlmAuth.prepare(this.requestMethod, this.getPath(), this.getPostData());
                this.proxySettings.authorization = this.proxyNtlmAuth.getAuthorization();
                break;
            }
            case 0: {
                this.proxySettings.authorization = "";
                if (this.proxySettings.getUser().length() == 0 && this.proxySettings.getPassword().length() == 0) {
                    break;
                }
                this.proxySettings.authorization = "Basic " + ByteUtils.e(1, this.proxySettings.getUser() + ":" + this.proxySettings.getPassword());
                break;
            }
        }
    }

    public int getAuthScheme() {
        return this.authScheme;
    }

    /**
     * Changing the scheme clears the authorization and credentials; ntlmChallenge follows the
     * scheme even when it is unchanged.
     */
    public void setAuthScheme(final int authScheme) throws MailException {
        if (this.authScheme != authScheme) {
            this.authScheme = authScheme;
            this.authorization = "";
            this.password = "";
            this.userName = "";
        }
        this.ntlmChallenge = (this.authScheme == 4 || this.authScheme == 5);
    }

    public String getUser() {
        return this.userName;
    }

    public void setUser(final String userName) {
        this.userName = ByteUtils.nullToEmpty(userName);
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(final String password) {
        this.password = ByteUtils.nullToEmpty(password);
    }

    /**
     * A header set directly switches the scheme to 2 unless it is 2 or 6; applyAuth has no case
     * for either, so the header is sent as given.
     */
    public void setAuthorizationHeader(final String authorization) {
        this.authorization = ByteUtils.nullToEmpty(authorization);
        if (this.authScheme != 2 && this.authScheme != 6) {
            this.authScheme = 2;
        }
    }

    /**
     * Rebuilds the server authorization header before each attempt. Scheme 0 sends Basic whenever
     * a user or password is set; 1 answers a stored digest challenge through ntlmAuth using
     * requestMethod, path and postData; 4 and 5 build NTLM or Negotiate tokens, by default only
     * after a challenge. Under 5 the service name defaults to "HTTP/" plus the host, and
     * kerberosFlag records whether the token is Kerberos. Other schemes keep the current header.
     */
    private void applyAuth() {
        this.kerberosFlag = false;
        switch (this.authScheme) {
            default: {
                break;
            }
            case 0: {
                this.authorization = "";
                if (this.userName.length() == 0 && this.password.length() == 0) {
                    break;
                }
                this.authorization = "Basic " + ByteUtils.e(1, this.userName + ":" + this.password);
                break;
            }
            case 1: {
                this.authorization = "";
                if ((this.userName.length() == 0 && this.password.length() == 0) || this.serverChallenge.length() <= 0) {
                    break;
                }
                this.ntlmAuth.setCredentials(this.userName, this.password);
                this.ntlmAuth.prepare(this.requestMethod, this.getPath(), this.getPostData());
                this.authorization = this.ntlmAuth.getAuthorization();
                break;
            }
            case 4: {
                this.authorization = "";
                if (!this.authenticateAfterHeader || this.serverChallenge.length() > 0) {
                    this.authorization = this.ntlmScheme + " " + this.buildNtlmToken(this.ntlmScheme, this.userName, this.password, this.host, this.negotiateToken);
                    break;
                }
                break;
            }
            case 5: {
                this.authorization = "";
                if (!this.authenticateAfterHeader || this.serverChallenge.length() > 0) {
                    String spn = this.getKerberosSpn();
                    if (spn == null || spn.length() == 0) {
                        spn = "HTTP/" + this.host;
                    }
                    this.authorization = this.buildNtlmToken("Negotiate", this.userName, this.password, spn, this.negotiateToken);
                    this.kerberosFlag = KerberosAuth.isKerberosToken(this.authorization);
                    this.authorization = "Negotiate " + this.authorization;
                    break;
                }
                break;
            }
        }
    }

    public String getAccept() {
        return this.accept;
    }

    public void setAccept(final String accept) {
        this.accept = ((accept != null) ? accept : "");
    }

    public String getFrom() {
        return this.from;
    }

    public void setFrom(final String from) {
        this.from = ((from != null) ? from : "");
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public void setUserAgent(final String userAgent) {
        this.userAgent = ((userAgent != null) ? userAgent : "");
    }

    public String getIfModifiedSince() {
        return this.ifModifiedSince;
    }

    public void setIfModifiedSince(final String ifModified) {
        this.ifModifiedSince = ((ifModified != null) ? ifModified : "");
    }

    public String getReferer() {
        return this.referer;
    }

    public void setReferer(final String referer) {
        this.referer = ((referer != null) ? referer : "");
    }

    public String getPragma() {
        return this.pragma;
    }

    public void setPragma(final String pragma) {
        this.pragma = ((pragma != null) ? pragma : "");
    }

    public String getOtherHeaders() {
        return this.otherHeaders;
    }

    public void setOtherHeaders(final String otherHeaders) {
        this.otherHeaders = ByteUtils.normalizeHeaders(otherHeaders);
    }

    public String getStatusLine() {
        return this.statusLine;
    }

    public boolean getUsePlatformHttpClient() {
        return this.usePlatformHttpClient;
    }

    public void setUsePlatformHttpClient(final boolean usePlatformHttpClient) {
        this.usePlatformHttpClient = usePlatformHttpClient;
    }

    public String getHttpVersion() {
        return this.httpVersion;
    }

    public void setHttpVersion(final String httpVersion) {
        this.httpVersion = ((httpVersion != null) ? httpVersion : "");
    }

    public int getFollowRedirects() {
        return this.followRedirects;
    }

    public void setFollowRedirects(final int followRedirects) {
        this.followRedirects = followRedirects;
    }

    public long getTransferredDataLimit() {
        return this.transferLimit;
    }

    /**
     * Negative limits are stored as 0, which means no limit.
     */
    public void setTransferredDataLimit(final long transferredDataLimit) {
        this.transferLimit = ((transferredDataLimit >= 0L) ? transferredDataLimit : 0L);
    }

    public Vector getCookies() {
        return this.cookies;
    }

    public HeaderEntry getCookie(final int idx) throws MailException {
        this.ensureCookie(idx);
        return (HeaderEntry)this.cookies.elementAt(idx);
    }

    /**
     * The index must lie in range, else error 156; a null slot is filled with an empty
     * HeaderEntry, so getCookie never returns null.
     */
    void ensureCookie(final int idx) throws MailException {
        if (idx < 0 || idx >= this.cookies.size()) {
            throw new MailException(156, "Invalid cookie index.");
        }
        if (this.cookies.elementAt(idx) == null) {
            this.cookies.setElementAt(new HeaderEntry(), idx);
        }
    }

    public Vector getResponseHeaders() {
        return this.responseHeaders;
    }

    public String getOverrideUrl() {
        return this.overrideUrl;
    }

    public void setOverrideUrl(final String overrideUrl) {
        this.overrideUrl = ByteUtils.nullToEmpty(overrideUrl);
    }

    /**
     * Returns the body kept in memory under bodyMode 1, cut to transferLimit when one is set.
     */
    public byte[] getTransferredData() {
        return this.bodyBuffer.toByteArray();
    }

    public void setTransferredData(final byte[] data) {
        this.bodyBuffer.set(data);
    }

    public String getTransferredHeaders() {
        return this.responseBuffer.toString();
    }

    /**
     * Runs a two-round SOAP security-token exchange over this connection, posting each envelope
     * with runAction(2): the first carries an NTLM token from KerberosAuth, the second answers the
     * BinaryExchange from the reply. From the final reply it joins five values with ';': the
     * processed CipherValue, an attribute of SecurityContextToken, its Identifier, the Expires
     * time and an attribute of the response element. postData and the body buffer are overwritten,
     * and other failures become a MailException with code 0.
     */
    private String buildSpnegoToken() throws MailException {
        try {
        final KerberosAuth ka = new KerberosAuth(false, false, false);
        ka.setCertificate(this.getPeerCertificate());
        ka.setUseNtlmV2(true);
        final XmlParser xp = new XmlParser(null, this.lock);
        xp.setBuildDom(true);
        final String token = ByteUtils.f(ka.createToken("NTLM", this.userName, "", this.password, "", EMPTY_BYTES, null));
        final String mid = ByteUtils.f();
        final String cid = ByteUtils.f();
        final String s1 = "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:a=\"http://www.w3.org/2005/08/addressing\">  <s:Header>    <a:Action s:mustUnderstand=\"1\">http://schemas.xmlsoap.org/ws/2005/02/trust/RST/Issue</a:Action>    <a:MessageID>urn:uuid:" + mid + "</a:MessageID>" + "    <a:ReplyTo>" + "      <a:Address>http://www.w3.org/2005/08/addressing/anonymous</a:Address>" + "    </a:ReplyTo>" + "    <a:To s:mustUnderstand=\"1\">" + this.getUrl() + "</a:To>" + "  </s:Header>" + "  <s:Body>" + "    <t:RequestSecurityToken Context=\"uuid-" + cid + "-1\" xmlns:t=\"http://schemas.xmlsoap.org/ws/2005/02/trust\">" + "      <t:TokenType>http://schemas.xmlsoap.org/ws/2005/02/sc/sct</t:TokenType>" + "      <t:RequestType>http://schemas.xmlsoap.org/ws/2005/02/trust/Issue</t:RequestType>" + "      <t:KeySize>256</t:KeySize>" + "      <t:BinaryExchange ValueType=\"http://schemas.xmlsoap.org/ws/2005/02/trust/spnego\" EncodingType=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary\">" + token + "</t:BinaryExchange>" + "    </t:RequestSecurityToken>" + "  </s:Body>" + "</s:Envelope>";
        this.setPostData(this.codec.encode(s1));
        this.runAction(2);
        xp.feed(this.codec.decode(this.getTransferredData()));
        xp.setXPath("/Envelope/Body/RequestSecurityTokenResponse/BinaryExchange");
        final String tokenValue = xp.getNodeContentText();
        final String clientReply = ByteUtils.f(ka.createToken("NTLM", this.userName, "", this.password, "", ByteUtils.k(tokenValue), null));
        final String mid2 = ByteUtils.f();
        final String s2 = "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:a=\"http://www.w3.org/2005/08/addressing\">  <s:Header>    <a:Action s:mustUnderstand=\"1\">http://schemas.xmlsoap.org/ws/2005/02/trust/RSTR/Issue</a:Action>    <a:MessageID>urn:uuid:" + mid2 + "</a:MessageID>" + "    <a:ReplyTo>" + "      <a:Address>http://www.w3.org/2005/08/addressing/anonymous</a:Address>" + "    </a:ReplyTo>" + "    <a:To s:mustUnderstand=\"1\">" + this.getUrl() + "</a:To>" + "  </s:Header>" + "  <s:Body>" + "    <t:RequestSecurityTokenResponse Context=\"uuid-" + cid + "-1\" xmlns:t=\"http://schemas.xmlsoap.org/ws/2005/02/trust\"  " + "xmlns:u=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">" + "      <t:BinaryExchange ValueType=\"http://schemas.xmlsoap.org/ws/2005/02/trust/spnego\" EncodingType=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary\">" + clientReply + "</t:BinaryExchange>" + "    </t:RequestSecurityTokenResponse>" + "  </s:Body>" + "</s:Envelope>";
        this.setPostData(this.codec.encode(s2));
        this.runAction(2);
        final String responseText = this.codec.decode(this.getTransferredData());
        xp.clearParser();
        xp.feed(responseText);
        final boolean[] https = { this.scheme.equalsIgnoreCase(this.httpsScheme) };
        xp.setXPath("/Envelope/Body/RequestSecurityTokenResponseCollection/RequestSecurityTokenResponse/RequestedProofToken/EncryptedKey/CipherData/CipherValue");
        final String cipherText = ByteUtils.f(ka.processChallenge(ByteUtils.k(xp.getNodeContentText()), 0, https));
        xp.setXPath("/Envelope/Body/RequestSecurityTokenResponseCollection/RequestSecurityTokenResponse/RequestedSecurityToken/SecurityContextToken");
        final String s3 = cipherText + ";" + ((XmlAttribute)xp.getNodeList().get(0)).getValue();
        xp.setXPath("/Envelope/Body/RequestSecurityTokenResponseCollection/RequestSecurityTokenResponse/RequestedSecurityToken/SecurityContextToken/Identifier");
        final String s4 = s3 + ";" + xp.getNodeContentText();
        xp.setXPath("/Envelope/Body/RequestSecurityTokenResponseCollection/RequestSecurityTokenResponse/Lifetime/Expires");
        final String s5 = s4 + ";" + xp.getNodeContentText();
        xp.setXPath("/Envelope/Body/RequestSecurityTokenResponseCollection/RequestSecurityTokenResponse");
        final String result = s5 + ";" + ((XmlAttribute)xp.getNodeList().get(0)).getValue();
        return result;
        } catch (MailException e) {
            throw e;
        } catch (Exception e) {
            throw new MailException(e, 0, "SPNEGO exchange failed: " + MailException.describe(e));
        }
    }

    /**
     * Maps named settings to fields: a get returns the value as text and a set returns an empty
     * string. Names not matched here go to the base class. IgnoreInvalidChunkHeaders is accepted
     * and ignored, several names are get-only, ProxySSL is handled here only when SSL is
     * available, and TransferredDataLimit and MaxTransferredData share transferLimit.
     */
    @Override
    protected String handleConfig(final PropertyRequest req) throws MailException {
        if (req.is("UsePlatformHTTPClient")) {
            if (req.isGet()) {
                return this.getUsePlatformHttpClient() + "";
            }
            this.setUsePlatformHttpClient(req.getBoolean());
            return "";
        }
        else if (req.is("HttpVersion")) {
            if (req.isGet()) {
                return this.getHttpVersion();
            }
            this.setHttpVersion(req.getString());
            return "";
        }
        else if (req.is("UseChunkedEncoding")) {
            if (req.isGet()) {
                return this.getUseChunkedEncoding() + "";
            }
            this.setUseChunkedEncoding(req.getBoolean());
            return "";
        }
        else {
            if (req.is("IgnoreInvalidChunkHeaders")) {
                return "";
            }
            if (req.is("AllowHTTPCompression")) {
                if (req.isGet()) {
                    return this.getAllowCompression() + "";
                }
                this.setAllowCompression(req.getBoolean());
                return "";
            }
            else if (req.is("UserAgent")) {
                if (req.isGet()) {
                    return this.getUserAgent();
                }
                this.setUserAgent(req.getString());
                return "";
            }
            else if (req.is("Authorization")) {
                if (req.isGet()) {
                    return this.getAuthorizationHeader();
                }
                this.setAuthorizationHeader(req.getString());
                return "";
            }
            else if (!req.is("TransferredDataLimit") && !req.is("MaxTransferredData")) {
                if (req.is("TransferredData") && req.isGet()) {
                    return ByteUtils.k(this.getTransferredData());
                }
                if (req.is("TransferredHeaders") && req.isGet()) {
                    return this.getTransferredHeaders();
                }
                if (req.is("StatusLine") && req.isGet()) {
                    return this.getStatusLine();
                }
                if (req.is("TransferredRequest")) {
                    if (req.isGet()) {
                        return this.getTransferredRequest() + "";
                    }
                    this.setLogRequest(ByteUtils.c(req.getRawString(), "On"));
                    return "";
                }
                else if (req.is("SentHeaders") && req.isGet()) {
                    return (this.sentHeaders == null) ? "" : ByteUtils.k(this.sentHeaders);
                }
                else if (req.is("ReturnedContentType") && req.isGet()) {
                    return this.getReturnedContentType();
                }
                else if (req.is("KeepAlive")) {
                    if (req.isGet()) {
                        return this.isKeepAlive() + "";
                    }
                    this.setKeepAlive(req.getBoolean());
                    return "";
                }
                else if (req.is("ProxyAuthScheme")) {
                    if (req.isGet()) {
                        return this.proxySettings.getAuthScheme() + "";
                    }
                    this.proxySettings.setAuthScheme(req.getInt());
                    return "";
                }
                else if (req.is("ProxyAuthorization")) {
                    if (req.isGet()) {
                        return this.proxySettings.getAuthorization();
                    }
                    this.proxySettings.setAuthorization(req.getString());
                    return "";
                }
                else if (req.is("ProxyPassword")) {
                    if (req.isGet()) {
                        return this.proxySettings.getPassword();
                    }
                    this.proxySettings.setPassword(req.getString());
                    return "";
                }
                else if (req.is("ProxyUser")) {
                    if (req.isGet()) {
                        return this.proxySettings.getUser();
                    }
                    this.proxySettings.setUser(req.getString());
                    return "";
                }
                else if (req.is("ProxyServer")) {
                    if (req.isGet()) {
                        return this.proxySettings.getServer();
                    }
                    this.proxySettings.setServer(req.getString());
                    return "";
                }
                else if (req.is("ProxyPort")) {
                    if (req.isGet()) {
                        return this.proxySettings.getPort() + "";
                    }
                    this.proxySettings.setPort(req.getInt());
                    return "";
                }
                else if (req.is("ProxySSL") && !this.sslUnavailable) {
                    if (req.isGet()) {
                        return this.proxySettings.getSslMode() + "";
                    }
                    this.proxySettings.setSslMode(req.getInt());
                    return "";
                }
                else if (req.is("IfModifiedSince")) {
                    if (req.isGet()) {
                        return this.getIfModifiedSince();
                    }
                    this.setIfModifiedSince(req.getRawString());
                    return "";
                }
                else if (req.is("LocalFile")) {
                    if (req.isGet()) {
                        return this.getOutputFileName();
                    }
                    this.setOutputFileName(req.getRawString());
                    return "";
                }
                else if (req.is("MaxHTTPCookies")) {
                    if (req.isGet()) {
                        return "" + this.maxCookies;
                    }
                    this.maxCookies = req.getInt();
                    return "";
                }
                else if (req.is("MaxHeaders")) {
                    if (req.isGet()) {
                        return "" + this.maxHeaders;
                    }
                    this.maxHeaders = req.getInt();
                    return "";
                }
                else if (req.is("AcceptEncoding")) {
                    if (req.isGet()) {
                        return "" + this.acceptEncoding;
                    }
                    this.acceptEncoding = req.getString();
                    return "";
                }
                else if (req.is("EncodeURL")) {
                    if (req.isGet()) {
                        return "" + this.encodeUrl;
                    }
                    this.encodeUrl = req.getBoolean();
                    return "";
                }
                else if (req.is("EncodeQueryString")) {
                    if (req.isGet()) {
                        return "" + this.encodeQueryString;
                    }
                    this.encodeQueryString = req.getBoolean();
                    return "";
                }
                else if (req.is("EncodeRedirectLocation")) {
                    if (req.isGet()) {
                        return "" + this.encodeRedirectLocation;
                    }
                    this.encodeRedirectLocation = req.getBoolean();
                    return "";
                }
                else if (req.is("GetOn302Redirect")) {
                    if (req.isGet()) {
                        return "" + this.getOn302Redirect;
                    }
                    this.getOn302Redirect = req.getBoolean();
                    return "";
                }
                else if (req.is("AbsoluteURI")) {
                    if (req.isGet()) {
                        return "" + this.absoluteUri;
                    }
                    this.absoluteUri = req.getBoolean();
                    return "";
                }
                else if (req.is("AuthenticateAfterHeader")) {
                    if (req.isGet()) {
                        return "" + this.authenticateAfterHeader;
                    }
                    this.authenticateAfterHeader = req.getBoolean();
                    return "";
                }
                else if (req.is("PostDataAfterNegotiate")) {
                    if (req.isGet()) {
                        return "" + this.postDataAfterNegotiate;
                    }
                    this.postDataAfterNegotiate = req.getBoolean();
                    return "";
                }
                else if (req.is("DontClearCookiesOnUrlChange")) {
                    if (req.isGet()) {
                        return "" + this.dontClearCookies;
                    }
                    this.dontClearCookies = req.getBoolean();
                    return "";
                }
                else if (req.is("FollowRedirects")) {
                    if (req.isGet()) {
                        return "" + this.getFollowRedirects();
                    }
                    this.setFollowRedirects(req.getInt());
                    return "";
                }
                else if (req.is("MaxRedirectAttempts")) {
                    if (req.isGet()) {
                        return "" + this.maxRedirects;
                    }
                    this.maxRedirects = req.getInt();
                    return "";
                }
                else if (req.is("HttpCookies")) {
                    if (req.isGet()) {
                        return "" + this.httpCookies;
                    }
                    this.httpCookies = req.getString();
                    return "";
                }
                else if (req.is("BytesTransferred") && req.isGet()) {
                    return "" + this.bytesTransferred;
                }
                else if (req.is("ChunkSize")) {
                    if (req.isGet()) {
                        return "" + this.chunkSize;
                    }
                    this.chunkSize = req.getInt();
                    return "";
                }
                else if (req.is("AllowIdenticalRedirectURL")) {
                    if (req.isGet()) {
                        return "" + this.allowIdenticalRedirect;
                    }
                    this.allowIdenticalRedirect = req.getBoolean();
                    return "";
                }
                else if (req.is("ProxyAuthenticateAfterHeader")) {
                    if (req.isGet()) {
                        return "" + this.proxyAuthenticateAfterHeader;
                    }
                    this.proxyAuthenticateAfterHeader = req.getBoolean();
                    return "";
                }
                else if (req.is("SpnegoSecurityData") && req.isGet()) {
                    return this.buildSpnegoToken();
                }
                else if (req.is("OtherHeaders")) {
                    if (req.isGet()) {
                        return "" + this.getOtherHeaders();
                    }
                    this.setOtherHeaders(req.getString());
                    return "";
                }
                else {
                    if (!req.is("VerifyHostname")) {
                        return super.handleConfig(req);
                    }
                    if (req.isGet()) {
                        return "" + this.verifyHostname;
                    }
                    this.verifyHostname = req.getBoolean();
                    return "";
                }
            }
            else {
                if (req.isGet()) {
                    return "" + this.transferLimit;
                }
                this.transferLimit = req.getLong();
                return "";
            }
        }
    }

    /**
     * The fire and notify methods below forward to the HttpEventListener only when the constructor
     * received one.
     */
    @Override
    public void fireError(final int transferred, final String error) {
        if (this.listener != null) {
            this.listener.onStatusEvent(transferred, error);
        }
    }

    @Override
    public void fireStatus(final String frameType, final int statusCode, final String statusDescription, final String responseBody) {
        if (this.listener != null) {
            this.listener.onHeaderEvent(frameType, statusCode, statusDescription);
        }
    }

    @Override
    public void fireClosed(final int direction, final String buffer) {
        if (this.listener != null) {
            this.listener.onHeaderValueEvent(direction, buffer);
        }
    }

    public void fireStartTransfer(final int direction) {
        if (this.listener != null) {
            this.listener.onIndexEvent(direction);
        }
    }

    /**
     * Data events carry the percentage that chunkBuffers computes for the direction from the byte
     * count passed in.
     */
    @Override
    public void onChunk(final int direction, final long connectionID, final byte[] textBuffer) {
        this.notifyData(direction, connectionID, this.chunkBuffers[direction].percentOf(connectionID), textBuffer);
    }

    public void notifyData(final int direction, final long connectionID, final int dataLength, final byte[] textBuffer) {
        if (this.listener != null) {
            this.listener.onLengthEvent(direction, connectionID, dataLength, textBuffer);
        }
    }

    /**
     * The text goes into the request log, when logging is on, before the base handling.
     */
    @Override
    public void fireUnused(final int direction, final byte[] textBuffer) {
        if (this.transferLog != null) {
            this.transferLog.append(textBuffer, 0, textBuffer.length);
        }
        super.fireUnused(direction, textBuffer);
    }

    public void fireEndTransfer(final int direction) {
        if (this.listener != null) {
            this.listener.onProgressEvent(direction);
        }
    }

    @Override
    public void fireNotice(final int direction, final String buffer) {
        if (this.listener != null) {
            this.listener.onCompleteEvent(direction, buffer);
        }
    }

    /**
     * An empty field name marks a continuation line, whose value is appended to the previous
     * header only if that header was stored; headerKept remembers this. With maxHeaders 2 a third
     * header and its continuations are dropped, but the listener still hears each one.
     */
    public void addResponseHeader(final String field, final String value) {
        if (field.length() > 0)
            this.headerKept = this.maxHeaders == -1 || this.responseHeaders.size() < this.maxHeaders;
        if (field.length() == 0 && this.headerKept) {
            ((CertificateEntry)this.responseHeaders.lastElement()).appendValue(value);
        }
        else if (this.maxHeaders == -1 || this.responseHeaders.size() < this.maxHeaders) {
            this.responseHeaders.addElement(new CertificateEntry(field, value));
        }
        this.notifyHeader(field, value);
    }

    /**
     * Header events stop once an error has been recorded.
     */
    public void notifyHeader(final String field, final String value) {
        if (this.listener != null && super.lastError == null) {
            this.listener.onCookieEvent(field, value);
        }
    }

    public void notifyEvent(final String httpVersion, final int statusCode, final String description) {
        if (this.listener != null) {
            this.listener.onNamedEvent(httpVersion, statusCode, description);
        }
    }

    /**
     * An equal cookie is replaced even when the cap is reached, and a new one is dropped past
     * maxCookies; the cookie event fires either way.
     */
    public void storeCookie(final HeaderEntry hc) {
        final int index = this.indexOfCookie(hc);
        if (index != -1) {
            this.cookies.setElementAt(hc, index);
        }
        else if (this.maxCookies == -1 || this.cookies.size() < this.maxCookies) {
            this.cookies.addElement(hc);
        }
        this.notifyCookie(hc.getName(), hc.getValue(), hc.getDomain(), hc.getPath(), hc.getExpiration(), hc.isSecure());
    }

    public void notifyCookie(final String name, final String value, final String domain, final String path, final String expires, final boolean httpOnly) {
        if (this.listener != null && super.lastError == null) {
            this.listener.onBodyEvent(name, value, domain, path, expires, httpOnly);
        }
    }

    /** SSLServerAuthentication: the listener sees the server certificate and may accept it. */
    @Override
    public void handleCertRequestDispatch(final byte[] cert, final String errorText, final String expectedHost, final String subject, final boolean[] accept) {
        super.handleCertRequestDispatch(cert, errorText, expectedHost, subject, accept);
        if (this.listener != null) {
            this.listener.onBodyPartEvent(cert, expectedHost, subject, errorText, accept);
        }
    }

    /** SSLStatus. */
    @Override
    public void notifyMessage(final String message) {
        super.notifyMessage(message);
        if (this.listener != null) {
            this.listener.onTextEvent(message);
        }
    }

    /**
     * The listener may clear buffer[0] to refuse the redirect; without a listener it stays true
     * and the redirect goes ahead.
     */
    public void notifyRedirect(final String redirectUrl, final boolean[] buffer) {
        if (this.listener != null) {
            this.listener.onCookieCheckEvent(redirectUrl, buffer);
        }
    }
}
