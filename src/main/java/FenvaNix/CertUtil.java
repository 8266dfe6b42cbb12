package FenvaNix;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * PEM and key helpers of the certificate stores.
 */
class CertUtil {
  private CertUtil() {
  }

  /** A pattern whose matches in a text are walked with a LineParser. */
  static class TextPattern {
    private final Pattern pattern;

    TextPattern(String regex) {
      pattern = Pattern.compile(regex);
    }

    LineParser match(String text) {
      return new LineParser(pattern.matcher(text == null ? "" : text));
    }
  }

  /**
   * A PEM (or RFC 4716 "---- BEGIN SSH2 ... ----") block. Groups: 3 the label ("CERTIFICATE" or
   * the key label), 5 the key description without "KEY" (e.g. "RSA PRIVATE", "SSH2 PUBLIC"),
   * 7 PUBLIC or PRIVATE, 8 the header lines, 9 the base64 body.
   */
  static final TextPattern PEM_PATTERN = new TextPattern(
    "(-{4,5} ?)(BEGIN )(CERTIFICATE|((((?:SSH2 |RSA |DSA )?(?:ENCRYPTED )?)(PUBLIC|PRIVATE)) KEY)) ?-{4,5}\\r?\\n"
      + "((?:[A-Za-z0-9-]+: ?[^\\r\\n]*\\r?\\n)*)\\r?\\n?([A-Za-z0-9+/=\\r\\n]+?)-{4,5} ?END [A-Z0-9 ]+? ?-{4,5}");

  /** An OpenSSH public key line: group 1 the type, group 2 the base64 blob. */
  static final TextPattern SSH2_PUBLIC_PATTERN = new TextPattern("(ssh-rsa|ssh-dss) ([A-Za-z0-9+/=]+)");

  /** A PEM header line: group 1 the name, group 2 the value. */
  static final TextPattern HEADER_PATTERN = new TextPattern("([A-Za-z0-9-]+):([^\\r\\n]*)");

  private static final Map<String, String> OID_NAMES = new HashMap<String, String>();

  static {
    OID_NAMES.put("2.5.4.3", "CN");
    OID_NAMES.put("2.5.4.4", "SN");
    OID_NAMES.put("2.5.4.5", "SERIALNUMBER");
    OID_NAMES.put("2.5.4.6", "C");
    OID_NAMES.put("2.5.4.7", "L");
    OID_NAMES.put("2.5.4.8", "ST");
    OID_NAMES.put("2.5.4.9", "STREET");
    OID_NAMES.put("2.5.4.10", "O");
    OID_NAMES.put("2.5.4.11", "OU");
    OID_NAMES.put("2.5.4.12", "T");
    OID_NAMES.put("2.5.4.42", "G");
    OID_NAMES.put("1.2.840.113549.1.9.1", "E");
    OID_NAMES.put("0.9.2342.19200300.100.1.1", "UID");
    OID_NAMES.put("0.9.2342.19200300.100.1.25", "DC");
  }

  /** The short name of a name attribute OID, or null. */
  static String getOidName(String oid) {
    return OID_NAMES.get(oid);
  }

  /** The elements inside the contents of a constructed DER element. */
  static List<Asn1Object> children(byte[] contents) {
    List<Asn1Object> list = new ArrayList<Asn1Object>();
    int pos = 0;
    while (pos < contents.length) {
      Asn1Object child = new Asn1Object();
      child.decode(java.util.Arrays.copyOfRange(contents, pos, contents.length));
      pos += child.encode().length;
      list.add(child);
    }
    return list;
  }

  /** The bytes of the file that the text names. */
  static byte[] decodeText(String path) {
    java.io.File f = new java.io.File(path.trim());
    if (!f.exists())
      throw new CertificateException2(303, "Could not open file (" + f.getName() + ").");
    try {
      return Files.readAllBytes(f.toPath());
    }
    catch (Exception e) {
      throw new CertificateException2(e, 305, "Could not read file (" + f.getName() + ").");
    }
  }

  /** Base64 text (line breaks allowed) to bytes. */
  static byte[] decodeBase64(byte[] text) {
    try {
      return Base64.getMimeDecoder().decode(ByteUtils.toText(text).trim());
    }
    catch (IllegalArgumentException e) {
      throw new CertificateException2(e, 271, "Invalid base64 data.");
    }
  }

  /** The body of the first PEM block, decoded. */
  static byte[] decodePem(byte[] pem) {
    LineParser p = PEM_PATTERN.match(ByteUtils.toText(pem));
    if (!p.find())
      throw new CertificateException2(271, "Invalid PEM data.");
    return decodeBase64(ByteUtils.toBytes(p.group(9)));
  }

