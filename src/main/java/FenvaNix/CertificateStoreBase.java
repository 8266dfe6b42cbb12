package FenvaNix;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Vector;

/**
 * Implements a generic certificate storage. Can be derived to handle specific
 * certificate storage types such as X.509.
 */
public class CertificateStoreBase extends StoreBase implements CertificateStoreApi
{
    protected KeyObject keyObject = null;
    protected String alias = "";
    protected String password = "";
    protected Vector entries = new Vector();
    protected String subjectName = "";
    protected int format = 0;
    protected byte[] certificateBytes = EMPTY;
    protected byte[] rawData = EMPTY;
    protected byte[] publicKeyBytes = EMPTY;

    /**
     * Creates a new instance.
     */
    protected CertificateStoreBase()
    {
        super(new Object());
    }

    /**
     * Sets the alias used to reference the certificate entity.
     * @param name A friendly identifier name.
     */
    public void setAlias(
        String name)
    {
        this.alias = ByteUtils.normalize(name);

        // A lone "*" is stored as an empty alias, and that alias is what every key created by a
        // later load receives.
        if (alias.equals("*"))
            alias = "";
    }

    /**
     * Initializes this instance with the specified parameters.
     * @param format Determines how the data is interpreted.
     * @param rawData The private/public key data.
     * @param password An optional access password.
     */
    public void load(
        int format,
        byte rawData[],
        String password)
    {
        // Both fields must be set before parsing, because parseStore reads this.password to choose
        // between PRIVATE and PUBLIC and passes it on for key decryption.
        this.password = password;
        this.format = format;

        parseStore(format, rawData);
    }

    /**
     * Does nothing in this implementation.
     */
    public void clearState()
    {
    }

    /**
     * Turns the store data into certificate entries and at most one key object. A later key block
     * replaces an earlier keyObject. When no PEM block matches, formats 8 and 9 fall back to a
     * bare base64 certificate and format 10 to an SSH2 public key. Any other format throws 271.
     */
    private void parseStore(
        int format,
        byte rawData[])
    {
        String data = ByteUtils.toText(rawData);

        // && binds tighter than ||, so formats 6 and 8 are always text-decoded first, but format
        // 10 only when TypeCheck.isEncoded accepts the text. The decoded bytes are turned back
        // into text so the PEM match below runs on the decoded form.
        if (format == 6 || format == 8
            || format == 10 && TypeCheck.isEncoded(data))
        {
            rawData = CertUtil.decodeText(data);
            data = ByteUtils.toText(rawData);
        }

        LineParser parser = CertUtil.PEM_PATTERN.match(data);

        // find() runs before the do-while so that the body runs once per matched block and a store
        // with no block at all reaches the format fallbacks.
        if (parser.find())
        {
            do
            {
                String privateKey = parser.group(0);
                String encoding = parser.group(3);
                String description = parser.group(5);
                String type = parser.group(7);
                String keySpec = parser.group(8);
                String certData = parser.group(9);

                // Determine the encoding and type if the provided data block is
                // not in PEM format. These values will be overridden if the data
                // block is PEM-encoded:

                if (encoding == null || encoding.length() == 0)
                {
                    // Formats 6 to 9 require an explicit encoding header and fail here. Format 10
                    // builds the hint from the group-7 type before that type is overwritten below,
                    // e.g. type "PUBLIC" gives "SSH2 PUBLIC", which createKey dispatches on.
                    switch (format)
                    {
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            throw new CertificateException2(
                                271,
                                "Cannot open certificate store: public key encoding method is unknown.");
                        case 10:
                            description = "SSH2 " + type;
                            break;
                    }

                    // Without an encoding header, a non-empty store password alone marks the block
                    // as a private key.
                    if (this.password != null && this.password.length() > 0)
                        type = "PRIVATE";
                    else
                        type = "PUBLIC";
                }

                // Only a CERTIFICATE block becomes a store entry. Every other block is treated as
                // a key.
                if (encoding != null && encoding.equalsIgnoreCase("CERTIFICATE"))
                {
                    CertificateEntry2 entry = new CertificateEntry2();
                    entry.structure = parseCertificate(
                        CertUtil.decodeBase64(ByteUtils.toBytes(certData)));
                    this.entries.add(entry);
                }
                else
                {
                    // A public block keeps its whole matched text (group 0). getCertificateInfo
                    // later prefers these bytes over any certificate entry and fingerprints them.
                    if (ByteUtils.textEquals(type, "PUBLIC"))
                        publicKeyBytes = ByteUtils.toBytes(privateKey);

                    // keySpec is the header text in which createKey looks for DEK-Info.
                    keyObject = createKey(certData, password, keySpec, type,
                        description, alias);
                }
            } while (parser.findNext());
        }
        else if (format == 8 || format == 9)
        {
            // The whole input is taken as one base64 DER certificate. A decoding failure is
            // rethrown as 271 with the original cause kept.
            try
            {
                CertificateEntry2 entry = new CertificateEntry2();
                entry.structure = parseCertificate(
                    CertUtil.decodeBase64(rawData));
                this.entries.add(entry);
            }
            catch (CertificateException2 x)
            {
                throw new CertificateException2(x,
                    271,
                    "Invalid certificate.");
            }
        }
        else if (format == 10)
        {
            // If an SSH2 public key line matches, only its group-2 text is kept. Otherwise the
            // whole input is used unchanged.
            LineParser sshParser = CertUtil.SSH2_PUBLIC_PATTERN.match(data);

            if (sshParser.find())
                rawData = ByteUtils.toBytes(sshParser.group(2));

            // This stays base64 text, not decoded bytes. getCertificateInfo base64-decodes it
            // because it carries no PEM block.
            this.publicKeyBytes = rawData;

            keyObject = createKey(rawData, "", "", "PUBLIC",
                "SSH2 PUBLIC", alias);
        }
        else
        {
            throw new CertificateException2(
                271,
                "Cannot open certificate store: could not read store data.");
        }
    }

