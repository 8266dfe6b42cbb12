/*
 * Wraps an already connected plain socket in a JSSE SSLSocket and runs the handshake for one
 * owner. The settings made through the setters (key certificate, trusted certificate, context
 * protocol and provider, protocol bits, cipher suite list, cipher order) are read only inside
 * startHandshake, so they must be set before it runs. During the handshake the inner Trust class
 * first asks the JDK's default trust manager and then hands every peer certificate to the owner
 * through certificateReceived, where the owner can overturn the verdict. Progress and errors reach
 * the owner as messageReceived lines, and each handshake ends in one sslNegotiated call.
 */
package FenvaNix;

import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * TLS for a ProxySocket through the JDK (JSSE): layers an SSLSocket over the connected socket and
 * lets the owner decide on a peer certificate that the system trust store does not accept. The
 * owner hears the progress of the handshake as status lines (messageReceived).
 */
class SslProvider {
    /** Protocol bits of SSLEnabledProtocols. */
    private static final int[] PROTOCOL_BITS = {0x30, 0xC0, 0x300, 0xC00, 0x3000};
    /**
     * Index-aligned with PROTOCOL_BITS: the protocol at position i is enabled when
     * enabledProtocols has any bit of PROTOCOL_BITS[i] set.
     */
    private static final String[] PROTOCOL_NAMES = {"SSLv3", "TLSv1", "TLSv1.1", "TLSv1.2", "TLSv1.3"};

    /**
     * Set only when a handshake completes, so isNegotiated stays false after a failed one.
     */
    SSLSocket sslSocket = null;
    Socket plainSocket = null;

    private final SocketListener owner;
    private MailException lastError = null;
    private CertificateEntry2 certificate = null;
    private CertificateEntry2 trustedCertificate = null;
    private CertificateEntry2 peerCertificate = null;
    private String contextProtocol = "TLS";
    private String providerName = "";
    private String enabledCipherSuites = "";
    private int enabledProtocols = 0;
    private int cipherStrength = 0;
    private boolean preferPfs = false;
    private boolean preferEnabled = false;

    SslProvider(SocketListener owner, Object lock) {
        this.owner = owner;
    }

    MailException getLastError() {
        return lastError;
    }

    CertificateEntry2 getPeerCertificate() {
        return peerCertificate;
    }

    /** Whether s is already the secured socket. */
    boolean isNegotiated(Socket s) {
        return s != null && s == sslSocket;
    }

    void setCertificate(CertificateEntry2 c) {
        certificate = c;
    }

    /** A server certificate equal to this one is taken even when the trust store refuses it. */
    void setTrustedCertificate(CertificateEntry2 c) {
        trustedCertificate = c;
    }

    int getCipherStrength() {
        return cipherStrength;
    }

    void setCipherStrength(int value) {
        cipherStrength = value;
    }

    String getContextProtocol() {
        return contextProtocol;
    }

    void setContextProtocol(String value) {
        contextProtocol = value == null || value.trim().length() == 0 ? "TLS" : value.trim();
    }

    String getEnabledCipherSuites() {
        return enabledCipherSuites;
    }

    void setEnabledCipherSuites(String value) {
        enabledCipherSuites = value == null ? "" : value.trim();
    }

    int getEnabledProtocols() {
        return enabledProtocols;
    }

    void setEnabledProtocols(int value) {
        enabledProtocols = value;
    }

    String getProviderName() {
        return providerName;
    }

    void setProviderName(String value) {
        // "*" or null means no named provider, so SSLContext.getInstance picks the
        // highest-priority one.
        providerName = value == null || value.equals("*") ? "" : value.trim();
    }

    boolean isPreferPfs() {
        return preferPfs;
    }

    void setPreferPfs(boolean value) {
        preferPfs = value;
    }

    boolean isPreferEnabled() {
        return preferEnabled;
    }

    void setPreferEnabled(boolean value) {
        preferEnabled = value;
    }

