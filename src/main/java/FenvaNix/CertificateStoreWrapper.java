/*
 * Exposes a certificate session through plain getters and setters. Entry properties go through
 * session.getEntry(), extension calls go through session.getExtensions(), and store-wide
 * operations go directly to the session. Outside the constructor, each MailException the wrapper
 * catches is rethrown as the unchecked CertificateRuntimeException. Store type and store kind
 * share one table of codes 0 to 17: the string setters match names case-insensitively, and the
 * getters map codes back to upper-case names. Setters and the addEntry and addExtension methods
 * clone or range-copy inbound byte arrays, and the notify methods forward session events to an
 * optional listener.
 */
package FenvaNix;

import java.io.UnsupportedEncodingException;

/**
* Wrapper around a certificate store session.
**/
public class CertificateStoreWrapper implements CertificateInterface {
    // Store type values, see getStoreType() and getStoreKind()
    public static final int STORE_USER = 0;
    /**
     * These codes match the switch cases in getStoreType and getStoreKind and the set*AsInt calls
     * in setStoreType and setStoreKind, so a new value has to be added in all four places.
     */
    public static final int STORE_MACHINE = 1;
    public static final int STORE_PFXFILE = 2;
    public static final int STORE_PFXBLOB = 3;
    public static final int STORE_JKSFILE = 4;
    public static final int STORE_JKSBLOB = 5;
    public static final int STORE_PEMKEY_FILE = 6;
    public static final int STORE_PEMKEY_BLOB = 7;
    public static final int STORE_PUBLIC_KEY_FILE = 8;
    public static final int STORE_PUBLIC_KEY_BLOB = 9;
    public static final int STORE_SSHPUBLIC_KEY_BLOB = 10;
    public static final int STORE_P7BFILE = 11;
    public static final int STORE_P7BBLOB = 12;
    public static final int STORE_SSHPUBLIC_KEY_FILE = 13;
    public static final int STORE_PPKFILE = 14;
    public static final int STORE_PPKBLOB = 15;
    public static final int STORE_XMLFILE = 16;
    public static final int STORE_XMLBLOB = 17;

    /**
     * It is created once in the constructor, and every accessor dereferences it without a null
     * check; release() is the only member that tests it for null.
     */
    private CertificateSession session; // the underlying session object
	/**
	 * May be null, and each notify method checks it at call time and drops the event when none is
	 * set.
	 */
	private CertificateEventListener listener;

	/**
	* Creates an instance with no listener.
	*/
    public CertificateStoreWrapper() {
	// Delegates to the listener constructor with null, so notify calls do nothing until
	// setListener supplies a listener.
	this(null);
    }

	public CertificateStoreWrapper(CertificateEventListener listener) {
		try {
			this.listener = listener;

			this.session = new CertificateSession(this, this);
			// The flag is raised around the default setup calls and lowered after the try block,
			// which runs even when a setup call threw a MailException that was swallowed.
			this.session.initializing = true;

			this.session.setReadOnly(false);
			// The default store data is the bytes of "MY" in the platform charset, and the store
			// kind is 0, which getStoreKind reports as "USER".
			this.session.setStore("MY".getBytes());
			this.session.setCertStorePassword("");
			this.session.setStoreKind(0);
		} catch (MailException ex) {
			// ignored
		}

		this.session.initializing = false;
	}

	/**
	* Sets the listener that receives events.
	*/
	public void setListener(CertificateEventListener listener) {
		// The new listener receives all later notify calls, and passing null turns notifications
		// off.
		this.listener = listener;
	}