    private CertStructure parseCertificate(
        byte[] rawData)
    {
        CertStructure structure = new CertStructure();
        structure.decode(rawData);
        return structure;
    }

    /**
     * Text overload: converts the key text to bytes and delegates to the byte version.
     */
    private static KeyObject createKey(
        String keyData,
        String password,
        String keyInfo,
        String keyType,
        String decryptionHint,
        String userAlias)
    {
        return createKey(ByteUtils.toBytes(keyData), password, keyInfo,
            keyType, decryptionHint, userAlias);
    }

    /**
     * Builds a key from base64 key data. decryptionHint chooses the branch, and keyType only
     * matters for hints that are not SSH2. The result is never null: an unknown combination throws
     * 271.
     */
    private static KeyObject createKey(
        byte[] keyData,
        String password,
        String keyInfo,
        String keyType,
        String decryptionHint,
        String userAlias)
    {
        String keyIvAlgo = null;
        byte[] keyIv = null;
        boolean isPrivateKey = keyType != null && keyType.equalsIgnoreCase("PRIVATE") ? true : false;
        KeyObject keyObject = null;

        // Of all header fields only DEK-Info is used. Its value is split on commas: the first item
        // names the cipher, and the second is the IV, given in hex.
        if (keyInfo != null && keyInfo.length() > 0)
        {
            LineParser parser = CertUtil.HEADER_PATTERN.match(keyInfo);

            if (parser.find())
            {
                do
                {
                    String fieldName = parser.group(1);
                    String fieldData = parser.group(2);

                    // continue inside a do-while jumps to the findNext() condition, so an empty
                    // field is skipped without ending the header scan.
                    if (fieldData == null || fieldData.length() <= 0)
                        continue;

                    fieldData = fieldData.trim();

                    if (fieldName.equalsIgnoreCase("DEK-Info"))
                    {
                        String[] keyInfoItems = ByteUtils.split(fieldData, ",", true);
                        keyIvAlgo = keyInfoItems[0];
                        keyIv = ByteUtils.decode(ByteUtils.HEX,
                            ByteUtils.toBytes(keyInfoItems[1]));
                    }
                } while (parser.findNext());
            }
        }

        // The data is decoded once here, and every branch below works on this decoded blob.
        byte[] decidedData = CertUtil.decodeBase64(keyData);

        if (decryptionHint.equalsIgnoreCase("SSH2 ENCRYPTED PRIVATE"))
        {
            SshReader sr = new SshReader(decidedData);

            // The blob has to start with the expected header value.
            if (sr.readInt() != 1064303083)
            {
                throw new CertificateException2(
                    271,
                    "Cannot open certificate store: invalid header in "
                        + "\"" + decryptionHint + "\" data.");
            }

            // The second int is read only to advance the reader. The field order is fixed: header,
            // skipped int, key type, cipher, encrypted key.
            sr.readInt();
            String keyTypeSpec = sr.readString();
            String cipherSpec = sr.readString();

            byte[] encryptedKey = sr.readBytes();
            byte[] decryptedKey = CertUtil.decryptKey(encryptedKey, password,
                cipherSpec, null, true);

            // Lowercased so the prefix tests ignore case. Any other key type leaves keyObject null
            // and ends in the 271 error below.
            keyTypeSpec = keyTypeSpec.toLowerCase();

            if (keyTypeSpec.startsWith("if-modn{sign{rsa"))
                keyObject = new RsaSshPrivateKey(decryptedKey, userAlias);
            else if (keyTypeSpec.startsWith("dl-modp{sign{dsa"))
                keyObject = new DsaSshPrivateKey(decryptedKey, userAlias);
        }
        else if (decryptionHint.equalsIgnoreCase("SSH2 PUBLIC"))
        {
            SshReader sr = new SshReader(decidedData);
            String blobType;

            try
            {
                // A failure to read the type string is reported as badly encoded PEM, with the
                // cause kept.
                blobType = sr.readString();
            }
            catch (CertificateException2 x)
            {
                throw new CertificateException2(x,
                    271,
                    "Cannot open certificate store: unknown key structure. "
                        + "Please verify that the PEM data is correctly encoded.");
            }

            // The reader, now positioned after the type string, is passed on so the key
            // constructor reads the remaining fields.
            if (blobType.equalsIgnoreCase("ssh-rsa"))
                keyObject = sshRsaKey(sr, password);
            else if (blobType.equalsIgnoreCase("ssh-dss"))
                keyObject = new DsaSshPublicKey(sr, userAlias);
            else
                throw new CertificateException2(
                    271,
                    "Cannot open certificate store: "
                        + "unrecognized SSH public key algorithm.");
        }
        else
        {
            if (isPrivateKey)
            {
                // keyIvAlgo and keyIv stay null when the header had no DEK-Info field.
                decidedData = CertUtil.decryptKey(decidedData, password,
                    keyIvAlgo, keyIv, false);

                // A PKCS#8 key ("PRIVATE KEY", or "ENCRYPTED PRIVATE KEY" that decryptKey opened)
                // is a PrivateKeyInfo; an RSA key in it is read as the PKCS#1 key it holds.
                if (decryptionHint.equalsIgnoreCase("PRIVATE")
                    || decryptionHint.equalsIgnoreCase("ENCRYPTED PRIVATE"))
                {
                    PrivateKeyInfo info = new PrivateKeyInfo();
                    info.decode(decidedData);
                    if (info.algorithm.oid.value.equals("1.2.840.113549.1.1.1"))
                    {
                        decidedData = info.privateKey.value;
                        decryptionHint = "RSA PRIVATE";
                    }
                }

                if (decryptionHint.equalsIgnoreCase("RSA PRIVATE"))
                    keyObject = new KeyHolder(decidedData);
                else if (decryptionHint.equalsIgnoreCase("DSA PRIVATE"))
                    keyObject = new DsaPrivateKey(decidedData, userAlias);
            }
            else // Public key:
            {
                if (decryptionHint.equalsIgnoreCase("RSA PUBLIC"))
                    keyObject = new RsaKeyParser(decidedData, password);
                else if (decryptionHint.equalsIgnoreCase("DSA PUBLIC"))
                    keyObject = new DsaPublicKey(decidedData, userAlias);
            }
        }

        // Reached by any hint or key type not matched above, for public keys as well as private
        // ones.
        if (keyObject == null)
        {
            throw new CertificateException2(
                271,
                "Cannot open certificate store: the private key format is unknown.");
        }

        return keyObject;
    }

