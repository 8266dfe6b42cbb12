/*
 * Builds authentication tokens for two schemes through createToken. For NTLM it returns the
 * negotiate message when there is no server offer, and otherwise the authenticate message computed
 * from the server's challenge with local MD4, DES and HMAC-MD5 helpers and packed with putInt and
 * field. For Negotiate it keeps one GSS-API context across calls: createToken starts it,
 * processChallenge feeds further server tokens until it is established, and wrap then protects
 * data with it. Every step appends a line to log, which grows across calls.
 */
package FenvaNix;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.MessageProp;
import org.ietf.jgss.Oid;

/**
 * Windows authentication tokens: NTLM (MS-NLMP, v1 or v2) computed here, and Negotiate/Kerberos
 * through the JDK's GSS-API.
 */
class KerberosAuth {
    /**
     * Flags this client offers in the negotiate message; the authenticate message sends back only
     * those that the server's challenge also carries.
     */
    private static final int NEGOTIATE_FLAGS = 0x00000001 | 0x00000004 | 0x00000200 | 0x00008000 | 0x00080000
            | 0x20000000 | 0x80000000 | 0x00800000;

    private final boolean server;
    private final boolean useSystemSspi;
    private final boolean extendedProtection;
    private boolean useNtlmV2 = false;
    private boolean noLmResponse = true;
    private CertificateEntry2 certificate = null;
    private String moduleOptions = "";
    private String realm = "";
    private String kdc = "";
    private boolean autoSetProps = false;
    private final StringBuilder log = new StringBuilder();
    /**
     * The Negotiate context shared by createToken, processChallenge and wrap; createToken replaces
     * it whenever it starts again with no offer.
     */
    private GSSContext context = null;

    KerberosAuth(boolean server, boolean useSystemSspi, boolean extendedProtection) {
        this.server = server;
        this.useSystemSspi = useSystemSspi;
        this.extendedProtection = extendedProtection;
    }

    void setUseNtlmV2(boolean value) {
        useNtlmV2 = value;
    }

    void setNoLmResponse(boolean value) {
        noLmResponse = value;
    }

    /** Certificate of the TLS peer (for channel binding). */
    void setCertificate(CertificateEntry2 value) {
        certificate = value;
    }

    void setModuleOptions(String value) {
        moduleOptions = value == null ? "" : value;
    }

    void setRealm(String value) {
        // Null is stored as "" so that createToken can test length() directly.
        realm = value == null ? "" : value;
    }

    void setKdc(String value) {
        kdc = value == null ? "" : value;
    }

    /** When set, the realm and KDC given are put into the JDK's Kerberos system properties. */
    void setAutoSetProps(boolean value) {
        autoSetProps = value;
    }

    /** Whether a base64 Negotiate token is Kerberos rather than NTLM ("NTLMSSP\0" encodes as "TlRMTVNTUAA"). */
    static boolean isKerberosToken(String token) {
        return token != null && token.length() > 0 && !token.startsWith("TlRMTVNTUAA");
    }

    String getLog() {
        return log.toString();
    }

    /**
     * The next token of the scheme ("NTLM" or "Negotiate"): with an empty offer the first one,
     * else the answer to the server's offer.
     */
    byte[] createToken(String scheme, String user, String domain, String password, String host, byte[] offer,
            Object credentials) throws Exception {
        // The scheme name is compared ignoring case; any scheme other than NTLM takes the
        // Negotiate path.
        if (scheme.equalsIgnoreCase("NTLM")) {
            // A missing or empty offer starts the NTLM exchange; any other offer is taken as the
            // server's challenge message.
            if (offer == null || offer.length == 0) {
                log.append("NTLM: negotiate message.\r\n");
                return negotiateMessage();
            }
            log.append("NTLM: authenticate message for ").append(user).append(".\r\n");
            return authenticateMessage(offer, user, domain, password);
        }
        if (autoSetProps) {
            // System properties are global to the JVM, so these settings apply to every Kerberos
            // login in the process, and an empty realm or KDC leaves any earlier setting in place.
            if (realm.length() > 0) System.setProperty("java.security.krb5.realm", realm);
            if (kdc.length() > 0) System.setProperty("java.security.krb5.kdc", kdc);
        }
        // A new context is made on the first call, or when the caller starts over with no offer;
        // otherwise the offer continues the existing context.
        if (context == null || offer == null || offer.length == 0) {
            GSSManager manager = GSSManager.getInstance();
            // A host-based service name, e.g. host example gives HTTP@example.
            GSSName name = manager.createName("HTTP@" + host, GSSName.NT_HOSTBASED_SERVICE);
            context = manager.createContext(name, new Oid("1.3.6.1.5.5.2"), null, GSSContext.DEFAULT_LIFETIME);
            context.requestMutualAuth(true);
            log.append("Negotiate: context for HTTP@").append(host).append(".\r\n");
            // initSecContext is given an empty token so that it produces the first output token.
            offer = new byte[0];
        }
        return context.initSecContext(offer, 0, offer.length);
    }

