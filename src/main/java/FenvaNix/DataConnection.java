package FenvaNix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The data connection of an FtpClient. It connects to the server's passive port, or listens for
 * the server in active mode, and moves the data on its own thread once the server has accepted the
 * transfer command (prepareTransfer). Transfer modes: 0 none, 1 download reported through events
 * only, 2 upload from the input stream, 3 download to the output stream, 4 name list (NLST),
 * 5 verbose list (LIST), 6 fact list (MLSD). Events go back to the owner: reportTransferStart when a
 * transfer starts, reportData for each block, reportTransferEnd when it ends (direction 0 upload,
 * 1 download), and parseListLine for each listing line.
 */
class DataConnection {
    private final FtpClient owner;

    private int transferMode = 0;
    /** 2 means TLS on the data connection, 3 plain. */
    private int connectionType = 3;
    private boolean secure = false;
    /** The client certificate, or null. */
    private CertificateEntry2 certificate = null;
    private boolean includeCertChain = false;

    private String localAddress = "";
    private int localPort = 0;
    private String portRange = "";
    private String remoteAddress = "";
    private int remotePort = 0;
    private boolean activeMode = false;
    private DefaultSettings settings = null;

    private int receiveBufferSize = 0;
    private int sendBufferSize = 0;
    /** Seconds; 0 waits without limit. */
    private int socketTimeout = 0;
    private boolean linger = true;
    private int lingerTime = 0;
    private int maxLineLength = 2048;
    private boolean realTimeUpload = false;
    /** Seconds without new input after which a real-time upload ends. */
    private int realTimeUploadAgeLimit = 1;
    /** Bytes per second; 0 means no limit. */
    private long maxTransferRate = 0;
    private boolean compression = false;
    private int compressionLevel = 7;
    private long startOffset = 0;

    private InputStream input = null;
    private OutputStream output = null;

    private ServerSocket listener = null;
    private Socket socket = null;
    private Thread worker = null;
    private volatile boolean released = false;
    private volatile boolean ready = false;
    private volatile boolean closing = false;
    /** The unterminated tail of a listing, delivered by finish(). */
    private final ByteArrayOutputStream lineBuffer = new ByteArrayOutputStream();

    /**
     * @param lock the owner's lock. The data thread never takes it, so the owner may reset this
     *             connection while it holds the lock without waiting on the thread.
     */
    DataConnection(FtpClient owner, Object lock) {
        this.owner = owner;
    }

    // ---------------------------------------------------------------- settings

    void setTransferMode(int mode) { transferMode = mode; }

    void setConnectionType(int type) { connectionType = type; }

    /** TLS is used when this is set and the connection type is 2. */
    void setSecure(boolean value) { secure = value; }

    /** The client certificate offered in the TLS handshake; null offers none. */
    void setCertificate(CertificateEntry2 value) { certificate = value; }

    /** Whether the client certificate's chain is sent with it. */
    void setIncludeCertChain(boolean value) { includeCertChain = value; }

    void setLocalAddress(String address) { localAddress = ByteUtils.nullToEmpty(address); }

    void setLocalPort(int port) { localPort = port; }

    /** "first-last": the ports an active-mode listener may use; empty means any. */
    String getPortRange() { return portRange; }

    void setPortRange(String range) { portRange = ByteUtils.nullToEmpty(range); }

    void setRemoteAddress(String address) { remoteAddress = address; }

    void setRemotePort(int port) { remotePort = port; }

    /** Firewall settings for the passive connection; SOCKS types (2, 3, 6) are used, others ignored. */
    void setSettings(DefaultSettings value) { settings = value; }

    void setReceiveBufferSize(int size) { receiveBufferSize = size; }

    void setSendBufferSize(int size) { sendBufferSize = size; }

    void setSocketTimeout(int seconds) { socketTimeout = seconds; }

    boolean getDILinger() { return linger; }

    void setDILinger(boolean value) { linger = value; }

    int getDILingerTime() { return lingerTime; }

    void setDILingerTime(int seconds) { lingerTime = seconds; }

