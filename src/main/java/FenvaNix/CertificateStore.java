/*
 * Reads a PKCS#12 store into certificate entries and still-encrypted private key entries, and can
 * write a new store back. The store comes either from bytes or, for format 2, from a file whose
 * path is passed as the data. load fills the entries and privateKeys lists through
 * parseCertificate and bitLength2, and decryptKey decrypts encrypted containers with the store
 * password. Keys are looked up by their hex localKeyId and decrypted only when asked for; the
 * decrypting methods set the shared keyAlgorithm field, which getPrivateKeyBytes reads right after
 * extractKeyBytes sets it. load must run first, since it sets the password, format and rawData
 * that the other methods use.
 */
package FenvaNix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Vector;

// <pre>
//    PrivateKeyInfo ::= SEQUENCE {
//      version Version,
//      privateKeyAlgorithm AlgorithmIdentifier {{PrivateKeyAlgorithms}},
//      privateKey PrivateKey,
//      attributes [0] IMPLICIT Attributes OPTIONAL
//    }
//
//    Version ::= INTEGER {v1(0)} (v1,...)
//
//    PrivateKey ::= OCTET STRING
//
//    Attributes ::= SET OF Attribute
// </pre>
public class CertificateStore extends CertificateStoreBase
{
  /**
   * Algorithm OID of the key most recently decoded by extractKeyBytes, getKeyType or
   * getPrivateKey; it stays empty until one of them runs.
   */
  private String keyAlgorithm = "";
  /**
   * PrivateKeyEntry objects in bag order, each holding an encrypted key with its localKeyId and
   * friendlyName; lookups return the first entry whose localKeyId matches.
   */
  private Vector privateKeys = new Vector();

  protected CertificateStore()
  {

  }

  @Override
  public void load(int fmt, byte[] data, String pass)
  {
    // State is recorded before any early return. A format 2 store whose file does not exist yet
    // therefore keeps its path in rawData for setCertificateEntry to write to, and it loads with
    // no entries, like empty non-file data.
    password = pass;
    rawData = AlgorithmUtil.copy(data);
    format = fmt;

    // Format 2: the data holds the path of the store file.
    if (fmt == 2)
    {
      File file = new File(AlgorithmUtil.bytesToString(data));
      if (!file.exists())
      {
        return;
      }

      ByteAccumulator buffer = new ByteAccumulator();
      // The file is read whole in 64 KiB chunks; read returns -1 at end of file, which ends the
      // loop.
      byte[] temp = new byte[65536];
      // Copy the data from the file into the buffer.
      int bytesread = 0;
      try
      {
          FileInputStream fileIn = new FileInputStream(file);
          try
          {
            while ((bytesread = fileIn.read(temp)) > 0)
            {
              buffer.append(temp, 0, bytesread);
            }
          }
          finally
          {
            fileIn.close();
          }
      }
      catch (Exception e)
      {
        // Any open or read failure becomes error 305, naming only the file name and not the full
        // path.
        throw new LibraryException(305, "Could not read file (" + file.getName() + ").");
      }
      // From here on data holds the file contents, while rawData still holds the path bytes.
      data = buffer.toByteArray();
    }
    else if (data.length == 0)
    {
      return;
    }

    parseCertificate(data);
  }

  /**
   * Decodes the outer PFX, then the authenticated safe from its data content; if the outer content
   * is any other type, source stays empty and nothing is loaded. Each inner ContentInfo is either
   * plain data, passed straight to bitLength2, or password-encrypted data, which is first
   * decrypted with the algorithm and parameters named in its header; other content types are
   * skipped.
   */
  private void parseCertificate(byte[] data)
  {
    PfxData info = new PfxData();
    info.decode(data);
    AuthenticatedSafe source = new AuthenticatedSafe();
    if (info.authSafe.content.value instanceof DataContent)
    {
      DataContent value = (DataContent) info.authSafe.content.value;
      source.decode(value.data);
    }


    for (int j = 0; j < source.contentInfos.size(); j++)
    {
      ContentInfo contentInfo = (ContentInfo) source.contentInfos.get(j);

      if (contentInfo.content.value instanceof DataContent)
      {
        DataContent value = (DataContent) contentInfo.content.value;
        bitLength2(value.data);
      }
      else if (contentInfo.content.value instanceof EncryptedDataContent)
      {
        EncryptedDataContent encInfo = (EncryptedDataContent) contentInfo.content.value;
        String oid = encInfo.encryptedContentInfo.algorithm.oid.value;
        Asn1Object oidParams = encInfo.encryptedContentInfo.algorithm.parameters;
        byte[] encVal = encInfo.encryptedContentInfo.encryptedContent.value;
        byte[] raw = decryptKey(encVal, oid, oidParams);
        bitLength2(raw);
      }
    }
  }