    /**
     * An "ssh-rsa" public key blob, read after its type string (e, then n) by PasswordKeyParams.
     */
    private static KeyObject sshRsaKey(
        SshReader sr,
        String password)
    {
        try
        {
            return new PasswordKeyParams(sr, password);
        }
        catch (EncodingException x)
        {
            throw new CertificateException2(x, 271,
                "Cannot open certificate store: " + x.getMessage());
        }
    }

    /**
     * Obtains the details of a specific certificate. An exact match of the
     * subject against <b>rawValue</b> is preferred; otherwise a case-insensitive
     * substring match is used.
     * @param rawValue A specific subject name, a part of one, or "*".
     * @param keyether Encoded certificate bytes that select a certificate directly.
     * @return An instance to a certificate entry.
     */
    public CertificateInfo getCertificateInfo(
        String rawValue,
        byte[] keyether)
    {
        // Selection rules: "*" picks the last entry. An exact subject match replaces any earlier
        // choice. A case-insensitive substring match is used only while nothing is chosen yet. An
        // entry whose encoding equals keyether always overrides, so the last such entry wins.
        CertificateEntry2 entry = null;

        for (int i = 0; i < this.entries.size(); i++)
        {
            CertificateEntry2 tmpCer = (CertificateEntry2) this.entries.get(i);

            String value = getSubjectDn(tmpCer.structure);

            if (rawValue.equals("*"))
                entry = tmpCer;
            else if (ByteUtils.textEquals(value, rawValue))
                entry = tmpCer;
            else if ((entry == null) && (value.toLowerCase()).indexOf((rawValue.toLowerCase())) > -1)
                entry = tmpCer;

            if (ByteUtils.bytesEqual(keyether, encodeCertificate(tmpCer.structure)))
                entry = tmpCer;
        } // of for

        CertificateInfo ci = new CertificateInfo();

        // Loaded public key bytes take precedence, and certificate entries are then ignored. Only
        // the encoding, the key algorithm and the fingerprints are filled in.
        if ((publicKeyBytes != null) && (publicKeyBytes.length > 0))
        {
            ci.setEncoded(publicKeyBytes);

            if (keyObject.getKeyType() == 1)
                ci.setKeyAlgorithm("RSA");
            else if (keyObject.getKeyType() == 2)
                ci.setKeyAlgorithm("DSA");

            byte[] certEncode = EMPTY;

            // The bytes are a full PEM block when they came from a PEM parse, or bare base64 when
            // they came from the format-10 fallback. The fingerprints are taken over the decoded
            // key bytes in both cases.
            if (!CertUtil.PEM_PATTERN.match(ByteUtils.toRawText(
                publicKeyBytes)).find())
            {
                certEncode = CertUtil.decodeBase64(publicKeyBytes);
            }
            else
            {
                certEncode = CertUtil.decodePem(publicKeyBytes);
            }

            ci.setMd5Fingerprint(CertUtil.fingerprint(
                "MD5", certEncode));

            ci.setSha1Fingerprint(CertUtil.fingerprint(
                "SHA1", certEncode));
        } // of if
        else if (entry != null)
        {
            // Also stored on the instance as the current subject name.
            this.subjectName = getSubjectDn(entry.structure);

            byte[] bytes = encodeCertificate(entry.structure);
            ci.setEncoded(bytes);
            ci.setValidFrom(getNotBefore(entry.structure));
            ci.setValidTo(getNotAfter(entry.structure));
            ci.setExtensions(getExtensions(entry.structure));
            ci.setIssuer(getIssuerDn(entry.structure));
            ci.setAlias(entry.alias);
            ci.setKeyAlgorithm(getKeyAlgorithm(entry.structure));
            ci.setKeySize(getKeySize(entry.structure));
            ci.setSerialNumber(getSerialNumber(entry.structure));
            ci.setSignatureAlgorithm(getSignatureAlgorithm(entry.structure));
            ci.setSubject(this.subjectName);

            ci.setMd5Fingerprint(CertUtil.fingerprint(
                "MD5", bytes));

            ci.setSha1Fingerprint(CertUtil.fingerprint(
                "SHA1", bytes));

            ci.setVersion(getVersion(entry.structure));
        } // of else
        else if (this.keyObject == null)
        {
            throw new CertificateException2(272,
                "Cannot find specified certificate.");
        }

        // Recorded for getCertificate(), so the selection made here decides what that method
        // returns.
        this.certificateBytes = ci.getEncoded();

        return ci;
    }

