/*
 * Crypto tests in which keys, certificates and stores are made with openssl, keytool, ssh-keygen
 * and gpg in one temporary directory shared by the whole class. makeFiles runs once before all
 * tests and writes cert.pem, key.pem, store.pfx, store.jks, both.pem and cert.der; the tests read
 * these, and some add files of their own. Store readers are checked against the serial, SHA-1
 * fingerprint and modulus that the tools report. Further tests check ASN.1 round trips and digest,
 * HMAC and SHA-3 vectors, block ciphers against the JDK, DSA against openssl and the JDK, and
 * OpenPGP packets against gpg. signed and verifies give SHA256withRSA over "data" for the RSA
 * checks.
 */
package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Crypto tests on keys, certificates and stores made at test time with openssl, keytool and gpg.
 */
class CryptoJobsTest {
  @TempDir
  static Path dir;

  static String run(String... cmd) throws Exception {
    ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true);
    // Set for every command, so gpg uses a keyring inside the temporary directory; the other tools
    // ignore the variable.
    pb.environment().put("GNUPGHOME", dir.resolve("gnupg").toString());
    Process p = pb.start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // A non-zero exit code fails the test, showing the command and everything it printed.
    assertEquals(0, p.waitFor(), String.join(" ", cmd) + "\n" + out);
    return out;
  }

  static byte[] read(String name) throws Exception {
    return Files.readAllBytes(dir.resolve(name));
  }

  static String path(String name) {
    return dir.resolve(name).toString();
  }

  static String hexOf(byte[] b) {
    StringBuilder sb = new StringBuilder();
    // Masking to 0..255 gives exactly two lowercase hex digits per byte, so -1 becomes "ff".
    for (byte x : b) sb.append(String.format("%02x", x & 0xff));
    return sb.toString();
  }

  @BeforeAll
  static void makeFiles() throws Exception {
    // There is no -nodes, so key.pem is encrypted with "secret". The O value holds a comma, which
    // the readers must quote: O="Fenva, Inc".
    run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-keyout", "key.pem", "-out", "cert.pem", "-days", "30",
        "-subj", "/CN=Test Cert/O=Fenva, Inc", "-passout", "pass:secret");
    run("openssl", "pkcs12", "-export", "-in", "cert.pem", "-inkey", "key.pem", "-passin", "pass:secret",
        "-out", "store.pfx", "-passout", "pass:secret", "-name", "testkey");
    // The JKS copy keeps the same key under the same password, so all three stores hold one key
    // pair.
    run("keytool", "-importkeystore", "-srckeystore", "store.pfx", "-srcstoretype", "PKCS12", "-srcstorepass", "secret",
        "-destkeystore", "store.jks", "-deststoretype", "JKS", "-deststorepass", "secret", "-destkeypass", "secret", "-noprompt");
    // both.pem holds the certificate followed by the encrypted key.
    Files.write(dir.resolve("both.pem"), (new String(read("cert.pem")) + new String(read("key.pem"))).getBytes());
    run("openssl", "x509", "-in", "cert.pem", "-outform", "DER", "-out", "cert.der");
  }

  /** PFX (blob), Java key store (file) and PEM (file) give the certificate and its key. */
  @Test
  void opensPfxJksAndPemStores() throws Exception {
    // openssl prints "serial=..."; substring(7) removes the seven characters of "serial=".
    String serial = run("openssl", "x509", "-in", "cert.pem", "-noout", "-serial").trim().substring(7);
    String sha1 = run("openssl", "x509", "-in", "cert.pem", "-noout", "-fingerprint", "-sha1").trim().replaceAll(".*=|:", "");
    // The DER certificate alone gives the public key, whose modulus every private key below must
    // match.
    BigInteger modulus = ((RSAPublicKey) new CertificateEntry2(read("cert.der")).getKey()).getModulus();
    // Kind 3 takes the PFX bytes, while 4 and 6 take file paths. The subject is selected by common
    // name, by "*" or by the full DN.
    CertificateEntry2[] stores = {
      new CertificateEntry2(3, read("store.pfx"), "secret", "Test Cert"),
      new CertificateEntry2(4, path("store.jks"), "secret", "*"),
      new CertificateEntry2(6, path("both.pem"), "secret", "CN=Test Cert, O=\"Fenva, Inc\""),
    };
    for (CertificateEntry2 c : stores) {
      assertEquals("CN=Test Cert, O=\"Fenva, Inc\"", c.getSubject());
      assertEquals(c.getSubject(), c.getIssuer());
      // Leading zeros are stripped on both sides, since the two hex forms may differ in padding.
      assertEquals(serial.replaceFirst("^0+", ""), c.getSerial().replaceFirst("^0+", ""));
      assertEquals(sha1, c.getFingerprint());
      // At least 29 days rather than exactly 30 leaves slack for how the validity period is
      // stored.
      assertTrue(c.getCertificate().getNotAfter().getTime() - c.getCertificate().getNotBefore().getTime() >= 29L * 86400000);
      assertTrue(c.hasPrivateKey());
      assertEquals(modulus, ((RSAPrivateCrtKey) c.getPrivateKey()).getModulus());
    }
    java.security.Signature verify = java.security.Signature.getInstance("SHA256withRSA");
    verify.initVerify(stores[0].getKey());
    verify.update("data".getBytes());
    // A key file with no certificate still loads, and its key signs. Verifying with stores[0]'s
    // public key shows that it is the same key pair.
    CertificateEntry2 keyOnly = new CertificateEntry2(6, path("key.pem"), "secret", "*");
    assertNull(keyOnly.getCertificate());
    assertTrue(verify.verify(BigIntegerUtils.sign(PrivateKeyLoader.load(keyOnly), "data".getBytes(), "sha256")));
    // Code 271 covers a wrong password for PFX and PEM alike, and also a subject that matches no
    // entry.
    CertificateRuntimeException e = assertThrows(CertificateRuntimeException.class,
        () -> new CertificateEntry2(3, read("store.pfx"), "wrong", "*"));
    assertEquals(271, e.getCode());
    assertEquals(271, assertThrows(CertificateRuntimeException.class,
        () -> new CertificateEntry2(6, path("both.pem"), "wrong", "*")).getCode());
    assertEquals(271, assertThrows(CertificateRuntimeException.class,
        () -> new CertificateEntry2(3, read("store.pfx"), "secret", "No Such Subject")).getCode());
  }

  /** A PKCS#7 bundle (PEM and DER) lists its certificates; the subject selects one. */
  @Test
  void readsPkcs7Bundle() throws Exception {
    run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "k2.pem", "-out", "c2.pem",
        "-days", "5", "-subj", "/CN=Second/O=Other");
    run("openssl", "crl2pkcs7", "-nocrl", "-certfile", "cert.pem", "-certfile", "c2.pem", "-out", "b.p7b");
    run("openssl", "crl2pkcs7", "-nocrl", "-certfile", "cert.pem", "-certfile", "c2.pem", "-outform", "DER", "-out", "b.p7der");
    // Lowercase "second" selects CN=Second, so the subject match ignores case. Kind 11 takes the
    // path of the PEM bundle, and kind 12 the bytes of the DER one.
    CertificateEntry2 second = new CertificateEntry2(11, path("b.p7b"), "", "second");
    assertEquals("CN=Second, O=Other", second.getSubject());
    assertFalse(second.hasPrivateKey());
    assertEquals("CN=Test Cert, O=\"Fenva, Inc\"", new CertificateEntry2(12, read("b.p7der"), "", "Test Cert").getSubject());
  }

  /**
   * Stores and PKCS#7 bundles through the library's own store classes: a PFX (openssl, PBE-SHA1-3DES) read by
   * CertificateStore, whose key signs; a PEM key file, an RSA public key file and an ssh-rsa key by
   * CertificateStoreBase; a .p7b by Pkcs7CertificateStore.
   */
  @Test
  void storeClassesListCertificatesAndKeys() throws Exception {
    // Both certificate and key bags use PBE-SHA1-3DES with a SHA-1 MAC, so CertificateStore has to
    // handle that encryption itself.
    run("openssl", "pkcs12", "-export", "-in", "cert.pem", "-inkey", "key.pem", "-passin", "pass:secret", "-out", "3des.pfx",
        "-passout", "pass:secret", "-certpbe", "PBE-SHA1-3DES", "-keypbe", "PBE-SHA1-3DES", "-macalg", "sha1");
    // -traditional with no cipher writes the key unencrypted in PKCS#1 "RSA PRIVATE KEY" form.
    run("openssl", "rsa", "-in", "key.pem", "-passin", "pass:secret", "-traditional", "-out", "rsa.pem");
    String serial = run("openssl", "x509", "-in", "cert.pem", "-noout", "-serial").trim().substring(7);
    String sha1 = run("openssl", "x509", "-in", "cert.pem", "-noout", "-fingerprint", "-sha1").trim().replaceAll(".*=|:", "");
    BigInteger modulus = ((RSAPublicKey) new CertificateEntry2(read("cert.der")).getKey()).getModulus();

    CertificateStore pfx = new CertificateStore();
    pfx.load(3, read("3des.pfx"), "secret");
    CertificateInfo ci = pfx.getCertificateInfo("test cert", null);
    assertEquals("CN=Test Cert, O=\"Fenva, Inc\"", ci.getSubject());
    assertEquals(ci.getSubject(), ci.getIssuer());
    assertEquals(serial.replaceFirst("^0+", ""), ci.getSerial().replaceFirst("^0+", ""));
    assertEquals(sha1, ci.getThumbprint());
    java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", java.util.Locale.US);
    f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
    // getExpiry is formatted as "dd-MMM-yyyy HH:mm:ss" in UTC. Parsed back it equals notAfter, and
    // validity minus expiry is exactly 30 days for -days 30.
    assertEquals(pfx.getCertificate().getNotAfter(), f.parse(ci.getExpiry()));
    assertEquals(30L * 86400000, f.parse(ci.getExpiry()).getTime() - f.parse(ci.getValidFrom()).getTime());
    // The key is looked up by the first entry's localKeyId rather than by subject.
    String keyId = ((CertificateEntry2) pfx.entries.get(0)).localKeyId;
    assertEquals(1, pfx.getKeyType());
    assertEquals(modulus, ((RSAPrivateCrtKey) pfx.getPrivateKey(keyId, "secret")).getModulus());
    assertTrue(verifies(pfx.getCertificate().getPublicKey(), signed(pfx.getPrivateKey(keyId, "secret"))));
    // The wrong-password failure reaches the caller as a LibraryException with code 271.
    assertEquals(271, assertThrows(LibraryException.class, () -> new CertificateStore().load(3, read("3des.pfx"), "wrong")).getCode());

    Files.write(dir.resolve("rsaboth.pem"), (new String(read("cert.pem")) + new String(read("rsa.pem"))).getBytes());
    CertificateStoreBase pem = new CertificateStoreBase();
    // The bytes passed are those of the path string, not of the file; the same holds for kinds 8
    // and 11 below.
    pem.load(6, path("rsaboth.pem").getBytes(), "");
    assertEquals(sha1, pem.getCertificateInfo("*", null).getThumbprint());
    assertEquals(modulus, ((RSAPrivateCrtKey) pem.getPrivateKey("*", "")).getModulus());

    // An RSA public key file (PKCS#1) and an ssh-rsa key give the certificate's key.
    run("openssl", "rsa", "-in", "rsa.pem", "-RSAPublicKey_out", "-out", "rsapub.pem");
    // Restricted to the owner because ssh-keygen refuses to read a private key file that others
    // can read.
    Files.setPosixFilePermissions(dir.resolve("rsa.pem"), java.nio.file.attribute.PosixFilePermissions.fromString("rw-------"));
    // ssh-keygen -y prints the "ssh-rsa ..." public key line; unlike the other kinds, kind 10 gets
    // these key bytes themselves.
    byte[] ssh = run("ssh-keygen", "-y", "-f", "rsa.pem").getBytes();
    CertificateStoreBase pub = new CertificateStoreBase();
    pub.load(8, path("rsapub.pem").getBytes(), "");
    assertEquals(modulus, ((RSAPublicKey) pub.getPublicKey("*", null)).getModulus());
    CertificateStoreBase sshKey = new CertificateStoreBase();
    sshKey.load(10, ssh, "");
    assertEquals(modulus, ((RSAPublicKey) sshKey.getPublicKey("*", null)).getModulus());

    run("openssl", "crl2pkcs7", "-nocrl", "-certfile", "cert.pem", "-outform", "DER", "-out", "one.p7b");
    Pkcs7CertificateStore p7 = new Pkcs7CertificateStore();
    p7.load(11, path("one.p7b").getBytes(), "");
    // A lowercase word from the O value selects the single certificate; a subject that matches
    // nothing throws KeyDecodeException with code 272.
    assertEquals(sha1, p7.getCertificateInfo("fenva", null).getThumbprint());
    assertEquals(272, assertThrows(KeyDecodeException.class, () -> p7.getCertificateInfo("nobody", null)).getCode());
  }

  /**
   * A PEM store whose RSA key is encrypted (traditional DES-EDE3 and AES-256, and PKCS#8) opens with
   * its password; the key signs and the certificate's key verifies; a wrong password is refused.
   */
  @Test
  void pemStoreOpensEncryptedKeys() throws Exception {
    // Each cipher name carries its dash, so the files are trad-des3.pem and trad-aes256.pem, both
    // with password "pw".
    for (String cipher : new String[] { "-des3", "-aes256" })
      run("openssl", "rsa", "-in", "key.pem", "-passin", "pass:secret", "-traditional", cipher, "-passout", "pass:pw",
          "-out", "trad" + cipher + ".pem");
    // The third key is key.pem itself, the PKCS#8 file encrypted with "secret" by openssl req.
    String[][] keys = { { "trad-des3.pem", "pw" }, { "trad-aes256.pem", "pw" }, { "key.pem", "secret" } };
    for (String[] key : keys) {
      // enc.pem is rewritten each round: the certificate followed by the key being tried.
      Files.write(dir.resolve("enc.pem"), (new String(read("cert.pem")) + new String(read(key[0]))).getBytes());
      CertificateStoreBase pem = new CertificateStoreBase();
      pem.load(6, path("enc.pem").getBytes(), key[1]);
      pem.getCertificateInfo("*", null);
      // The password given to load has already opened the key, so getPrivateKey works with an
      // empty one.
      assertTrue(verifies(pem.getCertificate().getPublicKey(), signed(pem.getPrivateKey("*", ""))), key[0]);
      CertificateRuntimeException e = assertThrows(CertificateRuntimeException.class,
          () -> new CertificateStoreBase().load(6, path("enc.pem").getBytes(), "wrong"));
      assertEquals(271, e.getCode());
      assertTrue(e.getMessage().contains("password is not correct"), e.getMessage());
    }
  }

  /**
   * A traditional EC key file ("EC PRIVATE KEY") opens; given the certificate apart, the key is the
   * certificate's; in a PEM file with two EC certificates only the key's own one gets the key.
   */
  @Test
  void pemStoreMatchesTraditionalEcKey() throws Exception {
    // Two self-signed P-256 certificates; openssl req writes their keys as PKCS#8.
    for (String n : new String[] { "ec1", "ec2" })
      run("openssl", "req", "-x509", "-newkey", "ec", "-pkeyopt", "ec_paramgen_curve:P-256", "-nodes", "-keyout", n + ".p8",
          "-out", n + ".crt", "-days", "5", "-subj", "/CN=" + n);
    // openssl ec rewrites the key in the traditional "EC PRIVATE KEY" form.
    run("openssl", "ec", "-in", "ec1.p8", "-out", "ec1.pem");
    CertificateEntry2 given = new CertificateEntry2(6, path("ec1.pem"), "", read("ec1.crt"));
    java.security.Signature s = java.security.Signature.getInstance("SHA256withECDSA");
    // Signing with the loaded key and verifying with the certificate's key shows the two belong
    // together.
    s.initSign(given.getPrivateKey());
    s.update("data".getBytes());
    byte[] sig = s.sign();
    s.initVerify(given.getKey());
    s.update("data".getBytes());
    assertTrue(s.verify(sig));
    // The key follows both certificates. Selecting ec2 yields no key while ec1 does, so the key is
    // matched by its public part, not by its place in the file.
    Files.write(dir.resolve("ecboth.pem"), (new String(read("ec1.crt")) + new String(read("ec2.crt")) + new String(read("ec1.pem"))).getBytes());
    assertFalse(new CertificateEntry2(6, path("ecboth.pem"), "", "ec2").hasPrivateKey());
    assertTrue(new CertificateEntry2(6, path("ecboth.pem"), "", "ec1").hasPrivateKey());
  }

  static byte[] signed(java.security.PrivateKey key) throws Exception {
    java.security.Signature s = java.security.Signature.getInstance("SHA256withRSA");
    s.initSign(key);
    s.update("data".getBytes());
    return s.sign();
  }

  static boolean verifies(java.security.PublicKey key, byte[] signature) throws Exception {
    java.security.Signature s = java.security.Signature.getInstance("SHA256withRSA");
    s.initVerify(key);
    s.update("data".getBytes());
    return s.verify(signature);
  }

  /** A certificate read element by element and written back gives the same DER bytes. */
  @Test
  void asnRoundTripGivesSameBytes() throws Exception {
    byte[] der = read("cert.der");
    Asn1Stream in = new Asn1Stream(der);
    // Enters the outer SEQUENCE; seq reads only its children, and closeConstructed leaves it
    // again.
    Asn1Stream seq = in.openConstructed();
    Asn1Stream out = new Asn1Stream();
    out.setSequenceTag();
    int n = 0;
    while (!seq.atEnd()) {
      byte[] value = seq.readContents();
      // Each child is written back with its own identifier inside the new SEQUENCE. Equal output
      // bytes show that every length is re-encoded in the same form as it was read.
      out.writeTagged(value, seq.getIdentifier());
      n++;
    }
    seq.closeConstructed();
    assertEquals(3, n); // tbsCertificate, signatureAlgorithm, signatureValue
    assertArrayEquals(der, out.toByteArray());

    Asn1Object obj = new Asn1Object();
    obj.decode(der);
    assertEquals(0x30, obj.tag);
    assertArrayEquals(der, obj.encode());
    // One byte short of the end, the element is incomplete, and decode throws code 447.
    assertEquals(447, assertThrows(CertificateRuntimeException.class,
        () -> new Asn1Object().decode(Arrays.copyOf(der, der.length - 1))).getCode());
  }

  /** In BER, a definite-length element after an indefinite-length one is read as it is. */
  @Test
  void berDefiniteAfterIndefinite() throws Exception {
    // 0x30 0x80 opens an indefinite-length SEQUENCE, 04 01 'A' is an OCTET STRING, 00 00 ends the
    // SEQUENCE, and 04 01 'B' follows with a definite length. The reads give A and then B, so the
    // end marker is passed over and B is neither lost nor merged.
    Asn1Stream in = new Asn1Stream(new byte[] { 0x30, (byte) 0x80, 4, 1, 'A', 0, 0, 4, 1, 'B' });
    assertArrayEquals(new byte[] { 'A' }, in.readContents());
    assertArrayEquals(new byte[] { 'B' }, in.readContents());
  }

  /** The tbsCertificate read field by field (ExtensionParser) is written back byte for byte. */
  @Test
  void tbsCertificateFieldsRoundTrip() throws Exception {
    byte[] der = read("cert.der");
    Asn1Stream in = new Asn1Stream(der);
    // Skips the certificate's outer SEQUENCE header, so offset points at the tbsCertificate.
    in.readHeader();
    int start = in.offset;
    ExtensionParser tbs = new ExtensionParser();
    // decode returns the offset just past the tbsCertificate; that end bounds the slice compared
    // below.
    int end = tbs.decode(der, start);
    assertTrue(tbs.decoded);
    assertTrue(tbs.extensionThree.isPresent()); // openssl adds v3 extensions
    assertEquals(2, tbs.partF.elements.size()); // subject: CN, O
    Asn1Stream out = new Asn1Stream();
    tbs.encode(out);
    assertArrayEquals(Arrays.copyOfRange(der, start, end), out.toByteArray());
    ExtensionParser cut = new ExtensionParser();
    // Cutting one byte from the tbsCertificate's end is enough to make it incomplete.
    assertEquals(start, cut.decode(Arrays.copyOf(der, end - 1), start)); // incomplete: nothing read
    assertFalse(cut.decoded);
  }

  /** MD5, SHA-1, SHA-256 (RFC 1321, FIPS 180) and HMAC (RFC 2202, RFC 4231) vectors. */
  @Test
  void digestAndHmacVectors() throws Exception {
    byte[] abc = "abc".getBytes();
    assertEquals("900150983cd24fb0d6963f7d28e17f72", hexOf(DigestBase.create("MD5").digest(abc)));
    assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hexOf(DigestBase.create("SHA1").digest(abc)));
    assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
        hexOf(DigestBase.create("SHA-256").digest(abc)));
    byte[] hi = "Hi There".getBytes();
    // The RFC test case 1 keys: 16 bytes of 0x0b for HMAC-MD5, 20 bytes of 0x0b for HMAC-SHA1 and
    // HMAC-SHA256.
    byte[] k16 = new byte[16], k20 = new byte[20];
    Arrays.fill(k16, (byte) 0x0b);
    Arrays.fill(k20, (byte) 0x0b);
    Hmac md5 = HmacAlgorithm.createHmac("HMACMD5");
    ((MacBase) md5).setKey(k16);
    assertEquals("9294727a3638bb1c13f48ef8158bfc9d", hexOf(md5.computeHash(hi)));
    assertEquals("b617318655057264e28bc0b6fb378c8ef146be00", hexOf(new HmacSha1(k20).computeHash(hi)));
    assertEquals("b0344c61d8db38535ca8afceaf0bf12b881dc200c9833da726e9376c2e32cff7",
        hexOf(new HmacDigest("SHA256", k20) { }.computeHash(hi)));
  }

  /** SHA3-256 and SHA3-384 (FIPS 202) through their parameter sets; a clone goes on alike. */
  @Test
  void sha3Vectors() throws Exception {
    assertEquals("3a985da74fe225b2045c172d6bd390bd855f086e3e9d525b46bfe24511431532",
        hexOf(new DefaultParameters().digest("abc".getBytes())));
    // Feeds "ab", clones, and feeds "c" to the clone only. The result is SHA3-384 of "abc", so the
    // clone carries the state absorbed before it.
    KeyParams k = new KeyParams();
    k.update("ab".getBytes(), 0, 2);
    KeyParams copy = (KeyParams) k.clone();
    copy.update("c".getBytes(), 0, 1);
    assertEquals("ec01498288516fc926459f58e2c6ad8df9b473cb0fc08c2596da7cf0e49be4b298d88cea927ac7f539f1edf228376d25",
        hexOf(copy.finish()));
  }

  /** RFC 2202 case 6: a key longer than the block is hashed first. */
  @Test
  void hmacHashesKeyLongerThanBlock() throws Exception {
    // 80 bytes is longer than SHA-1's 64-byte block, so the key is hashed before use.
    byte[] key = new byte[80];
    Arrays.fill(key, (byte) 0xaa);
    assertEquals("aa4ae5e15272d00e95705637ce8a3b55ed402112",
        hexOf(new HmacSha1(key).computeHash("Test Using Larger Than Block-Size Key - Hash Key First".getBytes())));
  }

  @Test
  void unknownAlgorithmsAreRefused() {
    assertThrows(SignatureException.class, () -> DigestBase.create("SHA-512"));
    assertThrows(CryptoException.class, () -> HmacAlgorithm.createHmac("HMACSHA512"));
  }

  /** AES-256 matches the JDK and decrypts back; Blowfish (64-bit block) decrypts back. */
  @Test
  void blockCiphersRoundTrip() throws Exception {
    Aes256CipherSpec aes = new Aes256CipherSpec();
    // The spec supplies its own 32-byte key and 16-byte IV.
    byte[] key = aes.getKey(), iv = aes.getIv();
    assertEquals(32, key.length);
    assertEquals(16, iv.length);
    // 32 bytes are two whole AES blocks, so AES/CBC/NoPadding in the JDK can encrypt them for
    // comparison.
    byte[] data = "0123456789abcdef0123456789ABCDEF".getBytes();
    byte[] enc = aes.createEncryptor(key, iv).transformFinalBlock(data, 0, data.length);
    javax.crypto.Cipher jdk = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
    jdk.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
        new javax.crypto.spec.IvParameterSpec(iv));
    assertArrayEquals(jdk.doFinal(data), enc);
    assertArrayEquals(data, aes.createDecryptor(key, iv).transformFinalBlock(enc, 0, enc.length));

    CipherSuiteSpec blowfish = new CipherSuiteSpec();
    // A 56-byte key (448 bits). The 24 bytes encrypted next are three 8-byte blocks.
    blowfish.setKey(new byte[56]);
    byte[] bfEnc = blowfish.createEncryptor(blowfish.getKey(), blowfish.getIv()).transformFinalBlock(data, 0, 24);
    assertFalse(Arrays.equals(Arrays.copyOf(data, 24), bfEnc));
    assertArrayEquals(Arrays.copyOf(data, 24),
        blowfish.createDecryptor(blowfish.getKey(), blowfish.getIv()).transformFinalBlock(bfEnc, 0, 24));
    // A 56-byte key is rejected with CryptoException2 by BlockCipherSpec, and a 36-byte AES key
    // with SignatureException.
    assertThrows(CryptoException2.class, () -> new BlockCipherSpec().setKey(new byte[56]));
    assertThrows(SignatureException.class, () -> aes.setKey(new byte[36]));
  }

  /** Rc5CbcMode's 52-subkey core gives the IDEA test vector and chains the next block. */
  @Test
  void ideaCbcVector() throws Exception {
    byte[] key = new byte[16];
    for (int i = 0; i < 8; i++) key[2 * i + 1] = (byte) (i + 1); // 0001 0002 ... 0008
    // Plaintext words 0000 0001 0002 0003, repeated, so both 8-byte blocks are equal.
    byte[] plain = {0, 0, 0, 1, 0, 2, 0, 3, 0, 0, 0, 1, 0, 2, 0, 3};
    byte[] enc = new Rc5CbcMode(key, new byte[8], 8, 128).encrypt(plain);
    assertEquals("11fbed2b01986de5", hexOf(Arrays.copyOf(enc, 8)));
    // In CBC the second block is E(P2 xor C1). Since P2 equals P1, encrypting P1 with C1 as the IV
    // must give the same bytes.
    byte[] iv = Arrays.copyOf(enc, 8);
    assertArrayEquals(Arrays.copyOfRange(enc, 8, 16), new Rc5CbcMode(key, iv, 8, 128).encrypt(Arrays.copyOf(plain, 8)));
    // 5 bytes are not a whole 8-byte block, so encrypt throws IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> new Rc5CbcMode(key, new byte[8], 8, 128).encrypt(new byte[5]));
  }

  /** DSA 2048/256 signs two messages with an openssl key; it and openssl verify; a changed message fails. */
  @Test
  void dsaSignAndVerify() throws Exception {
    // A 2048-bit p with a 256-bit q, so r and s are 32 bytes each.
    run("openssl", "genpkey", "-genparam", "-algorithm", "DSA", "-pkeyopt", "dsa_paramgen_bits:2048",
        "-pkeyopt", "dsa_paramgen_q_bits:256", "-out", "dsap.pem");
    run("openssl", "genpkey", "-paramfile", "dsap.pem", "-out", "dsa.pem");
    run("openssl", "pkey", "-in", "dsa.pem", "-pubout", "-out", "dsapub.pem");
    // Removes the PEM armour lines and all whitespace, leaving the Base64 of the PKCS#8 key.
    String pem = new String(read("dsa.pem")).replaceAll("-----[A-Z ]+-----|\\s", "");
    DSAPrivateKey k = (DSAPrivateKey) KeyFactory.getInstance("DSA").generatePrivate(
        new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
    DsaKeyParams params = new DsaKeyParams();
    params.p = BigIntegerUtils.toUnsignedBytes(k.getParams().getP());
    params.q = BigIntegerUtils.toUnsignedBytes(k.getParams().getQ());
    params.g = BigIntegerUtils.toUnsignedBytes(k.getParams().getG());
    params.x = BigIntegerUtils.toUnsignedBytes(k.getX());
    DsaSigner signer = new DsaSigner();
    signer.importParameters(params);
    DsaSigner verifier = new DsaSigner();
    // With false only the public part is exported, so x is null and the verifier cannot sign.
    DsaKeyParams pub = signer.exportParameters(false);
    assertNull(pub.x);
    verifier.importParameters(pub);
    for (String text : new String[] { "the message", "another message" }) {
      byte[] msg = text.getBytes();
      byte[] sig = signer.signMessage(msg);
      // 64 bytes: r then s, 32 bytes each for a 256-bit q.
      assertEquals(64, sig.length);
      assertTrue(verifier.verifyMessage(msg, sig));
      assertFalse(verifier.verifyMessage((text + "!").getBytes(), sig));

      // Rebuilds the DER signature, a SEQUENCE of two INTEGERs (tag 2). new BigInteger(1,
      // ...).toByteArray adds a leading 0 when the top bit is set, which keeps each INTEGER
      // positive.
      Asn1Stream der = new Asn1Stream();
      der.setSequenceTag();
      der.writeTagged(new BigInteger(1, Arrays.copyOf(sig, 32)).toByteArray(), 2);
      der.writeTagged(new BigInteger(1, Arrays.copyOfRange(sig, 32, 64)).toByteArray(), 2);
      Files.write(dir.resolve("msg.txt"), msg);
      Files.write(dir.resolve("sig.der"), der.toByteArray());
      // openssl is told to use SHA-1, so this passes only if signMessage hashes with SHA-1.
      assertTrue(run("openssl", "dgst", "-sha1", "-verify", "dsapub.pem", "-signature", "sig.der", "msg.txt").contains("Verified OK"));
    }
  }

  /** A SHA-256 hash signed with a 160-bit q is cut to q's length, so the JDK verifies it. */
  @Test
  void dsaSignsLongHashTheJdkVerifies() throws Exception {
    java.security.KeyPairGenerator gen = java.security.KeyPairGenerator.getInstance("DSA");
    // A 1024-bit key from the JDK, whose q is 160 bits, shorter than the 256-bit hash.
    gen.initialize(1024);
    java.security.KeyPair pair = gen.generateKeyPair();
    DSAPrivateKey k = (DSAPrivateKey) pair.getPrivate();
    DsaKeyParams params = new DsaKeyParams();
    params.p = BigIntegerUtils.toUnsignedBytes(k.getParams().getP());
    params.q = BigIntegerUtils.toUnsignedBytes(k.getParams().getQ());
    params.g = BigIntegerUtils.toUnsignedBytes(k.getParams().getG());
    params.x = BigIntegerUtils.toUnsignedBytes(k.getX());
    params.y = BigIntegerUtils.toUnsignedBytes(((java.security.interfaces.DSAPublicKey) pair.getPublic()).getY());
    DsaSigner signer = new DsaSigner();
    signer.importParameters(params);
    byte[] msg = "the message".getBytes();
    byte[] sig = signer.signHash(java.security.MessageDigest.getInstance("SHA-256").digest(msg));
    // The P1363 format is r followed by s at fixed length, the layout signHash returns.
    java.security.Signature jdk = java.security.Signature.getInstance("SHA256withDSAinP1363Format");
    jdk.initVerify(pair.getPublic());
    jdk.update(msg);
    assertTrue(jdk.verify(sig));
  }

  /**
   * The symmetric-key session key packets that gpg writes with -c (beside a recipient, so
   * with an encrypted session key) for AES-128 and AES-256 are read, written back and give gpg's key.
   */
  @Test
  void readsGpgSessionKeyPacket() throws Exception {
    // Created owner-only, since run points GNUPGHOME here and gpg wants its home private.
    Files.createDirectories(dir.resolve("gnupg"), java.nio.file.attribute.PosixFilePermissions.asFileAttribute(
        java.nio.file.attribute.PosixFilePermissions.fromString("rwx------")));
    Files.write(dir.resolve("plain.txt"), "hello pgp".getBytes());
    // Shared options: no prompts, a loopback passphrase "pw", and no cached symmetric key between
    // runs.
    String[] gpg = { "gpg", "--batch", "--no-symkey-cache", "--pinentry-mode", "loopback", "--passphrase", "pw" };
    try {
      // The recipient key gets an empty passphrase, so decryption needs only "pw".
      run("gpg", "--batch", "--pinentry-mode", "loopback", "--passphrase", "", "--quick-gen-key", "T <t@example.org>",
          "future-default", "default", "never");
      SymmetricKeySessionPacket packet = null;
      byte[] encoded = null;
      for (String[] alg : new String[][] { { "AES", "7" }, { "AES256", "9" } }) {
        // -c with -e -r encrypts both to the passphrase and to the recipient, so the file holds a
        // public-key packet before the symmetric-key packet.
        run(concat(gpg, "--yes", "--trust-model", "always", "--s2k-cipher-algo", alg[0], "--cipher-algo", alg[0],
            "-c", "-e", "-r", "t@example.org", "-o", "m.gpg", "plain.txt"));
        // gpg prints the session key as "session key: 'ALGO:HEX'" with uppercase hex.
        String shown = run(concat(gpg, "--show-session-key", "-d", "m.gpg"));
        byte[] file = read("m.gpg");
        int at = 0; // past the public-key packet (old format, 1-byte length, as gpg writes it)
        while (((file[at] >> 2) & 15) != 3) at += 2 + (file[at + 1] & 0xff);
        packet = new SymmetricKeySessionPacket();
        packet.load(Arrays.copyOfRange(file, at, file.length));
        assertEquals(3, packet.getPacketTag());
        assertEquals(4, packet.getVersion());
        assertEquals(Integer.parseInt(alg[1]), packet.getAlgorithm());
        assertTrue(packet.getEncryptedKeyLength() > 0);
        encoded = packet.getEncoded();
        // The re-encoded packet equals the bytes it was read from, up to its own length.
        assertArrayEquals(Arrays.copyOfRange(file, at, at + encoded.length), encoded);
        ByteBuffer3 key = new ByteBuffer3();
        // The first byte written is the algorithm and the rest is the key. For AES-128 that gives
        // "session key: '7:...'", as gpg prints it.
        packet.writeSessionKey("pw", key);
        byte[] k = key.toByteArray();
        assertTrue(shown.contains("session key: '" + k[0] + ":" + hexOf(Arrays.copyOfRange(k, 1, k.length)).toUpperCase() + "'"), shown);
      }

      // Changes the AES-256 packet's algorithm to 7. Reloading reads 7 back, and the encoded
      // length stays the same.
      packet.setAlgorithm((byte) 7);
      SymmetricKeySessionPacket changed = new SymmetricKeySessionPacket();
      changed.load(packet.getEncoded());
      assertEquals(7, changed.getAlgorithm());
      assertEquals(encoded.length, changed.getEncoded().length);

      // A signature target subpacket (type 31): RSA, SHA-256 and the hash of the signed file.
      byte[] hash = java.security.MessageDigest.getInstance("SHA-256").digest(read("plain.txt"));
      byte[] sub = new byte[36];
      // Length 35 counts the type byte plus 34 body bytes: type 31, public-key algorithm 1, hash
      // algorithm 8, and the 32-byte hash, 36 bytes in all.
      sub[0] = 35; sub[1] = 31; sub[2] = 1; sub[3] = 8;
      System.arraycopy(hash, 0, sub, 4, 32);
      SignatureAlgorithmInfo target = new SignatureAlgorithmInfo();
      target.load(sub);
      assertEquals(8, target.getHashAlgorithm());
      assertArrayEquals(hash, target.getHash());
      assertArrayEquals(sub, target.getEncoded());
      assertTrue(target.toString().contains("Public-key Algorithm: RSA"));
    } finally {
      // Stops the gpg-agent that gpg started for this GNUPGHOME, even when the test fails.
      run("gpgconf", "--kill", "gpg-agent");
    }
  }

  static String[] concat(String[] a, String... b) {
    // The result holds a's elements followed by b's, so the shared gpg options come before each
    // command's own.
    String[] r = Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, r, a.length, b.length);
    return r;
  }
}