  /**
   * Decodes one SafeContents and sorts its bags. Cert bags of the certbag type become
   * CertificateEntry2 objects in entries, encrypted key bags become PrivateKeyEntry objects in
   * privateKeys, and any other bag is ignored. load does not clear either list, so a second load
   * appends.
   */
  private void bitLength2(byte[] data)
  {
    SafeContents authSafe = new SafeContents();
    authSafe.decode(data);
    for (int i = 0; i < authSafe.bags.size(); i++)
    {
      SafeBag safeBag = (SafeBag) authSafe.bags.get(i);
      if (safeBag.bagValue.value instanceof SignedDataContent)
      {
        SignedDataContent cotent = (SignedDataContent) safeBag.bagValue.value;
        if (cotent.contentType.value.equals("1.2.840.113549.1.9.22.1")) //certbag
        {
          CertStructure cert = new CertStructure();
          cert.decode(((OctetString)cotent.content.value).value);
          CertificateEntry2 entry = new CertificateEntry2();
          // This hex localKeyId links the certificate to its private key entry; it is the same
          // string findPrivateKeyEntry compares.
          entry.localKeyId = findAttribute(safeBag.bagAttributes.items, "1.2.840.113549.1.9.21");
          entry.structure = cert;
          entries.add(entry);
        }
      }
      else if (safeBag.bagValue.value instanceof EncryptedKeyInfo)
      {
        PrivateKeyEntry keyEntry = new PrivateKeyEntry();
        keyEntry.localKeyId = findAttribute(safeBag.bagAttributes.items, "1.2.840.113549.1.9.21");
        keyEntry.friendlyName = findAttribute(safeBag.bagAttributes.items, "1.2.840.113549.1.9.20");
        keyEntry.encryptedKey = (EncryptedKeyInfo) safeBag.bagValue.value;
        privateKeys.add(keyEntry);
      }
    }
  }

  /**
   * Returns the first value of the first attribute that has the given OID and a value with the
   * expected tag: localKeyId as a hex string of its OCTET STRING bytes, friendlyName decoded from
   * big-endian UTF-16. A matching OID whose value has another tag is passed over and the search
   * goes on; no match gives an empty string.
   */
  private String findAttribute(Vector attributes, String oid)
  {
    for (int i = 0; i < attributes.size(); i++)
    {
      Pkcs9Attribute att = (Pkcs9Attribute) attributes.get(i);
      if (att.type.value.equals(oid))
      {
        Asn1Object obj = (Asn1Object) att.values.items.get(0);

        byte[] multi = obj.contents;
        // Tag 4 is an OCTET STRING.
        if (oid.equals("1.2.840.113549.1.9.21") && obj.tag == 4)
        {
          return "" + AlgorithmUtil.toHex(multi, 0, multi.length);
        }
        // Tag 30 is a BMPString.
        else if (oid.equals("1.2.840.113549.1.9.20") && (obj.tag == 30))
        {
          String value = AlgorithmUtil.decodeString(obj.contents, "UTF-16BE");
          return value;
        }
      }
    }
    return "";
  }

  @Override
  public String getPublicKeyBytes(String issuer, byte[] serialNumber)
  {
    // Scans every certificate and keeps the last one that matches. Issuer "*" matches all;
    // otherwise the issuer DN must contain issuer as a substring. Separately, a candidate whose
    // encoded certificate equals serialNumber byte for byte also matches. With two certificates
    // and issuer "*", the second is chosen.
    CertificateEntry2 entry = null;
    for (int i = 0; i < entries.size(); i++)
    {
      CertificateEntry2 candidate = (CertificateEntry2) entries.get(i);
      if (issuer.equals("*"))
      {
        entry = candidate;
      }
      else if (getIssuerDn(candidate.structure).indexOf(issuer) > -1)
      {
        entry = candidate;
      }
      if (AlgorithmUtil.bytesEqual(serialNumber, encodeCertificate(candidate.structure)))
      {
        entry = candidate;
      }
    }

    // No certificates, or none that match, give an empty string rather than an exception.
    if (entry == null)
    {
      return "";
    }
    return getPublicKeyEncoding(entry.structure);
  }

