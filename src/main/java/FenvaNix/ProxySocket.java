/*
 * Drives one client TCP connection, optionally through an HTTP or SOCKS proxy and an SSL layer,
 * and turns its callbacks into listener events and blocking reads. A TcpConnection subclass built
 * in the constructor forwards connect, data, disconnect and ready-to-send callbacks into
 * handleConnectionResult, handleIncomingData, handleDisconnect and maybeFlush. connectionState is
 * 0 when idle, 1 while connecting, 2 once setConnectResult succeeds and 3 while closing.
 * firewallPhase steps through the proxy exchange chosen by the firewall type, after which
 * beginProxyNegotiation may run an SSL handshake before the connection counts as open. Blocking
 * callers such as dispatchConnect and readResponse loop on doEvents until a callback changes that
 * state or fills response, and callbacks raised off ownerThread are posted to eventDispatcher and
 * waited for.
 */
package FenvaNix;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.StringTokenizer;

import javax.net.ssl.SSLSocket;

/**
 * Also serves as a SocketListener: the SSL provider is created with this instance as its listener,
 * so certificate, message and handshake callbacks come back through certificateReceived,
 * messageReceived and sslNegotiated, each taken under the shared lock.
 */
public class ProxySocket extends SocketBase implements SocketListener {

    //States
    private int connectionState = 0;
    /**
     * Step of the running proxy exchange; each reply handler reads it to decide what the incoming
     * bytes mean and then advances it, and dispatchConnect resets it to 0 at the start of every
     * connect.
     */
    private int firewallPhase = 0;
    /**
     * Set by dispatchConnect to 1 when the caller blocks until the state changes and to 2
     * otherwise; in mode 1 a negotiation failure also drops connectionState back to 0 so that the
     * waiting loop ends.
     */
    private int pendingConnectMode = 0;

    /**
     * Whether data notifications stay enabled once connected; readResponse turns it on, a
     * completed response turns it off again, and beginProxyNegotiation applies it when the
     * connection opens.
     */
    private boolean autoFlush = true;
    /**
     * Terminator the connection splits incoming data on; held here and pushed to the connection by
     * applySocketOptions, because proxy negotiation overrides the connection's terminator until
     * then.
     */
    private byte[] line_term = EMPTY_BYTES;
    /**
     * Also used as the connection's read buffer size, so outside line mode incoming chunks are at
     * most this long.
     */
    private int maxLineLength = 2048;
    private boolean singleLineMode = false;

    /**
     * Target behind any proxy. SOCKS4 may replace the host with its locally resolved address, and
     * the SOCKS5 remote-DNS path clears both and later fills them from the proxy's second reply.
     */
    private int remotePort = 0;
    private String remoteHost = "";
    /**
     * Set by setLocalHost or from the SOCKS5 proxy's first reply; getLocalHost and getLocalPort
     * prefer these values over the connection's own while connected and set.
     */
    protected int boundPort = 0;
    protected String boundHost = "";
    /**
     * Address being assembled from a SOCKS5 reply; null means no address is captured and the next
     * chunk completes the exchange, while an empty string marks the domain form.
     */
    private String pendingHostAddress = "";
    /**
     * The underlying TCP link; every send and socket option goes through it, and its callbacks
     * drive this class.
     */
    protected TcpConnection connection = null;
    protected String domain = "";
    /**
     * Built on first use by buildNtlmToken and reused for the later challenge steps of the same
     * exchange.
     */
    private KerberosAuth kerberosAuth = null;
    private boolean noLmResponseNtlmv1 = true;
    protected boolean useSystemSspi = false;
    protected boolean extendedProtection = false;
    private String kerberosSpn = "";
    /**
     * Proxy settings; null or type 0 means the connection goes straight to the remote host.
     */
    protected DefaultSettings firewall = new DefaultSettings();
    // Raised by a facade (ProxiedSession) while it applies its defaults.
    boolean initializing = false;
    /**
     * Extra bytes sent after the CONNECT headers of the HTTP proxy exchanges; changeable only
     * while idle or closing.
     */
    private byte[] firewallData = EMPTY_BYTES;
    /**
     * Line mode of the connection saved before proxy negotiation and restored when the type 8
     * exchange finishes.
     */
    private boolean savedNoDelay = false;
    /**
     * Terminator of the connection saved before proxy negotiation and restored together with the
     * line mode above.
     */
    private byte[] savedSendBuffer = EMPTY_BYTES;
    private NtlmAuth ntlmAuth = new NtlmAuth();
    /**
     * Collects received bytes until a full response or proxy reply line is available; cleared at
     * each connect and at each readResponse.
     */
    private ByteBuffer2 inBuffer = new ByteBuffer2();

    /**
     * Collects the status line for the basic HTTP exchange, and the challenge text taken from
     * Proxy-Authenticate for the NTLM and Negotiate exchange.
     */
    private ByteBuffer2 outBuffer = new ByteBuffer2();

    /**
     * Body length the proxy announced, compared with bytesReceived so a 401 or 407 body is skipped
     * before the authorized CONNECT is sent.
     */
    private int contentLength = 0;
    private int bytesReceived = 0;
    /**
     * Set by a Transfer-Encoding: chunked header; the NTLM exchange then reads hexadecimal size
     * lines instead of one Content-Length body.
     */
    private boolean chunked = false;
    /**
     * Null while the first line of a basic HTTP proxy reply is still arriving; once set, later
     * lines are headers until the blank one.
     */
    private byte[] responseLine = EMPTY_BYTES;

    /**
     * Lets the SOCKS5 proxy resolve the name: the request is then sent in the command 2 form and
     * the real addresses come back in the proxy's replies.
     */
    private boolean remoteDns = false;

    /**
     * Queue that hands events raised on other threads to the owner thread; the posting thread
     * waits in waitForEvents until it drains.
     */
    private EventQueue2 eventDispatcher = null;
    /**
     * When true, notifyStatus posts status events raised off the owner thread instead of firing
     * them there.
     */
    private boolean statusOnMainThread = false;
    /**
     * A client certificate whose common name is exactly this accepts any server certificate in
     * handleCertRequestDispatch.
     */
    private static final byte[] wildcardBytes = ByteUtils.getBytes("*");
    /**
     * Receives data that arrives while connected and no readResponse call is waiting for it.
     */
    private OutputStream outputStream = null;
    /**
     * Decides whether sendStream closes the stream it was given once the transfer ends.
     */
    protected boolean closeStreamAfterTransfer = true;
    private boolean notifyOnConnect = true;
    /**
     * Set by sendFile and cleared by sendStream and sendBytesRange; while set, getBytesTransferred
     * reports streamBytesRead instead of the connection's written-byte count.
     */
    private boolean readingStream = false;
    private boolean verboseLog = false;
    private int streamBytesRead = 0;
    /**
     * Replaces the operation timeout, in the same unit, while a blocking connect is being opened;
     * 0 leaves the operation timeout in force.
     */
    private int connectionTimeout = 0;
    /**
     * Created on first need by ensureSslProvider or startSslHandshake, then kept and reused.
     */
    private SslProvider sslProvider = null;
    public String sslProviderName = "*";
    private CertificateEntry2 clientCertificate = null;
    protected CertificateEntry2 fallbackCertificate = null;
    protected CertificateEntry2 sslCertificate = null;
    /**
     * Handshake progress: 3 once the SSL layer is up, 0 when there is none; 1 and 2 drive the
     * two-step start used by connect mode 2.
     */
    protected int sslState = 0;
    /**
     * Requested SSL mode; 0 when the event target is itself a SocketListener, and
     * updateEffectiveMode turns 0 into 1 at each connect.
     */
    private int connectMode = 3;
    /**
     * Mode beginProxyNegotiation acts on: 1 starts the handshake at once, 2 first waits for one
     * line, and any other value opens without SSL.
     */
    protected int effectiveMode = 3;
    /**
     * Whether the handshake runs as the client side; passed to the provider at each handshake.
     */
    private boolean sslClientMode = true;
    // On the server side: whether the client is asked for a certificate (a CertStore's setting).
    boolean sslAuthenticateClients = false;
    private boolean useDefaultCredentials = false;
    private boolean reuseSslSession = false;
    private boolean sslIncludeCertChain = false;
    private boolean acceptAnyServerCert = false;
    private boolean sslRenegotiation = true;
    /**
     * Receives messages and certificate checks when the data handler does not claim them.
     */
    private SocketListener parentListener = null;
    /**
     * When set, receives certificate checks and messages ahead of the parent listener, and is
     * reset at each connect.
     */
    private DataHandler dataHandler = null;
    /**
     * Text of the last reply; readResponse sets it to null and loops until handleIncomingData
     * fills it.
     */
    protected String response = "";
    /**
     * Charset for decoding the pending response; null uses the input buffer's own encoding.
     */
    private String responseEncoding = null;
    private EventListener2 eventListener = null;
    protected boolean hasParentListener = false;
    protected boolean sendUnbuffered = true;
    private boolean useNtlmV2 = false;
    private String kerberosModuleOptions = "";
    private String kerberosRealm = "";
    private String kerberosKdc = "";
    private boolean autoSetKerberosProps = false;
    /**
     * When above 0, readResponse completes once this many bytes have arrived, even without a line
     * end.
     */
    private int expectedBytes = 0;

    /**
     * When above 0, incoming data is delivered to the listener in records of exactly this many
     * bytes.
     */
    private int recordLength = 0;
    private int priority = Thread.NORM_PRIORITY;
    /**
     * Holds the bytes of a partial record between chunks.
     */
    private ByteBuffer2 recordBuffer = new ByteBuffer2();
    private String httpErrorEncoding = "UTF8";
    /**
     * Texts for SOCKS5 reply codes, indexed by the code itself; index 0 is the success code and is
     * never shown.
     */
    private static final String[] socksReplyMessages = {"",
        "General SOCKS server failure.", "Connection not allowed by ruleset.",
        "Network unreachable.", "Host unreachable.",
        "Connection refused.", "TTL expired.", "Command not supported.",
        "Address type not supported."};
    /**
     * Texts for SOCKS4 reply codes, indexed by the code minus 90, so 91 maps to index 1.
     */
    private static final String[] socksAuthMessages = {"",
        "Request rejected or failed.",
        "Request rejected because SOCKS server cannot connect to identd on the client.",
        "Request rejected because the client program and identd report different user-ids."};
    

    /**
     * Constructs without an existing socket; connect opens one later.
     */
    public ProxySocket(Object eventTarget, Object lock) {
        this(eventTarget, null, lock);
    }

    /**
     * Wraps an already accepted socket when one is given; otherwise the connection opens its own
     * on connect.
     */
    public ProxySocket(Object eventTarget, Socket socket, Object lock) {
        super(lock);

        // Must come first: it sets hasParentListener, which decides the default connect mode
        // below.
        bindListener(eventTarget);
        if (hasParentListener) {
            connectMode = 0;
        }

        eventDispatcher = new EventQueue2(this);

        // Each callback of the connection is forwarded to the matching handler of this instance,
        // so all protocol work happens here rather than in the connection.
        connection
                = new TcpConnection(this, socket, this.lock) {

                    @Override
                    public void onConnect(MailException e) {
                        handleConnectionResult(e);

                    }

                    @Override
                    public void onDisconnect(MailException e) {
                        handleDisconnect(e);
                    }

                    @Override
                    public void onDataReceived(byte[] data, boolean eol) {
                        handleIncomingData(data, eol);
                    }

                    @Override
                    public void onStatus(MailException e) {
                        onSocketError(e);

                    }

                    @Override
                    public void onReadyToSend() {
                        // Ready-to-send notices become Connected events through maybeFlush.
                        maybeFlush();

                    }

                    @Override
                    public void onDataSent(int protocol, byte[] data) {
                        fireUnused(protocol, data);

                    }
                };
        // The peer address of an accepted socket is recorded so getRemoteHost and getRemotePort
        // report it without a connect call.
        if (socket != null) {
            remoteHost = HashUtil.getRemoteAddress(socket);
            remotePort = HashUtil.getRemotePort(socket);
        }
    }

    /**
     * Keeps the connection synchronising on the same monitor as this socket.
     */
    @Override
    public void setLock(Object lock) {
        super.setLock(lock);
        if (connection != null) {
            connection.setLock(lock);
        }
    }

    /**
     * A target can be both kinds of listener: events go to eventListener, while messages and
     * certificate checks go to parentListener.
     */
    public void bindListener(Object target) {
        if (target instanceof EventListener2) {
            eventListener = (EventListener2) target;
        }

        if (target instanceof SocketListener) {
            parentListener = (SocketListener) target;

        }
        hasParentListener = target instanceof SocketListener;
    }

    /**
     * On a stop, closes the link first, ignoring any failure, so the connection is down before it
     * is shut down and the base disposed.
     */
    @Override
    public void dispose(boolean stop) {
        if (stop && !disposed) {
            try {
                dispatchConnect(false, false);
            } catch (Exception e) {
            }
        }
        if (connection != null) {
            connection.shutdown();
        }
        super.dispose(stop);
    }

    public void setNotifyOnConnect(boolean b) {
        notifyOnConnect = b;
    }