    /** Continues a Negotiate exchange with the server's token; completed[0] tells if it is done. */
    byte[] processChallenge(byte[] input, int mechList, boolean[] completed) throws Exception {
        // Needs a context made earlier by createToken on the Negotiate path; completed must have
        // at least one element.
        if (context == null) throw new MailException(0, "No authentication in progress.");
        byte[] out = context.initSecContext(input, 0, input.length);
        completed[0] = context.isEstablished();
        // initSecContext returns null when there is nothing to send, which becomes an empty array
        // here.
        return out == null ? new byte[0] : out;
    }

    /** Wraps data with the established Negotiate context. */
    byte[] wrap(byte[] data, int mechList, boolean confidential) throws Exception {
        if (context == null || !context.isEstablished()) throw new MailException(0, "No authentication in progress.");
        // QOP 0 asks for the default protection; confidential requests encryption as well as
        // integrity.
        return context.wrap(data, 0, data.length, new MessageProp(0, confidential));
    }

    // ---- NTLM ----

    private static byte[] negotiateMessage() {
        // 32 bytes: the signature, message type 1 at offset 8 and the flags at 12; the last 16
        // bytes stay zero, so the domain and workstation fields are empty.
        byte[] m = new byte[32];
        System.arraycopy("NTLMSSP\0".getBytes(StandardCharsets.US_ASCII), 0, m, 0, 8);
        putInt(m, 8, 1);
        putInt(m, 12, NEGOTIATE_FLAGS);
        return m;
    }

    private byte[] authenticateMessage(byte[] challenge, String user, String domain, String password) throws Exception {
        // The challenge must be a type 2 message of at least 32 bytes; its flags are read at 20
        // and the 8-byte server challenge at 24.
        if (challenge.length < 32 || getInt(challenge, 8) != 2) throw new MailException(0, "Invalid NTLM challenge.");
        int flags = getInt(challenge, 20);
        byte[] serverChallenge = new byte[8];
        System.arraycopy(challenge, 24, serverChallenge, 0, 8);
        byte[] targetInfo = new byte[0];
        // Target info comes from the field at 40 (16-bit length) and 44 (offset), and only when
        // the message is long enough and the field lies inside it; otherwise it stays empty.
        if (challenge.length >= 48) {
            int len = getShort(challenge, 40), off = getInt(challenge, 44);
            if (off + len <= challenge.length) {
                targetInfo = new byte[len];
                System.arraycopy(challenge, off, targetInfo, 0, len);
            }
        }
        // The lowest flag bit chooses UTF-16LE over ASCII for the domain, user and host strings.
        boolean unicode = (flags & 1) != 0;
        if (domain == null || domain.length() == 0) {
            int i = user.indexOf('\\');
            if (i > 0) {
                domain = user.substring(0, i);
                user = user.substring(i + 1);
            } else domain = "";
        }
        // The NT hash is MD4 of the password in UTF-16LE; both NTLM versions start from it.
        byte[] ntHash = md4(password.getBytes(StandardCharsets.UTF_16LE));
        byte[] lm;
        byte[] nt;
        if (useNtlmV2) {
            // The v2 key is HMAC-MD5 over the upper-cased user followed by the domain as given.
            byte[] v2Hash = hmacMd5(ntHash, (user.toUpperCase() + domain).getBytes(StandardCharsets.UTF_16LE));
            byte[] clientChallenge = new byte[8];
            new SecureRandom().nextBytes(clientChallenge);
            // Current time as a count of 100-nanosecond units: the millisecond clock is shifted by
            // a fixed offset, then multiplied by 10000.
            long time = (System.currentTimeMillis() + 11644473600000L) * 10000L;
            // Blob layout: bytes 0 and 1 set to 1, the timestamp little-endian at 8, the client
            // challenge at 16, the target info from 28, then four trailing zero bytes; all other
            // bytes stay zero.
            byte[] blob = new byte[28 + targetInfo.length + 4];
            blob[0] = 1;
            blob[1] = 1;
            for (int i = 0; i < 8; i++) blob[8 + i] = (byte) (time >>> (8 * i));
            System.arraycopy(clientChallenge, 0, blob, 16, 8);
            System.arraycopy(targetInfo, 0, blob, 28, targetInfo.length);
            // The 16-byte proof covers the server challenge and the whole blob, and the NT
            // response is the proof followed by the blob.
            byte[] proof = hmacMd5(v2Hash, concat(serverChallenge, blob));
            nt = concat(proof, blob);
            // The LM slot holds either 24 zero bytes or the 16-byte HMAC of both challenges
            // followed by the 8-byte client challenge, also 24 bytes.
            lm = noLmResponse ? new byte[24]
                    : concat(hmacMd5(v2Hash, concat(serverChallenge, clientChallenge)), clientChallenge);
        } else {
            nt = desResponse(ntHash, serverChallenge);
            // With noLmResponse, the NT response is sent in the LM slot too, in place of an
            // LM-hash response.
            lm = noLmResponse ? nt : desResponse(lmHash(password), serverChallenge);
        }
        byte[] d = text(domain, unicode);
        byte[] u = text(user, unicode);
        byte[] w = text(localHostName(), unicode);
        // The fixed part is 64 bytes; each field call writes a descriptor into it and appends its
        // bytes at off, returning the next free offset, so the payload follows in the order LM,
        // NT, domain, user, host.
        int off = 64;
        // Sized for the header plus every payload, e.g. NTLMv1 with unicode, domain CORP, user bob
        // and an empty host gives 64 + 24 + 24 + 8 + 6 = 126 bytes.
        byte[] m = new byte[off + lm.length + nt.length + d.length + u.length + w.length];
        System.arraycopy("NTLMSSP\0".getBytes(StandardCharsets.US_ASCII), 0, m, 0, 8);
        putInt(m, 8, 3);
        off = field(m, 12, lm, off);
        off = field(m, 20, nt, off);
        off = field(m, 28, d, off);
        off = field(m, 36, u, off);
        off = field(m, 44, w, off);
        // The session key field at 52 is written empty, pointing just past the payload.
        field(m, 52, new byte[0], off);
        // Plain NTLMv1 answers are not the extended-session-security kind, so that flag is dropped.
        putInt(m, 60, flags & NEGOTIATE_FLAGS & (useNtlmV2 ? ~0 : ~0x00080000));
        return m;
    }