  private byte[] decryptKey(byte[] data, String oid, Asn1Object oidParams)
  {
    // Maps a PKCS#12 password-based encryption OID to its key length in bits. An unlisted OID
    // leaves 0, still runs key derivation, and then falls through to an empty result.
    int keyLength = 0;
    if (oid.equals("1.2.840.113549.1.12.1.1"))
    {
      // 128-BIT RC4
      keyLength = 128;
    }
    else if (oid.equals("1.2.840.113549.1.12.1.2"))
    {
      // 40-BIT RC4
      keyLength = 40;
    }
    else if (oid.equals("1.2.840.113549.1.12.1.3"))
    {
      // 3 KEY TRIPLE DES CBC
      keyLength = 192;
    }
    else if (oid.equals("1.2.840.113549.1.12.1.4"))
    {
      // 2 KEY TRIPLE DES CBC
      keyLength = 128;
    }

    else if (oid.equals("1.2.840.113549.1.12.1.5"))
    {
      // 128-BIT RC2 CBC
      keyLength = 128;
    }
    else if (oid.equals("1.2.840.113549.1.12.1.6"))
    {
      // 40-BIT RC2 CBC
      keyLength = 40;
    }


    // The parameters are re-encoded and decoded again as PBE parameters to get the salt and the
    // iteration count.
    byte[] encodedParams = oidParams.encode();
    PbeParameters param = new PbeParameters();
    param.decode(encodedParams);

    // The PKCS#12 key generator with SHA-1 derives both key and IV from the store password, salt
    // and iterations. The key length in bytes is the bit count over 8: 192 bits for 3-key triple
    // DES gives 24 bytes, and 40-bit RC4 gives 5 bytes.
    Pkcs12KeyGenerator keyGenerator = new Pkcs12KeyGenerator();
    keyGenerator.setSalt(param.salt.value);
    keyGenerator.setHashAlgorithm("SHA1");
    keyGenerator.setPassword(this.password);

    try
    {
      byte[] key = keyGenerator.deriveKey(param.iterations.value, keyLength / 8);
      // An 8-byte IV matches the 64-bit block of triple DES and RC2; the RC4 branch does not use
      // it.
      byte[] iv = keyGenerator.deriveIv(param.iterations.value, 8);

      BlockCipher coder = null;
      if (oid.equals("1.2.840.113549.1.12.1.1") || oid.equals("1.2.840.113549.1.12.1.2"))
      {
        return Rc4.crypt(data, key);
      }
      else if (oid.equals("1.2.840.113549.1.12.1.3") || oid.equals("1.2.840.113549.1.12.1.4"))
      {
        coder = DigestUtil.createCipher("3des");
        DigestUtil.setDirection(coder, 2);
        DigestUtil.setCipherMode(coder, 1);
        return coder.init(key, iv).doFinal(data, 0, data.length);
      }
      else if (oid.equals("1.2.840.113549.1.12.1.5") || oid.equals("1.2.840.113549.1.12.1.6"))
      {
        coder = DigestUtil.createCipher("rc2");
        DigestUtil.setDirection(coder, 2);
        DigestUtil.setCipherMode(coder, 1);
        // RC2 gets its effective key size set explicitly, the same 40 or 128 bits used for the key
        // length.
        DigestUtil.setKeySize(coder, keyLength);
        return coder.init(key, iv).doFinal(data, 0, data.length);
      }
      return Constants.EMPTY_BYTES;
    }
    catch (Exception ex)
    {
      // Every failure here, whatever its cause, is reported as error 271 with a wrong-password
      // message.
      throw new LibraryException(271,
        "Cannot open certificate store: The specified password is not correct.");
    }

  }

  @Override
  public void storeUnsupported(String o)
  {
    // Every call throws error 702.
    throw new LibraryException(702, "Not implemented.");
  }

  /**
   * Linear search by exact, case-sensitive localKeyId; returns the first match or null.
   */
  private PrivateKeyEntry findPrivateKeyEntry(String key)
  {
    for (int i = 0; i < privateKeys.size(); i++)
    {
      PrivateKeyEntry aEntry = (PrivateKeyEntry) privateKeys.get(i);
      if (aEntry.localKeyId.equals(key))
      {
        return aEntry;
      }
    }
    return null;
  }

