package FenvaNix;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * HTTP connection that obtains and uses OAuth 2.0 access tokens.
 * 
 * Depending on the client profile, the authorization code is captured by a
 * built-in web server after opening a browser, is supplied by the caller, is
 * requested through the device flow, or is replaced by a signed JWT assertion.
 * If a refresh token is set, it is used to request a new access token instead.
 */
public class OAuth extends HttpConnection {

	private HttpSettings listener = null; // Eventhandlers
	private String accessToken;
	private String authorizationCode;
	private String scope;
	private String authorizationUrl;
	private boolean authorizationUrlIsDefault = true;
	private String clientId;
	private int clientProfile = 0;

	private String clientSecret;
	private boolean cancelled;

	private Vector params = new Vector();
	private String refreshToken;
	private String redirectUri;

	private String serverAuthUrl;
	private String serverTokenUrl;
	private WebServer webServer = null;
	private CallbackHandler callbackHandler = null;
	private boolean reuseWebServer = true;
	private int webServerPort = 0;
	private JsonParser jsonParser;
	private int tokenType = 0;
	private String webServerResponse; // used by the web server
	private String webServerFailedResponse; // used by the web server
	private int pollingInterval = 5;
	private int pollingTimeout = 1000;
	private int browserResponseTimeout = 0;
	private long browserDeadline = 0;
	private String tokenInfoUrl = "";
	private Vector tokenInfoFieldNames = new Vector();
	private Vector tokenInfoFieldValues = new Vector();
	private boolean webServerUseSsl = false;
	private int sslCertStoreType = 0;
	private String sslCertStore = "";
	private String sslCertStorePassword = "";
	private String sslCertSubject = "*";
	private String jwtAssertion;
	private int jwtKeyStoreType = 0;
	private String jwtKeyStore = "";
	private String jwtKeyStorePassword = "";
	private String jwtKeySubject = "*";
	private String jwtIssuer = "";
	private String jwtAudience = "";
	private String jwtSignatureMethod = "";
	private int jwtExpiration = 3600;

	public OAuth(Object owner, Object agentConfig) {
		super(owner, agentConfig);
		if (owner instanceof HttpSettings)
			listener = (HttpSettings) owner;
		webServer = new WebServer(this, agentConfig);
		callbackHandler = new CallbackHandler(this, agentConfig);
		jsonParser = new JsonParser(this, agentConfig);
		webServerResponse = "<html><body>" + "<h3 style='color:green;margin:30px'>OAuth " + "Get Authorization"
				+ " Successful!</h3></body></html>";
		webServerFailedResponse = "<html><body>" + "<h3 style='color:red;margin:30px'>OAuth " + "Get Authorization"
				+ " Failed!</h3></body></html>";
		setFollowRedirects(1);
		resetFields();
	}

	/**
	 * returns the OAuth 2.0 access token for HTTP requests
	 * 
	 * @return the OAuth 2.0 access token for HTTP requests
	 */
	public String prepareUrl() {
		return accessToken;
	}

	/**
	 * sets the OAuth 2.0 access token for HTTP requests
	 * 
	 * @param accessToken the OAuth 2.0 access token for HTTP requests
	 */
	public void handleNegotiateToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * returns the authorization code (the device code in the device flow)
	 * 
	 * @return the authorization code
	 */
	public String requiresBody() {
		return authorizationCode;
	}

	/**
	 * sets the authorization code
	 * 
	 * @param authorizationCode the authorization code
	 */
	public void setAuthorizationCode(String authorizationCode) {
		this.authorizationCode = authorizationCode;
	}

	/**
	 * returns the OAuth 2.0 scope for authorization
	 * 
	 * @return the auth scope requested from the user
	 */
	public String getSystemTrustManager() {
		return scope;
	}

	/**
	 * sets the auth scope requested from the user
	 * 
	 * @param scope the auth scope requested from the user
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * returns the ID of the client
	 * 
	 * @return the ID of the client
	 */
	public String createProxy() {
		return clientId;
	}

	/**
	 * sets the ID of the client
	 * 
	 * @param clientId the ID of the client
	 */
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * returns the client profile type
	 * 
	 * @return the client profile type
	 */
	public int checkStatus() {
		return clientProfile;
	}

	/**
	 * sets the client profile type
	 * 
	 * @param clientProfile the client profile type
	 */
	public void adjustBodyState(int clientProfile) {
		this.clientProfile = clientProfile;
	}

	/**
	 * returns the secret password of the client
	 * 
	 * @return the secret password of the client
	 */
	public String clearFields() {
		return clientSecret;
	}

	/**
	 * sets the secret password of the client
	 * 
	 * @param clientSecret the secret password of the client
	 */
	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public Vector getParams() {
		return params;
	}

	/**
	 * returns the refresh token for getting a new authorization
	 * 
	 * If a refresh token is set, {@link #getAuthorization2 getAuthorization2}
	 * uses it to request a new access token.
	 * 
	 * @return the refresh token for getting a new authorization
	 */
	public String applyProxyAuth() {
		return refreshToken;
	}