    /**
    * Adds a new blank certificate entry.
    */
    public void addEntry() {
	// Each addEntry overload builds a CertificateEntry2 from its arguments and hands it to the
	// session; the overloads differ only in which arguments are strings and which are byte arrays.
	try {
	    session.addEntry(new CertificateEntry2());
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public void addEntry(String subject) {
	try {
	    this.session.addEntry(new CertificateEntry2(subject));
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public void addEntry(byte[] certBin) {
	try {
	    // A null array is passed on as null, and a non-null array is cloned, so later edits to the
	    // caller's array don't reach the new entry.
	    session.addEntry(new CertificateEntry2(certBin != null ? certBin.clone() : null));
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public void addEntry(int exportType, String container, String exportable, String password) {
	try {
	    this.session.addEntry(new CertificateEntry2(exportType, container, exportable, password));
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    /**
     * This overload matches the String-password one except that the password arrives as bytes and
     * is cloned before use.
     */
    public void addEntry(int containerType, String container, String exportable, byte[] password) {
	try {
	    this.session.addEntry(new CertificateEntry2(containerType, container, exportable, password != null ? password.clone() : null));
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public void addEntry(int containerType, byte[] certBin, String container, String password) {
	try {
	    this.session.addEntry(new CertificateEntry2(containerType, certBin != null ? certBin.clone() : null, container, password));
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    /**
     * The two arrays are cloned independently, so either one may be null without affecting the
     * other.
     */
    public void addEntry(int containerType, byte[] certBin, String container, byte[] certBin2) {
	try {
	    this.session.addEntry(new CertificateEntry2(containerType, certBin != null ? certBin.clone() : null, container, certBin2 != null ? certBin2.clone() : null));
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public String getSubject() {
	// The wrapper keeps no entry of its own, so every entry getter and setter acts on whatever
	// session.getEntry() returns at the time of the call.
	return session.getEntry().getSubject();
    }

    public byte[] getCertificate() {
	return session.getEntry().getEncoded();
    }

    public void setCertificate(byte[] certBin) {
	try {
	    session.getEntry().setEncoded(certBin != null ? certBin.clone() : null);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    /**
     * Only the (off, len) range is passed on, through ByteUtils.copyRange, rather than a clone of
     * the whole array.
     */
    public void setCertificate(byte[] certBin, int off, int len) {
	try {
	    session.getEntry().setEncoded(ByteUtils.copyRange(certBin, off, len));
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    /**
     * The string is converted with getBytes(), which uses the platform default charset; a null
     * string throws NullPointerException here instead of being passed on as null.
     */
    public void setCertificate(String certBin) {
	try {
	    this.session.getEntry().setEncoded(certBin.getBytes());
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public String getPath() {
	return session.getEntry().getPath();
    }

    public String getPassword() {
	return session.getEntry().getPassword();
    }

    public void setPassword(String password) {
	try {
	    this.session.getEntry().setPassword(password);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public String getAlias() {
	return session.getEntry().getAlias();
    }

    public String getIssuer() {
	return session.getEntry().getIssuer();
    }

    public String getSerial() {
	return session.getEntry().getSerial();
    }

    public void setSerial(String serial) {
	try {
	    this.session.getEntry().setSerial(serial);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public String getThumbprint() {
	return session.getEntry().getThumbprint();
    }

    public boolean isExportable() {
	return session.getEntry().isExportable();
    }

    public String getContainer() {
	return session.getEntry().getContainer();
    }

    public String getSubjectKeyId() {
	return session.getEntry().getSubjectKeyId();
    }

    public String getFriendlyName() {
	return session.getEntry().getFriendlyName();
    }

    public void setFriendlyName(String friendlyName) {
	try {
	    this.session.getEntry().setFriendlyName(friendlyName);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public int getFlags() {
	return session.getEntry().getUsageFlags();
    }

    public String getKeyAlgorithm() {
	return session.getEntry().getKeyAlgorithm();
    }

    public String getSignature() {
	return session.getEntry().getSignature();
    }

    /**
     * The wrapper clones only inbound arrays; this getter and the other byte getters return
     * whatever the entry hands back.
     */
    public byte[] getPrivateKey() {
	return session.getEntry().getPrivateKeyBytes();
    }

    public void setPrivateKey(byte[] data) {
	try {
	    session.getEntry().setPrivateKey(data != null ? data.clone() : null);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public void setPrivateKey(byte[] data, int off, int len) {
	try {
	    session.getEntry().setPrivateKey(ByteUtils.copyRange(data, off, len));
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    /**
     * This uses the same string-to-bytes path as the String setCertificate, so a null argument
     * throws NullPointerException.
     */
    public void setPrivateKey(String data) {
	try {
	    this.session.getEntry().setPrivateKey(data.getBytes());
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public String getKeyFormat() {
	return session.getEntry().getKeyFormat();
    }

    public void setKeyFormat(String format) {
	try {
	    this.session.getEntry().setKeyFormat(format);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    /**
     * Returns the raw code, 0 to 17 when it is valid; getStoreType turns it into a name.
     */
    public int getStoreTypeAsInt() {
	return session.getEntry().getStoreType();
    }

    public String getStoreType() {
	try {
	    int stmp = getStoreTypeAsInt();

	    // For example, code 3 maps to "PFXBLOB"; this table must stay aligned with the STORE_*
	    // constants and with setStoreType.
	    switch (stmp) {
	    case 0: return "USER";
	    case 1: return "MACHINE";
	    case 2: return "PFXFILE";
	    case 3: return "PFXBLOB";
	    case 4: return "JKSFILE";
	    case 5: return "JKSBLOB";
	    case 6: return "PEMKEY_FILE";
	    case 7: return "PEMKEY_BLOB";
	    case 8: return "PUBLIC_KEY_FILE";
	    case 9: return "PUBLIC_KEY_BLOB";
	    case 10: return "SSHPUBLIC_KEY_BLOB";
	    case 11: return "P7BFILE";
	    case 12: return "P7BBLOB";
	    case 13: return "SSHPUBLIC_KEY_FILE";
	    case 14: return "PPKFILE";
	    case 15: return "PPKBLOB";
	    case 16: return "XMLFILE";
	    case 17: return "XMLBLOB";
            // A code outside the table, such as 18 or -1, raises MailException here, and the catch
            // below rethrows it as CertificateRuntimeException.
            default: throw new MailException("The Enum value '" + stmp + "' is invalid.");
	    }
	} catch (MailException ex) {
			throw new CertificateRuntimeException(ex);
	}
    }

    /**
     * The wrapper checks no range and forwards any int to the entry, whereas getStoreType rejects
     * codes outside 0 to 17.
     */
    public void setStoreTypeAsInt(int storeType) {
	try {
	    session.getEntry().setStoreType(storeType);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    /**
    * Sets the store type by its name, ignoring case.
    */
    public void setStoreType(String storeType) {
	try {
            // This check turns a null argument into a MailException, which then becomes
            // CertificateRuntimeException, before equalsIgnoreCase could be called on null.
            if (storeType == null)
               throw new MailException("The Enum string value can't be null.");

	    // Names are tested top to bottom and the first match wins, ignoring case, so "pfxfile" and
	    // "PfxFile" both set code 2.
	    if (storeType.equalsIgnoreCase("USER")) {
		setStoreTypeAsInt(0);
	    } else if (storeType.equalsIgnoreCase("MACHINE")) {
		setStoreTypeAsInt(1);
	    } else if (storeType.equalsIgnoreCase("PFXFILE")) {
		setStoreTypeAsInt(2);
	    } else if (storeType.equalsIgnoreCase("PFXBLOB")) {
		setStoreTypeAsInt(3);
	    } else if (storeType.equalsIgnoreCase("JKSFILE")) {
		setStoreTypeAsInt(4);
	    } else if (storeType.equalsIgnoreCase("JKSBLOB")) {
		setStoreTypeAsInt(5);
	    } else if (storeType.equalsIgnoreCase("PEMKEY_FILE")) {
		setStoreTypeAsInt(6);
	    } else if (storeType.equalsIgnoreCase("PEMKEY_BLOB")) {
		setStoreTypeAsInt(7);
	    } else if (storeType.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
		setStoreTypeAsInt(8);
	    } else if (storeType.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
		setStoreTypeAsInt(9);
	    } else if (storeType.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
		setStoreTypeAsInt(10);
	    } else if (storeType.equalsIgnoreCase("P7BFILE")) {
		setStoreTypeAsInt(11);
	    } else if (storeType.equalsIgnoreCase("P7BBLOB")) {
		setStoreTypeAsInt(12);
	    } else if (storeType.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
		setStoreTypeAsInt(13);
	    } else if (storeType.equalsIgnoreCase("PPKFILE")) {
		setStoreTypeAsInt(14);
	    } else if (storeType.equalsIgnoreCase("PPKBLOB")) {
		setStoreTypeAsInt(15);
	    } else if (storeType.equalsIgnoreCase("XMLFILE")) {
		setStoreTypeAsInt(16);
	    } else if (storeType.equalsIgnoreCase("XMLBLOB")) {
		setStoreTypeAsInt(17);
            } else {
		throw new MailException("The Enum string value '" + storeType + "' is invalid.");
	    }
	} catch (MailException ex) {
			throw new CertificateRuntimeException(ex);
	}
    }

    public String getStoreName() {
	return session.getEntry().getStoreName();
    }

    public void setStoreName(String storeName) {
	try {
	    this.session.getEntry().setStoreName(storeName);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public String getStoreLocation() {
	return session.getEntry().getStoreLocation();
    }

    public String getCrlUrl() {
	return session.getEntry().getCrlUrl();
    }

    public String getOcspUrl() {
	return session.getEntry().getOcspUrl();
    }

    public String getSignatureAlgorithm() {
	return session.getEntry().getSignatureAlgorithm();
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
	try {
	    this.session.getEntry().setSignatureAlgorithm(signatureAlgorithm);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public int getKeyUsage() {
	return session.getEntry().getKeyUsage();
    }

    public void setKeyUsage(int keyUsage) {
	try {
	    session.getEntry().setKeyUsage(keyUsage);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public String getIssuerDn() {
	return session.getEntry().getIssuerDn();
    }

    /**
    * Removes the extension at the given index.
    */
    public void removeExtension(int index) {
	// Extension methods catch nothing, so whatever removeElementAt throws for a bad index reaches
	// the caller unwrapped.
	session.getExtensions().removeElementAt(index);
    }

    /**
    * Removes all extensions.
    */
    public void clearExtensions() {
	// Empties the session's extension list in place, so indices obtained earlier no longer refer
	// to anything.
	session.getExtensions().clear();
    }

    /**
    * Adds an extension with the given OID, raw value and critical flag.
    */
    public void addExtension(String oid, byte[] value, boolean critical) {
	// The value is cloned before it is wrapped in a CertExtension, and a null value stays null.
	this.session.getExtensions().add(new CertExtension(oid, value != null ? value.clone() : null, critical));
    }

    public int getExtensionCount() {
	return session.getExtensions().size();
    }

    public boolean isExtensionCritical(int index) {
	// Each index-based getter reads the element at that position and casts it to CertExtension
	// before reading the requested field.
	return ((CertExtension) session.getExtensions().elementAt(index)).isCritical();
    }

    public String getExtensionOid(int index) {
	return ((CertExtension) session.getExtensions().elementAt(index)).getOid();
    }

    public byte[] getExtensionValue(int index) {
	return ((CertExtension) session.getExtensions().elementAt(index)).getValue();
    }

    /**
    * Returns the extension value decoded with the session charset,
    * or the platform default if no charset is set.
    */
    public String getExtensionValueAsString(int index) {
	// The charset is read before the try block so that it can be quoted in the error message when
	// the encoding is unsupported.
	String cs = session.getCharset();

	try {
	    byte[] bb = ((CertExtension) session.getExtensions().elementAt(index)).getValue();
	    return cs != "" ? new String(bb, cs) : new String(bb);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	} catch (UnsupportedEncodingException ex) {
			// An unknown charset name raises UnsupportedEncodingException, which is wrapped in a
			// MailException carrying the charset name and the original message, then rethrown
			// unchecked.
			throw new CertificateRuntimeException(
			    new MailException("Cannot get CertExtensions_Value as String using charset '" + cs + "'. " + ex.getMessage()));
	}
    }

    /**
     * Store data is read from and written to the session itself, not to the current entry.
     */
    public byte[] getStoreData() {
	return session.getStoreData();
    }

    public void setStoreData(byte[] data) {
	try {
	    // This uses the same session.setStore call the constructor uses to install its default
	    // store data.
	    session.setStore(data != null ? data.clone() : null);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public void setStoreData(byte[] data, int off, int len) {
	try {
	    session.setStore(ByteUtils.copyRange(data, off, len));
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public void setStoreData(String data) {
	try {
	    this.session.setStore(data.getBytes());
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    /**
     * The store URI is held in the session's cert store password value; getStoreUri and
     * setStoreUri read and write that same value.
     */
    public String getStoreUri() {
	return session.getCertStorePassword();
    }

    public void setStoreUri(String u) {
	try {
	    this.session.setCertStorePassword(u);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    /**
     * Store kind is a session-level value, separate from the entry's store type, but it uses the
     * same 0-to-17 names.
     */
    public int getStoreKindAsInt() {
	return session.getStoreKind();
    }

    public String getStoreKind() {
	try {
	    int stmp = getStoreKindAsInt();

	    // Uses the same table and the same out-of-range MailException as getStoreType, applied to
	    // the session's store kind.
	    switch (stmp) {
	    case 0: return "USER";
	    case 1: return "MACHINE";
	    case 2: return "PFXFILE";
	    case 3: return "PFXBLOB";
	    case 4: return "JKSFILE";
	    case 5: return "JKSBLOB";
	    case 6: return "PEMKEY_FILE";
	    case 7: return "PEMKEY_BLOB";
	    case 8: return "PUBLIC_KEY_FILE";
	    case 9: return "PUBLIC_KEY_BLOB";
	    case 10: return "SSHPUBLIC_KEY_BLOB";
	    case 11: return "P7BFILE";
	    case 12: return "P7BBLOB";
	    case 13: return "SSHPUBLIC_KEY_FILE";
	    case 14: return "PPKFILE";
	    case 15: return "PPKBLOB";
	    case 16: return "XMLFILE";
	    case 17: return "XMLBLOB";
            default: throw new MailException("The Enum value '" + stmp + "' is invalid.");
	    }
	} catch (MailException ex) {
			throw new CertificateRuntimeException(ex);
	}
    }

    /**
     * The wrapper does no range check here; the constructor sets code 0 by default.
     */
    public void setStoreKindAsInt(int k) {
	try {
	    session.setStoreKind(k);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    /**
    * Sets the store kind by its name, ignoring case.
    */
    public void setStoreKind(String k) {
	try {
            if (k == null)
               throw new MailException("The Enum string value can't be null.");

	    // Matching is case-insensitive just as in setStoreType, so for example "jksblob" sets kind
	    // 5.
	    if (k.equalsIgnoreCase("USER")) {
		setStoreKindAsInt(0);
	    } else if (k.equalsIgnoreCase("MACHINE")) {
		setStoreKindAsInt(1);
	    } else if (k.equalsIgnoreCase("PFXFILE")) {
		setStoreKindAsInt(2);
	    } else if (k.equalsIgnoreCase("PFXBLOB")) {
		setStoreKindAsInt(3);
	    } else if (k.equalsIgnoreCase("JKSFILE")) {
		setStoreKindAsInt(4);
	    } else if (k.equalsIgnoreCase("JKSBLOB")) {
		setStoreKindAsInt(5);
	    } else if (k.equalsIgnoreCase("PEMKEY_FILE")) {
		setStoreKindAsInt(6);
	    } else if (k.equalsIgnoreCase("PEMKEY_BLOB")) {
		setStoreKindAsInt(7);
	    } else if (k.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
		setStoreKindAsInt(8);
	    } else if (k.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
		setStoreKindAsInt(9);
	    } else if (k.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
		setStoreKindAsInt(10);
	    } else if (k.equalsIgnoreCase("P7BFILE")) {
		setStoreKindAsInt(11);
	    } else if (k.equalsIgnoreCase("P7BBLOB")) {
		setStoreKindAsInt(12);
	    } else if (k.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
		setStoreKindAsInt(13);
	    } else if (k.equalsIgnoreCase("PPKFILE")) {
		setStoreKindAsInt(14);
	    } else if (k.equalsIgnoreCase("PPKBLOB")) {
		setStoreKindAsInt(15);
	    } else if (k.equalsIgnoreCase("XMLFILE")) {
		setStoreKindAsInt(16);
	    } else if (k.equalsIgnoreCase("XMLBLOB")) {
		setStoreKindAsInt(17);
            } else {
		throw new MailException("The Enum string value '" + k + "' is invalid.");
	    }
	} catch (MailException ex) {
			throw new CertificateRuntimeException(ex);
	}
    }

    /**
     * From here on, each method forwards its arguments unchanged to a single session call,
     * whatever the method is named: for example, setStoreOption runs session.createCertificate,
     * removeStoreOption runs session.createKey, and getVersion returns
     * session.showCertificateChain().
     */
    public String lookup(String nameWithBrackets) {
	try {
	    return this.session.config(nameWithBrackets);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public void setStoreOption(String name, int value) {
	try {
	    this.session.createCertificate(name, value);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public void removeStoreOption(String name) {
	try {
	    this.session.createKey(name);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public void reset() {
	try {
	    session.reset();
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public void removeStore(String location) {
	try {
	    this.session.deleteKey(location);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public void setOption(String option, String value) {
	try {
	    this.session.exportCertificate(option, value);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public String getOption(String option, String value) {
	try {
	    return this.session.generateCsr(option, value);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public void addOption(String option, String value, String value2) {
	try {
	    this.session.importCertificate(option, value, value2);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    /**
     * Unlike the setters, this passes cert to session.importSignedCsr without cloning it.
     */
    public void importData(byte[] cert, String password) {
	try {
	    this.session.importSignedCsr(cert, password);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    /**
     * This int overload of setOption reaches session.issueCertificate, whereas the String overload
     * reaches session.exportCertificate.
     */
    public void setOption(String option, int value) {
	try {
	    this.session.issueCertificate(option, value);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    /**
     * Returns session.listCertificateStores(); getLastWarning, getLastInfo and getLastDebug
     * likewise return listKeys, listMachineStores and listStoreCertificates.
     */
    public String getLastError() {
	try {
	    return session.listCertificateStores();
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public String getLastWarning() {
	try {
	    return session.listKeys();
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public String getLastInfo() {
	try {
	    return session.listMachineStores();
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public String getLastDebug() {
	try {
	    return session.listStoreCertificates();
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public void setLocation(String subject) {
	try {
	    this.session.readCertificate(subject);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public void close() {
	try {
	    // close() makes the same session.reset() call as reset(); only release() calls
	    // session.release().
	    session.reset();
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public void setSecret(String secret) {
	try {
	    this.session.saveCertificate(secret);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    public String getVersion() {
	try {
	    return session.showCertificateChain();
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    /**
     * data is passed to session.signCsr without cloning, and the resulting string is returned.
     */
    public String decodeData(byte[] data, int flags) {
	try {
	    return session.signCsr(data, flags);
	} catch (MailException ex) {
				throw new CertificateRuntimeException(ex);
	}
    }

    /**
    * Releases the underlying session, if any.
    */
	public void release() {
		try {
			if (this.session != null) {
				this.session.release();
			}
		} catch (MailException ex) {
					throw new CertificateRuntimeException(ex);
		}
	}

	/** Forwards a certificate event to the listener, if any. */
    public void notifyCertificate(byte[] certEncoded, String subject, String issuer, String serial,
				  int validFrom, int validTo) {
	// Because the listener is read at call time, a setListener call takes effect from the next
	// event; each notify method follows this same null check.
	if (this.listener != null) {
	    this.listener.onCertificate(certEncoded, subject, issuer, serial, validFrom,
				    validTo);
	}
    }

    /** Forwards a certificate event to the listener, if any. */
    public void notifyCertificate(byte[] certEncoded, String subject, String issuer, String serial,
				  boolean valid) {
	if (this.listener != null) {
	    this.listener.onCertificate(certEncoded, subject, issuer, serial, valid);
	}
    }

    public void notifyEvent(int trackId, String name) {
	if (this.listener != null) {
	    this.listener.onEvent(trackId, name);
	}
    }

    public void notifyEvent(String type, int level, String code, int level2) {
	if (this.listener != null) {
	    this.listener.onEvent(type, level, code, level2);
	}
    }

    public void notifyMessage(String message) {
	if (this.listener != null) {
	    this.listener.onMessage(message);
	}
    }

}