  @Override
  public String getPrivateKeyBytes(String key, String pass)
  {
    // An unknown key id and any failure while decrypting or decoding both give error 289. On
    // success, RSA and DSA keys come back as PEM text labelled PRIVATE KEY. keyAlgorithm, set
    // inside extractKeyBytes, picks the branch, and any other algorithm gives an empty string.
    PrivateKeyEntry aEntry = findPrivateKeyEntry(key);
    if (aEntry == null)
    {
      throw new LibraryException(289, "Unable to parse private key");
    }
    try
    {
      byte[] raw = extractKeyBytes(aEntry.encryptedKey);
      if (keyAlgorithm.equals("1.2.840.113549.1.1.1")) //RSA
      {
        return AlgorithmUtil.bytesToString(AlgorithmUtil.toPem(raw, "PRIVATE KEY"));
      }
      else if (keyAlgorithm.equals("1.2.840.10040.4.1")) //DSA
      {
        return AlgorithmUtil.bytesToString(AlgorithmUtil.toPem(raw, "PRIVATE KEY"));
      }
    }
    catch (Exception x)
    {
      throw new LibraryException(289, "Unable to parse private key");
    }
    return "";
  }

  /**
   * Decrypts the key, decodes it as PrivateKeyInfo and records its algorithm OID in keyAlgorithm.
   * RSA keys are rebuilt as a fresh PrivateKeyInfo holding only version 0, the algorithm OID and
   * the key octets. DSA keys are returned as decrypted, keeping the algorithm parameters that
   * carry p, q and g. Other algorithms give null.
   */
  private byte[] extractKeyBytes(EncryptedKeyInfo encKey)
  {
    byte[] raw = null;
    if (encKey != null)
    {
      String oid = encKey.algorithm.oid.value;
      Asn1Object oidParams = encKey.algorithm.parameters;
      raw = decryptKey(encKey.encryptedData.value, oid, oidParams);
    }
    PrivateKeyInfo info = new PrivateKeyInfo();
    info.decode(raw);
    keyAlgorithm = info.algorithm.oid.value;
    if (keyAlgorithm.equals("1.2.840.113549.1.1.1"))
    {
      byte[] privateKey = AlgorithmUtil.copy(info.privateKey.value);
      PrivateKeyInfo mykey = new PrivateKeyInfo();
      mykey.version.value = 0;
      mykey.algorithm.oid.value = keyAlgorithm;
      mykey.privateKey.value = privateKey;
      return AlgorithmUtil.copy(mykey.encode());
    }
    else if (keyAlgorithm.equals("1.2.840.10040.4.1"))
    {
      return AlgorithmUtil.copy(raw);
    }
    return null;
  }

  @Override
  public boolean containsKey(String key)
  {
    return findPrivateKeyEntry(key) != null;
  }

  @Override
  public String getKeyInfo(String key)
  {
    // Returns the key's friendly name, or an empty string when the id is unknown; a bag without a
    // friendlyName attribute also yields an empty string.
    PrivateKeyEntry aEntry = findPrivateKeyEntry(key);
    return aEntry == null ? "" : aEntry.friendlyName;
  }

  // Returns 1 for RSA, 2 for DSA and -1 otherwise.
  @Override
  public int getKeyType()
  {
    // Only the first private key is decrypted and checked, and an empty store gives -1 without
    // using the password. A decryption failure throws error 271 from decryptKey rather than
    // returning -1.
    if (privateKeys.size() > 0)
    {
      PrivateKeyEntry aEntry = (PrivateKeyEntry) privateKeys.get(0);
      EncryptedKeyInfo encKey = aEntry.encryptedKey;
      String oid = null;
      Asn1Object oidParams = null;
      byte[] raw = null;
      oid = encKey.algorithm.oid.value;
      oidParams = encKey.algorithm.parameters;
      raw = decryptKey(encKey.encryptedData.value, oid, oidParams);

      PrivateKeyInfo info = new PrivateKeyInfo();
      info.decode(raw);
      keyAlgorithm = info.algorithm.oid.value;
      if (keyAlgorithm.equals("1.2.840.113549.1.1.1")) //RSA
      {
        return 1;
      }
      else if (keyAlgorithm.equals("1.2.840.10040.4.1")) //DSA
      {
        return 2;
      }
    }
    return -1;
  }