    /**
     * Runs the handshake over the connected socket plain and returns the secured socket; on
     * failure returns null and getLastError() tells why. The owner hears the result through
     * sslNegotiated(). On the server side (clientMode false) clientAuth asks the client for a
     * certificate, which the owner then accepts or refuses; without it none is asked for.
     */
    Socket startHandshake(Socket plain, String host, boolean clientMode, boolean clientAuth, boolean autoClose,
            boolean reuseSession, boolean unbuffered) {
        // Clears the error of an earlier handshake so that getLastError describes only this one.
        lastError = null;
        plainSocket = plain;
        SSLSocket s = null;
        try {
            SSLContext context = providerName.length() > 0
                    ? SSLContext.getInstance(contextProtocol, providerName) : SSLContext.getInstance(contextProtocol);
            // keyManagers gives null when there is no certificate with a private key; trust
            // decisions always go through Trust, so the owner sees every peer certificate.
            context.init(keyManagers(), new TrustManager[] {new Trust(defaultTrust())}, null);
            // With no host given, the peer's IP address is the name the SSL socket is created for.
            String peerHost = host == null || host.length() == 0 ? plain.getInetAddress().getHostAddress() : host;
            // autoClose decides whether closing the SSL socket also closes the plain socket
            // beneath it.
            s = (SSLSocket) context.getSocketFactory().createSocket(plain, peerHost, plain.getPort(), autoClose);
            s.setUseClientMode(clientMode);
            SSLParameters p = s.getSSLParameters();
            // On the client side, HTTPS endpoint identification makes the default trust manager
            // also check the host name, so a mismatch reaches decide as a failure that the owner
            // may still accept.
            if (clientMode) p.setEndpointIdentificationAlgorithm("HTTPS");
            // 0 keeps the JDK's default protocols; otherwise only the selected names that this
            // socket supports are enabled.
            if (enabledProtocols != 0) p.setProtocols(protocols(s.getSupportedProtocols()));
            // Empty or "*" keeps the default suites; a list such as "A , B" splits into A and B,
            // ignoring spaces around the commas.
            if (enabledCipherSuites.length() > 0 && !enabledCipherSuites.equals("*"))
                p.setCipherSuites(enabledCipherSuites.split("\\s*,\\s*"));
            // When set, the suite order given here takes precedence over the peer's.
            p.setUseCipherSuitesOrder(preferEnabled);
            if (!clientMode) p.setNeedClientAuth(clientAuth);
            s.setSSLParameters(p);
            owner.messageReceived("Starting SSL handshake with " + peerHost + ".");
            // Blocks until the handshake ends; Trust runs inside this call, and a certificate the
            // owner refuses surfaces here as an exception.
            s.startHandshake();
            // A client shows a certificate only when the server asked for one.
            java.security.cert.Certificate[] chain = clientMode || clientAuth
                    ? s.getSession().getPeerCertificates() : new java.security.cert.Certificate[0];
            peerCertificate = chain.length > 0 ? new BodyPart(chain[0].getEncoded()) : null;
            owner.messageReceived("Negotiated " + s.getSession().getProtocol() + " with cipher suite "
                    + s.getSession().getCipherSuite() + ".");
        } catch (Exception e) {
            Throwable cause = e;
            while (cause.getCause() != null && !(cause instanceof CertificateException)) cause = cause.getCause();
            lastError = new MailException(e, 280, "SSL handshake failed: " + MailException.describe(cause));
            owner.messageReceived(lastError.getMessage());
            owner.sslNegotiated(lastError, plain, null);
            return null;
        }
        sslSocket = s;
        owner.sslNegotiated(null, plain, s);
        return s;
    }