    /**
     * Each known name returns the current value as text on a get, or applies the value and returns
     * an empty string on a set; unknown names go to the base class.
     */
    @Override
    protected
    String handleConfig(PropertyRequest s) throws MailException {
        if (s.is("Domain")) {
            if (s.isGet()) {
                return domain;
            }

            domain = s.getRawString();
            return "";
        }

        if (s.is("LocalHost")) {
            if (s.isGet()) {
                return getLocalHost();
            }

            setLocalHost(s.getString());
            return "";
        }
        if (s.is("LocalPort")) {
            if (s.isGet()) {
                return "" + getLocalPort();
            }

            setLocalPort(s.getInt());
            return "";
        }
        if (s.is("FirewallData")) {
            if (s.isGet()) {
                return ByteUtils.getString(getFirewallData());
            }
            setFirewallData(ByteUtils.getBytes(s
                    .getRawString()));
            return "";
        }
        if (s.is("FirewallListener")) {
            if (s.isGet()) {
                return "" + isRemoteDns();
            }
            setRemoteDns(s.getBoolean());
            return "";
        }
        if (s.is("SingleLineMode")) {
            if (s.isGet()) {
                return "" + isSingleLineMode();
            }
            setSingleLineMode(s.getBoolean());
            return "";
        }
        if (s.is("TcpNoDelay")) {
            if (s.isGet()) {
                return "" + isTcpNoDelay();
            }
            setTcpNoDelay(s.getBoolean());
            return "";
        }
        if (s.is("InBufferSize")) {
            if (s.isGet()) {
                return "" + getInBufferSize();
            }
            setInBufferSize(s.getInt());
            return "";
        }
        if (s.is("OutBufferSize")) {
            if (s.isGet()) {
                return "" + getOutBufferSize();
            }
            setOutBufferSize(s.getInt());
            return "";
        }
        if (s.is("MaxLineLength")) {
            if (s.isGet()) {
                return "" + getMaxLineLength();
            }
            setMaxLineLength(s.getInt());
            return "";
        }
        if (s.is("UseHTTPPolicyFileMethod")) {
            if (s.isGet()) {
                return "" + isUseHttpPolicyFileMethod();
            }
            setUseHttpPolicyFileMethod(s.getBoolean());
            return "";
        }
        // Decides whether notifyStatus posts status events raised off the owner thread.
        if (s.is("hf13FireConnectionStatusFromMainThread")) {
            if (s.isGet()) {
                return "" + statusOnMainThread;
            }

            statusOnMainThread = s.getBoolean();

            return "";
        } else if (s.is("HF12FireFromMasterThread")) {
            if (s.isGet()) {
                return "" + isFireFromMasterThread();
            }

            setFireFromMasterThread(s.getBoolean());

            return "";
        }

        if (s.is("UseIPv6")) {
            if (s.isGet()) {
                return "" + isUseIpv6();
            }
            setUseIpv6(s.getBoolean());
            return "";

        }
        if (s.is("MaxTransferRate")) {
            if (s.isGet()) {
                return "" + getMaxTransferRate();
            }
            setMaxTransferRate(s.getLong());
            return "";
        }
        // The SSL options below reach the provider; setters create it through ensureSslProvider on
        // first use, while getters report defaults when none exists yet.
        if (s.is("SSLIncludeCertChain")) {
            if (s.isGet()) {
                return "" + isSslIncludeCertChain();
            }
            setSslIncludeCertChain(s.getBoolean());
        } else if (s.is("SSLProtocol") || s.is("SSLContextProtocol")) {
            if (s.isGet()) {
                return getSslProtocol();
            }

            setSslContextProtocol(s.getRawString());
        } else if (s
                .is("SSLPreferPFSCipherSuites")) {
            if (s.isGet()) {
                return "" + isSslPreferPfs();
            }

            setSslPreferPfs(s.getBoolean());
        } else if (s
                .is("SSLPreferEnabledCipherSuites")) {
            if (s.isGet()) {
                return "" + isSslPreferEnabled();
            }

            setSslPreferEnabled(s.getBoolean());
        } else if (s.is("SSLEnabledCipherSuites")) {
            if (s.isGet()) {
                return getSslEnabledCipherSuites();
            }
            setSslEnabledCipherSuites(s.getRawString());
        } else if (s.is("ReuseSSLSession")) {
            if (s.isGet()) {
                return "" + isReuseSslSession();
            }
            setReuseSslSession(s.getBoolean());
        } else if (s.is("SSLProvider")) {
            if (s.isGet()) {
                return "" + getSslProvider();
            }
            setSslProvider(s.getString());
        } else if (s.is("SSLCipherStrength")) {
            if (s.isGet()) {
                return "" + getSslCipherStrength();
            }
            setSslCipherStrength(s.getInt());
        } else if (s.is("SSLEnabledProtocols")) {
            if (s.isGet()) {
                return "" + getSslEnabledProtocols();
            }

            setSslEnabledProtocols(s.getInt());
        } else if (s.is("SSLClientMode")) {
            if (s.isGet()) {
                return "" + isSslClientMode();
            }
            setSslClientMode(s.getBoolean());
        } else if (s.is("UseDefaultCredentials")) {
            if (s.isGet()) {
                return "" + isUseDefaultCredentials();
            }
            setUseDefaultCredentials(s.getBoolean());
        } else if (s.is("AcceptAnyServerCert")) {
            if (s.isGet()) {
                return "" + isAcceptAnyServerCert();
            }
            setAcceptAnyServerCert(s.getBoolean());
        } else if (s
                .is("SSLEnableRenegotiation")) {
            if (s.isGet()) {
                return "" + isSslRenegotiation();
            }
            setSslRenegotiation(s.getBoolean());
        } else if (s
                .is("ExtendedProtection")) {
            if (s.isGet()) {
                return "" + extendedProtection;
            }

            extendedProtection = s.getBoolean();
        } else if (s
                .is("FirewallAutoDetect")) {
            // Recreated on demand because setFirewall(null) can clear it.
            if (firewall == null) {
                firewall = new DefaultSettings();
            }

            if (s.isGet()) {
                return "" + firewall.isAutoDetect();
            }

            firewall.setAutoDetect(s.getBoolean());
        } else if (s
                .is("FirewallType")) {
            if (firewall == null) {
                firewall = new DefaultSettings();
            }

            if (s.isGet()) {
                return "" + firewall.getType();
            }

            firewall.setType(s.getInt());
        } else if (s
                .is("FirewallHost")) {
            if (firewall == null) {
                firewall = new DefaultSettings();
            }

            if (s.isGet()) {
                return firewall.getHost();
            }

            firewall.setHost(s.getString());
        } else if (s
                .is("FirewallPort")) {
            if (firewall == null) {
                firewall = new DefaultSettings();
            }

            if (s.isGet()) {
                return "" + firewall.getPort();
            }

            firewall.setPort(s.getInt());
        } else if (s
                .is("FirewallUser")) {
            if (firewall == null) {
                firewall = new DefaultSettings();
            }

            if (s.isGet()) {
                return firewall.getUser();
            }

            firewall.setUser(s.getString());
        } else if (s.is("FirewallPassword")) {
            if (firewall == null) {
                firewall = new DefaultSettings();
            }

            if (s.isGet()) {
                return firewall.getPassword();
            }

            firewall.setPassword(s.getString());
        } else if (s
                .is("FirewallAuthorization")) {
            if (firewall == null) {
                firewall = new DefaultSettings();
            }

            if (s.isGet()) {
                return firewall.getAuthorization();
            }

            firewall.setAuthorization(s.getString());
        } else if (s
                .is("CloseStreamAfterTransfer")) {
            if (s.isGet()) {
                return "" + closeStreamAfterTransfer;
            }

            closeStreamAfterTransfer = s.getBoolean();
        } else if (s.is("UseSystemSSPI")) {
            if (s.isGet()) {
                return "" + useSystemSspi;
            }
            useSystemSspi = s.getBoolean();
        } else if (s.is("KerberosSPN")) {
            if (s.isGet()) {
                return kerberosSpn;
            }
            kerberosSpn = s.getString();

        } else if (s.is("TCPKeepAlive")) {
            if (s.isGet()) {
                return "" + isTcpKeepAlive();
            }
            setTcpKeepAlive(s.getBoolean());
        } else if (s.is("KeepAliveTime")) {
            if (s.isGet()) {
                return "" + getKeepAliveTime();
            }
            setKeepAliveTime(s.getInt());
        } else if (s.is("KeepAliveInterval")) {
            if (s.isGet()) {
                return "" + getKeepAliveInterval();
            }
            setKeepAliveInterval(s.getInt());
        } else if (s.is("LingerTime")) {
            if (s.isGet()) {
                return "" + getLingerTime();
            }
            setLingerTime(s.getInt());
        } else if (s.is("Linger")) {
            if (s.isGet()) {
                return "" + isLinger();
            }
            setLinger(s.getBoolean());
        } else if (s.is(
                "NoLMResponseNTLMv1")) {
            if (s.isGet()) {
                return "" + noLmResponseNtlmv1;
            }

            noLmResponseNtlmv1 = s.getBoolean();
        } else if (s.is("UseNTLMV2")) {
            if (s.isGet()) {
                return "" + isUseNtlmV2();
            }

            setUseNtlmV2(s.getBoolean());
        } else if (s.is("KerberosModuleOptions")) {

            if (s.isGet()) {

                return kerberosModuleOptions;

            } else {

                kerberosModuleOptions = s.getString();

            }

        } else if (s.is("KerberosRealm")) {

            if (s.isGet()) {

                return kerberosRealm;

            } else {

                kerberosRealm = s.getString();

            }

        } else if (s.is("KerberosKDC")) {

            if (s.isGet()) {

                return kerberosKdc;

            } else {

                kerberosKdc = s.getString();

            }

        } else if (s.is("AutoSetKerberosProps")) {

            if (s.isGet()) {

                return "" + autoSetKerberosProps;

            } else {

                autoSetKerberosProps = s.getBoolean();

            }

        } else if (s.is(
                "KerberosLog") && s.isGet()) {

            // Only a get reaches this branch; a set of this name is not matched here and goes to
            // the base class instead.
            return kerberosAuth != null ? kerberosAuth.getLog() : "";

        } else if (s
                .is("HTTPErrorEncoding")) {

            if (s.isGet()) {

                return httpErrorEncoding;

            } else {

                httpErrorEncoding = s.getString();

            }

        } else if (s
                .is("ConnectionTimeout")) {

            if (s.isGet()) {

                return "" + connectionTimeout;

            } else {

                connectionTimeout = s.getInt();

            }

        } else if (s.is("Recordlength")) {

            if (s.isGet()) {

                return "" + recordLength;

            } else {

                recordLength = s.getInt();

            }

        } else {
            // Names this class does not know are handled by the base class and its result is
            // returned as is.
            return super.handleConfig(s);
        }

        return "";
    }

    public void setUseNtlmV2(boolean b) {
        useNtlmV2 = b;
    }

    public boolean isUseNtlmV2() {
        return useNtlmV2;
    }

    /**
     * Held by the connection; it also decides how SOCKS4 resolves a host name locally.
     */
    public void setUseIpv6(boolean b) {
        connection.setUseIpv6(b);
    }

    public boolean isUseIpv6() {
        return connection.isUseIpv6();
    }

    public String getHttpErrorEncoding() {
        return httpErrorEncoding;
    }

    /**
     * Without an owner thread nothing else drains the dispatcher, so queued events are delivered
     * here.
     */
    @Override
    void processPendingEvents() {
        super.processPendingEvents();
        if (ownerThread == null) {
            eventDispatcher.flush();
        }
    }

    /**
     * The finally block delivers events that other threads queued during the wait, even when the
     * wait ends with an error, but only on the owner thread.
     */
    @Override
    void waitEvents(int milliseconds) throws MailException {
        try {
            super.waitEvents(milliseconds);
        } finally {
            if (HashUtil.currentThreadId() == ownerThread) {
                eventDispatcher.flush();
                resumeEvents();
            }
        }
    }

    public boolean isCloseStreamAfterTransfer() {
        return closeStreamAfterTransfer;
    }

    public void setCloseStreamAfterTransfer(boolean b) {
        closeStreamAfterTransfer = b;
    }

    public boolean isSingleLineMode() {
        return singleLineMode;
    }

    /**
     * Line mode reaches the connection at once only while connected; otherwise applySocketOptions
     * applies it when the connection opens.
     */
    public void setSingleLineMode(boolean singleLine) {
        synchronized (lock) {
            singleLineMode = singleLine;
            if (singleLine && notifyOnConnect) {
                setAutoFlush(false);
            }

            if (connectionState == 2) {
                connection.setLineMode(singleLineMode);
            }
        }
    }

    /**
     * Allowed only while idle or closing, because the SOCKS5 request form depends on it once
     * negotiation starts.
     */
    public void setRemoteDns(boolean b) throws MailException {
        synchronized (lock) {
            if ((connectionState == 0) || (connectionState == 3)) {
                remoteDns = b;
            } else {
                throw new MailException(211,

                        "Action impossible in control's present state.");
            }

        }
    }

    public boolean isRemoteDns() {
        return remoteDns;
    }

    public String getKerberosSpn() {
        return kerberosSpn;
    }

    public boolean isSslIncludeCertChain() {
        return sslIncludeCertChain;
    }

    public void setSslIncludeCertChain(boolean sslincludecertchain) {
        sslIncludeCertChain = sslincludecertchain;
    }

    public boolean isReuseSslSession() {
        return reuseSslSession;
    }

    public void setReuseSslSession(boolean reuseSslSession) {
        this.reuseSslSession = reuseSslSession;
    }

    /**
     * Rejected while connecting or connected; the new mode is read by updateEffectiveMode at the
     * next connect.
     */
    public void setConnectMode(int i) throws MailException {
        synchronized (lock) {
            if ((connectionState == 1) || (connectionState == 2)) {
                throw new MailException(212,

                        "Action impossible while connected.");
            }
            connectMode = i;
        }
    }

    public int getConnectMode() {
        return connectMode;
    }

    /**
     * Example: connect mode 0 becomes 1, so the handshake starts right after the connection; 2 and
     * 3 pass through unchanged.
     */
    void updateEffectiveMode() {
        effectiveMode = connectMode == 0 ? 1 : connectMode;
    }

    public boolean isSslClientMode() {
        return sslClientMode;
    }