  @Override
  public PrivateKey getPrivateKey(String key, String pass)
  {
    PrivateKeyEntry aEntry = findPrivateKeyEntry(key);
    if (aEntry == null)
    {
      throw new LibraryException(289, "Unable to parse private key");
    }
    try
    {
      byte[] raw = null;
      if (aEntry.encryptedKey != null)
      {
        String oid = aEntry.encryptedKey.algorithm.oid.value;
        Asn1Object oidParams = aEntry.encryptedKey.algorithm.parameters;
        raw = decryptKey(aEntry.encryptedKey.encryptedData.value, oid, oidParams);
      }
      PrivateKeyInfo info = new PrivateKeyInfo();
      info.decode(raw);
      keyAlgorithm = info.algorithm.oid.value;
      if (keyAlgorithm.equals("1.2.840.113549.1.1.1")) //RSA
      {
        // The eight decoded fields go to RSAPrivateCrtKeySpec in its constructor order: modulus,
        // public exponent, private exponent, prime P, prime Q, the two prime exponents and the CRT
        // coefficient. BigInteger(1, ...) reads each as unsigned, so a set high bit does not make
        // a value negative.
        BitStreamCodec params = new BitStreamCodec();
        params.decode(info.privateKey.value, 0);
        RSAPrivateCrtKeySpec spec = new RSAPrivateCrtKeySpec(
          new BigInteger(1, params.lengthCodec.contents),
          new BigInteger(1, params.valueCodec.contents),
          new BigInteger(1, params.tagCodec.contents),
          new BigInteger(1, params.countCodec.contents),
          new BigInteger(1, params.dataCodec.contents),
          new BigInteger(1, params.checksumCodec.contents),
          new BigInteger(1, params.sizeCodec.contents),
          new BigInteger(1, params.trailerCodec.contents));
        return KeyFactory.getInstance("RSA").generatePrivate(spec);
      }
      else if (keyAlgorithm.equals("1.2.840.10040.4.1")) //DSA
      {
        // For DSA, the domain parameters p, q and g come from the algorithm parameters, and the
        // private value x is the INTEGER inside the key octets.
        DsaParameters params = new DsaParameters();
        params.decode(info.algorithm.parameters.encode());
        Asn1Integer value = new Asn1Integer();
        value.decode(info.privateKey.value);
        DSAPrivateKeySpec spec = new DSAPrivateKeySpec(new BigInteger(1, value.value),
          new BigInteger(1, params.p.value), new BigInteger(1, params.q.value), new BigInteger(1, params.g.value));
        return KeyFactory.getInstance("DSA").generatePrivate(spec);
      }
      return null;
    }
    catch (Exception x)
    {
    }

    // Reached only when the try threw. Any exception, including the wrong-password error from
    // decryptKey, ends as error 289.
    throw new LibraryException(289, "Unable to parse private key");
  }

  @Override
  public PublicKey getPublicKey(String issuer, byte[] serialNumber)
  {
    // Uses the same last-match selection as getPublicKeyBytes; no match gives null.
    CertificateEntry2 entry = null;

    for (int i = 0; i < entries.size(); i++)
    {
      CertificateEntry2 candidate = (CertificateEntry2) entries.get(i);
      if (issuer.equals("*"))
      {
        entry = candidate;
      }
      else if (getIssuerDn(candidate.structure).indexOf(issuer) > -1)
      {
        entry = candidate;
      }
      if (AlgorithmUtil.bytesEqual(serialNumber, encodeCertificate(candidate.structure)))
      {
        entry = candidate;
      }
    }

    if (entry == null)
    {
      return null;
    }
    return buildPublicKey(entry.structure);
  }

  @Override
  public void setCertificateEntry(
    String key, int publicAlgorithm, int usage, EncodedCertificate publicKeyFields,
    CertificateInfo issuerFields, Vector extensions,
    String certPass, int signatureAlgorithm, String privateKey)
  {
    try
    {
      // Builds a whole new PKCS#12 store with the password set by load. For format 2, rawData
      // still holds the file path from load, so that file is overwritten; otherwise the bytes
      // replace rawData in memory. The local rawData shadows the field, hence this.rawData. The
      // entries and key lists are not rebuilt from the new bytes, and any failure, including a
      // file write, becomes error 291.
      byte[] rawData = Pkcs12Builder.build(
        key, publicAlgorithm, password, usage, publicKeyFields,
        issuerFields, extensions, signatureAlgorithm, privateKey);
      if (format == 2)
      {
        FileOutputStream out = new FileOutputStream(AlgorithmUtil.bytesToString(this.rawData));
        try
        {
          out.write(rawData);
        }
        finally
        {
          out.close();
        }
      }
      else
      {
        this.rawData = AlgorithmUtil.copy(rawData);
      }
    }
    catch (Exception x)
    {
      throw new LibraryException(291,
            MailException.describe(x));
    }
  }
}
