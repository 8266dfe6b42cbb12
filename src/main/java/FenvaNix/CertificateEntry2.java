package FenvaNix;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAKey;
import java.security.interfaces.ECKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * A certificate with its optional private key, given directly (encoded DER, PEM or base64) or
 * selected by subject from a store: PFX/PKCS#12, Java key store, PEM key file, public key
 * (certificate) file or PKCS#7 bundle. The store types are those of CertificateStoreWrapper.
 * The JDK's KeyStore and CertificateFactory do the parsing.
 */
public class CertificateEntry2 {
    String localKeyId = "";
    String alias = "";
    /** The parsed certificate, for the stores that read the fields themselves. */
    CertStructure structure;

    private int storeType = 3;
    private byte[] store = new byte[0];
    private String storePassword = "";
    private String subject = "";
    private X509Certificate x509;
    private PrivateKey privateKey;
    private List<X509Certificate> chain = new ArrayList<X509Certificate>();
    private String serial = "";
    private String hash = "";
    private String label = "";
    private int size = 0;
    // What a certificate to be made should carry; a parsed certificate answers from itself.
    private String issuer = "";
    private String algorithm = "";
    private String extendedKeyUsage = "";
    private int usageFlags = 0;
    private String signatureAlgorithm = "";
    private String friendlyName = "";
    private String keyFormat = "";

    private static final String[] USAGE_NAMES = { "digitalSignature", "nonRepudiation", "keyEncipherment",
        "dataEncipherment", "keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly" };

    private static final Pattern PEM_BLOCK = Pattern.compile(
        "-----BEGIN ([A-Z0-9 ]+)-----\\r?\\n((?:[A-Za-z0-9-]+: .*\\r?\\n)*)\\r?\\n?([A-Za-z0-9+/=\\r\\n]+?)-----END \\1-----");

    public CertificateEntry2() {
    }

    /** A certificate given as PEM or base64 text; text that is neither is kept as the subject. */
    public CertificateEntry2(String encoded) {
        if (encoded == null) return;
        try {
            setEncoded(encoded.getBytes(StandardCharsets.ISO_8859_1));
        } catch (CertificateRuntimeException e) {
            this.subject = encoded;
        }
    }

    /** A certificate given as DER, PEM or base64 bytes. */
    public CertificateEntry2(byte[] encoded) {
        if (encoded != null && encoded.length > 0) setEncoded(encoded);
    }

    public CertificateEntry2(int storeType, String store, String storePassword, String subject) {
        this(storeType, store == null ? null : store.getBytes(StandardCharsets.UTF_8), storePassword, subject);
    }

    public CertificateEntry2(int storeType, String store, String storePassword, byte[] encoded) {
        this(storeType, store == null ? null : store.getBytes(StandardCharsets.UTF_8), storePassword, encoded);
    }

    public CertificateEntry2(int storeType, byte[] store, String storePassword, byte[] encoded) {
        this.storeType = storeType;
        this.store = store == null ? new byte[0] : store;
        this.storePassword = storePassword == null ? "" : storePassword;
        if (encoded != null && encoded.length > 0) {
            setEncoded(encoded);
            byte[] der = certificateBytes(x509);
            X509Certificate wanted = x509;
            x509 = null;
            load("*");
            // The store's key belongs to the given certificate only when the certificates match,
            // or, for a store holding a key alone, when that key is the certificate's.
            if (x509 == null ? !keyMatches(privateKey, wanted.getPublicKey()) : !java.util.Arrays.equals(der, certificateBytes(x509))) {
                privateKey = null;
                chain.clear();
            }
            x509 = wanted;
        }
    }

    public CertificateEntry2(int storeType, byte[] store, String storePassword, String subject) {
        this.storeType = storeType;
        this.store = store == null ? new byte[0] : store;
        this.storePassword = storePassword == null ? "" : storePassword;
        this.subject = subject == null ? "" : subject;
        load(this.subject);
    }

    /** The file path for the *FILE store types, else the store bytes themselves. */
    private byte[] storeData() {
        if (!isFileStore()) return store;
        File f = new File(new String(store, StandardCharsets.UTF_8));
        try {
            return Files.readAllBytes(f.toPath());
        } catch (Exception e) {
            throw new CertificateRuntimeException(305, "Could not read file (" + f.getName() + ").");
        }
    }

    /**
     * What a store holds: each certificate with its chain (the certificate first), its private key
     * (or null) and its alias; and a private key that came without a certificate.
     */
    static final class StoreContents {
        final List<X509Certificate[]> certs = new ArrayList<X509Certificate[]>();
        final List<PrivateKey> keys = new ArrayList<PrivateKey>();
        final List<String> aliases = new ArrayList<String>();
        PrivateKey keyOnly = null;