	/**
	 * sets the refresh token for getting a new authorization
	 * 
	 * @param refreshToken the refresh token for getting a new authorization
	 */
	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	/**
	 * gets the redirect URI used to intercept the user credentials
	 * 
	 * @return the redirect URI used to intercept the user credentials
	 */
	public String applyAuth() {
		return redirectUri;
	}

	/**
	 * sets the redirect URI used to intercept the user credentials
	 * 
	 * @param redirectUri the redirect URI used to intercept the user credentials
	 */
	public void setRedirectUri(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	/**
	 * gets the URL used to obtain user authorization and prompt the user
	 * 
	 * @return the URL used to obtain user authorization and prompt the user
	 */
	public String buildSpnegoToken() {
		return serverAuthUrl;
	}

	/**
	 * sets the URL used to obtain user authorization and prompt the user
	 * 
	 * @param serverAuthUrl the URL used to obtain user authorization and prompt
	 *                      the user
	 */
	public void setServerAuthUrl(String serverAuthUrl) {
		this.serverAuthUrl = serverAuthUrl;
	}

	/**
	 * returns the URL used to obtain the access token
	 * 
	 * @return the URL used to obtain the access token
	 */
	public String getServerTokenUrl() {
		return serverTokenUrl;
	}

	/**
	 * sets the URL used to obtain the access token
	 * 
	 * @param serverTokenUrl the URL used to obtain the access token
	 */
	public void setServerTokenUrl(String serverTokenUrl) {
		this.serverTokenUrl = serverTokenUrl;
	}

	/**
	 * sets the token type of the current OAuth access token ("bearer" or "mac")
	 */
	public void setTokenType(String value) {
		String s = value.toLowerCase();
		if (s.equals("bearer"))
			tokenType = 0;
		else if (s.equals("mac"))
			tokenType = 1;
	}

	public String getTokenTypeName() {
		switch (tokenType) {
		case 0:
			return "Bearer";
		case 1:
			return "MAC";
		default:
			return "Unknown";
		}
	}

	private void resetFields() {
		accessToken = "";
		authorizationCode = "";
		scope = "";
		authorizationUrl = "";
		authorizationUrlIsDefault = true;
		params.clear();
		refreshToken = "";
		redirectUri = "";
		cancelled = false;
		browserResponseTimeout = 0;
		browserDeadline = 0;
		tokenInfoFieldNames.clear();
		tokenInfoFieldValues.clear();
		tokenInfoUrl = "https://www.googleapis.com/oauth2/v1/tokeninfo";
		jwtKeyStore = "";
		jwtKeyStoreType = 0;
		jwtKeyStorePassword = "";
		jwtKeySubject = "*";
		jwtIssuer = "";
		jwtAudience = "";
		jwtExpiration = 3600;
		jwtAssertion = "";
	}

	private static boolean isEmpty(String s) {
		return (s == null) || (s.length() <= 0);
	}

	private static boolean equalsIgnoreCaseNonEmpty(String a, String b) {
		if (isEmpty(a) || isEmpty(b))
			return false;
		return a.equalsIgnoreCase(b);
	}

	private String getParamValue(String key) {
		int i = sendHttpRequest(key, false);
		if (i < 0)
			return "";
		else
			return ((CookieEntry2) params.get(i)).getValue();
	}

	private int sendHttpRequest(String key, boolean reqParam) {
		key = key.toLowerCase();
		for (int i = 0; i < params.size(); i++) {
			CookieEntry2 en = (CookieEntry2) params.get(i);
			if ((en.isRequestParam() == reqParam) && en.getName().equals(key))
				return i;
		}
		return -1;
	}

	private void addParamIfAbsent(String key, String value) {
		if (sendHttpRequest(key, true) < 0)
			if (!isEmpty(value))
				params.add(new CookieEntry2(key, value));
	}

	private static String getOpenCommand() {
		String OS = "win";
		OS = System.getProperty("os.name").toLowerCase();
		// Windows
		if (OS.indexOf("win") >= 0)
			return "cmd.exe /C start";
		// Mac
		else if (OS.indexOf("mac") >= 0)
			return "open";
		// UNIX
		return "xdg-open";
	}

	private static void launchBrowser(String command, String url) throws MailException {
		String div = "win";
		String OS = (System.getProperty("os.name")).toLowerCase();
		try {
			boolean isWindows = (OS.indexOf("win") >= 0);

			String[] parts = command.trim().split("\\s+");
			String[] cmd = new String[parts.length + 1];
			System.arraycopy(parts, 0, cmd, 0, parts.length);

			// Windows
			if (isWindows)
				url = url.replaceAll("([\\^&|<>()%!\"])", "^$1");

			cmd[parts.length] = url;
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			throw new MailException(e);
		}
	}

	private void parseFormInto(String form, String delim, StringList list) {
		StringTokenizer tokenizer = new StringTokenizer(form, delim, false);
		while (tokenizer.hasMoreTokens()) {
			list.addItem(tokenizer.nextToken());
		}
	}

	private void waitInterval(int interval) {
		long deadline = System.currentTimeMillis() + interval * 1000L;
		while (!cancelled && (deadline - System.currentTimeMillis() > 0)) {
			processEvents();
		}
	}

	private void requestDeviceCode() throws MailException {

		if (isEmpty(clientId))
			throw new MailException(803, "The ClientId property must be set before calling this method.");
		if (isEmpty(serverAuthUrl))
			throw new MailException(802, "The ServerAuthURL property must be set before calling this method.");

		UrlParamBuilder post = new UrlParamBuilder();
		post.append("client_id=");
		post.appendEncoded(clientId);

		if (!isEmpty(scope)) {
			post.append("&scope=");
			post.appendEncoded(scope);
		}

		postTokenRequest(serverAuthUrl, post.build(), true);
		this.authorizationCode = getParamValue("device_code");
		String value = getParamValue("expires_in");
		if (!isEmpty(value))
			pollingTimeout = Integer.parseInt(value.trim());
		value = getParamValue("interval");
		if (!isEmpty(value))
			pollingInterval = Integer.parseInt(value.trim());
	}

	private void pollDeviceToken() throws MailException {
		if (isEmpty(clientId))
			throw new MailException(803, "The ClientId property must be set before calling this method.");
		if (isEmpty(clientSecret))
			throw new MailException(804, "The ClientSecret property must be set before calling this method.");
		if (isEmpty(serverTokenUrl))
			throw new MailException(810, "The ServerTokenURL property must be set before calling this method.");
		if (isEmpty(this.authorizationCode))
			throw new MailException(809,
					"No AuthorizationCode specified. Call GetAuthorizationURL first to populate AuthorizationCode automatically.");

		UrlParamBuilder post = new UrlParamBuilder();
		post.append("code="); //$NON-NLS-1$
		post.appendEncoded(this.authorizationCode);
		post.append("&client_id="); //$NON-NLS-1$
		post.appendEncoded(clientId);
		post.append("&client_secret="); //$NON-NLS-1$
		post.appendEncoded(clientSecret);
		post.append("&grant_type=http://oauth.net/grant_type/device/1.0");
		// poll
		String value = "authorization_pending";
		while (!cancelled && (pollingTimeout > 0) && isEmpty(accessToken)
				&& equalsIgnoreCaseNonEmpty(value, "authorization_pending")) {

			// give the user the opportunity to grant permission
			waitInterval(pollingInterval);
			pollingTimeout -= pollingInterval;

			// look if now the user has granted permission
			postTokenRequest(serverTokenUrl, post.build(), false);
			value = getParamValue("error");
		}
		if (!isEmpty(value))
			throw new MailException(811, "Error: " + value);
	}

	private void requestToken(boolean refresh) throws MailException {
		if (clientProfile == 5) {
			if (isEmpty(jwtAssertion))
				throw new MailException(814, "The JWT Assertion is unspecified.");
		} else {
			if (isEmpty(clientId))
				throw new MailException(803, "The ClientId property must be set before calling this method.");
			if (isEmpty(clientSecret))
				throw new MailException(804, "The ClientSecret property must be set before calling this method.");
			if (!refresh && isEmpty(authorizationCode))
				throw new MailException(809, "No AuthorizationCode specified.");
		}
		if (isEmpty(serverTokenUrl))
			throw new MailException(810, "The ServerTokenURL property must be set before calling this method.");
		UrlParamBuilder post = new UrlParamBuilder();
		if (clientProfile == 5) {
			post.append("grant_type=");
			post.appendEncoded("urn:ietf:params:oauth:grant-type:jwt-bearer");
			post.append("&assertion=");
			post.appendEncoded(jwtAssertion);
		} else {
			if (refresh) {
				post.append("refresh_token="); //$NON-NLS-1$
				post.appendEncoded(refreshToken);
			} else {
				post.append("code="); //$NON-NLS-1$
				post.appendEncoded(authorizationCode);
				post.append("&redirect_uri="); //$NON-NLS-1$
				post.appendEncoded(redirectUri);
			}
			post.append("&client_id="); //$NON-NLS-1$
			post.appendEncoded(clientId);
			post.append("&client_secret="); //$NON-NLS-1$
			post.appendEncoded(clientSecret);
			post.append("&grant_type=" + (refresh ? "refresh_token" : "authorization_code")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		postTokenRequest(serverTokenUrl, post.build(), true);
	}

	private void postTokenRequest(String url, String post, boolean raiseIfNotFound) throws MailException {
		MailException exOuter = null;
		try {
			setPostData(ByteUtils.toBytes(post));
			setContentType("application/x-www-form-urlencoded"); //$NON-NLS-1$
			setUrl(url);
			runAction(2);
		} catch (MailException ex) {
			exOuter = ex;
		}
		String response = ByteUtils.toText(getTransferredData());
		if ((exOuter != null) && isEmpty(response))
			throw exOuter;

		// parse the reply
		params.clear();
		response = response.trim();
		if (response.startsWith("{")) {
			jsonParser.reset();
			jsonParser.setBuildTree(true);
			jsonParser.setRelaxed(true);
			jsonParser.setInput(response);
			jsonParser.setXPath("/");
			ItemInfo p = jsonParser.currentItem.firstChild();
			while (p != null) {
				CookieEntry2 item = new CookieEntry2(p.getName(), // name
						p.getValue(), // value
						false);
				params.add(item);
				p = p.nextSibling();
			}
			// extract the specific parameters
			for (int i = 0; i < params.size(); i++) {
				CookieEntry2 item = (CookieEntry2) params.get(i);
				if (item.isRequestParam())
					continue;
				String s = item.getName().toLowerCase();
				if (s.equals("access_token"))
					handleNegotiateToken(item.getValue());
				else if (s.equals("refresh_token"))
					setRefreshToken(item.getValue());
				else if (s.equals("token_type"))
					setTokenType(item.getValue());
			}
			if ((exOuter != null) && raiseIfNotFound)
				throw exOuter;

			if (raiseIfNotFound) {
				response = getParamValue("error");
				if (!isEmpty(response))
					throw new MailException(811, "Error: " + response);
			}
		} else
			throw new MailException(811, "Unexpected response: " + response);
	}

	private void authorizeWithBrowser() throws MailException {
		// the access token is ready
		if (!isEmpty(accessToken))
			return;

		if (isEmpty(authorizationCode)) {
			// open a browser showing the authorization page
			if (isEmpty(redirectUri)) {
				// start a web server on the redirect address
				// to capture the redirect URI parameters
				if (!webServer.isListening())
					startWebServer();
				redirectUri = (webServerUseSsl ? "https" : "http") + "://localhost:" + webServer.getPort();
			}
			if (authorizationUrlIsDefault)
				authorizationUrl = buildAuthorizationUrl();
			authorizationUrlIsDefault = true;
			// handle the redirect
			String[] command = { getOpenCommand() };
			if (clientProfile == 3)
				command[0] = "";
			notifyAuthorizationUrl(authorizationUrl, command);
			if (!isEmpty(command[0]))
				launchBrowser(command[0], authorizationUrl);
			if (!webServer.isListening())
				throw new MailException(809,
						"The AuthorizationCode property must be set before calling this method.");
			webServer.setWaiting(true);
			if (browserResponseTimeout > 0)
				browserDeadline = System.currentTimeMillis() + browserResponseTimeout * 1000L;

			// wait for authorization code, or a cancellation
			while (webServer.isWaiting() && !cancelled) {
				processEvents();
				webServer.pollEvents();
				if (cancelled)
					webServer.setWaiting(false);
				if ((browserResponseTimeout > 0) && (System.currentTimeMillis() > browserDeadline)) {
					webServer.setWaiting(false);
					stopWebServer();
					throw new MailException(201, "Timeout.");
				}
			}
			if (!reuseWebServer)
				stopWebServer();
		}
		requestToken(false);
	}

	private void checkAuthorizationCode() {
		// the access token is ready
		if (!isEmpty(accessToken))
			return;
		if (isEmpty(authorizationCode)) {
			if (authorizationUrlIsDefault)
				authorizationUrl = buildAuthorizationUrl();
			authorizationUrlIsDefault = true;
			throw new MailException(809, "The AuthorizationCode property must be set before calling this method.");
		} else
			requestToken(false);
	}

	private void createJwtAssertion() {
		// the access token is ready
		if (!isEmpty(accessToken))
			return;
		jwtAssertion = "";

		// header
		StringBuffer header = new StringBuffer();
		appendJsonOpen(header);
		appendJsonField("typ", "JWT", header);
		if (!isEmpty(jwtSignatureMethod))
			appendJsonField("alg", jwtSignatureMethod, header);
		appendJsonClose(header);
		// encoded header
		jwtAssertion = ByteUtils.encode(14, header.toString());

		// claim set
		long stamp = System.currentTimeMillis() / 1000;
		StringBuffer payload = new StringBuffer();
		appendJsonOpen(payload);
		if (!isEmpty(jwtIssuer))
			appendJsonField("iss", jwtIssuer, payload); //$NON-NLS-1$
		if (!isEmpty(scope))
			appendJsonField("scope", scope, payload); //$NON-NLS-1$
		if (!isEmpty(jwtAudience))
			appendJsonField("aud", jwtAudience, payload); //$NON-NLS-1$
		appendJsonField("iat", Long.valueOf(stamp), payload); //$NON-NLS-1$
		appendJsonField("exp", Long.valueOf(stamp + jwtExpiration), payload); //$NON-NLS-1$
		for (int i = 0; i < params.size(); i++) {
			CookieEntry2 en = (CookieEntry2) params.get(i);
			if (en.isRequestParam())
				appendJsonField(en.getName(), en.getValue(), payload);
		}
		appendJsonClose(payload);
		// append payload
		jwtAssertion += "." + ByteUtils.encode(14, payload.toString());
		if (isEmpty(jwtSignatureMethod) || !ByteUtils.equalsText(jwtSignatureMethod, "RS256")) //$NON-NLS-1$
			throw new MailException(815, "Invalid JWT signature algorithm.");
		else {
			// append signature
			jwtAssertion += "." + ByteUtils.fromBytes(ByteUtils.encodeBytes(14, signJwt(jwtAssertion,
					jwtKeyStoreType, jwtKeyStore, jwtKeyStorePassword, jwtKeySubject)));
		}
		requestToken(false);
	}

	private static byte[] signJwt(String data, int storeType, String store, String key, String subject) {
		byte[] b = null;
		try {
			b = BigIntegerUtils.sign(PrivateKeyLoader.load(new CertificateEntry2(storeType, store, key, subject)),
					ByteUtils.toBytes(data), "sha256");
		} catch (Exception ex) {
			throw new MailException(ex, 816, "The JWT signature operation failed.");
		}
		return b;
	}

	private static void appendJsonField(String name, Object value, StringBuffer buffer) {
		buffer.append("\"").append(name).append("\":");
		if (value instanceof String)
			buffer.append("\"");
		buffer.append(escapeJson(value == null ? "" : value.toString()));
		if (value instanceof String)
			buffer.append("\"");
		buffer.append(",");
	}

	private static void appendJsonOpen(StringBuffer buffer) {
		buffer.append("{");
	}

	private static void appendJsonClose(StringBuffer buffer) {
		if ((buffer.length() > 0) && (buffer.charAt(buffer.length() - 1) == ','))
			buffer.setLength(buffer.length() - 1);
		buffer.append("}");
	}

	private static String escapeJson(String s) {
		String encoded = "";
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '"')
				encoded += "\\\"";
			else if (ch == '\n')
				encoded += "\\n";
			else if (ch == '\r')
				encoded += "\\r";
			else if (ch == '\t')
				encoded += "\\t";
			else if (ch == '\b')
				encoded += "\\b";
			else if (ch == '\f')
				encoded += "\\f";
			else if (ch == '/')
				encoded += "\\/";
			else if (ch == '\\')
				encoded += "\\\\";
			else
				encoded += ch;
		}
		return encoded;
	}

	private void checkDeviceUserCode() {
		// the access token is ready
		if (!isEmpty(accessToken))
			return;
		if (isEmpty(authorizationCode)) {
			authorizationUrl = buildAuthorizationUrl();
			throw new MailException(809, "DeviceUserCode must be set before calling this method.");
		} else
			pollDeviceToken();
	}

	private void checkBrowserProfile() {
		// the access token is ready
		if (!isEmpty(accessToken))
			return;
		if (isEmpty(authorizationCode)) {
			if (authorizationUrlIsDefault)
				authorizationUrl = buildAuthorizationUrl();
			authorizationUrlIsDefault = true;
		}
		throw new MailException(809, "GetAuthorization is not supported when ClientProfile is set to cfBrowser.");
	}

	public void processHeader(String name, String value) {
		String key = name.toLowerCase();
		int i = sendHttpRequest(key, true);
		if (i >= 0)
			((CookieEntry2) params.get(i)).setValue(value);
		else
			params.add(new CookieEntry2(key.toLowerCase(), value));
	}

	public String getAuthorization2() {
		cancelled = false; // restart for this call
		if (isEmpty(refreshToken))
			switch (clientProfile) {
			case 0:
			case 3: // no browser is launched for profile 3
				authorizeWithBrowser();
				break;
			case 1: // authorization code supplied by the caller
				checkAuthorizationCode();
				break;
			case 2: // device flow
				checkDeviceUserCode();
				break;
			case 4: // cfBrowser
				checkBrowserProfile();
				break;
			case 5: // JWT assertion
				createJwtAssertion();
				break;
			}
		else
			requestToken(true); // use the refresh token

		if (isEmpty(accessToken))
			throw new MailException(801, "The server did not return an access token.");
		else if (tokenType != 0 /* Bearer */)
			throw new MailException(806, "Unsupported token type. Only the Bearer token type is allowed.");
		return "Bearer " + accessToken;
	}

	/**
	 * returns a URL suitable for obtaining manual user authorization
	 * 
	 * Builds the URL from ServerAuthURL and the request parameters. For the
	 * device flow, a device code is requested first and the returned
	 * verification URL is used.
	 * 
	 * @return a URL suitable for obtaining manual user authorization
	 */
	public String buildAuthorizationUrl() {
		if (isEmpty(serverAuthUrl))
			throw new MailException(802, "The ServerAuthURL property must be set before calling this method.");
		if (isEmpty(clientId))
			throw new MailException(803, "The ClientId property must be set before calling this method.");
		if (clientProfile == 2) {
			// device flow
			requestDeviceCode();
			return getParamValue("verification_url");
		}
		UrlParamBuilder params = new UrlParamBuilder();
		params.appendUrl(serverAuthUrl);
		params.appendChar((serverAuthUrl.indexOf("?") < 0) ? '?' : '&');
		// params
		addParamIfAbsent("client_id", clientId);
		addParamIfAbsent("response_type", clientProfile == 4 ? "token" : "code"); //$NON-NLS-1$
		addParamIfAbsent("redirect_uri", redirectUri);
		addParamIfAbsent("scope", scope);
		// extra parameters
		for (int i = 0; i < this.params.size(); i++) {
			CookieEntry2 en = (CookieEntry2) this.params.get(i);
			if (en.isRequestParam()) {
				String name = en.getName();
				String value = en.getValue();
				params.appendEncoded(name);
				params.appendChar('=');
				params.appendEncoded(value);
				params.appendChar('&');
			}
		}
		params.truncate(params.getLength() - 1);
		return params.build();
	}

	/**
	 * starts the built-in web server for capturing the redirect
	 */
	public void startWebServer() {
		webServer.listen(webServerPort);
	}

	/**
	 * stops the built-in web server from capturing the redirect
	 */
	public void stopWebServer() {
		webServer.stopListening();
	}

	/**
	 * clears all OAuth-related properties and resets the connection
	 */
	public void restart() {
		resetFields();
		setPostData(EMPTY_BYTES);
		super.runAction(4);
	}

	/**
	 * cancels all pending OAuth operations
	 */
	@Override
	public void interrupt() throws MailException {
		cancelled = true;
		super.interrupt();
	}

	/**
	 * Requests information about the current access token from TokenInfoURL.
	 * 
	 * After the call, the returned fields are available through the
	 * TokenInfoFieldCount, TokenInfoFieldName and TokenInfoFieldValue
	 * properties.
	 */
	public void validateToken() {
		tokenInfoFieldValues.clear();
		tokenInfoFieldNames.clear();

		MailException exOuter = null;
		try {
			setPostData(EMPTY_BYTES);
			setUrl(tokenInfoUrl + "?access_token=" + prepareUrl());
			runAction(1);
		} catch (MailException ex) {
			exOuter = ex;
		}
		String response = ByteUtils.toText(getTransferredData());
		if ((exOuter != null) && isEmpty(response))
			throw exOuter;

		String sReason = "";
		response = response.trim();
		if (response.startsWith("{")) {
			jsonParser.reset();
			jsonParser.setBuildTree(true);
			jsonParser.setRelaxed(true);
			jsonParser.setInput(response);
			jsonParser.setXPath("/");
			ItemInfo p = jsonParser.currentItem.firstChild();
			while (p != null) {
				String name = p.getName().toLowerCase();
				String value = p.getValue();
				if (name.equals("error"))
					sReason = value;
				tokenInfoFieldNames.add(name);
				tokenInfoFieldValues.add(value);
				p = p.nextSibling();
			}
			if (exOuter != null)
				throw new MailException(exOuter.getCode(), sReason);
		} else
			throw new MailException(811, "Unexpected response: " + response);
	}

	// The names under which HttpSettingsImpl reaches the inherited HTTP properties.

	/** Cookies. */
	public Vector getHeaders() {
		return getCookies();
	}

	/** Params. */
	public Vector getCustomHeaders() {
		return params;
	}

	/** ParsedHeaders. */
	public Vector getFormParams() {
		return getResponseHeaders();
	}

	/** PostData. */
	public byte[] getRequestBody() {
		return getPostData();
	}

	public void setRequestBody(byte[] data) {
		setPostData(data);
	}

	/** Proxy. */
	public AuthCredentials getAuth() {
		return getProxy();
	}

	public void setAuthCredentials(AuthCredentials proxy) {
		setProxy(proxy);
	}

	/** SSLAcceptServerCert: a server certificate that is accepted as trusted. */
	public CertificateEntry2 getTrustedCertificate() {
		return getClientCertificate();
	}

	public void setTrustedCertificate(CertificateEntry2 certificate) {
		setClientCertificate(certificate);
	}

	public boolean isWebServerUseSsl() {
		return webServerUseSsl;
	}

	public int getSslCertStoreType() {
		return sslCertStoreType;
	}

	public String getSslCertStore() {
		return sslCertStore;
	}

	public String getSslCertStorePassword() {
		return sslCertStorePassword;
	}

	public String getSslCertSubject() {
		return sslCertSubject;
	}

	@Override
	protected String handleConfig(PropertyRequest p) throws MailException {
		if (p.isNamed("AuthorizationURL")) {
			if (p.isGet())
				return authorizationUrl;
			else {
				authorizationUrl = p.getString();
				authorizationUrlIsDefault = isEmpty(authorizationUrl);
			}
		} else if (p.isNamed("WebServerPort")) {
			if (p.isGet())
				return "" + webServerPort;
			else
				webServerPort = p.getInt();
		} else if (p.isNamed("ReUseWebServer")) {
			if (p.isGet())
				return String.valueOf(reuseWebServer);
			else
				reuseWebServer = p.getBoolean();
		} else if (p.isNamed("AuthorizationTokenType")) {
			if (p.isGet())
				return getTokenTypeName();
			else
				setTokenType(p.getString());
		} else if (p.isNamed("WebServerResponse")) {
			if (p.isGet())
				return webServerResponse;
			else
				webServerResponse = p.getString();
		} else if (p.isNamed("WebServerFailedResponse")) {
			if (p.isGet())
				return webServerFailedResponse;
			else
				webServerFailedResponse = p.getString();
		} else if (p.isNamed("PollingInterval")) {
			if (p.isGet())
				return "" + pollingInterval;
			else
				pollingInterval = p.getInt();
		} else if (p.isNamed("BrowserResponseTimeout")) {
			if (p.isGet())
				return "" + browserResponseTimeout;
			else
				browserResponseTimeout = p.getInt();
		} else if (p.isNamed("DeviceUserCode") && p.isGet())
			return getParamValue("user_code");
		// OAuth 2.0 token status validation
		else if (p.isNamed("TokenInfoURL")) {
			if (p.isGet())
				return "" + tokenInfoUrl;
			else
				tokenInfoUrl = p.getRawString();
		}

		else if (p.isNamed("ValidateToken")) {
			validateToken();
		}

		else if (p.isNamed("TokenInfoFieldCount")) {
			if (p.isGet())
				return "" + tokenInfoFieldNames.size();
		} else if (p.isNamed("TokenInfoFieldName")) {
			if (p.isGet())
				return "" + tokenInfoFieldNames.get(p.getIndex());
		} else if (p.isNamed("TokenInfoFieldValue")) {
			if (p.isGet())
				return "" + tokenInfoFieldValues.get(p.getIndex());
		} else if (p.isNamed("WebServerUseSSL")) {
			if (p.isGet())
				return "" + webServerUseSsl;
			else
				webServerUseSsl = p.getBoolean();
		} else if (p.isNamed("WebServerSSLCertStoreType")) {
			if (p.isGet())
				return "" + sslCertStoreType;
			else
				sslCertStoreType = p.getInt();
		} else if (p.isNamed("WebServerSSLCertStore")) {
			if (p.isGet())
				return sslCertStore;
			else
				sslCertStore = p.getString();
		} else if (p.isNamed("WebServerSSLCertStorePassword")) {
			if (p.isGet())
				return sslCertStorePassword;
			else
				sslCertStorePassword = p.getString();
		} else if (p.isNamed("WebServerSSLCertSubject")) {
			if (p.isGet())
				return sslCertSubject;
			else
				sslCertSubject = p.getString();
		} else if (p.isNamed("JwtKeyStoreType")) {
			if (p.isGet())
				return "" + jwtKeyStoreType;
			else
				jwtKeyStoreType = p.getInt();
		} else if (p.isNamed("JwtKeyStore")) {
			if (p.isGet())
				return jwtKeyStore;
			else
				jwtKeyStore = p.getString();
		} else if (p.isNamed("JwtKeyStorePassword")) {
			if (p.isGet())
				return jwtKeyStorePassword;
			else
				jwtKeyStorePassword = p.getString();
		} else if (p.isNamed("JwtKeySubject")) {
			if (p.isGet())
				return jwtKeySubject;
			else
				jwtKeySubject = p.getString();
		} else if (p.isNamed("JwtIssuer")) {
			if (p.isGet())
				return jwtIssuer;
			else
				jwtIssuer = p.getString();
		} else if (p.isNamed("JwtAudience")) {
			if (p.isGet())
				return jwtAudience;
			else
				jwtAudience = p.getString();
		} else if (p.isNamed("JwtSignatureMethod")) {
			if (p.isGet())
				return jwtSignatureMethod;
			else
				jwtSignatureMethod = p.getString();
		} else if (p.isNamed("JwtExpiration")) {
			if (p.isGet())
				return "" + jwtExpiration;
			else
				jwtExpiration = p.getInt();
		}

		else
			return super.handleConfig(p);

		return "";
	}

	@Override
	public void runAction(int op) throws MailException {
		try {
			super.runAction(op);
		} finally {
			if ((HashUtil.currentThread() == ownerThread) && !callbackHandler.isDone())
				callbackHandler.dispatch();
		}
	}

	/** Answers a redirect posted for this thread, then lets the other threads run a moment. */
	private void processEvents() throws MailException {
		if ((HashUtil.currentThread() == ownerThread) && !callbackHandler.isDone())
			callbackHandler.dispatch();
		HashUtil.waitFor(lock, 20);
	}

	private void waitForCallback() {
		synchronized (lock) {
			HashUtil.signal(lock);
			while (!callbackHandler.isDone()) {
				HashUtil.waitFor(lock, 20);
			}
			HashUtil.signal(lock);
		}
	}

	void handleRedirect(String connectionId, String request) {
		if ((ownerThread == null) || (HashUtil.currentThread() == ownerThread)) {
			// if not running in a thread or if in the owner thread,
			// answer the request directly
			String path = request;
			String arguments = "";
			int index = request.indexOf("?");
			if (index > 0) {
				path = request.substring(0, index);
				arguments = request.substring(index + 1);
			}
			// parse the arguments
			boolean gotAuthCode = false;
			StringList args = new StringList();
			parseFormInto(ByteUtils.decode(3, arguments), "&", args);
			StringList nv = new StringList();
			for (int i = 0; i < args.count(); i++) {
				nv.clearItems();
				parseFormInto(args.item(i), "=", nv);
				if (nv.count() == 2) {
					if (equalsIgnoreCaseNonEmpty(nv.item(0), "code")) {
						// got the authorization code
						gotAuthCode = true;
						this.authorizationCode = nv.item(1);
						break;
					}
				}
			}
			// deliver the response
			boolean dataIncluded = false;
			if ((path != null) && !path.equals("/"))
				dataIncluded = true;
			String[] headers = { "Content-Type: text/html\r\n" };
			String[] content = { gotAuthCode ? webServerResponse : webServerFailedResponse };
			if (dataIncluded) {
				headers[0] = "HTTP/1.1 404 Not Found\r\nConnection: Close\r\n";
				content[0] = "Not Found";
			}
			notifyWebPage(path, arguments, headers, content);
			String resp = headers[0];
			if (!resp.startsWith("HTTP/"))
				resp = "HTTP/1.1 200 OK\r\n" + resp;
			if (!resp.endsWith("\r\n"))
				resp += "\r\n";
			if (resp.indexOf("Content-Length") < 0)
				resp += "Content-Length: " + content[0].length() + "\r\n";
			resp += "\r\n" + content[0];
			webServer.send(connectionId, ByteUtils.toBytes(resp));
			webServer.closeConnection((Object) connectionId);
			if (!dataIncluded) {
				webServer.setWaiting(false);
				webServer.finishRequest();
			}
		} else {
			// let the owner thread answer the request and wait until it is done
			callbackHandler.post(connectionId, request);
			waitForCallback();
		}
	}

	public void notifyWebPage(String resource, String query, String[] headers, String[] html) {
		if (listener != null)
			listener.notifyLists(resource, query, headers, html);
	}

	public void notifyAuthorizationUrl(String url, String[] command) {
		if (listener != null)
			listener.notifyList(url, command);
	}

	@Override
	public void fireError(int httpVersion, String statusText) {
		if (listener != null)
			listener.notifyStatus(httpVersion, statusText);
	}

	@Override
	public void fireStatus(String uri, int finalStatusCode, String uriStatusText, String version) {
		if (listener != null)
			listener.notifyHeader(uri, finalStatusCode, uriStatusText);
	}

	@Override
	public void notifyRedirect(String uri, boolean[] cancel) {
		if (listener != null)
			listener.notifyFlags(uri, cancel);
	}

	@Override
	public void fireClosed(int statusCode, String statusText) {
		super.fireClosed(statusCode, statusText);
		if (listener != null)
			listener.notifyMessage(statusCode, statusText);
	}

	@Override
	public void notifyHeader(String uri, String header) {
		if (listener != null)
			listener.notifyPair(uri, header);
	}

	@Override
	public void notifyCookie(String uri, String format, String type, String provider, String version,
			boolean cancel) {
		if (listener != null)
			listener.notifySettings(uri, format, type, provider, version, cancel);
	}

	@Override
	public void fireStartTransfer(int requestType) {
		if ((requestType == 1) && (listener != null))
			listener.notifyIndex(requestType);
	}

	@Override
	public void notifyData(int requestType, long dataSize, int count, byte[] data) {
		if ((requestType == 1) && (listener != null))
			listener.notifyBlob(requestType, dataSize, count, data);
	}

	@Override
	public void fireEndTransfer(int requestType) {
		if ((requestType == 1) && (listener != null))
			listener.notifyCode(requestType);
	}

	@Override
	public void fireNotice(int statusCode, String statusText) {
		if (listener != null)
			listener.notifyData(statusCode, statusText);
	}

	@Override
	public void notifyEvent(String url, int serverVersion, String logEntry) {
		if (listener != null)
			listener.notifyTriple(url, serverVersion, logEntry);
	}
}