    /**
     * Throws an exception for methods that are not implemented.
     * @param name Not used.
     */
    public void storeUnsupported(
        String name)
    {
        throw new CertificateException2(702,
            "Not implemented.");
    }

    /**
     * Encodes and returns a certificate in binary X.509 format.
     * @param entry The current certificate.
     * @return A byte array.
     */
    protected byte[] encodeCertificate(
        CertStructure entry)
    {
        return ByteUtils.copyBytes(entry.getEncoded());
    }

    /**
     * Returns the first date from the validity period of a certificate.
     * @param entry The current certificate.
     * @return A string containing the initial date of the certificate.
     */
    protected String getNotBefore(
        CertStructure entry)
    {
        return DateUtil.format(
            DateUtil.toDate(entry.certificate.tbs.validity.notBefore.value),
            "dd-MMM-yyyy HH:mm:ss");
    }

    /**
     * Returns the last date from the validity period of a certificate.
     * @param entry The current certificate.
     * @return A string containing the last date of the certificate.
     */
    protected String getNotAfter(
        CertStructure entry)
    {
        return DateUtil.format(
            DateUtil.toDate(entry.certificate.tbs.validity.notAfter.value),
            "dd-MMM-yyyy HH:mm:ss");
    }

    /**
     * Returns a list of extensions defined in a certificate.
     * @param entry The current certificate.
     * @return A list of X.509 extensions.
     */
    protected Vector getExtensions(
        CertStructure entry)
    {
        Vector attributes = new Vector();
        // Without extensions the result is an empty vector, never null.
        if (entry.certificate.tbs.extensions.present)
        {
            ExtensionList extensions = new ExtensionList();
            extensions.decode(entry.certificate.tbs.extensions.contents);


            for (int i = 0; i < extensions.items.size(); i++)
            {
                ExtensionEntry ee = (ExtensionEntry) extensions.items.get(i);

                attributes.add(new AttributeInfo(ee.oid.id, ee.value.getEncoded()));
            } // of for
        } // of if

        return attributes;
    }

    /**
     * Returns the list of attributes defined as the issuer of a certificate.
     * @param entry The current certificate.
     * @return The issuer of the certificate.
     */
    protected String getIssuerDn(
        CertStructure entry)
    {
        Vector rdnElementList = entry.certificate.tbs.issuer.sequence.elements;
        String value = "";

        for (int i = 0; i < rdnElementList.size(); i++)
        {
            Vector attributeEntryList = ((RdnElement) rdnElementList.get(i)).attributes;

            for (int j = 0; j < attributeEntryList.size(); j++)
            {
                NameAttribute ae = (NameAttribute) attributeEntryList.get(j);
                String desc = ae.type.id;
                String val = "";

                // Tag 30 is a BMPString.
                if (ae.value.tag == 30)
                    val = ByteUtils.decode(ae.value.contents, "UTF-16BE");
                else
                    val = ByteUtils.toText(ae.value.contents);

                // A value containing a comma is quoted so the ", " separator stays unambiguous,
                // e.g. a, b becomes "a, b".
                if (val.indexOf(',') >= 0)
                    val = "\"" + val + '\"';

                // A known OID is replaced by its short name. An unknown one stays in dotted form.
                if (CertUtil.getOidName(desc) != null)
                    desc = CertUtil.getOidName(desc);

                // Attributes appear in encoding order, RDN by RDN, joined by ", ", e.g. CN=x, O=y.
                value += (value.length() > 0 ? ", " : "") + desc + '=' + val;
            } // of for
        } // of for

        return value;
    }

