package FenvaNix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import javax.security.auth.x500.X500Principal;

/**
 * The certificate manager behind a CertificateStoreWrapper: the current entry (the one added last)
 * with its extensions, the store it works on (store data, CertStorePassword, store kind, with the
 * store type codes of CertificateEntry2), and the methods that create, issue, sign, import, export
 * and list certificates and keys, done with java.security; stores are read as CertificateEntry2
 * reads them. Keys made by createKey live in this session. Events go to the owner's notify methods.
 */
class CertificateSession {
    /** Set by the owner while it applies its defaults. */
    boolean initializing = false;
    private final CertificateStoreWrapper owner;
    private CertificateEntry2 cert = new CertificateEntry2();
    private Vector extensions = new Vector();
    private byte[] extensionsOf = new byte[0];
    private byte[] certStore = "MY".getBytes(StandardCharsets.UTF_8);
    private String certStorePassword = "";
    private int certStoreType = 0;
    private boolean readOnly = false;
    private String charset = "";
    private final Map<String, KeyPair> keys = new LinkedHashMap<String, KeyPair>();

    CertificateSession(CertificateStoreWrapper owner, Object lock) {
        this.owner = owner;
    }

    // ---- properties ----

    /** True keeps the store file as it is: importCertificate refuses. */
    public void setReadOnly(boolean value) throws MailException {
        readOnly = value;
    }

    public CertificateEntry2 getEntry() {
        return cert;
    }

    /** The entry becomes the current one (the session keeps only it). */
    public void addEntry(CertificateEntry2 value) throws MailException {
        cert = value == null ? new CertificateEntry2() : value;
    }

    /** The extensions of the current certificate, read again whenever the certificate changed. */
    public Vector getExtensions() {
        byte[] der = cert.getEncoded();
        if (!Arrays.equals(der, extensionsOf)) {
            extensionsOf = der;
            extensions = new Vector();
            X509Certificate x = cert.getCertificate();
            if (x != null) {
                addExtensions(x, x.getCriticalExtensionOIDs(), true);
                addExtensions(x, x.getNonCriticalExtensionOIDs(), false);
            }
        }
        return extensions;
    }

    private void addExtensions(X509Certificate x, Set<String> oids, boolean critical) {
        if (oids == null) return;
        for (String oid : oids) {
            // getExtensionValue gives the OCTET STRING around the extension's DER value.
            byte[] wrapped = x.getExtensionValue(oid);
            int[] h = header(wrapped, 0);
            extensions.add(new CertExtension(oid, Arrays.copyOfRange(wrapped, h[1], h[2]), critical));
        }
    }

    /** The charset that extension values are read as text with; empty for the platform default. */
    public String getCharset() {
        return charset;
    }

    public byte[] getStoreData() {
        return certStore;
    }

    public void setStore(byte[] value) throws MailException {
        certStore = value == null ? new byte[0] : value;
    }

    public String getCertStorePassword() {
        return certStorePassword;
    }

    public void setCertStorePassword(String value) throws MailException {
        certStorePassword = value == null ? "" : value;
    }

    public int getStoreKind() {
        return certStoreType;
    }

    public void setStoreKind(int value) throws MailException {
        if (value < 0 || value > 17) throw new EngineException(2, "Invalid certificate store type: " + value + ".");
        certStoreType = value;
    }

    // ---- methods ----

    /** "Charset=name" sets the charset of extension values, "Charset" reads it; other names are ignored. */
    public String config(String setting) throws MailException {
        if (setting == null) return "";
        int eq = setting.indexOf('=');
        String name = (eq < 0 ? setting : setting.substring(0, eq)).trim();
        if (!name.equalsIgnoreCase("Charset")) return "";
        if (eq < 0) return charset;
        charset = setting.substring(eq + 1).trim();
        return "";
    }

    /** A new RSA key and a self-signed certificate for subject; it becomes the current certificate. */
    public void createCertificate(String subject, int serialNumber) throws MailException {
        try {
            KeyPair pair = newKeyPair();
            X509Certificate c = sign(name(subject), pair.getPublic().getEncoded(), serialNumber, name(subject), pair.getPrivate(), true);
            cert = withKey(new X509Certificate[] { c }, pair.getPrivate());
        } catch (MailException e) {
            throw e;
        } catch (Exception e) {
            throw new EngineException(e, 271, "Cannot create certificate: " + MailException.describe(e));
        }
    }

    /** A new RSA key pair kept in this session under keyName. */
    public void createKey(String keyName) throws MailException {
        keys.put(keyName, newKeyPair());
    }