    public void setSslClientMode(boolean b) {
        sslClientMode = b;
    }

    public boolean isSslRenegotiation() {
        return sslRenegotiation;
    }

    public void setSslRenegotiation(boolean b) {
        sslRenegotiation = b;
    }

    public boolean isUseDefaultCredentials() {
        return useDefaultCredentials;
    }

    public void setUseDefaultCredentials(boolean b) {
        useDefaultCredentials = b;
    }

    public void startSsl() throws MailException {
        startSslDefault();
    }

    /**
     * True only when the handshake finished and the provider still holds an SSL socket.
     */
    boolean isSslActive() {
        return (sslState == 3) && (sslProvider != null) && (sslProvider.sslSocket != null);
    }

    /**
     * Uses the provider's plain socket when it has one, else the socket given.
     */
    void closeSslSockets(boolean b, Socket socket) throws IOException {
        SSLSocket sa = sslProvider != null ? sslProvider.sslSocket : null;
        Socket ma = sslProvider != null ? sslProvider.plainSocket : null;
        if (ma == null) {
            ma = socket;
        }
        closeSockets(b, sa, ma);
    }

    /**
     * Closes the SSL socket only while SSL is active; when b is true the plain socket is left open
     * so the link can continue without SSL.
     */
    void closeSockets(boolean b, Socket sa, Socket ma) throws IOException {
        if ((sa != null) && (isSslActive())) {
            sa.close();
        }

        if ((ma != null) && (!b)) {
            ma.close();
            // Forgets the provider's plain socket once it is closed, so it is not closed or reused
            // a second time.
            if ((sslProvider != null) && (ma == sslProvider.plainSocket)) {
                sslProvider.plainSocket = null;
            }
        }
    }

    /**
     * Drops back from SSL to the plain socket: reads are paused while the socket is swapped so no
     * bytes are read through the wrong one, and the plain socket then gets a 100 ms read timeout.
     */
    void closeSslLayer() throws MailException {
        if (!isSslActive()) {
            return;
        }

        Socket ns = connection.getSocket();
        connection.setReadPaused(true);
        connection.setSocket(sslProvider.plainSocket);

        // Only a socket the provider negotiated is closed, and the plain socket underneath is kept
        // open.
        if (sslProvider.isNegotiated(ns)) {
            try {
                closeSockets(true, ns, sslProvider.plainSocket);
                connection.setSocket(sslProvider.plainSocket);

            } catch (IOException e) {
            }
        }
        connection.setReadPaused(false);

        try {
            sslProvider.plainSocket.setSoTimeout(100);
        } catch (Exception e) {
        }

        sslState = 0;
    }

    /**
     * Uses the operation timeout while a timer is running, else 20; startSslHandshake treats the
     * value as seconds.
     */
    void startSslDefault() throws MailException {
        startSslWithTimeout(timerStart != 0L ? timeout : 20);
    }

    /**
     * If the handshake fails, the link is closed, errors of that close are ignored, and the
     * original failure is rethrown.
     */
    void startSslWithTimeout(int timeout) throws MailException {
        synchronized (lock) {
            if (!isConnected()) {
                throw new MailException(211, "StartSSL can only be invoked while the control is connected.");
            }
            MailException ex;
            try {
                startSslHandshake(timeout);
            } catch (MailException e) {
                ex = e;
                try {
                    dispatchConnect(false, false);
                } catch (MailException e2) {
                }
                throw ex;

            }
        }
    }

    /**
     * Certificate checks are answered only while connecting or connected; otherwise accept[0] is
     * left as it came in.
     */
    public void certificateReceived(byte[] data, String location, String subject, String issuer, boolean[] accept) {
        synchronized (lock) {
            if ((connectionState == 1) || (connectionState == 2)) {
                handleCertRequest(data, location, subject, issuer, accept);
            }
        }
    }

    public void messageReceived(String message) {
        synchronized (lock) {
            notifyMessageInternal(message);
        }
    }

    /**
     * Handshake outcome from the SSL provider; success and failure both go through onSslFailed,
     * which reports either one.
     */
    public void sslNegotiated(MailException e, Object ns, Object sp) {
        synchronized (lock) {
            onSslFailed(e, ns, sp);
        }
    }

    /**
     * Returns false when the base class marks SSL as unavailable, so the SSL setters silently do
     * nothing; throws 13001 when no provider can be created.
     */
    protected boolean ensureSslProvider() throws MailException {
        if (sslUnavailable) {
            return false;
        }

        if (sslProvider == null) {
            sslProvider = SslProviderFactory.create(this, lock);
            if (sslProvider == null) {
                throw new MailException(13001, "Cannot find SSL security provider.");
            }
        }

        return true;
    }

    public void setSslCipherStrength(int s) throws MailException {
        if (ensureSslProvider()) {
            sslProvider.setCipherStrength(s);
        }
    }

    public int getSslCipherStrength() {
        return sslProvider != null ? sslProvider.getCipherStrength() : 0;
    }

    public void setSslContextProtocol(String d) throws MailException {
        if (ensureSslProvider()) {
            sslProvider.setContextProtocol(d);
        }
    }

    public String getSslProtocol() {
        return sslProvider != null ? sslProvider.getContextProtocol() : "";
    }

    public void setSslPreferPfs(boolean b) throws MailException {
        if (ensureSslProvider()) {
            sslProvider.setPreferPfs(b);
        }
    }

    public boolean isSslPreferPfs() {
        return (sslProvider != null ? sslProvider.isPreferPfs() : false);
    }

    public void setSslPreferEnabled(boolean b) throws MailException {
        if (ensureSslProvider()) {
            sslProvider.setPreferEnabled(b);
        }
    }

    public boolean isSslPreferEnabled() {
        return (sslProvider != null ? sslProvider.isPreferEnabled() : false);
    }

    public void setSslEnabledCipherSuites(String d) throws MailException {
        if (ensureSslProvider()) {
            sslProvider.setEnabledCipherSuites(d);
        }
    }

    public String getSslEnabledCipherSuites() {
        return sslProvider != null ? sslProvider.getEnabledCipherSuites() : "";
    }

    public void setSslEnabledProtocols(int s) throws MailException {
        if (ensureSslProvider()) {
            sslProvider.setEnabledProtocols(s);
        }
    }

    public void setUnusedSetting(int i) {
    }

    public int getSslEnabledProtocols() {
        return sslProvider != null ? sslProvider.getEnabledProtocols() : 0;
    }

    public int getUnusedSetting() {
        return 0;
    }

    public CertificateEntry2 getPeerCertificate() {
        return sslProvider != null ? sslProvider.getPeerCertificate() : null;
    }

    public void setClientCertificate(CertificateEntry2 c) throws MailException {
        clientCertificate = c;
    }

    public CertificateEntry2 getClientCertificate() {
        return clientCertificate;
    }

    public CertificateEntry2 getSslCertificate() {
        return sslCertificate;
    }

    /**
     * A non-null certificate needs both a private key and an X509 certificate; null clears the
     * setting.
     */
    public void setSslCertificate(CertificateEntry2 value) throws MailException {
        if (value != null) {
            if (value.hasPrivateKey()) {
                if (value.getCertificate() == null) {

                    throw new MailException(281,

                            "SSLCert must have an X509 certificate.");

                }

            } else {

                throw new MailException(223,

                        "SSLCert must have a private key.");

            }

        }
        sslCertificate = value;
    }

    /**
     * The cleaned name is stored even when no provider is created, so startSslHandshake can use it
     * later; an empty name creates no provider.
     */
    public void setSslProvider(String s) throws MailException {
        synchronized (lock) {
            sslProviderName = ByteUtils.clean(s);
            if ((s.length() > 0) && (ensureSslProvider())) {
                sslProvider.setProviderName(s);
            }
        }
    }

    public String getSslProvider() {
        return sslProvider != null ? sslProvider.getProviderName() : sslProviderName;
    }

    public void setAcceptAnyServerCert(boolean b) {
        acceptAnyServerCert = b;
    }

    public boolean isAcceptAnyServerCert() {
        return acceptAnyServerCert;
    }

    public void setAutoCloseUnused(boolean b) {
    }

    public boolean isAutoCloseUnused() {
        return false;
    }

    /**
     * Only while idle; the socket replaces the connection's current one.
     */
    public void attachSocket(Socket s) throws MailException {
        synchronized (lock) {
            if (connectionState != 0) {
                throw new MailException(211,

                        "Action impossible in control's present state.");
            }

            connection.setSocket(s);
        }
    }

    /**
     * The host and port setters reject the call while a connection is in progress, before any
     * connect attempt is made.
     */
    public void connect(String host, int port) throws MailException {
        setRemoteHost(host);
        setRemotePort(port);
        openConnection(true);
    }

    public void disconnect() throws MailException {
        openConnection(false);
    }

    /**
     * Waits for the next reply with the operation timer started; events deferred during the wait
     * are processed before returning.
     */
    public String sendCommand() throws MailException {
        synchronized (lock) {
            if (connectionState != 2) {
                throw new MailException(1117,
                        "Action impossible while not connected.");
            }

            startTimer();

            try {

                String str = readReply();
                return str;

            } finally {

                if (eventsPending) {

                    processPendingEvents();

                }

            }

        }

    }

    /**
     * A desired byte count of 0 means the reply ends at the next line end.
     */
    String readReply() throws MailException {
        return readReplyWithTimeout(0);
    }

    String readReplyWithTimeout(int dueTime) throws MailException {
        return readResponse(dueTime, null);
    }

    /**
     * Blocks until handleIncomingData sets response. With desiredBytes above 0 the reply can also
     * end on size: for 10, chunks of 4 and 7 bytes end it after the second with all 11 bytes. A
     * null encoding decodes with the buffer's own charset.
     */
    String readResponse(int desiredBytes, String encoding) throws MailException {
        if (connectionState != 2) {

            throw new MailException(1117,

                    "Action impossible while not connected.");

        }

        expectedBytes = desiredBytes;
        responseEncoding = encoding;
        response = null;
        inBuffer.clear();
        // The buffer decodes with the current codec unless an explicit encoding was passed.
        inBuffer.setEncoding(codec.name());
        // Notifications must be on, or no data would reach handleIncomingData and the loop would
        // never end.
        setAutoFlush(true);

        while (response == null) {
            // A closed link ends the wait with the recorded error, or with 32000 when none was
            // recorded.
            if (!isConnected()) {
                throw (lastError == null ? new MailException(32000, "Connection closed.") : lastError);
            }

            doEvents();
        }

        // Reset so that later data without a pending read is not cut by size or decoded with this
        // encoding.
        expectedBytes = 0;
        responseEncoding = null;
        return response;
    }

    public void sendBytes(byte[] b) throws MailException {
        sendData(b);
    }

    /**
     * Each line is encoded with the current codec and ends in CR LF.
     */
    public void sendLine(String s) throws MailException {
        sendData(codec.encode(s
                + "\r\n"));
    }

    

    public String getFirewallUser() {
        return firewall != null ? firewall.getUser() : "";
    }

    public void setFirewallUser(String user) {
        if (firewall == null) firewall = new DefaultSettings();
        firewall.setUser(user);
    }

    public String getFirewallPassword() {
        return firewall != null ? firewall.getPassword() : "";
    }

    public void setFirewallPassword(String password) {
        if (firewall == null) firewall = new DefaultSettings();
        firewall.setPassword(password);
    }

    public DataHandler getDataHandler() {
        return dataHandler;
    }

    /** Receives the SSL events of this connection instead of the listener. */
    public void setDataHandler(DataHandler handler) {
        dataHandler = handler;
    }

    /** Charset of the text sent and received. */
    public String getResponseEncoding() {
        return codec.getCharset();
    }

    public void setResponseEncoding(String charset) {
        codec.setCharset(charset);
    }