    /**
     * Returns the encoded public key structure.
     * @param entry The current certificate.
     * @return The public key.
     */
    protected static String getPublicKeyEncoding(
        CertStructure entry)
    {
        byte[] pubkey = entry.certificate.tbs.publicKeyInfo.getEncoded();
        String keyType = entry.certificate.tbs.publicKeyInfo.algorithm.oid.id;

        // Only RSA and DSA keys get a PEM wrapper. Any other algorithm returns the raw encoding as
        // text.
        if (keyType.equals("1.2.840.113549.1.1.1"))
        {
            byte[] data = pubkey;
            pubkey = ByteUtils.toPem(data, "RSA PUBLIC KEY");
        }
        else if (keyType.equals("1.2.840.10040.4.1"))
        {
            byte[] data = pubkey;
            pubkey = ByteUtils.toPem(data, "DSA PUBLIC KEY");
        }

        return ByteUtils.toText(pubkey);
    }

    /**
     * Returns the algorithm of the public key structure defined in a certificate.
     * @param entry The current certificate.
     * @return The algorithm of the key.
     */
    protected String getKeyAlgorithm(
        CertStructure entry)
    {
        String keyType = entry.certificate.tbs.publicKeyInfo.algorithm.oid.id;
        String value = "";

        if (keyType.equals("1.2.840.113549.1.1.1"))
            value = "RSA";
        else if (keyType.equals("1.2.840.10040.4.1"))
            value = "DSA";

        return value;
    }

    /**
     * Returns the bit size of the public key.
     * @param entry The current certificate.
     * @return The bit size, or 0 if the bit size could not be determined.
     */
    protected int getKeySize(
        CertStructure entry)
    {
        int bitSize = 0;

        PublicKeyStructure2 pk = entry.certificate.tbs.publicKeyInfo;
        Asn1Object key = pk.publicKey;

        if (key instanceof RsaPublicKeyStructure)
        {
            // An RSA size comes from the modulus, while the DSA branch below measures y.
            bitSize = this.bitLength2(((RsaPublicKeyStructure) key).modulus.value);
        }
        else if (key instanceof DsaPublicKeyStructure)
        {
            bitSize = this.bitLength2(((DsaPublicKeyStructure) key).y);
        }

        return bitSize;
    }

    private int bitLength2(
        byte[] integer)
    {
        // Rounds the bit length up to a whole byte, e.g. 2047 becomes 2048 and 1 becomes 8. The
        // bytes are read as signed, so a leading zero byte does not change the result.
        return (new BigInteger(integer).bitLength() + 7) / 8 * 8;
    }

    /**
     * Returns the serial number of a certificate.
     * @param entry The current certificate.
     * @return A hexadecimal string representing the serial number of the certificate.
     */
    protected String getSerialNumber(
        CertStructure entry)
    {
        byte[] dataBytes = entry.certificate.tbs.serialNumber.value;
        // Read as an unsigned big-endian value, then left-padded with zeros to two hex digits per
        // encoded byte, e.g. bytes 00 0A give "A", padded to "000A".
        String serialNumber = new BigInteger(1, dataBytes).toString(16).toUpperCase();

        for (int i = serialNumber.length(); i < dataBytes.length * 2; i++)
            serialNumber = "0" + serialNumber;

        return serialNumber;
    }

    /**
     * Returns the signature algorithm used in a certificate.
     * @param entry The current certificate.
     * @return The algorithm used in the signature of the certificate.
     */
    protected String getSignatureAlgorithm(
        CertStructure entry)
    {
        String oid = entry.certificate.signatureAlgorithm.oid.id;

        if (oid.equals("1.3.14.3.2.29"))
            return "sha1RSA";
        else if (oid.equals("1.2.840.113549.1.1.5"))
            return "RSA_SHA1RSA";
        else if (oid.equals("1.2.840.10040.4.3"))
            return "DATA_STRUCTURE";

        return oid;
    }