    public void deleteKey(String keyName) throws MailException {
        if (keys.remove(keyName) == null) throw new EngineException(271, "Cannot find key: " + keyName + ".");
    }

    /** Writes the current certificate, with its private key and chain when it has one, as a PFX file. */
    public void exportCertificate(String certFile, String password) throws MailException {
        X509Certificate c = currentCertificate();
        char[] pass = (password == null ? "" : password).toCharArray();
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(null, null);
            if (cert.hasPrivateKey()) ks.setKeyEntry("1", cert.getPrivateKey(), pass, chainOf(cert));
            else ks.setCertificateEntry("1", c);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ks.store(out, pass);
            Files.write(new File(certFile).toPath(), out.toByteArray());
        } catch (Exception e) {
            throw new EngineException(e, 271, "Cannot export certificate: " + MailException.describe(e));
        }
    }

    /** A PKCS#10 request (PEM) for subject, signed with the session key keyName (made when missing). */
    public String generateCsr(String subject, String keyName) throws MailException {
        KeyPair pair = keys.get(keyName);
        if (pair == null) {
            pair = newKeyPair();
            keys.put(keyName, pair);
        }
        try {
            byte[] info = tlv(0x30, concat(tlv(0x02, new byte[] { 0 }), name(subject), pair.getPublic().getEncoded(), new byte[] { (byte) 0xa0, 0 }));
            return pem("CERTIFICATE REQUEST", signed(info, pair.getPrivate()));
        } catch (Exception e) {
            throw new EngineException(e, 271, "Cannot create request: " + MailException.describe(e));
        }
    }

    /** Adds the certificate (with its key) that subject selects in the PFX file to the store. */
    public void importCertificate(String certFile, String password, String subject) throws MailException {
        CertificateEntry2 in;
        try {
            in = new CertificateEntry2(2, certFile, password, subject);
        } catch (CertificateRuntimeException e) {
            throw new EngineException(e, e.getCode(), e.getMessage());
        }
        if (in.getCertificate() == null) throw new EngineException(271, "No certificate in " + certFile + ".");
        KeyStore ks = openWritableStore(true);
        try {
            String alias = in.getAlias() != null && in.getAlias().length() > 0 ? in.getAlias() : in.getFingerprint();
            if (in.hasPrivateKey()) ks.setKeyEntry(alias, in.getPrivateKey(), certStorePassword.toCharArray(), chainOf(in));
            else ks.setCertificateEntry(alias, in.getCertificate());
            saveStore(ks);
        } catch (Exception e) {
            throw new EngineException(e, 271, "Cannot import certificate: " + MailException.describe(e));
        }
    }

    /** The certificate signed for a request of generateCsr, joined with its session key keyName. */
    public void importSignedCsr(byte[] signedCsr, String keyName) throws MailException {
        KeyPair pair = keys.get(keyName);
        if (pair == null) throw new EngineException(271, "Cannot find key: " + keyName + ".");
        CertificateEntry2 in = new CertificateEntry2(signedCsr);
        if (in.getCertificate() == null || !in.getCertificate().getPublicKey().equals(pair.getPublic()))
            throw new EngineException(271, "The certificate does not belong to key " + keyName + ".");
        cert = withKey(new X509Certificate[] { in.getCertificate() }, pair.getPrivate());
    }

    /** A new RSA key and a certificate for subject signed by the current certificate, which it replaces. */
    public void issueCertificate(String subject, int serialNumber) throws MailException {
        PrivateKey caKey = issuerKey();
        KeyPair pair = newKeyPair();
        X509Certificate ca = cert.getCertificate();
        try {
            X509Certificate c = sign(name(subject), pair.getPublic().getEncoded(), serialNumber,
                    ca.getSubjectX500Principal().getEncoded(), caKey, false);
            X509Certificate[] caChain = chainOf(cert);
            X509Certificate[] chain = new X509Certificate[caChain.length + 1];
            chain[0] = c;
            System.arraycopy(caChain, 0, chain, 1, caChain.length);
            cert = withKey(chain, pair.getPrivate());
        } catch (MailException e) {
            throw e;
        } catch (Exception e) {
            throw new EngineException(e, 271, "Cannot issue certificate: " + MailException.describe(e));
        }
    }

    /** The system (user) stores of Windows; Java has none. */
    public String listCertificateStores() throws MailException {
        throw new EngineException(271, "System certificate stores are not available on this platform.");
    }

    /** The session's keys, one line each, each also given to the owner. */
    public String listKeys() throws MailException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, KeyPair> e : keys.entrySet()) {
            int bits = ((java.security.interfaces.RSAKey) e.getValue().getPublic()).getModulus().bitLength();
            owner.notifyEvent(e.getKey(), 1, e.getValue().getPublic().getAlgorithm(), bits);
            sb.append(e.getKey()).append("\r\n");
        }
        return sb.toString();
    }

    /** The machine stores of Windows; Java has none. */
    public String listMachineStores() throws MailException {
        throw new EngineException(271, "System certificate stores are not available on this platform.");
    }

    /**
     * Opens the store (store data, CertStorePassword, store kind) and gives each certificate to the
     * owner; returns their subjects, one a line.
     */
    public String listStoreCertificates() throws MailException {
        StringBuilder sb = new StringBuilder();
        try {
            CertificateEntry2.StoreContents found;
            try {
                found = CertificateEntry2.read(certStoreType, storeData(), certStorePassword);
            } catch (CertificateRuntimeException e) {
                throw new EngineException(e, e.getCode(), e.getMessage());
            }
            for (int i = 0; i < found.certs.size(); i++) {
                CertificateEntry2 e = new CertificateEntry2(found.certs.get(i)[0].getEncoded());
                owner.notifyCertificate(e.getEncoded(), e.getSubject(), e.getIssuer(), e.getSerial(), found.keys.get(i) != null);
                sb.append(e.getSubject()).append("\r\n");
            }
        } catch (MailException e) {
            throw e;
        } catch (Exception e) {
            throw new EngineException(e, 271, "Cannot open certificate store: " + MailException.describe(e));
        }
        return sb.toString();
    }

    /** The certificate of a file (DER, PEM or base64) becomes the current certificate. */
    public void readCertificate(String fileName) throws MailException {
        try {
            cert = new CertificateEntry2(Files.readAllBytes(new File(fileName).toPath()));
        } catch (java.io.IOException e) {
            throw new EngineException(e, 305, "Could not read file (" + fileName + ").");
        } catch (CertificateRuntimeException e) {
            throw new EngineException(e, e.getCode(), e.getMessage());
        }
    }

    /** Drops the session's keys and certificate. */
    public void release() {
        keys.clear();
        cert = new CertificateEntry2();
    }

    /** Back to the defaults; the session's keys are dropped. No store is written. */
    public void reset() throws MailException {
        cert = new CertificateEntry2();
        certStore = "MY".getBytes(StandardCharsets.UTF_8);
        certStorePassword = "";
        certStoreType = 0;
        charset = "";
        keys.clear();
    }

    /** Writes the current certificate to a file as PEM. */
    public void saveCertificate(String fileName) throws MailException {
        currentCertificate();
        byte[] der = cert.getEncoded();
        try {
            Files.write(new File(fileName).toPath(), pem("CERTIFICATE", der).getBytes(StandardCharsets.US_ASCII));
        } catch (java.io.IOException e) {
            throw new EngineException(e, 305, "Could not write file (" + fileName + ").");
        }
    }

    /**
     * Gives each certificate of the current certificate's chain to the owner, with trust status 0
     * when its signature verifies with the next one's key (a root with its own key), 1 when it does
     * not, 2 when its issuer is not in the chain; returns the subjects, one a line.
     */
    public String showCertificateChain() throws MailException {
        currentCertificate();
        X509Certificate[] chain = chainOf(cert);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chain.length; i++) {
            X509Certificate c = chain[i];
            X509Certificate by = i + 1 < chain.length ? chain[i + 1]
                    : c.getIssuerX500Principal().equals(c.getSubjectX500Principal()) ? c : null;
            int status = 2;
            if (by != null) {
                try {
                    c.verify(by.getPublicKey());
                    status = 0;
                } catch (Exception e) {
                    status = 1;
                }
            }
            CertificateEntry2 e = new CertificateEntry2(certificateBytes(c));
            owner.notifyCertificate(e.getEncoded(), e.getSubject(), e.getIssuer(), e.getSerial(), status, 0);
            sb.append(e.getSubject()).append("\r\n");
        }
        return sb.toString();
    }

    /** A certificate (PEM) for a PKCS#10 request, signed by the current certificate. */
    public String signCsr(byte[] csr, int serialNumber) throws MailException {
        PrivateKey caKey = issuerKey();
        try {
            String text = new String(csr, StandardCharsets.ISO_8859_1);
            byte[] der = csr.length > 0 && csr[0] == 0x30 ? csr
                    : Base64.getMimeDecoder().decode(text.replaceAll("-----[A-Z ]+-----", "").trim());
            int[] req = header(der, 0);
            int[] info = header(der, req[1]);
            int[] version = header(der, info[1]);
            int[] subject = header(der, version[2]);
            int[] spki = header(der, subject[2]);
            byte[] spkiDer = Arrays.copyOfRange(der, subject[2], spki[2]);
            int[] sigAlg = header(der, info[2]);
            int[] sigBits = header(der, sigAlg[2]);
            Signature check = Signature.getInstance(signatureName(Arrays.copyOfRange(der, sigAlg[1], sigAlg[2])));
            check.initVerify(publicKey(spkiDer));
            check.update(der, req[1], info[2] - req[1]);
            if (!check.verify(Arrays.copyOfRange(der, sigBits[1] + 1, sigBits[2])))
                throw new EngineException(271, "The request's signature does not verify.");
            X509Certificate c = sign(Arrays.copyOfRange(der, version[2], subject[2]), spkiDer, serialNumber,
                    cert.getCertificate().getSubjectX500Principal().getEncoded(), caKey, false);
            return pem("CERTIFICATE", c.getEncoded());
        } catch (MailException e) {
            throw e;
        } catch (Exception e) {
            throw new EngineException(e, 271, "Cannot sign request: " + MailException.describe(e));
        }
    }

    // ---- helpers ----

    private X509Certificate currentCertificate() throws MailException {
        if (cert.getCertificate() == null) throw new EngineException(271, "No certificate selected.");
        return cert.getCertificate();
    }

    private PrivateKey issuerKey() throws MailException {
        currentCertificate();
        if (!cert.hasPrivateKey()) throw new EngineException(271, "The current certificate has no private key.");
        return cert.getPrivateKey();
    }

    private KeyPair newKeyPair() throws MailException {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            return g.generateKeyPair();
        } catch (Exception e) {
            throw new EngineException(e, 271, "Cannot create key: " + MailException.describe(e));
        }
    }

    private static X509Certificate[] chainOf(CertificateEntry2 e) throws MailException {
        try {
            Collection<? extends Certificate> cs = CertificateFactory.getInstance("X.509")
                    .generateCertificates(new ByteArrayInputStream(e.getChain().getBytes(StandardCharsets.US_ASCII)));
            if (cs.isEmpty()) return new X509Certificate[] { e.getCertificate() };
            return cs.toArray(new X509Certificate[0]);
        } catch (Exception ex) {
            throw new EngineException(ex, 271, "Invalid certificate chain: " + MailException.describe(ex));
        }
    }

    /** A CertificateEntry2 holding the chain with its key, through an in-memory PFX. */
    private static CertificateEntry2 withKey(X509Certificate[] chain, PrivateKey key) throws MailException {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(null, null);
            ks.setKeyEntry("1", key, new char[0], chain);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ks.store(out, new char[0]);
            return new CertificateEntry2(3, out.toByteArray(), "", "*");
        } catch (Exception e) {
            throw new EngineException(e, 271, "Cannot keep the key: " + MailException.describe(e));
        }
    }

    /** The *FILE store types name a file, the others hold the store itself. */
    private byte[] storeData() throws MailException {
        switch (certStoreType) {
            case 2: case 4: case 6: case 8: case 11: case 13: case 14: case 16:
                String path = new String(certStore, StandardCharsets.UTF_8);
                try {
                    return Files.readAllBytes(new File(path).toPath());
                } catch (java.io.IOException e) {
                    throw new EngineException(e, 305, "Could not read file (" + path + ").");
                }
            default:
                return certStore;
        }
    }

    private KeyStore openWritableStore(boolean create) throws MailException {
        if (readOnly) throw new EngineException(271, "The certificate store is read-only.");
        if (certStoreType != 2 && certStoreType != 4)
            throw new EngineException(271, "Only PFXFILE and JKSFILE stores can be changed.");
        try {
            KeyStore ks = KeyStore.getInstance(certStoreType == 2 ? "PKCS12" : "JKS");
            File f = new File(new String(certStore, StandardCharsets.UTF_8));
            if (create && !f.exists()) ks.load(null, null);
            else ks.load(new ByteArrayInputStream(storeData()), certStorePassword.toCharArray());
            return ks;
        } catch (MailException e) {
            throw e;
        } catch (Exception e) {
            throw new EngineException(e, 271, "Cannot open certificate store: " + MailException.describe(e));
        }
    }

    private void saveStore(KeyStore ks) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ks.store(out, certStorePassword.toCharArray());
        Files.write(new File(new String(certStore, StandardCharsets.UTF_8)).toPath(), out.toByteArray());
    }

    private static byte[] name(String subject) throws MailException {
        try {
            return new X500Principal(subject == null ? "" : subject).getEncoded();
        } catch (IllegalArgumentException e) {
            throw new EngineException(e, 271, "Invalid subject: " + subject + ".");
        }
    }

    /**
     * An X.509 v3 certificate for the subject name and key, signed by the issuer's key; a CA
     * certificate (the self-signed ones) carries basicConstraints cA=true.
     */
    private static X509Certificate sign(byte[] subject, byte[] publicKey, int serial, byte[] issuer, PrivateKey by,
            boolean ca) throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] validity = tlv(0x30, concat(tlv(0x17, utc.format(new Date(now - 60000L)).getBytes(StandardCharsets.US_ASCII)),
                tlv(0x17, utc.format(new Date(now + 365L * 86400000L)).getBytes(StandardCharsets.US_ASCII))));
        byte[] tbs = tlv(0x30, concat(new byte[] { (byte) 0xa0, 3, 2, 1, 2 }, tlv(0x02, BigInteger.valueOf(serial).toByteArray()),
                algorithmId(by), issuer, validity, subject, publicKey,
                ca ? tlv(0xa3, tlv(0x30, tlv(0x30, concat(hex("0603551d130101ff"), tlv(0x04, hex("30030101ff")))))) : new byte[0]));
        byte[] der = signed(tbs, by);
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    /** SEQUENCE { body, algorithm, BIT STRING signature } as in certificates and requests. */
    private static byte[] signed(byte[] body, PrivateKey by) throws Exception {
        Signature s = Signature.getInstance(signatureName(algorithmContents(by)));
        s.initSign(by);
        s.update(body);
        return tlv(0x30, concat(body, algorithmId(by), tlv(0x03, concat(new byte[] { 0 }, s.sign()))));
    }

    private static final String[][] ALGORITHMS = {
        { "RSA", "06092a864886f70d01010b0500", "SHA256withRSA" },
        { "EC", "06082a8648ce3d040302", "SHA256withECDSA" },
        { "DSA", "0609608648016503040302", "SHA256withDSA" },
    };

    private static byte[] algorithmContents(PrivateKey key) throws MailException {
        for (String[] a : ALGORITHMS) if (a[0].equals(key.getAlgorithm())) return hex(a[1]);
        throw new EngineException(271, "Unsupported key algorithm: " + key.getAlgorithm() + ".");
    }

    private static byte[] algorithmId(PrivateKey key) throws MailException {
        return tlv(0x30, algorithmContents(key));
    }

    private static String signatureName(byte[] algorithmContents) throws MailException {
        // the OID alone decides; a NULL parameter may follow it or not
        int[] oid = header(algorithmContents, 0);
        byte[] o = Arrays.copyOfRange(algorithmContents, 0, oid[2]);
        for (String[] a : ALGORITHMS) if (Arrays.equals(o, Arrays.copyOfRange(hex(a[1]), 0, oid[2]))) return a[2];
        throw new EngineException(271, "Unsupported signature algorithm.");
    }

    private static PublicKey publicKey(byte[] spki) throws MailException {
        for (String[] a : ALGORITHMS) {
            try {
                return KeyFactory.getInstance(a[0]).generatePublic(new X509EncodedKeySpec(spki));
            } catch (Exception e) {
                // try the next algorithm
            }
        }
        throw new EngineException(271, "Unsupported public key.");
    }

    private static byte[] certificateBytes(X509Certificate c) throws MailException {
        try {
            return c.getEncoded();
        } catch (Exception e) {
            throw new EngineException(e, 271, "Invalid certificate.");
        }
    }

    /** {tag, start of contents, end of element} of the DER element at pos. */
    private static int[] header(byte[] b, int pos) {
        int tag = b[pos] & 0xff;
        int len = b[pos + 1] & 0xff;
        int start = pos + 2;
        if (len > 0x80) {
            int n = len & 0x7f;
            len = 0;
            for (int i = 0; i < n; i++) len = (len << 8) | (b[start + i] & 0xff);
            start += n;
        }
        return new int[] { tag, start, start + len };
    }

    private static byte[] tlv(int tag, byte[] v) {
        int n = v.length;
        byte[] len = n < 0x80 ? new byte[] { (byte) n }
                : n < 0x100 ? new byte[] { (byte) 0x81, (byte) n }
                : n < 0x10000 ? new byte[] { (byte) 0x82, (byte) (n >> 8), (byte) n }
                : new byte[] { (byte) 0x83, (byte) (n >> 16), (byte) (n >> 8), (byte) n };
        return concat(new byte[] { (byte) tag }, len, v);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static String pem(String type, byte[] der) {
        return "-----BEGIN " + type + "-----\r\n" + Base64.getMimeEncoder(64, new byte[] { '\r', '\n' }).encodeToString(der)
                + "\r\n-----END " + type + "-----\r\n";
    }
}