    /** Priority of the thread that opens an accepted connection. */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int value) {
        priority = value;
    }

    /** Bytes received that no response or event has taken yet. */
    public byte[] getPendingData() {
        synchronized (lock) {
            // Taken under the lock, since callbacks append to the same buffer.
            return inBuffer.toByteArray();
        }
    }

    public DefaultSettings getFirewall() {
        return firewall;
    }

    /**
     * Stores a copy when cloning works, else the given object itself; either way it starts marked
     * not connected. Allowed only while idle or closing.
     */
    public void setFirewall(DefaultSettings fw) throws MailException {
        synchronized (lock) {
            if ((connectionState != 0) && (connectionState != 3)) {
                throw new MailException(211,

                        "Action impossible in control's present state.");
            }
            if (fw != null) {
                try {
                    firewall = (DefaultSettings) fw
                            .clone();
                } catch (Exception e) {
                    firewall = fw;
                }

                firewall.setConnected(false);
            } else {
                firewall = null;
            }
        }

    }

    public byte[] getFirewallData() {
        return firewallData;
    }

    /**
     * Copies len bytes from off, so later changes to the caller's array do not affect what is
     * sent; null clears the data.
     */
    public void setFirewallDataRange(byte[] data, int off, int len) throws MailException {

        synchronized (lock) {
            if ((connectionState != 0) && (connectionState != 3)) {
                throw new MailException(211,

                        "Action impossible in control's present state.");
            }
            if (data == null) {
                firewallData = EMPTY_BYTES;
            } else {
                firewallData = new byte[len];
                System.arraycopy(data, off, firewallData, 0, len);
            }
        }

    }

    public void setFirewallData(byte[] data) throws MailException {
        setFirewallDataRange(data, 0, data == null ? 0 : data.length);
    }

    /**
     * The raw value is kept for getLocalHost while the connection gets the cleaned form.
     */
    public void setLocalHost(String value) throws MailException {
        synchronized (lock) {
            if ((connectionState != 0) && (connectionState != 3)) {
                throw new MailException(107,
                        "Cannot change the LocalHost at this time. A connection is in progress.");
            }
            boundHost = value;
            connection.setLocalHost(ByteUtils.clean(value));
        }

    }

    /**
     * While connected, a non-empty boundHost, set by setLocalHost or a SOCKS5 reply, takes
     * precedence over the connection's own value.
     */
    public String getLocalHost() {
        synchronized (lock) {
            return (connectionState == 2)
                    && (boundHost.length() > 0) ? boundHost : connection
                    .getLocalHost();
        }
    }

    public void setLocalPort(int value) throws MailException {
        synchronized (lock) {
            if ((connectionState != 0) && (connectionState != 3)) {
                throw new MailException(106,
                        "Cannot change the LocalPort at this time. A connection is in progress.");
            }
            connection.setLocalPort(value);
        }

    }

    public int getLocalPort() {
        synchronized (lock) {
            // While connected, a port reported by a SOCKS5 proxy takes precedence over the
            // connection's own.
            return (connectionState == 2) && (boundPort != 0) ? boundPort
                    : connection.getLocalPort();
        }

    }

    public void setRemoteHost(String value) throws MailException {
        synchronized (lock) {
            if ((connectionState != 0) && (connectionState != 3)) {
                throw new MailException(101,
                        "Cannot change the RemoteHost at this time. A connection is in progress.");
            }

            // Stored cleaned; with a proxy configured it is sent inside the proxy request rather
            // than dialled.
            remoteHost = ByteUtils.clean(value);
        }

    }

    public String getRemoteHost() {
        return remoteHost;
    }

    public void setRemotePort(int value) throws MailException {
        synchronized (lock) {
            if ((connectionState != 0) && (connectionState != 3)) {
                throw new MailException(100,

                        "Cannot change the RemotePort at this time. A connection is in progress.");
            }

            remotePort = value;
        }

    }

    public int getRemotePort() {
        return remotePort;
    }

    @Override
    void startTimer() {
        super.startTimer();
        sslState = 0;
    }

    /**
     * The timer is started here only when a timeout applies and none is already running, and it is
     * stopped in the finally block in that case alone, so an outer operation's timer is left
     * alone; events held back meanwhile are then processed.
     */
    public void openConnection(boolean doConnect) throws MailException {
        synchronized (lock) {
            // A call counts as timed, and so as blocking, when the operation timeout or, for a
            // connect, the connection timeout is set.
            boolean timeout = (this.timeout > 0) || ((doConnect) && (connectionTimeout > 0));

            boolean restoreAp = (timeout) && (timerStart == 0L);
            if (doConnect) {

                if (connectionState == 1) {

                    throw new MailException(1105,
                            "Already connecting. If you want to reconnect, close the current connection first.");

                }

                if (connectionState == 2) {

                    throw new MailException(104,
                            "Already connected. If you want to reconnect, close the current connection first.");

                }

                if (restoreAp) {
                    startTimer();

                } else {

                    // Without a timer started here the SSL state is still reset, as startTimer
                    // would have done.
                    sslState = 0;
                }

            }

            try {
                dispatchConnect(doConnect, timeout);

            } finally {

                if (restoreAp) {
                    timerStart = 0L;
                    if (eventsPending) {

                        processPendingEvents();

                    }

                }

            }

        }

    }

    /**
     * Starts a connect or a disconnect on the connection. When timed, it loops on doEvents until a
     * callback moves connectionState away from the value set here; otherwise it returns at once
     * and the callbacks finish the work.
     */
    void dispatchConnect(boolean doConnect, boolean timeout) throws MailException {
        int saveAo = this.timeout;
        boolean timeoutSet = false;

        // while opening a blocking connection, ConnectionTimeout replaces the operation timeout
        if ((doConnect) && (timeout) && (connectionTimeout > 0)) {
            this.timeout = connectionTimeout;
            timeoutSet = true;
            startTimer();

        }

        try {
            if (doConnect) {
                updateEffectiveMode();

                // With a proxy, the socket goes to the proxy, and the remote host and port are
                // sent later inside the proxy request.
                if ((firewall != null)
                        && (firewall.getType() != 0)) {

                    // connect to firewall
                    connection.setRemoteHost(firewall
                            .getHost());

                    connection.setRemotePort(firewall
                            .getPort());

                } else { // no firewall, connect to remote host

                    // start connecting
                    connection.setRemoteHost(remoteHost);

                    connection.setRemotePort(remotePort);

                }

                // Clears state the data handler kept from an earlier connection.
                if (dataHandler != null) {
                    dataHandler.reset();

                }

                // Connecting state; firewallPhase, buffered data and the last error are reset so
                // nothing of an earlier attempt carries over.
                connectionState = 1;

                firewallPhase = 0;

                inBuffer.clear();

                setLastError((Exception) null);

                // Notifications must be on so proxy replies and first data reach
                // handleIncomingData.
                connection.setNotifyEnabled(true);

            } else { // disconnecting

                // Nothing is open by state, but the connection is still told to close in case it
                // holds a socket.
                if (connectionState == 0) {
                    connection.setConnected(false, false);

                    return;

                }

                connectionState = 3;
            }

            // Mode 1 makes failing handlers reset connectionState to 0, which ends the wait loop
            // below.
            pendingConnectMode = (timeout) ? 1 : 2;

            // The loop ends when a callback moves the state away: setConnectResult sets 2 or 0,
            // onDisconnected sets 0.
            int oldState = connectionState;

            try {
                // Starts the open or close; in timed mode the loop below waits for its outcome.
                connection.setConnected(doConnect, timeout);

            } catch (MailException e) {

                // The connection rejected the request, so the socket counts as idle again.
                connectionState = 0;

                throw e;

            }

            if (pendingConnectMode == 1) {
                while (oldState == connectionState) {
                    try {
                        doEvents();

                    } catch (MailException e) {

                        // An error while waiting marks the socket idle and closes the link before
                        // rethrowing.
                        connectionState = 0;
                        connection.setConnected(false, false);

                        throw e;

                    }

                }

            }

            
        } finally {
            // Restores the operation timeout that the connection timeout replaced.
            if (timeoutSet) {
                this.timeout = saveAo;
            }
        }
    }

    public boolean isVerboseLog() {
        return verboseLog;
    }

    public void setVerboseLog(boolean b) {
        verboseLog = b;
    }

    public boolean isDisconnected() {
        return connectionState == 0;
    }

    public boolean isConnecting() {
        return connectionState == 1;
    }

    public boolean isConnected() {
        return connectionState == 2;
    }

    /**
     * Only while connected does it switch the connection's notifications at once; otherwise
     * beginProxyNegotiation applies it when the connection opens.
     */
    public void setAutoFlush(boolean value) {
        synchronized (lock) {
            autoFlush = value;
            if (connectionState == 2) {
                connection.setNotifyEnabled(value);
            }
        }

    }

    public boolean isAutoFlush() {
        return autoFlush;
    }

    /**
     * A copy is stored so the caller's array can change without effect.
     */
    public void setLineTerminator(byte[] value) {
        synchronized (lock) {
            line_term = ByteUtils.copy(value);

            if (connectionState == 2) {
                connection.setTerminator(line_term);
            }
        }

    }

    public byte[] getLineTerminator() {
        return line_term;
    }

    /**
     * Counts the bytes sent for getBytesTransferred and closes the file when done; a failure to
     * open it is reported as 303.
     */
    public void sendFile(String filename) throws MailException {
        try {
            readingStream = true;
            streamBytesRead = 0;
            sendStreamAndClose(new BufferedInputStream(new FileInputStream(filename)), true);

        } catch (IOException e) {

            String msg = "Could not open file: " + MailException.describe(e);

            throw new MailException(303, msg);

        }

    }

    /**
     * Closes the stream afterwards only when closeStreamAfterTransfer is set.
     */
    public void sendStream(InputStream stream) throws MailException {
        readingStream = false;
        sendStreamAndClose(stream, closeStreamAfterTransfer);
    }

    public void sendStreamAndClose(InputStream in, boolean doclose) throws MailException {
        try {
            // A timer is started here only when a timeout applies and none is running, and stopped
            // again in the finally block in that case alone.
            boolean temporarilyNonBlocking = (timeout > 0) && (timerStart == 0L);

            if (temporarilyNonBlocking) {
                startTimer();

            }

            try {

                // Reads in blocks as large as the send buffer, or 65536 bytes when that reports 0.
                byte[] buf = new byte[getOutBufferSize() == 0 ? 65536
                        : getOutBufferSize()];

                int length = -1;

                // Stops at the first read that yields no bytes or reports end of stream.
                while ((length = in.read(buf, 0, buf.length)) > 0) {
                    synchronized (lock) {
                        // Each block is sent under the lock and split into 65536-byte pieces by
                        // sendChunked.
                        sendBlocksWithSize(buf, 0, length, 1);
                        if (readingStream) {

                            streamBytesRead += length;

                        }

                    }

                }

            } finally {

                if (temporarilyNonBlocking) {
                    timerStart = 0L;
                    if (eventsPending) {

                        processPendingEvents();

                    }

                }

            }

        } catch (IOException e) {

            // A read error is reported as 305; the stream is still closed in the finally block
            // when doclose is set.
            throw new MailException(305, "Cannot read from stream: " + MailException.describe(e));

        } finally {

            try {

                if (doclose && (in != null)) {
                    in.close();

                }

            } catch (IOException ignore) {
            }

        }

    }

    public void setOutputStream(OutputStream value) throws MailException {
        outputStream = value;
    }

    /**
     * Closes the link and ignores any error, for callers that must not fail.
     */
    protected void disconnectQuietly() {
        try {
            dispatchConnect(false, false);

        } catch (MailException e) {
        }

    }

    /**
     * Sends directly on the connection, without the connected check or timer handling of
     * sendBytesRange.
     */
    public void writeData(byte[] data) throws MailException {
        if ((data == null) || (data.length <= 0)) {
            return;
        }

        connection.send(data);

    }

    /**
     * Null and empty arrays are ignored.
     */
    public void sendData(byte[] data) throws MailException {
        if ((data != null) && (data.length != 0)) {
            sendBytesRange(data, 0, data.length);
            return;
        }

    }

    /**
     * Clears readingStream so byte counts come from the connection again; throws 1117 unless
     * connected.
     */
    public void sendBytesRange(byte[] block, int offset, int length) throws MailException {
        readingStream = false;
        if ((block == null) || (length == 0)) {
            return;
        }

        synchronized (lock) {
            if (connectionState != 2) {
                throw new MailException(1117,
                        "Action impossible while not connected.");
            }

            // Timer handling matches sendStreamAndClose: started only when needed here and stopped
            // in the finally block.
            boolean temporarilyNonBlocking = (timeout > 0) && (timerStart == 0L);

            if (temporarilyNonBlocking) {
                startTimer();

            }

            try {

                connection.send(block, offset, length);

            } finally {

                if (temporarilyNonBlocking) {
                    timerStart = 0L;
                    if (eventsPending) {

                        processPendingEvents();

                    }

                }

            }

        }

    }

    /**
     * Sends in pieces of at most chunkSize, checking the state before each: 150000 bytes with
     * 65536 go out as 65536, 65536 and 18928. A disconnect midway throws 1117 after the earlier
     * pieces were sent.
     */
    void sendChunked(byte[] block, int offset, int length, int clientThreadID, int chunkSize) throws MailException {
        synchronized (lock) {
            while (length > 0) {
                if (connectionState != 2) {

                    throw new MailException(1117,

                            "Action impossible while not connected.");

                }

                int currentLength = length > chunkSize ? chunkSize : length;

                connection.sendBlocking(block, offset, currentLength, clientThreadID);

                offset += currentLength;

                length -= currentLength;

            }

        }

    }

    void sendBlocks(byte[] block, int clientThreadID) throws MailException {
        sendChunked(block, 0, block.length, clientThreadID, 65536);
    }

    void sendBlocksWithSize(byte[] block, int offset, int length, int clientThreadID) throws MailException {
        sendChunked(block, offset, length, clientThreadID, 65536);
    }

    /**
     * 0 unless connected; after sendFile the file's byte count, otherwise the connection's
     * written-byte count.
     */
    public int getBytesTransferred() {
        synchronized (lock) {
            if (connectionState != 2) {
                return 0;
            }
            if (readingStream) {
                return streamBytesRead;
            }

            return connection.getBytesWritten();

        }

    }

    /**
     * Also the connection's read buffer size, so data chunks delivered outside line mode are at
     * most this long.
     */
    public void setMaxLineLength(int value) {
        synchronized (lock) {
            maxLineLength = value;
            connection.setReadBufferSize(value);
        }

    }

    public int getMaxLineLength() {
        return maxLineLength;
    }

    public boolean isUseHttpPolicyFileMethod() {
        return false;
    }

    public void setUseHttpPolicyFileMethod(boolean b) {
        synchronized (lock) {

        }

    }

    public void setLinger(boolean value) throws MailException {
        synchronized (lock) {
            connection.setLingerEnabled(value);
        }

    }

    public boolean isLinger() {
        return connection.isLingerEnabled();
    }

    public void setLingerTime(int value) throws MailException {
        synchronized (lock) {
            connection.setLingerTime(value);
        }

    }

    public int getLingerTime() {
        return connection.getLingerTime();
    }

    /**
     * Record mode here only toggles whether out-of-band data is read inline with normal data.
     */
    public void setRecordMode(boolean b) throws MailException {
        synchronized (lock) {
            connection.setOOBInline(b);
        }
    }

    public void setTcpNoDelay(boolean b) throws MailException {
        synchronized (lock) {
            connection.setTcpNoDelay(b);
        }
    }

    public boolean isTcpNoDelay() {
        return connection.isTcpNoDelay();
    }

    // <summary>
    // Enables TCP "keep-alive" packets.
    // </summary>
    public void setTcpKeepAlive(boolean value) throws MailException {
        synchronized (lock) {
            connection.setKeepAlive(value);
        }

    }

    public boolean isTcpKeepAlive() {
        return connection.isKeepAlive();
    }

    // <summary>
    // The length of time without activity that must elapse
    // before heartbeats are sent.
    // </summary>
    public void setKeepAliveTime(int milliseconds) throws MailException {
        synchronized (lock) {
            connection.setHoldTime(milliseconds);
        }

    }

    public int getKeepAliveTime() {
        return connection.getHoldTime();
    }

    // <summary>
    // The length of time between heartbeats being sent.
    // </summary>
    public void setKeepAliveInterval(int milliseconds) throws MailException {
        synchronized (lock) {
            connection.setTimeout(milliseconds);
        }

    }

    public int getKeepAliveInterval() {
        return connection.getTimeout();
    }

    // <summary>
    // Gets / sets the size of the socket's incoming buffer.
    // </summary>
    public void setInBufferSize(int value) throws MailException {
        synchronized (lock) {
            connection.setReceiveBufferSize(value);
        }

    }

    public int getInBufferSize() {
        return connection.getReceiveBufferSize();
    }

    public void setOutBufferSize(int value) throws MailException {
        synchronized (lock) {
            connection.setSendBufferSize(value);
        }

    }

    public int getOutBufferSize() {
        return connection.getSendBufferSize();
    }

    void setMaxTransferRate(long b) throws MailException {
        synchronized (lock) {

            connection.setRateLimit(b);

        }

    }

    long getMaxTransferRate() {
        return connection.getRateLimit();
    }

    
    @Override
    public void setLogLevel(int logLevel) {
        super.setLogLevel(logLevel);
    }

    // region Firewall
    private void sendHttpConnectBasic() throws MailException {
        StringBuffer connect = new StringBuffer();

        connect.append("CONNECT ");
        connect.append(remoteHost);
        connect.append(":");
        connect.append(remotePort);
        connect.append(" ");
        connect.append("HTTP/1.0");
        connect.append("\r\n");

        // The authorization value is sent as stored, with no encoding applied here.
        String auth = firewall.getAuthorization();
        if (auth.length() > 0) {
            connect.append("Proxy-Authorization: Basic ");
            connect.append(auth);
            connect.append("\r\n");

        }

        connection.send(ByteUtils.getBytes(connect
                .toString()));

        if (firewallData
                .length > 0) {
            connection.send(firewallData);

        }

        connection.send(LINE_END);

    }

    /**
     * Reads the basic HTTP proxy reply. The first chunk that ends a line becomes the status line;
     * later chunks are headers and are ignored until a blank line, which decides success.
     */
    private void handleFirewallLine(byte[] line, boolean eol) throws MailException {
        if (responseLine == null) {
            if (eol) { // trim off CRLF
                outBuffer.writeRange(line, 0, line.length);

                int length = outBuffer.length();

                // Drops a trailing CR (13) so the stored status line ends at its text.
                if (outBuffer.byteAt(length - 1) == 13) {
                    length--;

                }

                responseLine = outBuffer.copyOfRange(0, length);

            } else {
                outBuffer.append(line);

            }

        } else if ((eol) && ((line.length == 0) || (line[0] == 13))) {
            // A blank line ends the headers: an empty chunk, or one starting with CR.
            try {

                // if response is 200 - 299 then valid
                if (responseLine[9] == 50) {
                    // Index 9 is the first status digit after "HTTP/1.0 ", and 50 is the character
                    // 2: "HTTP/1.0 200 Connection established" succeeds, any other first digit
                    // fails with 118.
                    onFirewallConnected();

                } else {

                    throw new MailException(118,

                            "Firewall error. " + ByteUtils.decode(responseLine, httpErrorEncoding) + ".");
                }
               

            } catch (IndexOutOfBoundsException e) {

                // A status line shorter than ten bytes fails the index check and is reported as
                // the same firewall error.
                throw new MailException(118,

                        "Firewall error. " + ByteUtils.decode(responseLine, httpErrorEncoding) + ".");
            }

            
        }

    }

    /**
     * Type 4 uses NTLM and any other type Negotiate; only types 4 and 5 reach the callers.
     */
    private String getProxyAuthScheme() {
        return (firewall.getType() == 4)
                ? "NTLM" : "Negotiate";

    }

    private Object getCredentialsBlob() {
        return null;
    }

    /**
     * Creates the authenticator once, capturing the peer certificate at that time, but refreshes
     * the Kerberos settings on every call. The offer is base64 text: empty for the first message,
     * the proxy's challenge later. The token comes back as base64 without line breaks, or empty
     * when none was produced; any failure becomes a MailException with code 0.
     */
    String buildNtlmToken(String scheme, String user, String password, String host, String offerValue) throws MailException {
        if (kerberosAuth == null) {
            kerberosAuth = new KerberosAuth(false, useSystemSspi, extendedProtection);
            kerberosAuth.setUseNtlmV2(isUseNtlmV2());

            kerberosAuth.setCertificate(getPeerCertificate());
        }
        kerberosAuth.setModuleOptions(kerberosModuleOptions);
        kerberosAuth.setRealm(kerberosRealm);
        kerberosAuth.setKdc(kerberosKdc);
        kerberosAuth.setAutoSetProps(autoSetKerberosProps);

        try {
            kerberosAuth.setNoLmResponse(noLmResponseNtlmv1);
            byte[] offer = ByteUtils.base64Decode(ByteUtils.getAsciiBytes(offerValue));
            byte[] token = kerberosAuth.createToken(scheme, user, domain, password, host, offer,
                    getCredentialsBlob());

            if (token == null) {
                return "";

            }

            return ByteUtils.getAsciiString(ByteUtils.base64Encode(token)).replaceAll("\r\n", "");

        } catch (Exception e) {

            throw new MailException(0, MailException.describe(e));

        }

    }

    /**
     * Returns an empty string when no exchange has started; otherwise decodes the base64
     * challenge, has the authenticator process it with completed passed through, and returns the
     * answer as base64.
     */
    String buildNtlmResponse(String challenge, int mechList, boolean[] completed) throws MailException {
        if (kerberosAuth == null) {
            return "";

        }

        try {
            byte[] input = ByteUtils.base64Decode(ByteUtils.getAsciiBytes(challenge));
            byte[] result = kerberosAuth.processChallenge(input, mechList, completed);
            return ByteUtils.getAsciiString(ByteUtils.base64Encode(result));

        } catch (Exception ex) {

            throw new MailException(0, MailException.describe(ex));

        }

    }

    /**
     * Wraps the data through the authenticator and returns base64 without line breaks; empty when
     * no exchange has started.
     */
    String buildNtlmChallengeResponse(byte[] signature, int mechList, boolean includeSubst) throws MailException {
        if (kerberosAuth == null) {
            return "";

        }

        try {
            byte[] result = kerberosAuth.wrap(signature, mechList, includeSubst);
            return ByteUtils.getAsciiString(ByteUtils.base64Encode(result))
                    .replaceAll("\r\n", "");

        } catch (Exception ex) {

            throw new MailException(0, MailException.describe(ex));

        }

    }

    /**
     * Passes the text through buildNtlmResponse first, then wraps the message behind a 4-byte
     * header whose first byte is 1 and the others 0: for "ab" the wrapped bytes are 1, 0, 0, 0,
     * 'a', 'b'.
     */
    String encodeNtlmMessage(String scheme, String message) throws MailException {
        if (kerberosAuth == null) {
            return "";

        }

        buildNtlmResponse(scheme, 0, new boolean[1]);

        byte[] messageBytes = ByteUtils.getBytes(message);

        byte[] wrapped = new byte[4 + messageBytes.length];

        wrapped[0] = 1;

        System.arraycopy(messageBytes, 0, wrapped, 4, messageBytes.length);

        return buildNtlmChallengeResponse(wrapped, 0, true);
    }

    /**
     * Opens the NTLM or Negotiate exchange: builds the first token from an empty offer, sends it
     * in a CONNECT with Keep-Alive so the same link carries the next step, and waits in phase 1
     * for the proxy's challenge.
     */
    private void sendNtlmConnect() throws MailException {
        String token = buildNtlmToken(getProxyAuthScheme(),
                firewall.getUser(),
                firewall.getPassword(), getRemoteHost(), "");

        StringBuffer connect = new StringBuffer();

        connect.append("CONNECT ");
        connect.append(remoteHost);
        connect.append(":");
        connect.append(remotePort);
        connect.append(" ");
        connect.append("HTTP/1.0");
        connect.append("\r\n");
        connect.append("Proxy-Authorization: ");
        connect.append(getProxyAuthScheme());
        connect.append(" ");
        connect.append(token);
        connect.append("\r\n");
        connect.append("Proxy-Connection: Keep-Alive");
        connect.append("\r\n");
        connect.append("\r\n");

        connection.send(ByteUtils.getBytes(connect
                .toString()));

        if (firewallData.length > 0) {
            connection.send(firewallData);

        }

        firewallPhase = 1;

    }

    /**
     * Opens the type 8 exchange with an unauthenticated CONNECT; the proxy's 401 or 407 reply
     * carries the challenge that handleHttpProxyResponse answers.
     */
    private void sendConnectWithHost() throws MailException {
        StringBuffer connect = new StringBuffer();

        connect.append("CONNECT ");
        connect.append(remoteHost);
        connect.append(":");
        connect.append(remotePort);
        connect.append(" ");
        connect.append("HTTP/1.0");
        connect.append("\r\n");
        connect.append("Host: ");
        connect.append(remoteHost);
        connect.append(":");
        connect.append(remotePort);
        connect.append("\r\n");
        connect.append("Content-Length: 0");
        connect.append("\r\n");
        connect.append("Proxy-Connection: Keep-Alive");
        connect.append("\r\n");
        connect.append("Pragma: no-cache");
        connect.append("\r\n");
        connect.append("\r\n");

        connection.send(ByteUtils.getBytes(connect
                .toString()));

        if (firewallData.length > 0) {
            connection.send(firewallData);

        }

        firewallPhase = 1;

    }

    /**
     * Reads the type 8 exchange: phase 1 takes the status line, 2 the headers, 3 counts the body,
     * 4 sends the authorized CONNECT and 5 checks its status. Only 401 and 407 continue from phase
     * 1; any other status closes the link and throws 118.
     */
    private void handleHttpProxyResponse(byte[] data, boolean eol) throws MailException {
        inBuffer.append(data);

        // In line mode a partial chunk waits in the buffer for the rest of its line.
        if ((!eol) && (connection.isLineMode())) {
            return;

        }

        int i = 0;
        int statusCode = 0;
        String reason = "";
        String name = "";
        String value = "";

        switch (firewallPhase) {
        case 1: // server response: 200-299 success or 400-500 error
            String line = inBuffer.getText();
            // For "HTTP/1.0 407 Proxy Authentication Required" the spaces at 8 and 12 give the
            // code "407" and the text after it.
            int startPos = line.indexOf(" ");
            int endPos = line.indexOf(" ", startPos + 1);
            String statCode = line.substring(startPos + 1, endPos);
            String status = line.substring(endPos + 1);

            statusCode
                    = Integer.parseInt(statCode);
            if (statusCode
                    == 401 || statusCode
                    == 407) {
                inBuffer.clear();
                firewallPhase = 2; // getting headers
            } else {
                // Any status but 401 or 407 closes the link and notifies the listener with the
                // line before failing with 118.
                dispatchConnect(false, false);
                fireNotice(118, line);

                throw new MailException(118,

                        "Firewall error: " + statusCode + " " + status);

            }
            break;
        case 2: // parse headers
            String line2 = inBuffer.getText();

            // The blank line ends the headers: the connection switches to raw chunks with no
            // terminator so the body can be counted in bytes.
            if (line2.length() == 0) {
                firewallPhase = 3; // response body
                connection.setLineMode(false);
                connection.setTerminator(EMPTY_BYTES);

            }

            name
                    = HeaderParser.getName(line2);
            value = HeaderParser.getValue(line2);
            if (name
                    .equalsIgnoreCase("Content-Length")) {
                // Remembered so phase 3 knows how many body bytes to skip.
                contentLength = Integer.parseInt(value);
                bytesReceived = 0;

            } else if (name.equalsIgnoreCase("Proxy-Authenticate")) {
                // The challenge is handed to ntlmAuth, which builds the answer in phase 4.
                ntlmAuth.parseChallenge(value);

            }
            break;
        case 3: // read rest of length of content
            // Body bytes are counted until the announced length is reached: with Content-Length
            // 120, chunks of 100 and 20 move on after the second.
            bytesReceived += data.length;

            if (bytesReceived < contentLength) {
                break;
            }

            //fall through to phase 4
            firewallPhase = 4; // sending authorization (2 of 3)
        case 4:

            // Builds the authorization from the stored user and password and the challenge parsed
            // earlier.
            ntlmAuth.setCredentials(firewall.getUser(), firewall.getPassword());

            ntlmAuth.prepare("CONNECT", firewall.getConnectUri(), EMPTY_BYTES);

            String authz = ntlmAuth.getAuthorization();

            StringBuffer requestLine = new StringBuffer();

            requestLine.append("CONNECT ");
            requestLine.append(getRemoteHost());
            requestLine.append(":");
            requestLine.append(getRemotePort());
            requestLine.append(" ");
            requestLine.append("HTTP/1.0");
            requestLine.append("\r\n");
            requestLine.append("Content-Length: 0");
            requestLine.append("\r\n");
            requestLine.append("Proxy-Connection: Keep-Alive");
            requestLine.append("\r\n");
            requestLine.append("Pragma: no-cache");
            requestLine.append("\r\n");
            requestLine.append("Proxy-Authorization: ");
            requestLine.append(authz);
            requestLine.append("\r\n");
            requestLine.append("\r\n");

            connection.send(ByteUtils.getBytes(requestLine.
                    toString()));

            // Waiting for the status of the authorized CONNECT.
            firewallPhase = 5; // validating authorization
            break;
        case 5: // validate server response - 200 success or 400 error
            String line3 = inBuffer.getText();
            int startPos5 = line3.indexOf(" ");
            int endPos5 = line3.indexOf(" ", startPos5 + 1);
            String statCode5 = line3.substring(startPos5 + 1, endPos5);
            String status5 = line3.substring(endPos5 + 1);

            // Any status not starting with 2 closes the link and fails with 118.
            if (statCode5.charAt(0) != '2') {
                dispatchConnect(false, false);
                fireNotice(118, outBuffer.getText());

                throw new MailException(118,

                        "Firewall error: " + statCode5 + " " + status5);

            }

            inBuffer.clear();

            firewallPhase = 6; // connected to remote
            // The connection's line mode and terminator saved before negotiation are restored
            // before the open is reported.
            connection.setLineMode(savedNoDelay);
            connection.setTerminator(savedSendBuffer);
            onFirewallConnected();

            break;
        default:
            break;
        } // switch

        // Every phase leaves the buffer empty for the next chunk.
        inBuffer.clear();

    }

    /**
     * Reads the NTLM or Negotiate exchange one full line per call. Phase 1 needs a 401 or 407
     * status, 2 reads headers, 3 and 6 skip the body before the challenge answer is sent, 4 checks
     * its status, and 5 skips the final headers until a blank line ends negotiation.
     */
    private void handleNtlmProxyResponse(byte[] data, boolean eol) throws MailException {
        inBuffer.append(data);

        // Partial lines wait in the buffer until the line end arrives.
        if (!eol) {
            return;

        }

        int i = 0;
        int statusCode = 0;
        String reason = "";
        String name = "";
        String value = "";

        switch (firewallPhase) {
        case 1: // server response: 200-299 success or 400-500 error

            String line = inBuffer.getText();
            int startPos = line.indexOf(" ");
            int endPos = line.indexOf(" ", startPos + 1);
            String statCode = line.substring(startPos + 1, endPos);
            String status = line.substring(endPos + 1);

            statusCode
                    = Integer.parseInt(statCode);
            if (statusCode
                    == 401 || statusCode
                    == 407) {

                firewallPhase = 2; // getting headers

            } else {
                dispatchConnect(false, false);
                fireNotice(118, line);

                throw new MailException(118,

                        "Firewall error: " + statusCode + " " + status);

            }
            inBuffer.clear();
            break;
        case 2: // parse headers

            String line2 = inBuffer.getText();
            name
                    = HeaderParser.getName(line2);
            value = HeaderParser.getValue(line2);
            if (name
                    .equalsIgnoreCase("Content-Length")) {
                contentLength = Integer.parseInt(value);
                bytesReceived = 0;

            } else if (name.equalsIgnoreCase("Proxy-Authenticate")) {
                String scheme = getProxyAuthScheme();

                // The challenge follows the scheme name and one space: "Negotiate abc" adds "abc",
                // while a bare scheme name adds nothing.
                if (value.length() > scheme.length() + 1) {
                    outBuffer.appendText(value
                            .substring(scheme.length() + 1));

                }

            } else if (name.equalsIgnoreCase("Transfer-Encoding")) {
                if ((value.length() > 0) && (value.equalsIgnoreCase("Chunked"))) {
                    chunked = true;

                }

            }
            // An empty line ends the headers; a chunked body goes to its size line first,
            // otherwise the body is counted.
            if ((eol) && (data.length == 0)) {
                firewallPhase = (chunked) ? 6 : 3;

            }
            inBuffer.clear();
            break;
        case 3: // ignore contents

            // Each body line counts 2 more bytes for its line end.
            bytesReceived += data.length + 2;
            inBuffer.clear();
            if (bytesReceived >= contentLength) {
                // A chunk of a chunked body is done, so the next size line is read.
                if ((chunked) && (contentLength > 0)) {
                    firewallPhase = 6;
                    break;

                }

            } else {

                break;
            }

            // The whole body is skipped, so the collected challenge is answered on the same link,
            // and the body counters are then reset for the next reply.
            String challenge = buildNtlmToken(getProxyAuthScheme(), firewall
                    .getUser(), firewall.getPassword(), getRemoteHost(), outBuffer.getText());

            StringBuffer requestLine = new StringBuffer();

            requestLine.append("CONNECT ");
            requestLine.append(getRemoteHost());
            requestLine.append(":");
            requestLine.append(getRemotePort());
            requestLine.append(" ");
            requestLine.append("HTTP/1.0");
            requestLine.append("\r\n");
            requestLine.append("Proxy-Authorization: ");
            requestLine.append(getProxyAuthScheme());
            requestLine.append(" ");
            requestLine.append(challenge);
            requestLine.append("\r\n");
            requestLine.append("Proxy-Connection: Keep-Alive");
            requestLine.append("\r\n");
            requestLine.append("\r\n");

            connection.send(ByteUtils.getBytes(requestLine.
                    toString()));

            
            chunked = false;
            contentLength = 0;
            bytesReceived = 0;

            firewallPhase = 4; // challenge response sent; waiting for next
            break;
        case 4: // challenge response returned

            String line4 = inBuffer.getText();

            int startPos4 = line4.indexOf(" ");
            int endPos4 = line4.indexOf(" ", startPos4 + 1);
            String statCode4 = line4.substring(startPos4 + 1, endPos4);
            String status4 = line4.substring(endPos4 + 1);

            // A status not starting with 2 closes the link and fails with 118.
            if (statCode4.charAt(0) != '2') {
                dispatchConnect(false, false);
                fireNotice(118, outBuffer.getText());

                throw new MailException(118,

                        "Firewall error: " + statCode4 + " " + status4);

            }
            firewallPhase = 5; // connected to remote
            inBuffer.clear();
            break;
        case 5:
            inBuffer.clear();
            // Headers of the success reply are skipped; the blank line after them completes
            // negotiation.
            if ((eol) && (data.length == 0)) {
                onFirewallConnected();

            }
            break;
        case 6: // chunked data received
            // Size lines are hexadecimal: "1a" announces 26 bytes, counted in phase 3; an empty
            // line between chunks is skipped.
            if (inBuffer.length() > 0) {
                contentLength = Integer.parseInt(inBuffer
                        .getText(), 16);
                bytesReceived = 0;

                firewallPhase = 3;

            }
            inBuffer.clear();
            break;
        } // switch

    }

    /**
     * SOCKS4 carries only an IPv4 address, so a host name is resolved locally first; if that fails
     * the error is 118, which sendSocks4aConnect uses to fall back to sending the name.
     */
    private void sendSocks4Connect() throws MailException {
        byte[] ip = encodeSocksAddress(remoteHost);
        // 1 = ipv4
        if (ip[0] != 1) {
            try {

                // Replaces remoteHost with the resolved address, so the request and later
                // getRemoteHost calls use it.
                remoteHost = HashUtil
                        .resolve(remoteHost, isUseIpv6());

                ip = encodeSocksAddress(remoteHost);
            } catch (Exception e) {
                throw new MailException(118,

                        "Firewall error. Only resolved ip addresses are accepted.");

            }

        }

        // The request is version, command, port, four address bytes, the user id and a closing
        // zero byte.
        byte[] userId = ByteUtils.getBytes(firewall.getUser());

        byte[] request = new byte[8 + userId.length + 1];

        request[0] = 4; // version
        request[1] = 1; // command = connect
        // Port in network order: 1080 gives 4 and 56.
        request[2] = ((byte) (remotePort >> 8)); // port
        request[3] = ((byte) (remotePort & 255)); // port
        // Skips the type byte in front of the address from encodeSocksAddress.
        System.arraycopy(ip, 1, request, 4, 4); // ip address (hi to lo order)

        System.arraycopy(userId, 0, request, 8, userId.length);

        request[(request.length - 1)] = 0; // null terminator

        connection.send(request);

    }

    /**
     * Reply code 90 means granted. Codes 91 to 93 map to socksAuthMessages by subtracting 90; any
     * other code, including values read as negative bytes, is reported as not known.
     */
    private void handleSocks4Reply(byte[] data, boolean eol) throws MailException {
        String msg;

        if (data[1] == 90) {
            onFirewallConnected();

        } else {
            try {
                msg = data[1] + ": "
                        + socksAuthMessages[(data[1] - 90)];

            } catch (ArrayIndexOutOfBoundsException e) {
                msg = data[1] + ": <not known>";

            }

            throw new MailException(118,

                    "Firewall error. " + msg + ".");

        }

    }

    private void sendSocks4aConnect() throws MailException {
        try {
            sendSocks4Connect();
        } catch (MailException e) {
            if (e.getCode() != 118) {
                throw e;
            }

            // the host could not be resolved locally: let the SOCKS 4a server resolve it
            byte[] userId = ByteUtils.getBytes(firewall.getUser());

            // For a host name this returns type 3, a length byte and the name, so ipLen - 2 is the
            // name's length.
            byte[] ip = encodeSocksAddress(remoteHost);

            int ipLen = ip.length;

            int nhost;
            byte[] request = new byte[8 + (nhost = userId.length)
                    + 1 + (ipLen - 2) + 1];

            request[0] = 4; // version
            request[1] = 1; // command = connect
            request[2] = ((byte) (remotePort >> 8)); // port
            request[3] = ((byte) (remotePort & 255)); // port
            request[6] = 0; // SOCKS 4 + DNS address is invalid
            // address: 0.0.0.X
            request[5] = 0;
            request[4] = 0;
            request[7] = 1;
            System.arraycopy(userId, 0, request, 8, nhost); // user id

            request[(8 + nhost)] = 0; // null terminator
            System.arraycopy(ip, 2, request, nhost + 9, ipLen - 2); // host name
            request[(request.length - 1)] = 0; // null terminator

            connection.send(request);
        }

    }

    /**
     * The greeting offers two methods, 0 for none and 2 for user name and password;
     * handleConnectionResult set the reads to two bytes for the reply.
     */
    private void sendSocks5Greeting() throws MailException {
        byte[] b = new byte[2 + 2];
        b[0] = 5;
        b[1] = 2;
        b[2] = 0;
        b[3] = 2;

        connection.send(b);

    }

    /**
     * Builds the user name and password sub-negotiation: version 1, user length, user, password
     * length, password. For user "ab" and password "xyz" the 8 bytes are 1, 2, a, b, 3, x, y, z.
     */
    private void sendSocks5Auth() throws MailException {
        byte[] user = ByteUtils.getBytes(firewall.getUser());
        byte[] password = ByteUtils.getBytes(firewall.getPassword());

        // The 3 covers the version byte and the two length bytes.
        byte[] request = new byte[3 + user.length + password.length];
        request[0] = 1; // version
        request[1] = ((byte) user.length);
        System.arraycopy(user, 0, request, 2, user.length);

        // The password length byte sits just before the password bytes at the end.
        request[(request.length - 1 - password.length)] = ((byte) password.length);
        System.arraycopy(password, 0, request, request.length - password.length, password.length);

        connection.send(request);

    }

    private byte[] encodeSocksAddress(String host) {

        StringTokenizer parser = new StringTokenizer(host, ".");

        int i = 0;

        byte[] ip = new byte[1 + 4];

        ip[i++] = 1;

        try {
            while (parser.hasMoreTokens()) {
                if (i > 4) { // more than four parts: not an ip address
                    i = 6;
                    break;
                }
                ip[(i++)]
                        = ((byte) Integer.parseInt(parser.nextToken()));

            }

        } catch (NumberFormatException e) {
            i = 6;

        }

        // i stays 1 when the host had no parts and is 6 after a fallback; both give the domain
        // form.
        if ((i == 1) || (i == 6)) { // domain address
            byte numChars = (byte) host.length();
            ip = new byte[1 + 1 + numChars];

            ip[0] = 3; // domain
            ip[1] = numChars;
            System.arraycopy(ByteUtils.getBytes(host), 0, ip, 2, numChars);

        }

        return ip;
    }

    /**
     * A read size of 5 makes the reply's first chunk hold version, code, reserved byte, address
     * type and the first address byte, which handleSocks5Address needs. With remote DNS the bound
     * and remote addresses are cleared and refilled from the proxy's replies.
     */
    private void sendSocks5Request() throws MailException {
        pendingHostAddress = null;

        connection.setReadBufferSize(5);

        if (remoteDns) {
            boundHost = "";
            boundPort = 0;
            remoteHost = "";
            remotePort = 0;

            sendSocks5ConnectDomain();

        } else {
            sendSocks5ConnectIp();

        }

    }

    /**
     * Layout: version, command, reserved byte, the address with its type byte, then port high and
     * low. For host "host" the address is 3, 4, h, o, s, t and the request is 11 bytes.
     */
    private void sendSocks5ConnectIp() throws MailException {
        byte[] ip = encodeSocksAddress(remoteHost);
        int addrLen = ip.length;

        byte[] request = new byte[5 + addrLen];
        request[0] = 5; // version
        request[1] = 1; // command = connect
        request[2] = 0; // reserved
        System.arraycopy(ip, 0, request, 3, addrLen);
        request[(3 + addrLen)] = ((byte) (remotePort >> 8));
        request[(4 + addrLen)] = ((byte) (remotePort & 255));

        connection.send(request);

    }

    /**
     * Sent for remote DNS: command 2 with an address built from an empty host, which encodes as
     * the domain form of length zero, and port 0.
     */
    private void sendSocks5ConnectDomain() throws MailException {
        byte[] ip = encodeSocksAddress("");
        int addrLen = ip.length;

        byte[] request = new byte[5 + addrLen];
        request[0] = 5; // version
        request[1] = 2; // bind
        request[2] = 0; // reserved
        System.arraycopy(ip, 0, request, 3, addrLen);
        request[(3 + addrLen)] = 0;
        request[(4 + addrLen)] = 0;

        connection.send(request);

    }

    /**
     * addrLen is the first address byte already read: the first IPv4 octet, the domain length, or
     * the first IPv6 byte. The next read is sized to the rest plus two port bytes: 3 + 2 for IPv4,
     * length + 2 for a domain, 15 + 2 for IPv6.
     */
    private void handleSocks5Address(byte addrType, byte addrLen) throws MailException {
        // read bound IP Address
        String address = "";
        byte bytesToRead = 0;
        switch (addrType) {
        case 1: // IPv4
            address = (addrLen & 255)
                    + ".";

            bytesToRead = 5;
            break;
        case 3: // domain
            // Domain length plus the two port bytes.
            bytesToRead = (byte) (addrLen + 2);
            break;
        case 4: // IPv6
            address = ByteUtils.toHex(addrLen)
                    + ":";

            bytesToRead = 17;
            break;
        default:
            throw new MailException(118,

                    "Firewall error. " + ByteUtils
                            .toPrintable(responseLine) + ".");
        }

        // Without remote DNS pendingHostAddress stays null, so the next chunk simply completes the
        // connection.
        if (remoteDns) {
            pendingHostAddress = address;

        }

        // The next chunk holds the rest of the address and the port.
        firewallPhase = 4;

        connection.setReadBufferSize(bytesToRead);

    }

    /**
     * Completes the address begun by handleSocks5Address from the remaining bytes, then reads the
     * port from the two bytes after it. The first such reply sets the bound address and returns to
     * phase 3 for another reply; the second sets the remote host and port and finishes.
     */
    private void handleSocks5BoundAddress(byte[] data) throws MailException {
        int offset;
        int portNum;
        if (pendingHostAddress == null) {
            onFirewallConnected();
            return;

        }

        try {
            if (pendingHostAddress.endsWith(".")) { // IPv4 address
                offset = 3;
                // Continues "192." with three octets, such as 168, 0 and 1, leaving offset on the
                // port.
                pendingHostAddress = pendingHostAddress + (data[0] & 255) + "." + (data[1] & 255) + "." + (data[2] & 255);

            } else if (pendingHostAddress.length() == 0) { // domain address
                // A domain reply holds the name followed by two port bytes.
                offset = data.length - 2;
                pendingHostAddress = ByteUtils.toText(data, 0, offset);

            } else { // IPv6 address
                // Fifteen bytes follow the first; each is appended in hex with colons between, and
                // offset ends at 15, on the port.
                for (offset = 0; offset < 15; offset++) {
                    pendingHostAddress = pendingHostAddress + ByteUtils.toHex(data[offset]);

                    if (offset < 14) {
                        pendingHostAddress = pendingHostAddress + ":";

                    }

                }

            }

            // read bound port
            portNum = ((data[offset] & 255) << 8) | (data[(offset + 1)] & 255);

        } catch (Exception e) {

            throw new MailException(118

                    , "Firewall error. " + ByteUtils
                            .toPrintable(responseLine) + ".");

        }

        // 0 length boundHost value indicates boundHost hasn't been set yet
        if (boundHost.length() == 0) {
            boundHost = pendingHostAddress;
            boundPort = portNum;

            // Phase 3 makes the next reply parse as a connect reply again.
            firewallPhase = 3;

        } else {
            remoteHost = pendingHostAddress;
            remotePort = portNum;

            onFirewallConnected();

        }

        pendingHostAddress = null;

        return;
    }

    /**
     * Reads SOCKS5 replies by phase: 1 the method choice, 2 the result of the user and password
     * check, 3 the connect reply header, 4 the rest of the address.
     */
    private void handleSocks5Reply(byte[] data, boolean eol) throws MailException {
        String msg;
        switch (firewallPhase) {
        case 1: // confirm socks 5 welcome message sent & parse rsv
            // Method 2 asks for user name and password, 0 needs none, and -1 is the byte 255,
            // meaning no offered method was accepted.
            if (data[1] == 2) {
                firewallPhase = 2;
                sendSocks5Auth();

            } else if (data[1] == 0) {
                // No authentication is needed, so the connect request follows at once.
                firewallPhase = 3;
                sendSocks5Request();

            } else if (data[1] == -1) { // 255
                firewallPhase = 0;

                throw new MailException(118,

                        "Firewall error. Authentication method not accepted by server.");
            } else {

                throw new MailException(118,

                        "Firewall error. Authentication method not accepted by server.");

            }
            break;
        case 2: // parse rsv portion of response

            if (data[1] == 0) {
                firewallPhase = 3;

                sendSocks5Request();

            } else {

                throw new MailException(118,

                        "Firewall error. User " + firewall
                                .getUser() + " not accepted.");

            }
            break;
        case 3: // parse connect response
            if (data[1] == 0) {
                // Bytes 3 and 4 are the address type and the first address byte.
                handleSocks5Address(data[3], data[4]);

            } else {
                try {
                    // Indexed by the reply code: 5 gives "Connection refused."; codes past the
                    // table or read as negative are reported as Unassigned.
                    msg = data[1] + ": "
                            + socksReplyMessages[(data[1])];

                } catch (ArrayIndexOutOfBoundsException e) {
                    msg = data[1] + ": Unassigned";

                }

                throw new MailException(118,

                        "Firewall error." + msg + ".");

            }
            break;
        case 4: // handle server bound response
            // Completes the address and port of the reply.
            handleSocks5BoundAddress(data);
        }

    }

    /**
     * Puts back the terminator, read size and line mode the user set, which the proxy handlers
     * replaced during negotiation.
     */
    private void applySocketOptions() {
        connection.setTerminator(line_term);
        connection.setReadBufferSize(maxLineLength);

        connection.setLineMode(singleLineMode);
    }

    /**
     * Runs when the TCP connection is up or has failed. A failure is reported and ends the
     * connect. With a proxy, the link is switched to raw reads and the request for the firewall
     * type is sent, each with the read size or terminator its replies need; without one, the
     * network part is complete at once.
     */
    void handleConnectionResult(MailException e) {
        if (e != null) {
            notifyStatus("Remote host disconnected.", e);
            setLastError((Exception) e);
            setConnectResult(e);
            return;
        }
        
        connectionOpened();

        try {

            if ((firewall != null)
                    && (firewall.getType() != 0)) {
                // Line mode and terminator are saved so the type 8 handler can restore them.
                savedNoDelay = connection.isLineMode();
                savedSendBuffer = connection.getTerminator();
                connection.setLineMode(false);
                switch (firewall
                        .getType()) {
                case 1:
                    connection.setTerminator(HEADER_TERMINATOR);
                    outBuffer.clear();
                    responseLine = null;
                    sendHttpConnectBasic();
                    break;
                case 3:
                    firewallPhase = 1;
                    connection.setTerminator(EMPTY_BYTES);
                    // Method-choice replies are two bytes.
                    connection.setReadBufferSize(2);
                    sendSocks5Greeting();
                    break;
                case 4:
                case 5:
                    // NTLM and Negotiate replies are read one line at a time.
                    connection.setLineMode(true);
                    outBuffer.clear();
                    responseLine = null;
                    sendNtlmConnect();
                    break;
                case 2:
                    connection.setTerminator(EMPTY_BYTES);
                    // SOCKS4 replies are eight bytes.
                    connection.setReadBufferSize(8);
                    sendSocks4Connect();
                    break;
                case 6:
                    connection.setTerminator(EMPTY_BYTES);
                    connection.setReadBufferSize(8);
                    sendSocks4aConnect();
                    break;
                case 8:
                    connection.setLineMode(true);
                    outBuffer.clear();
                    responseLine = null;
                    // Clears challenge state from an earlier exchange.
                    ntlmAuth.reset();
                    sendConnectWithHost();
                }

            } else {
                // Without a proxy the TCP connect alone completes the network part.
                onFirewallConnected();
            }
           

        } catch (MailException error) {
            // A failure while sending the request closes the link; in blocking mode the state
            // drops to 0 to end the caller's wait.
            setLastError((Exception) error);
            if (pendingConnectMode == 1) {
                connectionState = 0;
            }
            try {
                connection.setConnected(false, false);
            } catch (MailException e2) {
            }
            
        }
    }

    /**
     * Handles each received chunk. Once connected it feeds a waiting readResponse or the output
     * stream, then passes the data to the listener; before that it routes the chunk to the proxy
     * handler for the firewall type. Nothing is processed after an error was recorded.
     */
    void handleIncomingData(byte[] data, boolean eol) {
        if (lastError != null) {
            return;

        }

        if (connectionState == 2) {
            // A readResponse call is waiting for this data.
            if (response == null) {
                inBuffer.append(data);
                // Complete on a line end, or once a size was asked for and enough bytes have
                // arrived.
                if (((eol) || ((expectedBytes > 0) && (expectedBytes <= inBuffer.length())))) {
                    if (responseEncoding == null) {
                        response = inBuffer.toString();
                    } else {
                        response = ByteUtils.decode(inBuffer.toByteArray(), responseEncoding);
                    }
                    inBuffer.clear();
                    // Notifications stop until readResponse asks for the next reply.
                    setAutoFlush(false);
                }

            } else {

                try {
                    if (outputStream != null) {
                        outputStream.write(data);

                    }

                } catch (Exception e) {

                    setLastError(e);

                }

            }

            // Listeners get the data in addition to any response or stream, split into records
            // when a record length is set.
            if (recordLength > 0) {
                processRecords(data, eol);
            } else {
                // Without a record length the chunk goes to the listener as it came.
                fireData(data, eol);
            }

            return;

        }

        try {
            if ((firewall == null)
                    || (firewall.getType() == 0)) {

                // wait until the connection is reported as established
                Socket ma = connection.getSocket();
                // Direct connections can deliver data before setConnectResult runs; the chunk
                // waits in 100 ms steps and is processed once the state is 2, or dropped if the
                // socket changes or the link starts closing.
                while ((ma == connection.getSocket())
                        && (connectionState != 3)) {
                    HashUtil.waitOn(lock,

                            100);
                    if (connectionState == 2) {
                        // Re-enters with the connected state so the chunk is handled as data.
                        handleIncomingData(data, eol);

                        break;

                    }

                }

            } else {
                // Each firewall type has its own reply handler; other types ignore the chunk.
                switch (firewall.getType()) {
                case 1:
                    handleFirewallLine(data, eol);
                    break;
                case 2:
                case 6:
                    handleSocks4Reply(data, eol);
                    break;
                case 3:
                    handleSocks5Reply(data, eol);
                    break;
                case 4:
                case 5:
                    handleNtlmProxyResponse(data, eol);
                    break;
                case 8:
                    handleHttpProxyResponse(data, eol);
                }

            }

        } catch (MailException error) {
            // Same failure handling as in handleConnectionResult.
            setLastError((Exception) error);
            if (pendingConnectMode == 1) {
                connectionState = 0;
            }
            try {
                connection.setConnected(false, false);
            } catch (MailException e2) {
            }

        }
    }

    /**
     * A drop while connecting is reported as a failed connect, a drop while connected or closing
     * as a disconnect; when already idle no connect or disconnect event is raised.
     */
    void handleDisconnect(MailException e) {
        if (e != null) {
            setLastError((Exception) e);
        }
        connectionClosed();
        sslState = 0;
        // Still connecting means the connect never completed, so it is reported as failed.
        if (connectionState == 1) {
            setConnectResult(lastError == null
                    ? new MailException(32000, "Could not establish connection.") : lastError);
        } else if (connectionState != 0) {
            onDisconnected(lastError);
        }
        if (firewall != null) {
            firewall.setConnected(false);
        }
    }

    /**
     * Socket status errors matter only while connected.
     */
    void onSocketError(MailException e) {
        if (connectionState == 2) {

            handleSocketError(e);

        }

    }

    /**
     * Fires Connected when the connection is ready to send: in connect mode 1 only after the SSL
     * handshake finished, otherwise once connected.
     */
    void maybeFlush() {
        boolean maybeFlush = connectionState == 2;
        if (connectMode == 1) {

            maybeFlush = sslState == 3;

        }

        if (maybeFlush) {
            fireConnected();

        }

    }

    /**
     * Starts SSL on the current socket, creating the provider from the stored name when needed.
     * Reads are paused and the socket marked as handshaking so its bytes are not delivered as
     * data. Returns true when already negotiated or when the provider's socket is already the
     * connection's socket.
     */
    private boolean startSslHandshake(int maxWait) throws MailException {
        synchronized (lock) {
            if (sslProvider == null) {
                // The provider is created from the stored name when no setter created one.
                setSslProvider(sslProviderName);

            }

            sslProvider.setCertificate(sslCertificate);

            // The client certificate is handed over as the trusted certificate.
            sslProvider.setTrustedCertificate(clientCertificate);

            Socket ns = connection.getSocket();

            if (sslProvider.isNegotiated(ns)) {
                return true;
            }

            connection.setHandshaking(ns, true);
            connection.setReadPaused(true);
            Socket ma = sslProvider.startHandshake(ns, getRemoteHost(), sslClientMode, sslAuthenticateClients, isAutoCloseUnused(),
                    reuseSslSession, sendUnbuffered);

            // An error set while starting the handshake is thrown at once.
            if (sslProvider.getLastError() != null) {
                throw sslProvider.getLastError();
            }

            if (maxWait > 0) {
                // maxWait is in seconds: 20 stops waiting after 20000 ms unless the state changes
                // first.
                long stopAt = System.currentTimeMillis() + maxWait * 1000;
                int startState = connectionState;
                while ((sslState != 3)
                        && (connectionState == startState)) {
                    waitEvents((int) (stopAt - System.currentTimeMillis()));
                }

                // A disconnect during the wait is reported with the provider's error when it has
                // one.
                if (connectionState == 0) {
                    if (sslProvider.getLastError() != null) {
                        throw sslProvider.getLastError();
                    }

                    throw new MailException(32000, "Remote host disconnected during SSL negotiation.");

                }

            }

            // True when the socket the provider returned is already installed on the connection.
            return ma == connection.getSocket();
        }
    }

    /**
     * Called for direct connects as well as after proxy negotiation; reports the stages, then
     * continues with any SSL step.
     */
    private void onFirewallConnected() {
        if ((firewall != null)
                && (firewall.getType() != 0)) {
            notifyStatus("Firewall connection complete.", null);

        }

        notifyStatus("Remote host connection complete.", null);

        beginProxyNegotiation();

    }

    /**
     * Decides how the open completes by effectiveMode. Mode 1 handshakes at once; mode 2 in SSL
     * state 1 first waits for a line, with the terminator set to LINE_END and notifications on,
     * and in state 2 it handshakes. When done the user's options are applied, the connect is
     * reported and waiting threads are woken.
     */
    private void beginProxyNegotiation() {
        try {
            // Notifications are held off while negotiating and restored from autoFlush once done.
            connection.setNotifyEnabled(false);

            boolean done = true;
            switch (effectiveMode) {
            case 1:
                // A running timer gives its timeout, else 20 seconds.
                done = startSslHandshake(timerStart != 0L ? timeout : 20);
                break;
            case 2:
                switch (sslState) {
                case 1:
                    sslState = 2;
                    // Mode 2 reads one line from the server before the handshake starts.
                    connection.setTerminator(LINE_END);
                    connection.setNotifyEnabled(true);
                    return;
                case 2:
                    done = startSslHandshake(timerStart != 0L ? timeout : 20);
                }

            }

            if (done) {
                applySocketOptions();

                setConnectResult(null);

                // Notifications follow the autoFlush setting from here on.
                connection.setNotifyEnabled(autoFlush);

                HashUtil.wake(lock);

            }

        } catch (Exception e) {

            // An error ends the connect and closes the link.
            setLastError(e);
            if (connectionState != 0) setConnectResult(getLastError()); // not yet reported by the handshake
            try {
                connection.setConnected(false, false);
            } catch (MailException ex) {
            }

        }

    }

    /**
     * Polls every 20 ms until the dispatcher's queue is empty or an error was recorded, so the
     * posting thread does not run ahead of its event.
     */
    void waitForEvents() {
        HashUtil.wake(lock);
        while ((lastError == null) && (!eventDispatcher.isEmpty())) {
            HashUtil.waitOn(lock, 20);
        }

    }

    /**
     * Appends the chunk and emits full records of recordLength bytes, keeping the rest for the
     * next chunk: with length 4, 10 bytes give two records and keep 2. If a listener sets the
     * length to 0 or less meanwhile, the rest is flushed with the chunk's line-end flag.
     */
    private void processRecords(byte[] data, boolean eol) {
        recordBuffer.write(data);

        // The loop runs while a full record is buffered.
        while (recordBuffer.length() >= recordLength) {
            byte[] record = recordBuffer.copyOfRange(0, recordLength);
            recordBuffer = recordBuffer.remove(0, recordLength);
            fireData(record, false);
            if (recordLength <= 0) {
                data = recordBuffer.toByteArray();
                recordBuffer.clear();
                fireData(data, eol);
                break;

            }

        }

    }

    /**
     * Closes the link, ignoring errors, then releases the base resources.
     */
    @Override
    public void close() throws MailException {
        synchronized (lock) {
            try {
                dispatchConnect(false, false);
            } catch (MailException e) {
            }
            release();
        }
    }

    void notifyMessageInternal(String message) {
        notifyMessage(message);
    }

    /**
     * Off the owner thread the message is queued and the caller waits for delivery; otherwise the
     * data handler and then the parent listener receive it directly.
     */
    public void notifyMessage(String message) {
        if ((ownerThread != null)
                && (HashUtil.currentThreadId() != ownerThread)) {
            // not on the owner thread -> delegate to dispatcher
            eventDispatcher.postMessage(message);
            waitForEvents();

        } else {
            // on the owner thread, or synchronous -> call listeners directly
            if (dataHandler != null) {
                dataHandler.onMessage(message);
            }
            if (parentListener != null) {
                parentListener.notifyMessage(message);
            }

        }

    }

    void handleCertRequest(byte[] cert, String errorText, String expectedHost, String subject, boolean[] accept) {
        handleCertRequestDispatch(cert, errorText, expectedHost, subject, accept);
    }

    /**
     * Decides whether to accept a server certificate, writing the result into accept[0]. On the
     * owner thread the checks run in order: accept any, then the client certificate's name, then
     * the fallback certificate's name; the data handler, or else the parent listener, then sees
     * the result and can change it.
     */
    public void handleCertRequestDispatch(byte[] cert, String errorText, String expectedHost,
            String subject, boolean[] accept) {
        if ((ownerThread != null)
                && (HashUtil.currentThreadId() != ownerThread)) {
            eventDispatcher.postCertificate(cert, errorText, expectedHost, subject, accept);
            waitForEvents();

        } else {
            // honor "accept all", then match the configured certificates,
            // then let the listeners decide
            CertificateEntry2 clientCert = getClientCertificate();
            // Parsed from the received bytes so its common name can be compared.
            CertificateEntry2 serverCert = new CertificateEntry2(cert);

            if (acceptAnyServerCert) {
                accept[0] = true;
            } else if (clientCert != null) {
                // The client certificate is also installed as trusted in startSslHandshake; here
                // its common name "*" accepts any server, while other names must match the
                // server's common name.
                byte[] serverCommonName = clientCert.getCommonName();
                // When accept[0] is already true the name check is skipped.
                if (!accept[0]) {
                    if (serverCommonName.length > 0) {
                        if (ByteUtils.bytesEqual(serverCommonName, wildcardBytes)) {
                            accept[0] = true;
                        } else {
                            accept[0] = ByteUtils.hostMatches(serverCommonName, serverCert.getCommonName());
                        }
                    }
                }
            }

            // The fallback certificate is tried only when nothing above accepted.
            if (!accept[0] && fallbackCertificate != null) {
                byte[] serverCommonName = fallbackCertificate.getCommonName();
                if (serverCommonName.length > 0) {
                    if (ByteUtils.bytesEqual(serverCommonName, wildcardBytes)) {
                        accept[0] = true;
                    } else {
                        accept[0] = ByteUtils.hostMatches(serverCommonName, serverCert.getCommonName());
                    }
                }
            }

            // The data handler has the final word; the parent listener is not asked then.
            if (dataHandler != null) {
                dataHandler.onCertificate(cert, errorText, expectedHost, subject, accept);
                return;
            }

            if (parentListener != null) {
                parentListener.handleCertRequestDispatch(cert, errorText, expectedHost, subject, accept);
            }
        }

    }

    /**
     * Reports a finished handshake: off the owner thread it is queued and waited for; on it,
     * success resumes reads and failure records the error and closes the link. The connect result
     * is set on failure or while connected, and sslState becomes 3 or 0.
     */
    void onSslHandshakeDone(MailException e) throws MailException {
        if ((ownerThread != null)
                && (HashUtil.currentThreadId() != ownerThread)) {
            eventDispatcher.postSslStatus(e);
            waitForEvents();

        } else {
            if (e == null) {
                notifyStatus("SSL handshake complete.", lastError);

                // Reads were paused for the handshake and resume now.
                connection.setReadPaused(false);

            } else {
                setLastError((Exception) e);
                notifyStatus("SSL connection broken.", lastError);

                try {
                    dispatchConnect(false, false);
                } catch (MailException ex) {
                }

            }

            if ((connectionState == 2)  || (e != null)) {
                setConnectResult(e);

            }

            // 3 marks SSL as active for isSslActive and maybeFlush.
            sslState = e == null ? 3 : 0;

        }

    }

    /**
     * Off the owner thread the result is queued and waited for, then the socket is installed on
     * the calling thread; on the owner thread a result for a socket the connection no longer uses
     * is ignored.
     */
    void onSslFailed(MailException e, Object ns, Object zw) {
        if ((ownerThread != null)
                && (HashUtil.currentThreadId() != ownerThread)) {
            eventDispatcher.postSslResult(e, ns, zw);
            waitForEvents();

            // Runs on the calling thread after the posted event was handled.
            finishSslHandshake(e, ns, zw, false);

        } else {
            // A result for a socket that is no longer the connection's is stale and ignored.
            if (connection.getSocket() != ns) {
                return;

            }

            if (e != null) {
                setLastError((Exception) e);
                notifyStatus("SSL connection broken.", lastError);

            } else {
                notifyStatus("SSL handshake complete.", lastError);

            }

            finishSslHandshake(e, ns, zw, false);

        }

    }

    /**
     * Same as the owner-thread part of onSslFailed, but with async set, so finishSslHandshake only
     * checks the socket.
     */
    void onSslFailedAsync(MailException e, Object error, Object ns) {
        if (connection.getSocket() != error) {
            return;

        }

        if (e != null) {
            setLastError((Exception) e);
            notifyStatus("SSL connection broken.", lastError);

        } else {
            notifyStatus("SSL handshake complete.", lastError);

        }

        finishSslHandshake(e, error, ns, true);
    }

    /**
     * Installs the provider's socket once a synchronous handshake ends. On success the handshaking
     * mark is cleared, reads resume and the socket gets a 2000 ms read timeout; on failure the
     * link is closed. Only a failure is reported as the connect result.
     */
    void finishSslHandshake(MailException e, Object expected, Object ns, boolean async) {
        if (connection.getSocket() != expected) {
            return;

        }

        Socket control = null;
        if (!async) {
            Socket ma;
            // An error recorded earlier closes the link before the socket is swapped.
            if (lastError != null) {
                try {
                    dispatchConnect(false, false);
                } catch (MailException ex) {
                }
            }

            control = null;

            ma = (Socket) ns;

            // The provider's socket replaces the plain one on the connection.
            connection.setSocket(ma);

            if (lastError == null) {
                control = ma;

                connection.setHandshaking(control, false);
                try {
                    connection.setReadPaused(false);

                    control.setSoTimeout(2000);

                } catch (Exception ex) {
                }

            } else {
                try {
                    dispatchConnect(false, false);

                } catch (MailException ex) {
                }

            }

            // Only a failure is reported here: a handshake that succeeds is reported Connected by
            // the connection's setup (or was, before StartSSL).
            if (e != null) {
                setConnectResult(e);
            }

            sslState = e == null ? 3 : 0;
        }

    }

    /**
     * Fires directly unless statusOnMainThread is set and the caller is not the owner thread; code
     * 0 and "OK" stand for no error.
     */
    public void notifyStatus(String message, MailException e) {
        if ((!statusOnMainThread)
                || (ownerThread == null)
                || (HashUtil.currentThreadId() == ownerThread)) {
            if (e == null) {
                fireStatus(message, 0, "OK", "");

            } else {
                fireStatus(message, e.getCode(), e.getMessage(), "");

            }

        } else {
            eventDispatcher.postStatus(message, e);
            waitForEvents();

        }

    }

    /**
     * Sets state 2 on success or 0 on failure and updates the firewall's connected flag. Errors
     * fire with their code; success fires code 0 and, through a proxy, also Connected.
     */
    public void setConnectResult(MailException e) {
        if ((ownerThread != null)
                && (HashUtil.currentThreadId() != ownerThread)) {
            eventDispatcher.postConnectResult(e);
            waitForEvents();

        } else {
            // Changing the state ends the wait loop in dispatchConnect.
            connectionState = (e == null ? 2 : 0);
            if (firewall != null) {

                firewall.setConnected(connectionState == 2);

            }

            if (e != null) {
                fireError(e.getCode(), e.getMessage());

                return;

            }

            fireError(0, "OK");
            if ((firewall != null)
                    && (firewall.getType() != 0)) {
                fireConnected();

            }

        }

    }

    /**
     * Resets the SSL and connection state, reports the disconnect as a status, then fires Closed
     * with the error's code or with 0 and "OK".
     */
    public void onDisconnected(MailException e) {
        if ((ownerThread != null)
                && (HashUtil.currentThreadId() != ownerThread)) {
            eventDispatcher.postDisconnected(e);
            waitForEvents();

        } else {
            sslState = 0;
            connectionState = 0;
            if (firewall != null) {

                firewall.setConnected(false);

            }

            notifyStatus("Remote host disconnected.", e);

            if (e != null) {
                fireClosed(e.getCode(), e.getMessage());

            } else {
                fireClosed(0, "OK");

            }

        }

    }

    /**
     * Each fire method forwards to eventListener when one is set and does nothing otherwise.
     */
    public void fireError(int errorCode, String description) {
        if (eventListener != null) {
            eventListener.onError(errorCode, description);

        }

    }

    /**
     * responseContent is not passed on to the listener.
     */
    public void fireStatus(String status, int statusCode, String description, String responseContent) {
        if (eventListener != null) {
            eventListener.onStatus(status, statusCode, description);

        }
    }

    public void fireData(byte[] data, boolean eol) {
        if (eventListener != null) {
            eventListener.onData(data, eol);

        }

    }

    public void fireUnused(int protocol, byte[] data) {
    }

    @Override
    public void fireNotice(int code, String msg) {
        if (eventListener != null) {
            eventListener.onNotice(code, msg);

        }

    }

    public void fireConnected() {
        if (eventListener != null) {
            eventListener.onConnected();

        }

    }

    public void fireClosed(int statusCode, String description) {
        if (eventListener != null) {

            eventListener.onClosed(statusCode, description);

        }

    }

}