    /**
     * Returns the list of attributes defined as the subject of a certificate.
     * @param entry The current certificate.
     * @return The subject of the certificate.
     */
    protected String getSubjectDn(
        CertStructure entry)
    {
        Vector rdnElementList = entry.certificate.tbs.subject.sequence.elements;
        String value = "";

        // Formats the same way as getIssuerDn. The strings built here are what name matching and
        // chain building compare.
        for (int i = 0; i < rdnElementList.size(); i++)
        {
            Vector attributeEntryList = ((RdnElement) rdnElementList.get(i)).attributes;

            for (int j = 0; j < attributeEntryList.size(); j++)
            {
                NameAttribute ae = (NameAttribute) attributeEntryList.get(j);
                String desc = ae.type.id;
                String val = "";

                // Tag 30 is a BMPString.
                if (ae.value.tag == 30)
                    val = ByteUtils.decode(ae.value.contents, "UTF-16BE");
                else
                    val = ByteUtils.toText(ae.value.contents);

                if (val.indexOf(',') >= 0)
                    val = "\"" + val + '\"';

                if (CertUtil.getOidName(desc) != null)
                    desc = CertUtil.getOidName(desc);

                value += (value.length() > 0 ? ", " : "") + desc + '=' + val;
            } // of for
        } // of for

        return value;
    }

    /**
     * Returns the version of the specified certificate.
     * @param entry The current certificate.
     * @return The version of the specified certificate.
     */
    protected String getVersion(
        CertStructure entry)
    {
        String value = "";

        // The version value is zero-based: 0 gives V1, 1 gives V2, 2 gives V3. Any other value
        // gives an empty string.
        switch (((VersionEnum) entry.certificate.tbs.version.content).value)
        {
            case 0:
                value = "V1";
                break;
            case 1:
                value = "V2";
                break;
            case 2:
                value = "V3";
                break;
        }

        return value;
    }

    /**
     * Returns the private key associated with this instance.
     * @param alias Not used.
     * @param rawValue Not used.
     * @return The private key of the current entry.
     */
    public PrivateKey getPrivateKey(
        String alias,
        String rawValue)
    {
        return (keyObject != null) ? keyObject.getPrivateKey() : null;
    }

    /**
     * Returns the public key associated with this instance.
     * @param alias A subject name, a part of one, or "*".
     * @param keyether Encoded certificate bytes that select a certificate directly.
     * @return The public key of the current entry.
     */
    public PublicKey getPublicKey(
        String alias,
        byte[] keyether)
    {
        // A loaded key always wins, and certificate entries are searched only when none was
        // loaded. The matching follows getCertificateInfo, except that the substring test here is
        // case-sensitive.
        if (keyObject != null)
            return keyObject.getPublicKey();

        CertificateEntry2 entry = null;

        for (int i = 0; i < this.entries.size(); i++)
        {
            CertificateEntry2 tmpCer = (CertificateEntry2) this.entries.get(i);

            if (alias.equals("*"))
                entry = tmpCer;
            else if (getSubjectDn(tmpCer.structure).equals(alias))
                entry = tmpCer;
            else if ((entry == null) && getSubjectDn(tmpCer.structure).indexOf(alias) > -1)
                entry = tmpCer;

            if (ByteUtils.bytesEqual(keyether, encodeCertificate(tmpCer.structure)))
                entry = tmpCer;
        } // of for

        return (entry != null) ? buildPublicKey(entry.structure) : null;
    }

    /**
     * Returns null for a null entry or for an algorithm that is neither RSA nor DSA.
     */
    protected PublicKey buildPublicKey(
        CertStructure entry)
    {
        if (entry == null)
            return null;

        PublicKey key = null;

        PublicKeyStructure2 pk = entry.certificate.tbs.publicKeyInfo;
        Asn1Object keyData = pk.publicKey;

        try
        {
            if (keyData instanceof RsaPublicKeyStructure)
            {
                KeyFactory kf = KeyFactory.getInstance("RSA");

                // signum 1 reads the bytes as unsigned, so a value whose top bit is set does not
                // become negative.
                BigInteger modulus = new BigInteger(1,
                    ((RsaPublicKeyStructure) keyData).modulus.value);

                BigInteger publicExponent = new BigInteger(1,
                    ((RsaPublicKeyStructure) keyData).publicExponent.value);

                key = kf.generatePublic(
                    new RSAPublicKeySpec(modulus, publicExponent));
            }
            else if (keyData instanceof DsaPublicKeyStructure)
            {
                DsaParameters dp = new DsaParameters();
                // DSA domain parameters come from the algorithm parameters, not from the key
                // structure itself.
                dp.decode(entry.certificate.tbs.publicKeyInfo.algorithm.parameters.getEncoded());

                BigInteger yValue = new BigInteger(1,
                    ((DsaPublicKeyStructure) keyData).y);

                BigInteger p = new BigInteger(1, dp.p.value);
                BigInteger q = new BigInteger(1, dp.q.value);
                BigInteger g = new BigInteger(1, dp.g.value);

                DSAPublicKeySpec dks = new DSAPublicKeySpec(yValue, p, q, g);
                KeyFactory kf = KeyFactory.getInstance("DSA");
                key = kf.generatePublic(dks);
            }
        }
        catch (Exception e)
        {
            // Any failure, including an unavailable KeyFactory, becomes 280 without the original
            // cause.
            throw new CertificateException2(
                280,
                "Could not validate key data.");
        }

        return key;
    }