    int getDIMaxLineLength() { return maxLineLength; }

    void setDIMaxLineLength(int length) { maxLineLength = length; }

    boolean isRealTimeUpload() { return realTimeUpload; }

    void setRealTimeUpload(boolean value) { realTimeUpload = value; }

    int getRealTimeUploadAgeLimit() { return realTimeUploadAgeLimit; }

    void setRealTimeUploadAgeLimit(int seconds) { realTimeUploadAgeLimit = seconds; }

    long getMaxTransferRate() { return maxTransferRate; }

    void setMaxTransferRate(long bytesPerSecond) { maxTransferRate = bytesPerSecond; }

    /** MODE Z: the data is deflate-compressed at the given level. */
    void setCompression(boolean enabled, int level) {
        compression = enabled;
        compressionLevel = level;
    }

    /** The byte count a transfer starts from (REST). */
    void setStartOffset(long offset) { startOffset = offset; }

    void setInput(InputStream stream) { input = stream; }

    void setOutput(OutputStream stream) { output = stream; }

    // ---------------------------------------------------------------- connection

    /** Opens the passive connection; the transfer waits for prepareTransfer. */
    void connect() throws MailException {
        Socket s;
        try {
            s = settings != null && (settings.getType() == 2 || settings.getType() == 3 || settings.getType() == 6)
                ? new Socket(new java.net.Proxy(java.net.Proxy.Type.SOCKS,
                    new InetSocketAddress(settings.getHost(), settings.getPort())))
                : new Socket();
            configure(s);
            if (localAddress.length() > 0 || localPort > 0)
                s.bind(new InetSocketAddress(localAddress.length() > 0 ? InetAddress.getByName(localAddress) : null, localPort));
            s.connect(new InetSocketAddress(remoteAddress, remotePort), socketTimeout * 1000);
        } catch (IOException e) {
            throw new MailException(e, 151, "Cannot open data connection to " + remoteAddress + ":" + remotePort + ": " + MailException.describe(e));
        }
        socket = s;
        ready = true;
        start();
    }

    /** With true, listens for the server on the local address and port (or port range). */
    void setActiveMode(boolean value) throws MailException {
        activeMode = value;
        if (!value) return;
        String address = localAddress.length() > 0 ? localAddress : owner.getLocalHost();
        int first = localPort;
        int last = localPort;
        if (localPort == 0 && portRange.indexOf('-') > 0) {
            first = Integer.parseInt(portRange.substring(0, portRange.indexOf('-')).trim());
            last = Integer.parseInt(portRange.substring(portRange.indexOf('-') + 1).trim());
        }
        IOException failure = null;
        for (int port = first; port <= last; port++) {
            ServerSocket ss = null;
            try {
                ss = new ServerSocket();
                if (receiveBufferSize > 0) ss.setReceiveBufferSize(receiveBufferSize);
                ss.bind(new InetSocketAddress(InetAddress.getByName(address), port), 1);
                listener = ss;
                start();
                return;
            } catch (IOException e) {
                failure = e;
                try { if (ss != null) ss.close(); } catch (IOException c) { }
            }
        }
        throw new MailException(failure, 151, "Cannot listen for the data connection on " + address + ": " + MailException.describe(failure));
    }

    int getLocalPort() {
        if (listener != null) return listener.getLocalPort();
        return socket != null ? socket.getLocalPort() : localPort;
    }

    String getLocalAddress() {
        if (listener != null) return listener.getInetAddress().getHostAddress();
        return socket != null ? socket.getLocalAddress().getHostAddress() : localAddress;
    }

    /** The server accepted the transfer command: the data may move. */
    void prepareTransfer() {
        synchronized (this) {
            released = true;
            notifyAll();
        }
    }

    /** The socket is connected and open. */
    boolean isReady() {
        return ready;
    }

    /** No transfer thread is left from the last reset. */
    boolean isInitialized() {
        return worker == null || !worker.isAlive();
    }

    /** A released transfer is still moving data. */
    boolean hasPendingWork() {
        return released && worker != null && worker.isAlive();
    }