  /** The digest of the data as upper-case hex; alg is MD5, SHA1 or SHA256. */
  static String fingerprint(String alg, byte[] data) {
    String name = alg.equalsIgnoreCase("SHA1") ? "SHA-1" : alg.equalsIgnoreCase("SHA256") ? "SHA-256" : alg;
    try {
      byte[] d = MessageDigest.getInstance(name).digest(data);
      return AlgorithmUtil.toHex(d, 0, d.length);
    }
    catch (java.security.NoSuchAlgorithmException e) {
      throw new CertificateException2(e, 271, "Unknown digest " + alg + ".");
    }
  }

  /** A certificate from DER or PEM bytes. */
  static X509Certificate toX509Certificate(byte[] data) {
    try {
      return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(data));
    }
    catch (java.security.cert.CertificateException e) {
      throw new CertificateException2(e, 271, "Invalid certificate: " + MailException.describe(e));
    }
  }

  /**
   * Decrypts key data. For SSH2 (ssh.com) keys cipher is "none" or "3des-cbc" (key MD5(p) ||
   * MD5(p || MD5(p)), zero IV). For PEM keys cipher and iv come from DEK-Info (traditional
   * "Proc-Type: 4,ENCRYPTED" keys: DES-EDE3-CBC, DES-CBC, AES-128/192/256-CBC, keyed as openssl
   * does, MD5 over password and the first 8 bytes of the IV); a null cipher means the key is not
   * encrypted, unless it is an encrypted PKCS#8 key (EncryptedPrivateKeyInfo), which is decrypted
   * to its PrivateKeyInfo. A wrong password gives the store's password error.
   */
  static byte[] decryptKey(byte[] data, String password, String cipher, byte[] iv, boolean ssh) {
    if (ssh) {
      if (cipher == null || cipher.equalsIgnoreCase("none"))
        return data;
      if (!cipher.equalsIgnoreCase("3des-cbc"))
        throw new CertificateException2(271, "Cannot open certificate store: unsupported key cipher " + cipher + ".");
      try {
        byte[] pass = ByteUtils.toUtf8(password == null ? "" : password);
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] h1 = md5.digest(pass);
        md5.update(pass);
        byte[] h2 = md5.digest(h1);
        byte[] key = new byte[24];
        System.arraycopy(h1, 0, key, 0, 16);
        System.arraycopy(h2, 0, key, 16, 8);
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("DESede/CBC/NoPadding");
        c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "DESede"),
          new javax.crypto.spec.IvParameterSpec(new byte[8]));
        return c.doFinal(data);
      }
      catch (Exception e) {
        throw new CertificateException2(e, 271, "Cannot open certificate store: " + MailException.describe(e));
      }
    }
    if (cipher == null && !isEncryptedPkcs8(data))
      return data;
    String c = cipher == null ? "" : cipher.toUpperCase();
    int keyLength = c.equals("DES-EDE3-CBC") || c.equals("AES-192-CBC") ? 24 : c.equals("AES-128-CBC") ? 16
      : c.equals("AES-256-CBC") ? 32 : c.equals("DES-CBC") ? 8 : 0;
    if (cipher != null && (keyLength == 0 || iv == null || iv.length < 8))
      throw new CertificateException2(271, "Cannot open certificate store: unsupported key cipher " + cipher + ".");
    byte[] plain;
    try {
      if (cipher == null) {
        plain = decryptPkcs8(data, (password == null ? "" : password).toCharArray());
      }
      else {
        String alg = c.startsWith("AES") ? "AES" : keyLength == 8 ? "DES" : "DESede";
        byte[] pass = ByteUtils.toUtf8(password == null ? "" : password);
        byte[] key = new byte[0];
        byte[] block = new byte[0];
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        while (key.length < keyLength) {
          md5.update(block);
          md5.update(pass);
          md5.update(iv, 0, 8);
          block = md5.digest();
          key = concat(key, block);
        }
        javax.crypto.Cipher dec = javax.crypto.Cipher.getInstance(alg + "/CBC/PKCS5Padding");
        dec.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, 0, keyLength, alg),
          new javax.crypto.spec.IvParameterSpec(iv));
        plain = dec.doFinal(data);
      }
    }
    catch (javax.crypto.BadPaddingException e) {
      plain = null;
    }
    catch (CertificateRuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      throw new CertificateException2(e, 271, "Cannot open certificate store: " + MailException.describe(e));
    }
    // A wrong password shows as bad padding, or (rarely) as padding that fits around bytes that
    // are not one whole DER element.
    if (plain == null || !isWholeElement(plain))
      throw new CertificateException2(271, "Cannot open certificate store: The specified password is not correct.");
    return plain;
  }

  /** SEQUENCE { AlgorithmIdentifier, OCTET STRING }: an EncryptedPrivateKeyInfo, not a plain key. */
  private static boolean isEncryptedPkcs8(byte[] der) {
    try {
      Asn1Object seq = new Asn1Object();
      seq.decode(der);
      List<Asn1Object> parts = children(seq.contents);
      return seq.tag == 0x30 && parts.size() == 2 && parts.get(0).tag == 0x30 && parts.get(1).tag == 4;
    }
    catch (RuntimeException e) {
      return false;
    }
  }

  private static boolean isWholeElement(byte[] der) {
    try {
      Asn1Object seq = new Asn1Object();
      seq.decode(der);
      return seq.tag == 0x30 && seq.encode().length == der.length;
    }
    catch (RuntimeException e) {
      return false;
    }
  }

  /**
   * Decrypts an EncryptedPrivateKeyInfo. PBES2 (PBKDF2 with HMAC-SHA1/-SHA256/-SHA512, then
   * 3DES or AES in CBC mode, as openssl writes it) is read here; PBES1 schemes go to the JDK.
   */
  static byte[] decryptPkcs8(byte[] der, char[] pass) throws Exception {
    Asn1Object info = new Asn1Object();
    info.decode(der);
    List<Asn1Object> top = children(info.contents);
    List<Asn1Object> alg = children(top.get(0).contents);
    if (!hex(alg.get(0).contents).equals("2A864886F70D01050D")) {
      javax.crypto.EncryptedPrivateKeyInfo epki = new javax.crypto.EncryptedPrivateKeyInfo(der);
      javax.crypto.SecretKey pbeKey = javax.crypto.SecretKeyFactory.getInstance(epki.getAlgName()).generateSecret(new javax.crypto.spec.PBEKeySpec(pass));
      javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(epki.getAlgName());
      cipher.init(javax.crypto.Cipher.DECRYPT_MODE, pbeKey, epki.getAlgParameters());
      return cipher.doFinal(epki.getEncryptedData());
    }
    List<Asn1Object> params = children(alg.get(1).contents);
    List<Asn1Object> kdf = children(params.get(0).contents);
    if (!hex(kdf.get(0).contents).equals("2A864886F70D01050C"))
      throw new CertificateRuntimeException(271, "Cannot open certificate store: unsupported key derivation.");
    List<Asn1Object> kp = children(kdf.get(1).contents);
    byte[] salt = kp.get(0).contents;
    int iterations = new java.math.BigInteger(1, kp.get(1).contents).intValue();
    String prf = "HmacSHA1";
    for (int i = 2; i < kp.size(); i++) {
      if (kp.get(i).tag != 0x30) continue;
      String oid = hex(children(kp.get(i).contents).get(0).contents);
      prf = oid.equals("2A864886F70D0209") ? "HmacSHA256" : oid.equals("2A864886F70D020B") ? "HmacSHA512"
        : oid.equals("2A864886F70D0207") ? "HmacSHA1" : null;
      if (prf == null)
        throw new CertificateRuntimeException(271, "Cannot open certificate store: unsupported key derivation.");
    }
    List<Asn1Object> enc = children(params.get(1).contents);
    String encOid = hex(enc.get(0).contents);
    String cipherName;
    int keyLength;
    if (encOid.equals("2A864886F70D0307")) { cipherName = "DESede"; keyLength = 24; }
    else if (encOid.equals("608648016503040102")) { cipherName = "AES"; keyLength = 16; }
    else if (encOid.equals("608648016503040116")) { cipherName = "AES"; keyLength = 24; }
    else if (encOid.equals("60864801650304012A")) { cipherName = "AES"; keyLength = 32; }
    else throw new CertificateRuntimeException(271, "Cannot open certificate store: unsupported key cipher.");
    byte[] key = javax.crypto.SecretKeyFactory.getInstance("PBKDF2With" + prf)
      .generateSecret(new javax.crypto.spec.PBEKeySpec(pass, salt, iterations, keyLength * 8)).getEncoded();
    javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(cipherName + "/CBC/PKCS5Padding");
    cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, cipherName),
      new javax.crypto.spec.IvParameterSpec(enc.get(1).contents));
    return cipher.doFinal(top.get(1).contents);
  }

  private static String hex(byte[] b) {
    return AlgorithmUtil.toHex(b, 0, b.length);
  }

  /** The bytes one after another. */
  static byte[] concat(byte[]... parts) {
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    for (byte[] p : parts)
      out.write(p, 0, p.length);
    return out.toByteArray();
  }

  /** An OBJECT IDENTIFIER element for the dotted text. */
  static byte[] encodeOid(String dotted) {
    String[] arcs = dotted.split("\\.");
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    for (int i = 1; i < arcs.length; i++) {
      long v = Long.parseLong(arcs[i]) + (i == 1 ? 40L * Long.parseLong(arcs[0]) : 0);
      int n = 0;
      for (long t = v; t > 0x7F; t >>>= 7) n++;
      for (int k = n; k >= 0; k--)
        out.write((int) ((v >>> (7 * k)) & 0x7F) | (k > 0 ? 0x80 : 0));
    }
    return new Asn1Object(6, out.toByteArray()).encode();
  }
}