    /**
     * Returns a string representation of the public key using PEM encoding.
     * @param alias A subject name, a part of one, or "*".
     * @param keyether Encoded certificate bytes that select a certificate directly.
     * @return The encoded public key string.
     */
    public String getPublicKeyBytes(
        String alias,
        byte[] keyether)
    {
        // Unlike getPublicKey, a matching certificate entry takes precedence over the loaded key
        // here. Matching follows the same rules.
        CertificateEntry2 entry = null;

        for (int i = 0; i < this.entries.size(); i++)
        {
            CertificateEntry2 tmpCer = (CertificateEntry2) this.entries.get(i);

            if (alias.equals("*"))
                entry = tmpCer;
            else if (getSubjectDn(tmpCer.structure).equals(alias))
                entry = tmpCer;
            else if ((entry == null) && getSubjectDn(tmpCer.structure).indexOf(alias) > -1)
                entry = tmpCer;

            if (ByteUtils.bytesEqual(keyether, encodeCertificate(tmpCer.structure)))
                entry = tmpCer;
        } // of for

        byte[] key = EMPTY;
        PublicKey pubKey = null;
        String type = "";

        if (entry != null && entry.structure != null)
        {
            pubKey = buildPublicKey(entry.structure);
            type = getKeyAlgorithm(entry.structure);
        }
        else if (keyObject != null)
        {
            pubKey = keyObject.getPublicKey();

            if (keyObject.getKeyType() == 1)
                type = "RSA";
            else if (keyObject.getKeyType() == 2)
                type = "DSA";
        }

        if (pubKey != null)
            key = pubKey.getEncoded();

        // With neither an entry nor a key, the type stays empty and the empty byte array is
        // returned as text.
        if (type.equals("RSA"))
        {
            byte[] data = key;
            key = ByteUtils.toPem(data, "RSA PUBLIC KEY");
        }
        else if (type.equals("DSA"))
        {
            byte[] data = key;
            key = ByteUtils.toPem(data, "DSA PUBLIC KEY");
        }

        return ByteUtils.toText(key);
    }

