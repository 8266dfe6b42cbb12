/*
 * Registers itself with DriverManager when the class loads, accepts URLs that start with either of
 * two prefixes in any case, and opens connections. connect normalises the supplied property names
 * and copies a fixed list of settings, each with a default, onto a new InternalConnection. It then
 * applies the entries parsed from the URL tail, calls initialize and wraps the result through
 * ObjectFactory. getPropertyInfo runs the same merge without connecting and returns sorted name
 * and value pairs. Inside connect's main try block, any exception becomes a DatabaseException that
 * keeps only the message.
 */
package cdata.jdbc.xero;

import FenvaNix.DatabaseException;
import FenvaNix.InternalConnection;
import FenvaNix.LicenseManager;
import FenvaNix.ListUtils;
import FenvaNix.Localization;
import FenvaNix.ObjectFactory;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class XeroDriver implements Driver {

	static {
	  // The static block runs once per class load, so the language is set before the instance
	  // below is registered.
	  Localization.setLanguage("en");
		try {
			// A failed registration is swallowed. The class still loads, but DriverManager will
			// not list this driver.
			DriverManager.registerDriver(new XeroDriver());
		} catch (Exception e) {
			// nop
		}
	}

	/**
	 * Both prefixes are compared with a lower-cased URL, so they must stay lower case or no URL
	 * will ever match.
	 */
	private static final String xeroUrlPrefix = "jdbc:xero";
  
  private static final String vendorUrlPrefix = "jdbc:rssbus:xero";

  /**
   * Returns the machine key string from the license manager. It returns "" if that call throws or
   * gives null, and the result code written to the array is discarded.
   */
  public static String getRTK() {
    String val = null;
    try {
      val = LicenseManager.checkMachineKey(13, new XeroDriver().getClass(), new int[1]);
    } catch (Exception e) { }
    if(val == null) val = "";
    return val;
  }

	public boolean acceptsURL(String url) throws SQLException {
		// A null URL gives false. Case is ignored and only the start is checked, so
		// "JDBC:XERO:..." and "jdbc:xerox" both pass.
		return url != null && (url.toLowerCase().startsWith(vendorUrlPrefix) || url.toLowerCase().startsWith(xeroUrlPrefix));
	}

	public Connection connect(String url) throws SQLException {
		// Delegates with an empty Properties object, so every setting takes its default unless the
		// URL supplies it.
		return connect(url, new Properties());
	}

	@SuppressWarnings("unchecked")
	public Connection connect(String url, Properties info) throws SQLException {
		
		if (!acceptsURL(url)) {
			// Returning null for a foreign URL is the Driver contract, and it lets DriverManager
			// try other drivers.
			return null;
		}
		
		String initString = "";
    // The +1 skips one separator character after the prefix, so "jdbc:xero:Timeout=30;" gives
    // "Timeout=30;". A URL that is exactly a prefix fails the length test and leaves initString as
    // "".
    if(url.toLowerCase().startsWith(vendorUrlPrefix) && url.length() > vendorUrlPrefix.length()) {
      initString = url.substring(vendorUrlPrefix.length() + 1);
    } else if(url.toLowerCase().startsWith(xeroUrlPrefix) && url.length() > xeroUrlPrefix.length()) {
      initString = url.substring(xeroUrlPrefix.length() + 1);
    }

		Enumeration<String> iter = null;
		InternalConnection conn = null;
		try {
			conn = new InternalConnection();
		} catch(Exception ex) {
			throw new DatabaseException(ex.getMessage());
		}

    // Keys lose their spaces and case, so "Proxy Server" and "PROXYSERVER" both become
    // "proxyserver". If two keys normalise to the same name, the one iterated last wins, in no
    // fixed order. This loop runs outside the try block, so a null info or a non-String key throws
    // directly instead of as a DatabaseException.
    Properties suppliedInfo = new Properties();
    for(Iterator it = info.keySet().iterator(); it.hasNext();) {
	  String key = (String)it.next();
      // Values are stored as objects. getProperty returns null for a non-String value, so such a
      // value falls back to the default below.
      suppliedInfo.put(key.replace(" ", "").toLowerCase(), info.get(key));
    }

		try {
			conn.url = url;

			// Each setting takes the supplied value or a string default. Here (false)+"" is
			// "false", and the toString call on the resulting String changes nothing.
			conn.setProperty("AutoCache", suppliedInfo.getProperty("autocache", (false)+ "").toString());

			conn.setProperty("CacheConnection", suppliedInfo.getProperty("cacheconnection", ""));

			conn.setProperty("CacheDriver", suppliedInfo.getProperty("cachedriver", ""));

			conn.setProperty("CacheLocation", suppliedInfo.getProperty("cachelocation", ""));

			conn.setProperty("CacheMetadata", suppliedInfo.getProperty("cachemetadata", (false)+ "").toString());

			conn.setProperty("CertificateStore", suppliedInfo.getProperty("certificatestore", ""));

			conn.setProperty("CertificateStorePassword", suppliedInfo.getProperty("certificatestorepassword", ""));

			// The non-empty defaults in this list ("User", "NONE", "False", "True", "true", "60",
			// "1", "PUBLIC") are repeated in getPropertyInfo. A change here needs the same change
			// there, or the listing will misreport what connect uses.
			conn.setProperty("CertificateStoreType", suppliedInfo.getProperty("certificatestoretype", "User"));

			conn.setProperty("CertificateSubject", suppliedInfo.getProperty("certificatesubject", ""));

			conn.setProperty("FirewallPassword", suppliedInfo.getProperty("firewallpassword", ""));

			conn.setProperty("FirewallPort", suppliedInfo.getProperty("firewallport", ""));

			conn.setProperty("FirewallServer", suppliedInfo.getProperty("firewallserver", ""));

			conn.setProperty("FirewallType", suppliedInfo.getProperty("firewalltype", "NONE"));

			conn.setProperty("FirewallUser", suppliedInfo.getProperty("firewalluser", ""));

			// This default is the capitalised "False", unlike the "false" produced by (false)+""
			// for AutoCache, CacheMetadata, Offline and Readonly.
			conn.setProperty("InitiateOAuth", suppliedInfo.getProperty("initiateoauth", "False").toString());

			conn.setProperty("Location", suppliedInfo.getProperty("location", ""));

			conn.setProperty("Logfile", suppliedInfo.getProperty("logfile", ""));

			conn.setProperty("OAuthAccessToken", suppliedInfo.getProperty("oauthaccesstoken", ""));

			conn.setProperty("OAuthAccessTokenSecret", suppliedInfo.getProperty("oauthaccesstokensecret", ""));

			conn.setProperty("OAuthClientId", suppliedInfo.getProperty("oauthclientid", ""));

			conn.setProperty("OAuthClientSecret", suppliedInfo.getProperty("oauthclientsecret", ""));

			conn.setProperty("OAuthSettingsLocation", suppliedInfo.getProperty("oauthsettingslocation", ""));

			conn.setProperty("Offline", suppliedInfo.getProperty("offline", (false)+ "").toString());

			conn.setProperty("Other", suppliedInfo.getProperty("other", ""));

			conn.setProperty("ProxyAuthScheme", suppliedInfo.getProperty("proxyauthscheme", ""));

			// Proxy auto-detection defaults to on ("True"), while the explicit proxy fields
			// default to "".
			conn.setProperty("ProxyAutoDetect", suppliedInfo.getProperty("proxyautodetect", "True").toString());

			conn.setProperty("ProxyPassword", suppliedInfo.getProperty("proxypassword", ""));

			conn.setProperty("ProxyPort", suppliedInfo.getProperty("proxyport", ""));

			conn.setProperty("ProxyServer", suppliedInfo.getProperty("proxyserver", ""));

			conn.setProperty("ProxySSLType", suppliedInfo.getProperty("proxyssltype", ""));

			conn.setProperty("ProxyUser", suppliedInfo.getProperty("proxyuser", ""));

			conn.setProperty("PseudoColumns", suppliedInfo.getProperty("pseudocolumns", ""));

			conn.setProperty("QueryCache", suppliedInfo.getProperty("querycache", ""));

			conn.setProperty("Readonly", suppliedInfo.getProperty("readonly", (false)+ "").toString());

			conn.setProperty("RTK", suppliedInfo.getProperty("rtk", ""));

			conn.setProperty("SSLCert", suppliedInfo.getProperty("sslcert", ""));

			conn.setProperty("SupportEnhancedSQL", suppliedInfo.getProperty("supportenhancedsql", (true)+ "").toString());

			conn.setProperty("Tables", suppliedInfo.getProperty("tables", ""));

			// The timeout default is built as (60)+"", giving the string "60". Verbosity below
			// gives "1" the same way.
			conn.setProperty("Timeout", suppliedInfo.getProperty("timeout", (60)+ ""));

			conn.setProperty("Verbosity", suppliedInfo.getProperty("verbosity", (1)+ ""));

			conn.setProperty("XeroAppAuthentication", suppliedInfo.getProperty("xeroappauthentication", "PUBLIC"));

      
      // URL entries are applied after the supplied properties. Their keys lose their spaces but
      // keep their case, and their values are trimmed, so "Time out = 30 " is set as "Timeout"
      // with the value "30".
      Hashtable lstData= ListUtils.parse(initString);
      Enumeration keys = lstData.keys();
      while(keys.hasMoreElements()) {
  	    String key = (String)keys.nextElement();
        String val = ((String)lstData.get(key)).trim();
	    conn.setProperty(key.replace(" ", ""), val);
      }
      
			// initialize runs only after every property, including the URL entries, has been set.
			conn.initialize();
			return ObjectFactory.createConnection(conn);
		} catch(Exception e) {
			// The wrapper keeps the message but drops the original exception type and stack trace.
			throw new DatabaseException(e.getMessage());
		}
	}

	public int getMajorVersion() {
		return 0;
	}

	public int getMinorVersion() {
		return 0;
	}

	/**
	 * Lists every known setting plus any given in the URL, sorted by name. The URL wins, then
	 * info, looked up by name without regard to spaces and case as in connect, then the same
	 * defaults connect uses. A null info counts as empty.
	 */
	@SuppressWarnings("unchecked")
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		// A null info is replaced here, so the lookups below never see null.
		if (info == null) {
			info = new Properties();
		}
		// Keys lose their spaces and case, as in connect.
		Properties suppliedInfo = new Properties();
		for (Object key : info.keySet()) {
			suppliedInfo.put(((String) key).replace(" ", "").toLowerCase(), info.get(key));
		}
		// From here on, info holds only the normalised keys, which lets the lower-case lookups
		// below find "Proxy Server" supplied as "proxyserver".
		info = suppliedInfo;
		
		String initString = "";
		if (url.toLowerCase().startsWith(vendorUrlPrefix) && url.length() > vendorUrlPrefix.length()) {
		  initString = url.substring(vendorUrlPrefix.length() + 1);
		} else if (url.toLowerCase().startsWith(xeroUrlPrefix) && url.length() > xeroUrlPrefix.length()) {
		  initString = url.substring(xeroUrlPrefix.length() + 1);
		}
		
		// The table starts empty, so a URL without either prefix contributes nothing and the
		// result holds only the known settings.
		Hashtable propNames = new Hashtable();
		// This test ignores case, as acceptsURL does, so a URL with an upper-case prefix
		// contributes its entries too.
		if (url != null && (url.toLowerCase().startsWith(xeroUrlPrefix) || url.toLowerCase().startsWith(vendorUrlPrefix))) {
		  try {
		    propNames = ListUtils.parse(initString);
		  } catch(Exception e) {
			throw new DatabaseException(e.getMessage());
		  }
		} 

		// The URL keys are rebuilt without spaces and with trimmed values, as in connect. Their
		// case is kept, so only a lower-case URL key overrides a known setting below.
		Hashtable newData = new Hashtable();
		Enumeration names = propNames.keys();
		while(names.hasMoreElements()) {
		  String key = (String)names.nextElement();
		  String val = ((String)propNames.get(key)).trim();
		  newData.put(key.replace(" ", ""), val);
		}
		propNames = newData;
	  
    String path = "";

    String proxyAuthScheme = "";

		
    String AutoCache = "";
    AutoCache = "AutoCache";
    // Each known setting is added only if the URL did not supply its lower-case name. Otherwise it
    // takes the value from info or the default. For example, "jdbc:xero:autocache=true" keeps
    // "true", while with no URL entry and no info the value is "false".
    if(!propNames.containsKey(AutoCache.toLowerCase())) {
      String value = info.getProperty(AutoCache.toLowerCase(), (false)+ "").toString();
      propNames.put(AutoCache.toLowerCase(), value);
    }
		
    String CacheConnection = "";
    CacheConnection = "CacheConnection";
    if(!propNames.containsKey(CacheConnection.toLowerCase())) {
      String value = info.getProperty(CacheConnection.toLowerCase(), "");
      propNames.put(CacheConnection.toLowerCase(), value);
    }
		
    String CacheDriver = "";
    CacheDriver = "CacheDriver";
    if(!propNames.containsKey(CacheDriver.toLowerCase())) {
      String value = info.getProperty(CacheDriver.toLowerCase(), "");
      propNames.put(CacheDriver.toLowerCase(), value);
    }
		
    String CacheLocation = "";
    CacheLocation = "CacheLocation";
    if(!propNames.containsKey(CacheLocation.toLowerCase())) {
      String value = info.getProperty(CacheLocation.toLowerCase(), "");
      propNames.put(CacheLocation.toLowerCase(), value);
    }
		
    String CacheMetadata = "";
    CacheMetadata = "CacheMetadata";
    if(!propNames.containsKey(CacheMetadata.toLowerCase())) {
      String value = info.getProperty(CacheMetadata.toLowerCase(), (false)+ "").toString();
      propNames.put(CacheMetadata.toLowerCase(), value);
    }
		
    String CertificateStore = "";
    CertificateStore = "CertificateStore";
    if(!propNames.containsKey(CertificateStore.toLowerCase())) {
      String value = info.getProperty(CertificateStore.toLowerCase(), "");
      propNames.put(CertificateStore.toLowerCase(), value);
    }
		
    String CertificateStorePassword = "";
    CertificateStorePassword = "CertificateStorePassword";
    if(!propNames.containsKey(CertificateStorePassword.toLowerCase())) {
      String value = info.getProperty(CertificateStorePassword.toLowerCase(), "");
      propNames.put(CertificateStorePassword.toLowerCase(), value);
    }
		
    String CertificateStoreType = "";
    CertificateStoreType = "CertificateStoreType";
    if(!propNames.containsKey(CertificateStoreType.toLowerCase())) {
      // The default "User" must match connect's CertificateStoreType default.
      String value = info.getProperty(CertificateStoreType.toLowerCase(), "User");
      propNames.put(CertificateStoreType.toLowerCase(), value);
    }
		
    String CertificateSubject = "";
    CertificateSubject = "CertificateSubject";
    if(!propNames.containsKey(CertificateSubject.toLowerCase())) {
      String value = info.getProperty(CertificateSubject.toLowerCase(), "");
      propNames.put(CertificateSubject.toLowerCase(), value);
    }
		
    String FirewallPassword = "";
    FirewallPassword = "FirewallPassword";
    if(!propNames.containsKey(FirewallPassword.toLowerCase())) {
      String value = info.getProperty(FirewallPassword.toLowerCase(), "");
      propNames.put(FirewallPassword.toLowerCase(), value);
    }
		
    String FirewallPort = "";
    FirewallPort = "FirewallPort";
    if(!propNames.containsKey(FirewallPort.toLowerCase())) {
      String value = info.getProperty(FirewallPort.toLowerCase(), "");
      propNames.put(FirewallPort.toLowerCase(), value);
    }
		
    String FirewallServer = "";
    FirewallServer = "FirewallServer";
    if(!propNames.containsKey(FirewallServer.toLowerCase())) {
      String value = info.getProperty(FirewallServer.toLowerCase(), "");
      propNames.put(FirewallServer.toLowerCase(), value);
    }
		
    String FirewallType = "";
    FirewallType = "FirewallType";
    if(!propNames.containsKey(FirewallType.toLowerCase())) {
      // The default "NONE" must match connect's FirewallType default.
      String value = info.getProperty(FirewallType.toLowerCase(), "NONE");
      propNames.put(FirewallType.toLowerCase(), value);
    }
		
    String FirewallUser = "";
    FirewallUser = "FirewallUser";
    if(!propNames.containsKey(FirewallUser.toLowerCase())) {
      String value = info.getProperty(FirewallUser.toLowerCase(), "");
      propNames.put(FirewallUser.toLowerCase(), value);
    }
		
    String InitiateOAuth = "";
    InitiateOAuth = "InitiateOAuth";
    if(!propNames.containsKey(InitiateOAuth.toLowerCase())) {
      // The default "False" must match connect's InitiateOAuth default.
      String value = info.getProperty(InitiateOAuth.toLowerCase(), "False").toString();
      propNames.put(InitiateOAuth.toLowerCase(), value);
    }
		
    String Location = "";
    Location = "Location";
    if(!propNames.containsKey(Location.toLowerCase())) {
      String value = info.getProperty(Location.toLowerCase(), "");
      propNames.put(Location.toLowerCase(), value);
    }
		
    String Logfile = "";
    Logfile = "Logfile";
    if(!propNames.containsKey(Logfile.toLowerCase())) {
      String value = info.getProperty(Logfile.toLowerCase(), "");
      propNames.put(Logfile.toLowerCase(), value);
    }
		
    String OAuthAccessToken = "";
    OAuthAccessToken = "OAuthAccessToken";
    if(!propNames.containsKey(OAuthAccessToken.toLowerCase())) {
      String value = info.getProperty(OAuthAccessToken.toLowerCase(), "");
      propNames.put(OAuthAccessToken.toLowerCase(), value);
    }
		
    String OAuthAccessTokenSecret = "";
    OAuthAccessTokenSecret = "OAuthAccessTokenSecret";
    if(!propNames.containsKey(OAuthAccessTokenSecret.toLowerCase())) {
      String value = info.getProperty(OAuthAccessTokenSecret.toLowerCase(), "");
      propNames.put(OAuthAccessTokenSecret.toLowerCase(), value);
    }
		
    String OAuthClientId = "";
    OAuthClientId = "OAuthClientId";
    if(!propNames.containsKey(OAuthClientId.toLowerCase())) {
      String value = info.getProperty(OAuthClientId.toLowerCase(), "");
      propNames.put(OAuthClientId.toLowerCase(), value);
    }
		
    String OAuthClientSecret = "";
    OAuthClientSecret = "OAuthClientSecret";
    if(!propNames.containsKey(OAuthClientSecret.toLowerCase())) {
      String value = info.getProperty(OAuthClientSecret.toLowerCase(), "");
      propNames.put(OAuthClientSecret.toLowerCase(), value);
    }
		
    String OAuthSettingsLocation = "";
    OAuthSettingsLocation = "OAuthSettingsLocation";
    if(!propNames.containsKey(OAuthSettingsLocation.toLowerCase())) {
      String value = info.getProperty(OAuthSettingsLocation.toLowerCase(), "");
      propNames.put(OAuthSettingsLocation.toLowerCase(), value);
    }
		
    String Offline = "";
    Offline = "Offline";
    if(!propNames.containsKey(Offline.toLowerCase())) {
      String value = info.getProperty(Offline.toLowerCase(), (false)+ "").toString();
      propNames.put(Offline.toLowerCase(), value);
    }
		
    String Other = "";
    Other = "Other";
    if(!propNames.containsKey(Other.toLowerCase())) {
      String value = info.getProperty(Other.toLowerCase(), "");
      propNames.put(Other.toLowerCase(), value);
    }
		
    String ProxyAuthScheme = "";
    ProxyAuthScheme = "ProxyAuthScheme";
    if(!propNames.containsKey(ProxyAuthScheme.toLowerCase())) {
      String value = info.getProperty(ProxyAuthScheme.toLowerCase(), "");
      propNames.put(ProxyAuthScheme.toLowerCase(), value);
    }
		
    String ProxyAutoDetect = "";
    ProxyAutoDetect = "ProxyAutoDetect";
    if(!propNames.containsKey(ProxyAutoDetect.toLowerCase())) {
      // The default "True" must match connect's ProxyAutoDetect default.
      String value = info.getProperty(ProxyAutoDetect.toLowerCase(), "True").toString();
      propNames.put(ProxyAutoDetect.toLowerCase(), value);
    }
		
    String ProxyPassword = "";
    ProxyPassword = "ProxyPassword";
    if(!propNames.containsKey(ProxyPassword.toLowerCase())) {
      String value = info.getProperty(ProxyPassword.toLowerCase(), "");
      propNames.put(ProxyPassword.toLowerCase(), value);
    }
		
    String ProxyPort = "";
    ProxyPort = "ProxyPort";
    if(!propNames.containsKey(ProxyPort.toLowerCase())) {
      String value = info.getProperty(ProxyPort.toLowerCase(), "");
      propNames.put(ProxyPort.toLowerCase(), value);
    }
		
    String ProxyServer = "";
    ProxyServer = "ProxyServer";
    if(!propNames.containsKey(ProxyServer.toLowerCase())) {
      String value = info.getProperty(ProxyServer.toLowerCase(), "");
      propNames.put(ProxyServer.toLowerCase(), value);
    }
		
    String ProxySSLType = "";
    ProxySSLType = "ProxySSLType";
    if(!propNames.containsKey(ProxySSLType.toLowerCase())) {
      String value = info.getProperty(ProxySSLType.toLowerCase(), "");
      propNames.put(ProxySSLType.toLowerCase(), value);
    }
		
    String ProxyUser = "";
    ProxyUser = "ProxyUser";
    if(!propNames.containsKey(ProxyUser.toLowerCase())) {
      String value = info.getProperty(ProxyUser.toLowerCase(), "");
      propNames.put(ProxyUser.toLowerCase(), value);
    }
		
    String PseudoColumns = "";
    PseudoColumns = "PseudoColumns";
    if(!propNames.containsKey(PseudoColumns.toLowerCase())) {
      String value = info.getProperty(PseudoColumns.toLowerCase(), "");
      propNames.put(PseudoColumns.toLowerCase(), value);
    }
		
    String QueryCache = "";
    QueryCache = "QueryCache";
    if(!propNames.containsKey(QueryCache.toLowerCase())) {
      String value = info.getProperty(QueryCache.toLowerCase(), "");
      propNames.put(QueryCache.toLowerCase(), value);
    }
		
    String Readonly = "";
    Readonly = "Readonly";
    if(!propNames.containsKey(Readonly.toLowerCase())) {
      String value = info.getProperty(Readonly.toLowerCase(), (false)+ "").toString();
      propNames.put(Readonly.toLowerCase(), value);
    }
		
    String RTK = "";
    RTK = "RTK";
    if(!propNames.containsKey(RTK.toLowerCase())) {
      String value = info.getProperty(RTK.toLowerCase(), "");
      propNames.put(RTK.toLowerCase(), value);
    }
		
    String SSLCert = "";
    SSLCert = "SSLCert";
    if(!propNames.containsKey(SSLCert.toLowerCase())) {
      String value = info.getProperty(SSLCert.toLowerCase(), "");
      propNames.put(SSLCert.toLowerCase(), value);
    }
		
    String SupportEnhancedSQL = "";
    SupportEnhancedSQL = "SupportEnhancedSQL";
    if(!propNames.containsKey(SupportEnhancedSQL.toLowerCase())) {
      // The default "true" must match connect's SupportEnhancedSQL default.
      String value = info.getProperty(SupportEnhancedSQL.toLowerCase(), (true)+ "").toString();
      propNames.put(SupportEnhancedSQL.toLowerCase(), value);
    }
		
    String Tables = "";
    Tables = "Tables";
    if(!propNames.containsKey(Tables.toLowerCase())) {
      String value = info.getProperty(Tables.toLowerCase(), "");
      propNames.put(Tables.toLowerCase(), value);
    }
		
    String Timeout = "";
    Timeout = "Timeout";
    if(!propNames.containsKey(Timeout.toLowerCase())) {
      // The defaults "60" and "1" for Timeout and Verbosity below must match connect's.
      String value = info.getProperty(Timeout.toLowerCase(), (60)+ "");
      propNames.put(Timeout.toLowerCase(), value);
    }
		
    String Verbosity = "";
    Verbosity = "Verbosity";
    if(!propNames.containsKey(Verbosity.toLowerCase())) {
      String value = info.getProperty(Verbosity.toLowerCase(), (1)+ "");
      propNames.put(Verbosity.toLowerCase(), value);
    }
		
    String XeroAppAuthentication = "";
    XeroAppAuthentication = "XeroAppAuthentication";
    if(!propNames.containsKey(XeroAppAuthentication.toLowerCase())) {
      // The default "PUBLIC" must match connect's XeroAppAuthentication default.
      String value = info.getProperty(XeroAppAuthentication.toLowerCase(), "PUBLIC");
      propNames.put(XeroAppAuthentication.toLowerCase(), value);
    }
		

		// The keys are lower-cased and sorted in natural String order, so "autocache" comes first
		// and "xeroappauthentication" last among the known settings.
		List sortedKeys = new ArrayList();
		Enumeration iet = propNames.keys();
		while(iet.hasMoreElements()) {
			sortedKeys.add(((String)iet.nextElement()).toLowerCase());
		}
		Collections.sort(sortedKeys);

		List dpis = new ArrayList();
		for(int i = 0; i < sortedKeys.size(); i++) {
			String dpiKey = (String)sortedKeys.get(i);
			String val = (String)propNames.get(dpiKey);
			// Neither "user" nor "password" is a known setting, so these names can only come from
			// the URL. Their reported names get a trailing space.
			if(dpiKey.equalsIgnoreCase("user")) {
				dpiKey += " ";
			} else if(dpiKey.equalsIgnoreCase("password")) {
				dpiKey += " ";
			}

			dpis.add(createPropertyInfo(dpiKey, val));
		}
		return (DriverPropertyInfo[]) dpis.toArray(new DriverPropertyInfo[0]);
	}

	private DriverPropertyInfo createPropertyInfo(String key, String value) {
		// The choices are left null and the description field is never set, so callers receive
		// only a name and a value.
		DriverPropertyInfo dpi = new DriverPropertyInfo(key, null);
		dpi.value = value != null ? value.toString() : null;
		return dpi;
	}

	public boolean jdbcCompliant() {
		// Reports false unconditionally.
		return false;
	}

	public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
		// Always throws, so callers must handle SQLFeatureNotSupportedException.
		throw new java.sql.SQLFeatureNotSupportedException("The driver does not log through java.util.logging.");
	}
}