        private void add(X509Certificate[] chain, PrivateKey key, String alias) {
            certs.add(chain);
            keys.add(key);
            aliases.add(alias == null ? "" : alias);
        }
    }

    /**
     * Reads the certificates and keys of a store (given as bytes; the store types of
     * CertificateStoreWrapper) with the library's store class for its type: CertificateStore for
     * PFX, CertificateStoreBase for PEM key files and certificate files, Pkcs7CertificateStore for
     * PKCS#7 bundles. The JDK reads only what that class does not: Java key stores, PFX files
     * encrypted with PBES2/AES (as openssl 3 writes them), bare DER certificates, keys other than
     * RSA and DSA. When both fail, the class's "cannot open" error (271, e.g. a wrong password)
     * stands, else the JDK's.
     */
    static StoreContents read(int storeType, byte[] data, String password) {
        if (storeType < 2 || storeType == 10 || storeType > 12)
            throw new CertificateRuntimeException(271, "Cannot open certificate store: unsupported store type " + storeType + ".");
        // CertificateStore knows the PKCS#12 PBE schemes; a PFX that uses PBES2 goes to the JDK.
        if (storeType == 4 || storeType == 5 || storeType <= 3 && indexOf(data, PBES2_OID) >= 0)
            return readWithJdk(storeType, data, password);
        CertificateRuntimeException library;
        try {
            return readWithLibrary(storeType, data, password);
        } catch (CertificateRuntimeException e) {
            library = e;
        } catch (KeyDecodeException e) {
            library = new CertificateRuntimeException(e, e.getCode(), "Cannot open certificate store: " + e.getMessage());
        } catch (RuntimeException e) {
            library = new CertificateRuntimeException(e, 271, "Cannot open certificate store: " + describe(e));
        }
        try {
            return readWithJdk(storeType, data, password);
        } catch (CertificateRuntimeException e) {
            throw library.getCode() == 271 ? library : e;
        }
    }

    /** The DER of the OID 1.2.840.113549.1.5.13 (PBES2). */
    private static final byte[] PBES2_OID = hex("06092A864886F70D01050D");