    /** Gives a running transfer a moment. */
    void processPending() {
        pause(20);
    }

    /** 1 while a released transfer runs, else 0. */
    int pendingCount() {
        return hasPendingWork() ? 1 : 0;
    }

    void pause(int milliseconds) {
        Thread thread = worker;
        try {
            if (thread != null && thread.isAlive()) thread.join(milliseconds);
            else Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void clearBuffers() {
        lineBuffer.reset();
    }

    /**
     * Closes the sockets and ends the transfer thread.
     * @param flush   first let a released transfer finish
     * @param notify  report the end of the transfer
     */
    void reset(boolean flush, boolean notify) {
        if (flush) while (hasPendingWork()) pause(20);
        closing = true;
        synchronized (this) { notifyAll(); }
        closeQuietly();
        Thread thread = worker;
        if (thread != null && thread != Thread.currentThread()) {
            try { thread.join(5000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        worker = null;
        released = false;
        activeMode = false;
        closing = false;
        if (notify) owner.reportTransferEnd(direction());
    }

    /** Delivers the unterminated last line of a listing. */
    void finish() {
        if (lineBuffer.size() > 0 && transferMode >= 4) {
            String line = ByteUtils.bytesToString(lineBuffer.toByteArray(), 0, lineBuffer.size());
            lineBuffer.reset();
            owner.parseListLine(line, transferMode);
        }
        lineBuffer.reset();
    }

    void close() {
        reset(false, false);
    }

    // ---------------------------------------------------------------- transfer

    private int direction() {
        return transferMode == 2 ? 0 : 1;
    }

    private void start() {
        closing = false;
        released = false;
        worker = new Thread(this::run, "FTP data connection");
        worker.setDaemon(true);
        worker.start();
    }

    private void run() {
        try {
            if (activeMode) {
                listener.setSoTimeout(socketTimeout * 1000);
                Socket s = listener.accept();
                configure(s);
                socket = s;
                ready = true;
                listener.close();
                listener = null;
            }
            synchronized (this) {
                while (!released && !closing) wait(100);
            }
            if (closing) return;
            Socket s = socket;
            if (secure && connectionType == 2) s = startTls(s);
            owner.reportTransferStart(direction());
            if (transferMode == 2) upload(s);
            else download(s);
            owner.reportTransferEnd(direction());
        } catch (Exception e) {
            if (!closing) owner.fireError(151, "Data connection failed: " + MailException.describe(e));
        } finally {
            closeQuietly();
        }
    }

    private void upload(Socket s) throws IOException {
        OutputStream out = s.getOutputStream();
        if (compression) out = new DeflaterOutputStream(out, new Deflater(compressionLevel));
        long total = startOffset;
        long began = System.currentTimeMillis();
        long lastData = began;
        byte[] block = new byte[sendBufferSize > 0 ? Math.min(sendBufferSize, 65536) : 65536];
        if (input != null) {
            while (!closing) {
                int n = input.read(block);
                if (n == -1) {
                    // A real-time upload waits for the file to grow until nothing came for the age limit.
                    if (!realTimeUpload || System.currentTimeMillis() - lastData > realTimeUploadAgeLimit * 1000L) break;
                    pause(100);
                    continue;
                }
                if (n == 0) continue;
                lastData = System.currentTimeMillis();
                out.write(block, 0, n);
                total += n;
                owner.reportData(0, total, copy(block, n));
                throttle(total - startOffset, began);
            }
        }
        if (out instanceof DeflaterOutputStream) ((DeflaterOutputStream) out).finish();
        out.flush();
        if (s instanceof SSLSocket) s.close();
        else s.shutdownOutput();
    }

    private void download(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        if (compression) in = new ZlibInputStream(in);
        long total = startOffset;
        long began = System.currentTimeMillis();
        byte[] block = new byte[receiveBufferSize > 0 ? Math.min(receiveBufferSize, 65536) : 65536];
        while (true) {
            int n;
            try {
                n = in.read(block);
            } catch (IOException e) {
                if (closing) return;
                throw e;
            }
            if (n == -1) break;
            total += n;
            if (transferMode >= 4) splitLines(block, n);
            else if (output != null) output.write(block, 0, n);
            owner.reportData(1, total, copy(block, n));
            throttle(total - startOffset, began);
        }
        if (output != null && transferMode < 4) output.flush();
    }

    /** Each CRLF- or LF-ended line goes to the owner; a line reaching maxLineLength is cut there. */
    private void splitLines(byte[] data, int length) {
        for (int i = 0; i < length; i++) {
            byte b = data[i];
            if (b == '\n') {
                byte[] line = lineBuffer.toByteArray();
                int end = line.length > 0 && line[line.length - 1] == '\r' ? line.length - 1 : line.length;
                lineBuffer.reset();
                owner.parseListLine(ByteUtils.bytesToString(line, 0, end), transferMode);
            } else {
                lineBuffer.write(b);
                if (maxLineLength > 0 && lineBuffer.size() >= maxLineLength) {
                    owner.parseListLine(ByteUtils.bytesToString(lineBuffer.toByteArray(), 0, lineBuffer.size()), transferMode);
                    lineBuffer.reset();
                }
            }
        }
    }

    private void throttle(long bytes, long began) {
        if (maxTransferRate <= 0) return;
        long due = began + bytes * 1000 / maxTransferRate;
        long wait = due - System.currentTimeMillis();
        if (wait > 0) pause((int) Math.min(wait, Integer.MAX_VALUE));
    }

    private SSLSocket startTls(Socket plain) throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers(), trustManagers(), null);
        SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(plain, remoteAddress.length() > 0 ? remoteAddress : plain.getInetAddress().getHostAddress(), plain.getPort(), true);
        tls.setUseClientMode(true);
        tls.startHandshake();
        socket = tls;
        return tls;
    }

    private KeyManager[] keyManagers() throws Exception {
        if (certificate == null || !certificate.hasPrivateKey()) return null;
        java.util.List<java.security.cert.Certificate> chain = new java.util.ArrayList<java.security.cert.Certificate>();
        chain.add(certificate.getCertificate());
        if (includeCertChain) {
            String pem = certificate.getChain();
            if (pem.length() > 0)
                chain.addAll(java.security.cert.CertificateFactory.getInstance("X.509")
                    .generateCertificates(new java.io.ByteArrayInputStream(pem.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1))));
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        char[] password = new char[0];
        store.setKeyEntry("client", certificate.getPrivateKey(), password, chain.toArray(new java.security.cert.Certificate[0]));
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(store, password);
        return factory.getKeyManagers();
    }

    /**
     * The data connection goes to the server that the control connection has authenticated, so it
     * takes the certificate the control connection accepted (or any, when that accepts any).
     */
    private TrustManager[] trustManagers() {
        return new TrustManager[] {new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
                throw new java.security.cert.CertificateException("Not a server.");
            }
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
                if (owner.isAcceptAnyServerCert()) return;
                CertificateEntry2 accepted = owner.getPeerCertificate();
                X509Certificate control = accepted == null ? null : accepted.getCertificate();
                if (control == null || chain.length == 0 || !control.equals(chain[0]))
                    throw new java.security.cert.CertificateException("The data connection's certificate is not the one the control connection accepted.");
            }
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }};
    }

    private void configure(Socket s) throws IOException {
        if (receiveBufferSize > 0) s.setReceiveBufferSize(receiveBufferSize);
        if (sendBufferSize > 0) s.setSendBufferSize(sendBufferSize);
        s.setSoTimeout(socketTimeout * 1000);
        s.setSoLinger(linger, lingerTime);
    }

    private void closeQuietly() {
        ready = false;
        try { if (socket != null) socket.close(); } catch (IOException e) { }
        try { if (listener != null) listener.close(); } catch (IOException e) { }
        socket = null;
        listener = null;
    }

    private static byte[] copy(byte[] data, int length) {
        byte[] result = new byte[length];
        System.arraycopy(data, 0, result, 0, length);
        return result;
    }
}