    /**
     * Returns a string representation of the private key using PEM encoding.
     * @param alias Not used.
     * @param keyether Not used.
     * @return The encoded private key string.
     */
    public String getPrivateKeyBytes(
        String alias,
        String keyether)
    {
        try
        {
            if (keyObject == null)
                return null;

            PrivateKey key = keyObject.getPrivateKey();
            byte[] retBytes = EMPTY;

            if (key != null)
                retBytes = key.getEncoded();

            // keyObject is non-null here, so this is the key's own type. Any exception in this
            // method yields null, as when no key is loaded.
            switch (this.getKeyType())
            {
                case 1:
                    retBytes = ByteUtils.toPem(retBytes, "PRIVATE KEY");
                    break;
                case 2:
                    retBytes = ByteUtils.toPem(retBytes, "PRIVATE KEY");
                    break;
            }

            return ByteUtils.toText(retBytes);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Returns a boolean value indicating if the internal store holds a
     * private key.
     * @param alias Not used.
     * @return True if a private key is available.
     */
    public boolean containsKey(
        String alias)
    {
        try
        {
            if (keyObject == null)
                return false;

            // An exception from getPrivateKey counts as no key.
            PrivateKey key = keyObject.getPrivateKey();
            return key != null;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Returns additional information about the key indicated by <b>alias</b>.
     * @param alias The unique certificate alias.
     * @return Always an empty string.
     */
    public String getKeyInfo(
        String alias)
    {
        return "";
    }

    /**
     * Returns the type of the current key (1 for RSA, 2 for DSA). Without a
     * key, this method returns -1 if certificates are loaded, otherwise 0.
     * @return The type of the key.
     */
    public int getKeyType()
    {
        if (keyObject == null)
            return this.entries.size() > 0 ? -1 : 0;

        return keyObject.getKeyType();
    }

    /**
     * Returns the certificate chain, starting with the certificate whose alias
     * matches <b>alias</b>, or with the first certificate if none matches.
     * Each element holds the PEM encoding of one certificate.
     * @param alias The certificate alias whose chain is requested.
     * @return The X.509 certificate chain.
     */
    public EncodedCertificate[] getCertificateChain(
        String alias)
    {
        Vector<EncodedCertificate> chain = new Vector<EncodedCertificate>();
        CertStructure entry = null;

        for (int i = 0; i < this.entries.size(); i++)
        {
            CertificateEntry2 tmpCer = (CertificateEntry2) this.entries.get(i);

            // The last entry with an equal alias wins. If none matches, the first entry is used,
            // and an empty store gives an empty array.
            if (tmpCer.alias.equals(alias))
                entry = tmpCer.structure;
        } // of for

        if (entry == null && this.entries.size() > 0)
            entry = ((CertificateEntry2) this.entries.get(0)).structure;

        if (entry != null)
        {
            byte[] derBytes = encodeCertificate(entry);
            derBytes = ByteUtils.toPem(derBytes, "CERTIFICATE");
            chain.add(new EncodedCertificate(derBytes));
            // The start certificate is added first, followed by each issuer found in the store.
            appendChain(getSubjectDn(entry), getIssuerDn(entry), chain);
        }

        EncodedCertificate[] carray =
            (EncodedCertificate[]) chain.toArray(new EncodedCertificate[0]);

        return carray;
    }

    /**
     * Appends the issuing certificates until a self-signed one is reached.
     */
    private void appendChain(
        String subjectDn,
        String issuerDn,
        Vector chain)
    {
        // A certificate counts as self-signed when its subject and issuer strings are equal, and
        // that ends the chain.
        if (subjectDn.equals(issuerDn))
            return;

        for (int i = 0; i < this.entries.size(); i++)
        {
            CertificateEntry2 idCer = (CertificateEntry2) this.entries.get(i);

            // Only the first entry whose subject equals the issuer is followed.
            if (issuerDn.equals(getSubjectDn(idCer.structure)))
            {
                byte[] derBytes = encodeCertificate(idCer.structure);
                derBytes = ByteUtils.toPem(derBytes, "CERTIFICATE");
                chain.add(new EncodedCertificate(derBytes));
                appendChain(getSubjectDn(idCer.structure), getIssuerDn(idCer.structure), chain);
                return;
            }
        }
    }

    /**
     * Enumerates certificates by reporting every certificate to a callback
     * provided by the caller.
     * @param callbackMethod An instance to a certificate callback handler.
     */
    public void listCertificates(
        CertificateCallback callbackMethod) throws Exception
    {
        // An exception from the callback propagates and stops the enumeration.
        for (int i = 0; i < this.entries.size(); i++)
        {
            CertStructure entry = ((CertificateEntry2) this.entries.get(i)).structure;

            callbackMethod.onCertificate(
                ByteUtils.toPem(encodeCertificate(entry), "CERTIFICATE"),
                getSubjectDn(entry),
                getIssuerDn(entry),
                getSerialNumber(entry),
                false);
        }
    }

    /**
     * Returns an array of Java X.509 certificates, starting at the certificate
     * specified by the <b>alias</b> parameter.
     * @param alias The unique certificate alias.
     * @return The X.509 certificate chain.
     */
    public Certificate[] getCertificates(
        String alias)
    {
        // The returned array keeps the chain order, and each PEM element is converted on its own.
        EncodedCertificate[] chain = getCertificateChain(alias);
        Certificate[] ret = new Certificate[chain.length];

        for (int i = 0; i < chain.length; i++)
            ret[i] = CertUtil.toX509Certificate(chain[i].getBytes());

        return ret;
    }

    /**
     * Not supported; always throws an exception.
     */
    public void setKeyEntry(
        String alias,
        Certificate rootCert,
        PrivateKey key,
        String keyPassword,
        Certificate[] chain)
    {
        throw new CertificateException2(
            702,
            "Functionality not available");
    }

    /**
     * Not supported; always throws an exception.
     */
    public void setCertificateEntry(
        String alias,
        int keyType,
        int type,
        EncodedCertificate entity,
        CertificateInfo info,
        Vector attributes,
        String keyid,
        int renew,
        String password)
    {
        throw new CertificateException2(
            702,
            "Functionality not available");
    }

    /**
     * Not supported; always throws an exception.
     */
    public void removeEntry(
        String alias,
        String keyid)
    {
        throw new CertificateException2(
            702,
            "Functionality not available");
    }

    /**
     * Not supported; always throws an exception.
     */
    public void setSecretEntry(
        String alias,
        String keyether,
        String certid,
        int rootCert)
    {
        throw new CertificateException2(
            702,
            "Functionality not available");
    }

    /**
     * Not supported; always throws an exception.
     */
    public void setRawEntry(
        byte[] keyether,
        String alias,
        String keyid,
        int renew)
    {
        throw new CertificateException2(
            702,
            "Functionality not available");
    }

    /**
     * Not supported; always throws an exception.
     */
    public void setChainEntry(
        String alias,
        int type,
        int chainIndex,
        EncodedCertificate ec,
        CertificateInfo certInfo,
        Vector attributes,
        String keyPwd,
        int renew,
        String password)
    {
        throw new CertificateException2(
            702,
            "Functionality not available");
    }

    /**
     * Not supported; always throws an exception.
     */
    public String signData(
        byte[] value,
        long type,
        int index)
    {
        throw new CertificateException2(
            702,
            "Functionality not available");
    }

    /**
     * Returns the certificate last selected by getCertificateInfo.
     * @return The X509Certificate object, or null if none is selected.
     */
    public X509Certificate getCertificate()
    {
        // Only getCertificateInfo sets these bytes. Before its first call the array is empty and
        // null is returned.
        if ((this.certificateBytes != null) && (this.certificateBytes.length > 0))
            return CertUtil.toX509Certificate(this.certificateBytes);

        return null;
    }

    /**
     * Not supported; always throws an exception.
     */
    public void setCertificate(
        X509Certificate cert)
    {
        throw new CertificateException2(
            702,
            "Functionality not available");
    }
}