    private static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++)
            if (java.util.Arrays.equals(data, i, i + part.length, part, 0, part.length)) return i;
        return -1;
    }

    private static StoreContents readWithLibrary(int storeType, byte[] data, String password) {
        StoreContents sc = new StoreContents();
        List<X509Certificate> all = new ArrayList<X509Certificate>();
        List<PrivateKey> keys = new ArrayList<PrivateKey>();
        List<String> aliases = new ArrayList<String>();
        if (storeType == 2 || storeType == 3) {
            CertificateStore s = new CertificateStore();
            s.load(3, data, password);
            for (Object o : s.entries) {
                CertificateEntry2 e = (CertificateEntry2) o;
                boolean key = e.localKeyId.length() > 0 && s.containsKey(e.localKeyId);
                PrivateKey k = key ? s.getPrivateKey(e.localKeyId, password) : null;
                // CertificateStore gives RSA and DSA keys; the JDK reads a PFX with another key.
                if (key && k == null) throw new CertificateRuntimeException(289, "Unable to parse private key");
                all.add(CertUtil.toX509Certificate(e.structure.getEncoded()));
                keys.add(k);
                aliases.add(key ? s.getKeyInfo(e.localKeyId) : "");
            }
        } else if (storeType == 11 || storeType == 12) {
            String text = new String(data, StandardCharsets.ISO_8859_1);
            if (text.startsWith("-----BEGIN"))
                data = Base64.getMimeDecoder().decode(text.replaceAll("-----[A-Z0-9 ]+-----", "").trim());
            Pkcs7CertificateStore s = new Pkcs7CertificateStore();
            s.load(12, data, password);
            for (Object o : s.entries) {
                all.add(CertUtil.toX509Certificate(((CertificateEntry2) o).structure.getEncoded()));
                keys.add(null);
                aliases.add("");
            }
        } else {
            CertificateStoreBase s = new CertificateStoreBase();
            s.load(storeType <= 7 ? 7 : 9, data, password);
            PrivateKey key = s.getPrivateKey("*", "");
            // CertificateStoreBase skips a traditional EC key; the JDK reads it.
            if (key == null && indexOf(data, "-----BEGIN EC PRIVATE KEY".getBytes(StandardCharsets.US_ASCII)) >= 0)
                throw new CertificateRuntimeException(289, "Unable to parse private key");
            PublicKey pub = key == null ? null : s.getPublicKey("*", null);
            for (Object o : s.entries) {
                X509Certificate c = CertUtil.toX509Certificate(((CertificateEntry2) o).structure.getEncoded());
                all.add(c);
                keys.add(key != null && (pub != null ? pub.equals(c.getPublicKey())
                    : key.getAlgorithm().equals(c.getPublicKey().getAlgorithm())) ? key : null);
                aliases.add("");
            }
            // A key file without a certificate still gives its key.
            if (all.isEmpty()) sc.keyOnly = key;
        }
        // Each certificate's chain goes on through the issuers that the store holds.
        for (int i = 0; i < all.size(); i++) {
            List<X509Certificate> chain = new ArrayList<X509Certificate>();
            for (X509Certificate c = all.get(i); c != null && !chain.contains(c); ) {
                chain.add(c);
                X509Certificate next = null;
                if (!c.getIssuerX500Principal().equals(c.getSubjectX500Principal()))
                    for (X509Certificate by : all)
                        if (by.getSubjectX500Principal().equals(c.getIssuerX500Principal())) next = by;
                c = next;
            }
            sc.add(chain.toArray(new X509Certificate[0]), keys.get(i), aliases.get(i));
        }
        return sc;
    }

    private static StoreContents readWithJdk(int storeType, byte[] data, String password) {
        StoreContents sc = new StoreContents();
        char[] pass = password.toCharArray();
        try {
            switch (storeType) {
                case 2: case 3: case 4: case 5: {
                    KeyStore ks = KeyStore.getInstance(storeType <= 3 ? "PKCS12" : "JKS");
                    try {
                        ks.load(new ByteArrayInputStream(data), pass);
                    } catch (java.io.IOException e) {
                        throw new CertificateRuntimeException(e, 271, "Cannot open certificate store: " + describe(e));
                    }
                    for (Enumeration<String> en = ks.aliases(); en.hasMoreElements(); ) {
                        String a = en.nextElement();
                        Certificate[] ch = ks.getCertificateChain(a);
                        if (ch == null && ks.getCertificate(a) != null) ch = new Certificate[] { ks.getCertificate(a) };
                        if (ch == null || !(ch[0] instanceof X509Certificate)) continue;
                        X509Certificate[] xs = new X509Certificate[ch.length];
                        for (int i = 0; i < ch.length; i++) xs[i] = (X509Certificate) ch[i];
                        PrivateKey k = null;
                        if (ks.isKeyEntry(a)) {
                            try {
                                Key key = ks.getKey(a, pass);
                                if (key instanceof PrivateKey) k = (PrivateKey) key;
                            } catch (java.security.UnrecoverableKeyException e) {
                                throw new CertificateRuntimeException(e, 271, "Cannot open certificate store: " + describe(e));
                            }
                        }
                        sc.add(xs, k, a);
                    }
                    break;
                }
                case 6: case 7: case 8: case 9: case 11: case 12: {
                    String text = new String(data, StandardCharsets.ISO_8859_1);
                    Matcher m = PEM_BLOCK.matcher(text);
                    PrivateKey key = null;
                    List<X509Certificate> found = new ArrayList<X509Certificate>();
                    boolean any = false;
                    while (m.find()) {
                        any = true;
                        String type = m.group(1);
                        byte[] der = Base64.getMimeDecoder().decode(m.group(3));
                        if (type.equals("CERTIFICATE") || type.equals("X509 CERTIFICATE")) {
                            found.add(parseCertificate(der));
                        } else if (type.equals("PKCS7")) {
                            for (Certificate c : parseBundle(der)) found.add((X509Certificate) c);
                        } else if (type.endsWith("PRIVATE KEY")) {
                            key = readPrivateKey(type, m.group(2), der, pass);
                        }
                    }
                    if (!any) {
                        // Bare DER or base64: a certificate, or a PKCS#7 bundle for the P7B types.
                        byte[] der = data.length > 0 && data[0] == 0x30 ? data : Base64.getMimeDecoder().decode(text.trim());
                        if (storeType == 11 || storeType == 12)
                            for (Certificate c : parseBundle(der)) found.add((X509Certificate) c);
                        else
                            found.add(parseCertificate(der));
                    }
                    // A key file without a certificate still gives its key.
                    if (found.isEmpty()) sc.keyOnly = key;
                    for (X509Certificate c : found)
                        sc.add(new X509Certificate[] { c }, keyMatches(key, c.getPublicKey()) ? key : null, "");
                    break;
                }
                default:
                    throw new CertificateRuntimeException(271, "Cannot open certificate store: unsupported store type " + storeType + ".");
            }
        } catch (CertificateRuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new CertificateRuntimeException(e, 271, "Cannot open certificate store: " + describe(e));
        }
        return sc;
    }

    /**
     * Opens the store and selects the certificate: "*" or an empty subject takes the first one
     * (with a private key where the store has keys), else an exact subject match is preferred over
     * a case-insensitive substring match.
     */
    private void load(String wanted) {
        if (store.length == 0) return;
        StoreContents sc = read(storeType, storeData(), storePassword);
        List<X509Certificate[]> certs = sc.certs;
        List<PrivateKey> keys = sc.keys;
        List<String> aliases = sc.aliases;
        PrivateKey keyOnly = sc.keyOnly;

        int chosen = -1;
        for (int i = 0; i < certs.size(); i++) {
            String s = getSubjectDn(certs.get(i)[0]);
            if (wanted.equals("*") || wanted.length() == 0) {
                if (chosen == -1 || (keys.get(chosen) == null && keys.get(i) != null)) chosen = i;
            } else if (s.equalsIgnoreCase(wanted)) {
                chosen = i;
                break;
            } else if (chosen == -1 && s.toLowerCase().indexOf(wanted.toLowerCase()) > -1) {
                chosen = i;
            }
        }
        if (chosen == -1 && keyOnly != null && (wanted.length() == 0 || wanted.equals("*"))) {
            privateKey = keyOnly;
            return;
        }
        if (chosen == -1) {
            if (wanted.length() == 0 || wanted.equals("*")) return;
            throw new CertificateRuntimeException(271, "Cannot find certificate: " + wanted + ".");
        }
        x509 = certs.get(chosen)[0];
        privateKey = keys.get(chosen);
        alias = aliases.get(chosen);
        // A PFX names its entries by their friendly name.
        if (storeType == 2 || storeType == 3) friendlyName = alias;
        chain.clear();
        for (X509Certificate c : certs.get(chosen)) chain.add(c);
    }

    private static String describe(Exception e) {
        Throwable t = e;
        while (t.getCause() != null && t.getMessage() == null) t = t.getCause();
        return t.getMessage() != null ? t.getMessage() : t.toString();
    }

    private static X509Certificate parseCertificate(byte[] der) throws java.security.cert.CertificateException {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    private static Collection<? extends Certificate> parseBundle(byte[] der) throws java.security.cert.CertificateException {
        return CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(der));
    }

    /**
     * PKCS#8 ("PRIVATE KEY"), encrypted PKCS#8 ("ENCRYPTED PRIVATE KEY") and the unencrypted
     * PKCS#1 forms ("RSA PRIVATE KEY", "DSA PRIVATE KEY", "EC PRIVATE KEY").
     */
    private static PrivateKey readPrivateKey(String type, String headers, byte[] der, char[] pass) throws Exception {
        if (headers.indexOf("DEK-Info") >= 0)
            throw new CertificateRuntimeException(271, "Cannot open certificate store: legacy encrypted PEM keys are not supported.");
        if (type.equals("ENCRYPTED PRIVATE KEY")) {
            try {
                der = CertUtil.decryptPkcs8(der, pass);
            } catch (javax.crypto.BadPaddingException e) {
                throw new CertificateRuntimeException(e, 271, "Cannot open certificate store: bad password.");
            }
            type = "PRIVATE KEY";
        }
        if (type.equals("PRIVATE KEY")) {
            String alg = keyAlgorithmOf(der);
            return KeyFactory.getInstance(alg).generatePrivate(new PKCS8EncodedKeySpec(der));
        }
        String alg = type.substring(0, type.indexOf(' '));
        String oid = alg.equals("RSA") ? "06092a864886f70d0101010500" : null;
        // DSA moves its parameters p, q, g into the algorithm identifier and keeps x; EC names its curve there.
        List<byte[]> f = alg.equals("EC") || alg.equals("DSA") ? derChildren(der) : null;
        if (alg.equals("EC")) oid = "06072a8648ce3d0201" + toHex(f.get(2)).substring(2 * derContent(f.get(2), 0)[0]);
        if (alg.equals("DSA")) oid = "06072a8648ce380401" + toHex(tlv(0x30, concat(concat(f.get(1), f.get(2)), f.get(3))));
        if (oid == null)
            throw new CertificateRuntimeException(271, "Cannot open certificate store: unsupported key type " + type + ".");
        byte[] algId = tlv(0x30, hex(oid));
        byte[] version = { 2, 1, 0 };
        byte[] octets = tlv(0x04, alg.equals("DSA") ? f.get(5) : der);
        byte[] body = concat(concat(version, algId), octets);
        return KeyFactory.getInstance(alg).generatePrivate(new PKCS8EncodedKeySpec(tlv(0x30, body)));
    }


    /** The key algorithm named by the OID in a PKCS#8 PrivateKeyInfo. */
    private static String keyAlgorithmOf(byte[] pkcs8) {
        String h = toHex(pkcs8).toLowerCase();
        if (h.indexOf("2a864886f70d010101") >= 0) return "RSA";
        if (h.indexOf("2a8648ce380401") >= 0) return "DSA";
        if (h.indexOf("2a8648ce3d0201") >= 0) return "EC";
        if (h.indexOf("06032b6570") >= 0) return "Ed25519";
        return "RSA";
    }

    private static byte[] tlv(int tag, byte[] v) {
        byte[] len;
        if (v.length < 128) len = new byte[] { (byte) v.length };
        else if (v.length < 256) len = new byte[] { (byte) 0x81, (byte) v.length };
        else if (v.length < 65536) len = new byte[] { (byte) 0x82, (byte) (v.length >> 8), (byte) v.length };
        else len = new byte[] { (byte) 0x83, (byte) (v.length >> 16), (byte) (v.length >> 8), (byte) v.length };
        return concat(concat(new byte[] { (byte) tag }, len), v);
    }

    /** The start and length of the contents of the DER element at off. */
    private static int[] derContent(byte[] d, int off) {
        int len = d[off + 1] & 0xff;
        int p = off + 2;
        if (len > 127) {
            int n = len & 0x7f;
            len = 0;
            for (int i = 0; i < n; i++) len = (len << 8) | (d[p++] & 0xff);
        }
        return new int[] { p, len };
    }

    /** The elements (whole TLVs) inside the outer SEQUENCE. */
    private static List<byte[]> derChildren(byte[] d) {
        List<byte[]> r = new ArrayList<byte[]>();
        int[] outer = derContent(d, 0);
        for (int p = outer[0]; p < outer[0] + outer[1]; ) {
            int[] c = derContent(d, p);
            r.add(java.util.Arrays.copyOfRange(d, p, c[0] + c[1]));
            p = c[0] + c[1];
        }
        return r;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static byte[] hex(String s) {
        byte[] r = new byte[s.length() / 2];
        for (int i = 0; i < r.length; i++) r[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return r;
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x & 0xff));
        return sb.toString();
    }

    private static byte[] certificateBytes(X509Certificate c) {
        try {
            return c == null ? new byte[0] : c.getEncoded();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /** True when the private key belongs to the public key: a test signature verifies; where none can be made, the algorithms agree. */
    private static boolean keyMatches(PrivateKey key, PublicKey pub) {
        if (key == null || !key.getAlgorithm().equals(pub.getAlgorithm())) return false;
        String alg = key.getAlgorithm();
        byte[] data = { 1, 2, 3, 4 };
        java.security.Signature s;
        byte[] sig;
        try {
            s = java.security.Signature.getInstance(alg.equals("RSA") ? "SHA256withRSA" : alg.equals("EC") ? "SHA256withECDSA"
                : alg.equals("DSA") ? "SHA256withDSA" : alg);
            s.initSign(key);
            s.update(data);
            sig = s.sign();
        } catch (Exception e) {
            return true;
        }
        try {
            s.initVerify(pub);
            s.update(data);
            return s.verify(sig);
        } catch (Exception e) {
            return false;
        }
    }

    /** RDNs in encoded order, "type=value" joined by ", "; values holding a comma are quoted. */
    static String getSubjectDn(X509Certificate c) {
        return formatName(c.getSubjectX500Principal().getName("RFC2253"));
    }

    private static String formatName(String rfc2253) {
        try {
            StringBuilder sb = new StringBuilder();
            for (Rdn rdn : new LdapName(rfc2253).getRdns()) {
                String type = rdn.getType();
                if (type.equals("1.2.840.113549.1.9.1")) type = "E";
                String val = String.valueOf(rdn.getValue());
                if (val.indexOf(',') >= 0) val = "\"" + val + "\"";
                if (sb.length() > 0) sb.append(", ");
                sb.append(type).append('=').append(val);
            }
            return sb.toString();
        } catch (Exception e) {
            return rfc2253;
        }
    }

    private static String thumbprint(String alg, byte[] data) {
        try {
            return toHex(java.security.MessageDigest.getInstance(alg).digest(data));
        } catch (Exception e) {
            return "";
        }
    }

    // ---- members the callers use ----

    public X509Certificate getCertificate() {
        return x509;
    }

    /** Takes the certificate of a peer, without a private key. */
    public void setX509Certificate(X509Certificate c) {
        this.x509 = c;
        this.privateKey = null;
        this.chain.clear();
        if (c != null) chain.add(c);
    }

    public boolean hasPrivateKey() {
        return privateKey != null;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    /** The JDK public key of the certificate, or null. */
    public PublicKey getKey() {
        return x509 == null ? null : x509.getPublicKey();
    }

    /** The common name of the subject as bytes, empty when there is none. */
    public byte[] getCommonName() {
        if (x509 != null) {
            try {
                for (Rdn rdn : new LdapName(x509.getSubjectX500Principal().getName("RFC2253")).getRdns())
                    if (rdn.getType().equalsIgnoreCase("CN")) return String.valueOf(rdn.getValue()).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                // no common name
            }
        }
        return new byte[0];
    }

    public String getSubject() {
        return x509 != null ? getSubjectDn(x509) : subject;
    }

    public String getOwner() {
        return getSubject();
    }

    public String getIssuer() {
        return x509 == null ? issuer : formatName(x509.getIssuerX500Principal().getName("RFC2253"));
    }

    public String getIssuerName() {
        return getIssuer();
    }

    /** The serial number as hex, two digits a byte, as openssl prints it. */
    public String getSerial() {
        if (x509 == null) return serial;
        String h = x509.getSerialNumber().toString(16).toUpperCase();
        return h.length() % 2 == 0 ? h : "0" + h;
    }

    public void setSerial(String serial) {
        this.serial = serial == null ? "" : serial;
    }

    /** SHA-1 thumbprint of the encoded certificate, as hex. */
    public String getFingerprint() {
        return x509 == null ? "" : thumbprint("SHA-1", certificateBytes(x509));
    }

    /** SHA-256 thumbprint of the encoded certificate, as hex. */
    public String getThumbprintSha256() {
        return x509 == null ? "" : thumbprint("SHA-256", certificateBytes(x509));
    }

    /** MD5 thumbprint of the encoded certificate, as hex. */
    public String getHash() {
        return x509 == null ? hash : thumbprint("MD5", certificateBytes(x509));
    }

    public void setHash(String hash) {
        this.hash = hash == null ? "" : hash;
    }

    /** The encoded public key as hex. */
    public String getPublicKey() {
        return x509 == null ? "" : toHex(x509.getPublicKey().getEncoded());
    }

    private static String formatDate(java.util.Date d) {
        SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", java.util.Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    public String getExpiry() {
        return x509 == null ? "" : formatDate(x509.getNotAfter());
    }

    /** A certificate with its private key can be used to sign and to authenticate. */
    public boolean isUsable() {
        return x509 != null && privateKey != null;
    }

    public String getVersion() {
        return x509 == null ? "" : "X509v" + x509.getVersion();
    }

    public String getAlgorithm() {
        return x509 == null ? algorithm : x509.getPublicKey().getAlgorithm();
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm == null ? "" : algorithm;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer == null ? "" : issuer;
    }

    /** The subject selects the certificate of a store holding several; the store is read again. */
    public void setSubject(String subject) {
        this.subject = subject == null ? "" : subject;
        if (store.length > 0) setBytes(store);
    }

    public String getEffectiveDate() {
        return x509 == null ? "" : formatDate(x509.getNotBefore());
    }

    public String getSignatureAlgorithm() {
        return x509 == null ? signatureAlgorithm : x509.getSigAlgName();
    }

    public void setSignatureAlgorithm(String algorithm) {
        signatureAlgorithm = algorithm == null ? "" : algorithm;
    }

    /** The private key as base64 PKCS#8; empty when there is none or it cannot be exported. */
    public String getPrivateKeyEncoded() {
        byte[] der = privateKey == null ? null : privateKey.getEncoded();
        return der == null ? "" : Base64.getEncoder().encodeToString(der);
    }

    /** The extended key usage OIDs, joined by ",". */
    public String getExtendedKeyUsage() {
        try {
            List<String> oids = x509 == null ? null : x509.getExtendedKeyUsage();
            return oids == null ? extendedKeyUsage : String.join(",", oids);
        } catch (java.security.cert.CertificateParsingException e) {
            return extendedKeyUsage;
        }
    }

    public void setExtendedKeyUsage(String oids) {
        extendedKeyUsage = oids == null ? "" : oids;
    }

    /** The key usage bits: bit i stands for the i-th name of getFlags. */
    public int getUsageFlags() {
        boolean[] ku = x509 == null ? null : x509.getKeyUsage();
        if (ku == null) return usageFlags;
        int flags = 0;
        for (int i = 0; i < ku.length && i < 9; i++)
            if (ku[i]) flags |= 1 << i;
        return flags;
    }

    public void setUsageFlags(int flags) {
        usageFlags = flags;
    }

    /** Sets the key usage by the names of getFlags, joined by "," or ", ". */
    public void setFlags(String names) {
        usageFlags = 0;
        for (String n : (names == null ? "" : names).split(",\\s*"))
            for (int i = 0; i < USAGE_NAMES.length; i++)
                if (USAGE_NAMES[i].equalsIgnoreCase(n.trim())) usageFlags |= 1 << i;
    }

    /** The chain from this certificate up, as PEM blocks. */
    public String getChain() {
        StringBuilder sb = new StringBuilder();
        for (X509Certificate c : chain) sb.append(toPem(certificateBytes(c)));
        return sb.toString();
    }

    /** Replaces the chain by the certificates of the PEM text. */
    public void setChain(String pem) {
        chain.clear();
        if (pem == null) return;
        Matcher m = PEM_BLOCK.matcher(pem);
        try {
            while (m.find())
                chain.add(parseCertificate(Base64.getMimeDecoder().decode(m.group(3))));
        } catch (java.security.cert.CertificateException e) {
            throw new CertificateRuntimeException(e, 271, "Invalid certificate: " + describe(e));
        }
    }

    public int getChainLength() {
        return chain.size();
    }

    public byte[] getEncoded() {
        return certificateBytes(x509);
    }

    /** Takes DER bytes, or PEM / base64 text. An empty value clears the certificate. */
    public void setEncoded(byte[] encoded) {
        privateKey = null;
        chain.clear();
        if (encoded == null || encoded.length == 0) {
            x509 = null;
            return;
        }
        byte[] der = encoded;
        if (encoded[0] != 0x30) {
            String text = new String(encoded, StandardCharsets.ISO_8859_1);
            Matcher m = PEM_BLOCK.matcher(text);
            try {
                der = m.find() ? Base64.getMimeDecoder().decode(m.group(3)) : Base64.getMimeDecoder().decode(text.trim());
            } catch (IllegalArgumentException e) {
                throw new CertificateRuntimeException(e, 271, "Invalid certificate: not DER, PEM or base64.");
            }
        }
        try {
            x509 = parseCertificate(der);
        } catch (java.security.cert.CertificateException e) {
            throw new CertificateRuntimeException(e, 271, "Invalid certificate: " + describe(e));
        }
        chain.add(x509);
    }

    private static String toPem(byte[] der) {
        return "-----BEGIN CERTIFICATE-----\r\n" + Base64.getMimeEncoder(64, "\r\n".getBytes()).encodeToString(der)
            + "\r\n-----END CERTIFICATE-----\r\n";
    }

    public String getPem() {
        return x509 == null ? "" : toPem(certificateBytes(x509));
    }

    public void setPem(String pem) {
        setEncoded(pem == null ? null : pem.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** The store bytes (a path for the *FILE store types). */
    public byte[] getBytes() {
        return store;
    }

    public void setBytes(byte[] store) {
        this.store = store == null ? new byte[0] : store;
        x509 = null;
        privateKey = null;
        chain.clear();
        load(subject);
    }

    public int getFormat() {
        return storeType;
    }

    public void setFormat(int storeType) {
        this.storeType = storeType;
    }

    /** The store as a file path. */
    public String getKeyFile() {
        return new String(store, StandardCharsets.UTF_8);
    }

    public void setKeyFile(String path) {
        setBytes(path == null ? null : path.getBytes(StandardCharsets.UTF_8));
    }

    public String getPassword() {
        return storePassword;
    }

    public void setPassword(String storePassword) {
        this.storePassword = storePassword == null ? "" : storePassword;
    }

    public String getAlias() {
        return alias;
    }

    /** Subject alternative names as "type:value" joined by ", ". */
    public String getSubjectAlt() {
        StringBuilder sb = new StringBuilder();
        try {
            Collection<List<?>> names = x509 == null ? null : x509.getSubjectAlternativeNames();
            if (names != null) {
                for (List<?> n : names) {
                    int t = (Integer) n.get(0);
                    String kind = t == 1 ? "email" : t == 2 ? "DNS" : t == 6 ? "URI" : t == 7 ? "IP" : String.valueOf(t);
                    if (sb.length() > 0) sb.append(", ");
                    sb.append(kind).append(':').append(n.get(1));
                }
            }
        } catch (Exception e) {
            // none
        }
        return sb.toString();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    /** The key length in bits. */
    public int getSize() {
        if (x509 == null) return size;
        PublicKey k = x509.getPublicKey();
        if (k instanceof RSAKey) return ((RSAKey) k).getModulus().bitLength();
        if (k instanceof DSAKey) return ((DSAKey) k).getParams().getP().bitLength();
        if (k instanceof ECKey) return ((ECKey) k).getParams().getOrder().bitLength();
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /** The key usage names, joined by ", ". */
    public String getFlags() {
        boolean[] ku = x509 == null ? null : x509.getKeyUsage();
        if (ku == null) {
            ku = new boolean[USAGE_NAMES.length];
            for (int i = 0; i < ku.length; i++) ku[i] = (usageFlags & (1 << i)) != 0;
        }
        String[] names = USAGE_NAMES;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ku.length && i < names.length; i++)
            if (ku[i]) sb.append(sb.length() > 0 ? ", " : "").append(names[i]);
        return sb.toString();
    }

    // ---- members named as CertificateStoreWrapper calls them

    /** SHA-1 thumbprint of the encoded certificate, as hex. */
    public String getThumbprint() {
        return getFingerprint();
    }

    public String getKeyAlgorithm() {
        return getAlgorithm();
    }

    /** The issuer as an RFC 2253 distinguished name. */
    public String getIssuerDn() {
        return x509 == null ? "" : x509.getIssuerX500Principal().getName("RFC2253");
    }

    /** The certificate's signature value as hex. */
    public String getSignature() {
        return x509 == null ? "" : toHex(x509.getSignature());
    }

    /** The subject key identifier extension as hex; empty without one. */
    public String getSubjectKeyId() {
        byte[] ext = x509 == null ? null : x509.getExtensionValue("2.5.29.14");
        if (ext == null) return "";
        Asn1Object wrapped = new Asn1Object();
        wrapped.decode(ext);
        Asn1Object id = new Asn1Object();
        id.decode(wrapped.contents);
        return toHex(id.contents);
    }

    /** The first URI of the CRL distribution points extension; empty without one. */
    public String getCrlUrl() {
        return uriAfter(x509 == null ? null : x509.getExtensionValue("2.5.29.31"), new byte[0]);
    }

    /** The OCSP responder URI of the authority information access extension; empty without one. */
    public String getOcspUrl() {
        return uriAfter(x509 == null ? null : x509.getExtensionValue("1.3.6.1.5.5.7.1.1"), hex("06082B06010505073001"));
    }

    /** The first URI (GeneralName [6]) in the extension value that follows the marker bytes. */
    private static String uriAfter(byte[] ext, byte[] marker) {
        if (ext == null) return "";
        int i = marker.length == 0 ? 0 : indexOf(ext, marker);
        if (i < 0) return "";
        for (i += marker.length; i + 1 < ext.length; i++)
            if ((ext[i] & 0xff) == 0x86 && (ext[i + 1] & 0x80) == 0 && i + 2 + ext[i + 1] <= ext.length)
                return new String(ext, i + 2, ext[i + 1], StandardCharsets.US_ASCII);
        return "";
    }

    /** True when the entry has a private key that can be exported (encoded). */
    public boolean isExportable() {
        return privateKey != null && privateKey.getEncoded() != null;
    }

    /** The store alias of the entry that holds the private key; empty without a private key. */
    public String getContainer() {
        return privateKey == null ? "" : alias;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String name) {
        friendlyName = name == null ? "" : name;
    }

    /** The private key, PKCS#8 encoded; empty when there is none or it cannot be exported. */
    public byte[] getPrivateKeyBytes() {
        byte[] der = privateKey == null ? null : privateKey.getEncoded();
        return der == null ? new byte[0] : der;
    }

    /** Takes the private key as PKCS#8 DER, or as PEM (opened with the store password); empty clears it. */
    public void setPrivateKey(byte[] key) {
        if (key == null || key.length == 0) {
            privateKey = null;
            return;
        }
        try {
            privateKey = key[0] == 0x30 ? KeyFactory.getInstance(keyAlgorithmOf(key)).generatePrivate(new PKCS8EncodedKeySpec(key))
                : read(7, key, storePassword).keyOnly;
        } catch (java.security.GeneralSecurityException e) {
            throw new CertificateRuntimeException(e, 271, "Invalid private key: " + describe(e));
        }
    }

    /** The encoding of the private key: as set, else the key's own (PKCS#8); empty without a key. */
    public String getKeyFormat() {
        return keyFormat.length() > 0 || privateKey == null ? keyFormat : privateKey.getFormat();
    }

    public void setKeyFormat(String format) {
        keyFormat = format == null ? "" : format;
    }

    /** The store type (STORE_* of CertificateStoreWrapper). */
    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    /** The path of the store file for the *FILE store types; empty for a store given as data. */
    public String getPath() {
        return isFileStore() ? new String(store, StandardCharsets.UTF_8) : "";
    }

    /** The store's name: the system store name (e.g. MY) or the file path; empty for a store given as data. */
    public String getStoreName() {
        return storeType <= 1 || isFileStore() ? new String(store, StandardCharsets.UTF_8) : "";
    }

    /** Names the store (a system store name or a file path); the store is read again. */
    public void setStoreName(String name) {
        setBytes(name == null ? null : name.getBytes(StandardCharsets.UTF_8));
    }

    /** The folder that holds the store file; empty for other stores. */
    public String getStoreLocation() {
        if (!isFileStore() || store.length == 0) return "";
        File dir = new File(new String(store, StandardCharsets.UTF_8)).getAbsoluteFile().getParentFile();
        return dir == null ? "" : dir.getPath();
    }

    private boolean isFileStore() {
        switch (storeType) {
            case 2: case 4: case 6: case 8: case 11: case 13: case 14: case 16: return true;
            default: return false;
        }
    }

    /** The key usage bits (bit i for the i-th name of getFlags). */
    public int getKeyUsage() {
        return getUsageFlags();
    }

    public void setKeyUsage(int flags) {
        setUsageFlags(flags);
    }
}
