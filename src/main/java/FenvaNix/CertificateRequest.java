/*
 * Turns inputData into bytes by its encoding, then signs them with SHA1withRSA using a private key
 * picked from a keystore file, and keeps the base64 signature for getSignature. sign calls prepare
 * itself when no decoded bytes are held. setInputData and setEncoding drop the decoded bytes, so
 * the next sign decodes again. Failures of either step surface as FunctionException.
 */
package FenvaNix;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Enumeration;

/**
 * Signs data with RSA-SHA1 using the private key of a certificate in a certificate store file
 * (PKCS#12, or JKS when the store type names it), as OAuth's RSA-SHA1 method asks. The signature
 * is given base64-encoded.
 */
class CertificateRequest {
  /** Encodings of the input data: 0 text (UTF-8), 1 base64, 2 hex. */
  private int encoding = 0;
  private String inputData = "";
  /**
   * Decoded bytes; null means they have not yet been decoded for the current input and encoding.
   */
  private byte[] data = null;
  private String certStore = "";
  private String certStoreType = "";
  private String certStorePassword = "";
  /**
   * "*" matches any key entry; other values are matched as a case-insensitive substring of the
   * certificate's subject name.
   */
  private String certSubject = "*";
  private String signature = "";

  public void setInputData(String value) { inputData = value == null ? "" : value; data = null; }
  public void setEncoding(int value) { encoding = value; data = null; }
  public void setCertStore(String value) { certStore = value; }
  public void setCertStoreType(String value) { certStoreType = value; }
  public void setCertStorePassword(String value) { certStorePassword = value; }
  public void setCertSubject(String value) { certSubject = value; }
  public String getSignature() { return signature; }

  /**
   * Decodes the input data by its encoding.
   */
  public void prepare() throws FunctionException {
    try {
      if (encoding == 1) {
        data = Base64.getDecoder().decode(inputData);
      } else if (encoding == 2) {
        // Two hex digits make one byte, so "0aff" gives 0x0A and 0xFF while "abc" is refused.
        if (inputData.length() % 2 != 0) {
          throw new IllegalArgumentException("hex data has an odd number of digits");
        }
        data = new byte[inputData.length() / 2];
        for (int i = 0; i < data.length; i++) {
          data[i] = (byte) Integer.parseInt(inputData.substring(2 * i, 2 * i + 2), 16);
        }
      } else {
        data = inputData.getBytes(StandardCharsets.UTF_8);
      }
    } catch (IllegalArgumentException e) {
      // Catches Base64's decode errors and parseInt's NumberFormatException, which is a subclass
      // of IllegalArgumentException, as well as the odd-length check above.
      throw new FunctionException("CertificateRequest", "The input data is not valid for its encoding: " + e.getMessage());
    }
  }

  /**
   * Signs the prepared data with the key of the certificate whose subject matches certSubject
   * ("*" takes the first key in the store).
   */
  public void sign() throws FunctionException {
    if (data == null) {
      prepare();
    }
    if (certStore == null || certStore.length() == 0) {
      throw new FunctionException("CertificateRequest", "CertificateStore must be set to sign with RSA-SHA1.");
    }
    try {
      char[] password = certStorePassword == null ? new char[0] : certStorePassword.toCharArray();
      // Any type containing JKS in any case, such as "jks", opens a JKS store; every other value,
      // including empty, opens PKCS12.
      KeyStore ks = KeyStore.getInstance(certStoreType != null && certStoreType.toUpperCase().contains("JKS") ? "JKS" : "PKCS12");
      try (FileInputStream in = new FileInputStream(certStore)) {
        ks.load(in, password);
      }
      PrivateKey key = null;
      // Stops at the first key entry whose certificate matches, in the store's alias order;
      // entries without a key are skipped.
      for (Enumeration<String> aliases = ks.aliases(); aliases.hasMoreElements() && key == null;) {
        String alias = aliases.nextElement();
        if (!ks.isKeyEntry(alias)) {
          continue;
        }
        X509Certificate cert = (X509Certificate) ks.getCertificate(alias);
        if ("*".equals(certSubject) || (cert != null && cert.getSubjectX500Principal().getName().toLowerCase().contains(certSubject.toLowerCase()))) {
          key = (PrivateKey) ks.getKey(alias, password);
        }
      }
      if (key == null) {
        throw new FunctionException("CertificateRequest", "No certificate with a private key matching [" + certSubject + "] is in " + certStore + ".");
      }
      Signature s = Signature.getInstance("SHA1withRSA");
      s.initSign(key);
      s.update(data);
      signature = Base64.getEncoder().encodeToString(s.sign());
    } catch (FunctionException e) {
      // Rethrown as is so the no-match message is not wrapped again by the catch below.
      throw e;
    } catch (Exception e) {
      throw new FunctionException("CertificateRequest", "The certificate store " + certStore + " could not be used: " + e.getMessage());
    }
  }
}