    /**
     * Example: enabledProtocols 0xC00 with TLSv1.2 among the supported names gives [TLSv1.2];
     * names come out in table order, and a selected protocol the socket does not support is left
     * out.
     */
    private String[] protocols(String[] supported) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < PROTOCOL_BITS.length; i++)
            if ((enabledProtocols & PROTOCOL_BITS[i]) != 0)
                for (String name : supported)
                    if (name.equals(PROTOCOL_NAMES[i])) list.add(name);
        return list.toArray(new String[0]);
    }

    private KeyManager[] keyManagers() throws Exception {
        // With null key managers, SSLContext.init falls back to the installed default key manager
        // factory.
        if (certificate == null || !certificate.hasPrivateKey()) return null;
        // An in-memory PKCS12 store holds the single key entry under the alias key with an empty
        // password, which kmf.init must repeat to read it back.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("key", certificate.getPrivateKey(), new char[0],
                new java.security.cert.Certificate[] {certificate.getCertificate()});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, new char[0]);
        return kmf.getKeyManagers();
    }

    private static X509ExtendedTrustManager defaultTrust() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the JDK's default trust store.
        tmf.init((KeyStore) null);
        // An extended X509 manager is needed because its socket-aware checks apply the host name
        // check set up in startHandshake.
        for (TrustManager tm : tmf.getTrustManagers())
            if (tm instanceof X509ExtendedTrustManager) return (X509ExtendedTrustManager) tm;
        throw new CertificateException("No X509 trust manager.");
    }

    /**
     * Accepts what the system trust store accepts (a server's host name included); every peer
     * certificate goes to the owner, who sets accept[0]: it starts true for one that the trust store
     * accepts or that matches the trusted certificate.
     */
    private class Trust extends X509ExtendedTrustManager {
        private final X509ExtendedTrustManager system;

        Trust(X509ExtendedTrustManager system) {
            this.system = system;
        }

        private void decide(X509Certificate[] chain, CertificateException failure) throws CertificateException {
            byte[] der = chain[0].getEncoded();
            // accept[0] starts true when the system trusted the chain, when the peer's DER bytes
            // equal the trusted certificate, or when its thumbprint matches; the owner may then
            // change it either way.
            boolean[] accept = {failure == null
                    || (trustedCertificate != null && java.util.Arrays.equals(trustedCertificate.getEncoded(), der))
                    || isTrustedThumbprint(der)};
            owner.certificateReceived(der, failure == null ? "OK" : failure.getMessage(),
                    chain[0].getSubjectX500Principal().getName(), chain[0].getIssuerX500Principal().getName(), accept);
            // A refused certificate rethrows the system's own failure when there is one, so its
            // reason becomes the handshake error message.
            if (!accept[0])
                throw failure != null ? failure : new CertificateException("Peer certificate rejected.");
        }

        /** A trusted certificate given by its SHA-1 or SHA-256 thumbprint (hex, colons allowed) matches. */
        private boolean isTrustedThumbprint(byte[] der) {
            // Thumbprint matching applies only to a trusted entry without certificate data; its
            // subject text then holds the hex, so AB:CD:... becomes ABCD... before the
            // case-insensitive compare.
            if (trustedCertificate == null || trustedCertificate.getCertificate() != null) return false;
            String print = trustedCertificate.getSubject().replace(":", "");
            CertificateEntry2 server = new CertificateEntry2(der);
            return print.equalsIgnoreCase(server.getFingerprint()) || print.equalsIgnoreCase(server.getThumbprintSha256());
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            CertificateException failure = null;
            try {
                system.checkServerTrusted(chain, authType, socket);
            } catch (CertificateException e) {
                failure = e;
            }
            decide(chain, failure);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
            // The SSLEngine and plain forms go through the socket form with a null socket, so only
            // the chain and the auth type are passed to the system check.
            checkServerTrusted(chain, authType, (Socket) null);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            checkServerTrusted(chain, authType, (Socket) null);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            CertificateException failure = null;
            try {
                system.checkClientTrusted(chain, authType, socket);
            } catch (CertificateException e) {
                failure = e;
            }
            decide(chain, failure);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
            checkClientTrusted(chain, authType, (Socket) null);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            checkClientTrusted(chain, authType, (Socket) null);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // An empty issuer list means that a server asking for a client certificate names no
            // acceptable issuers to the client.
            return new X509Certificate[0];
        }
    }
}