    private static String localHostName() {
        try {
            // The local host name goes upper-cased into the workstation field; on any failure that
            // field is left empty.
            return java.net.InetAddress.getLocalHost().getHostName().toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] text(String s, boolean unicode) {
        return s.getBytes(unicode ? StandardCharsets.UTF_16LE : StandardCharsets.US_ASCII);
    }

    /**
     * Writes an NTLM field descriptor: the 16-bit little-endian length twice (length and maximum
     * length), then the 32-bit offset, copies value to that offset and returns the offset just
     * after it.
     */
    private static int field(byte[] m, int at, byte[] value, int offset) {
        m[at] = (byte) value.length;
        m[at + 1] = (byte) (value.length >> 8);
        m[at + 2] = m[at];
        m[at + 3] = m[at + 1];
        putInt(m, at + 4, offset);
        System.arraycopy(value, 0, m, offset, value.length);
        return offset + value.length;
    }

    private static void putInt(byte[] b, int at, int v) {
        // Little-endian, as every NTLM integer and every MD4 word is.
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >>> (8 * i));
    }

    private static int getInt(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    private static int getShort(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static byte[] hmacMd5(byte[] key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(key, "HmacMD5"));
        return mac.doFinal(data);
    }

    private static byte[] lmHash(String password) throws Exception {
        byte[] p = new byte[14];
        // The upper-cased password as ASCII, cut or zero-padded to 14 bytes; characters with no
        // ASCII form become '?' through getBytes.
        byte[] up = password.toUpperCase().getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(up, 0, p, 0, Math.min(14, up.length));
        byte[] magic = "KGS!@#$%".getBytes(StandardCharsets.US_ASCII);
        byte[] h = new byte[16];
        // Each 7-byte half of the padded password keys a DES encryption of the fixed text, giving
        // the two halves of the 16-byte hash.
        System.arraycopy(des(p, 0, magic), 0, h, 0, 8);
        System.arraycopy(des(p, 7, magic), 0, h, 8, 8);
        return h;
    }

    /** The 24-byte answer: the challenge DES-encrypted with three 7-byte parts of the hash. */
    private static byte[] desResponse(byte[] hash16, byte[] challenge) throws Exception {
        // The 16-byte hash is zero-padded to 21 bytes so it splits into three 7-byte DES keys at
        // offsets 0, 7 and 14.
        byte[] k = new byte[21];
        System.arraycopy(hash16, 0, k, 0, 16);
        byte[] r = new byte[24];
        for (int i = 0; i < 3; i++) System.arraycopy(des(k, 7 * i, challenge), 0, r, 8 * i, 8);
        return r;
    }

    private static byte[] des(byte[] key7, int off, byte[] data) throws Exception {
        // Spreads the 56 key bits over 8 bytes, seven per byte in the high bits; DES ignores each
        // byte's low bit, so only the high 7 bits of k[0] count.
        byte[] k = new byte[8];
        k[0] = key7[off];
        k[1] = (byte) (key7[off] << 7 | (key7[off + 1] & 0xff) >>> 1);
        k[2] = (byte) (key7[off + 1] << 6 | (key7[off + 2] & 0xff) >>> 2);
        k[3] = (byte) (key7[off + 2] << 5 | (key7[off + 3] & 0xff) >>> 3);
        k[4] = (byte) (key7[off + 3] << 4 | (key7[off + 4] & 0xff) >>> 4);
        k[5] = (byte) (key7[off + 4] << 3 | (key7[off + 5] & 0xff) >>> 5);
        k[6] = (byte) (key7[off + 5] << 2 | (key7[off + 6] & 0xff) >>> 6);
        k[7] = (byte) (key7[off + 6] << 1);
        // ECB with no padding, so data must be exactly one 8-byte block, as the challenge and the
        // fixed LM text are.
        Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DES"));
        return c.doFinal(data);
    }

    /** MD4 (RFC 1320), which the JDK does not offer. */
    static byte[] md4(byte[] msg) {
        // Padded length: the message, the 0x80 byte and the 8-byte bit count, rounded up to a
        // multiple of 64, e.g. 0 bytes gives 64, 55 gives 64 and 56 gives 128.
        int n = ((msg.length + 8) / 64 + 1) * 64;
        byte[] p = new byte[n];
        System.arraycopy(msg, 0, p, 0, msg.length);
        p[msg.length] = (byte) 0x80;
        long bits = (long) msg.length * 8;
        // The message length in bits, little-endian, fills the last 8 bytes.
        for (int i = 0; i < 8; i++) p[n - 8 + i] = (byte) (bits >>> (8 * i));
        int a = 0x67452301, b = 0xefcdab89, c = 0x98badcfe, d = 0x10325476;
        int[] x = new int[16];
        for (int blk = 0; blk < n; blk += 64) {
            // Each 64-byte block is read as sixteen little-endian words.
            for (int i = 0; i < 16; i++) x[i] = getInt(p, blk + 4 * i);
            int aa = a, bb = b, cc = c, dd = d;
            int[] s1 = {3, 7, 11, 19};
            for (int i = 0; i < 16; i++) {
                int t = a + ((b & c) | (~b & d)) + x[i];
                // Moving a to d, d to c and c to b after each step rotates the four registers
                // instead of naming them anew for every step.
                a = d; d = c; c = b; b = Integer.rotateLeft(t, s1[i % 4]);
            }
            int[] s2 = {3, 5, 9, 13};
            for (int i = 0; i < 16; i++) {
                // Round 2 takes the words column by column: 0, 4, 8, 12, 1, 5, 9 and so on.
                int k = (i % 4) * 4 + i / 4;
                int t = a + ((b & c) | (b & d) | (c & d)) + x[k] + 0x5a827999;
                a = d; d = c; c = b; b = Integer.rotateLeft(t, s2[i % 4]);
            }
            int[] s3 = {3, 9, 11, 15};
            int[] o3 = {0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7, 15};
            for (int i = 0; i < 16; i++) {
                int t = a + (b ^ c ^ d) + x[o3[i]] + 0x6ed9eba1;
                a = d; d = c; c = b; b = Integer.rotateLeft(t, s3[i % 4]);
            }
            // Each block's result is added to the state before the next block.
            a += aa; b += bb; c += cc; d += dd;
        }
        byte[] out = new byte[16];
        // The digest is the four state words, little-endian, 16 bytes in all.
        putInt(out, 0, a);
        putInt(out, 4, b);
        putInt(out, 8, c);
        putInt(out, 12, d);
        return out;
    }
}
