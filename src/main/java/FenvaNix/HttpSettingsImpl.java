/*
 * Gives callers a flat, property-style way to configure and drive a request engine, the OAuth
 * object created in the constructor and kept in the oauth field. Nearly every property is
 * forwarded to that engine or to an object it hands out through getFirewall, getAuth,
 * getSslCertificate, getTrustedCertificate or getClientCertificate. Setters convert the checked
 * EngineException into EngineRuntimeException, so callers never handle checked failures.
 * Integer-coded properties have Name variants that translate codes to and from case-insensitive
 * strings. The notify methods pass engine events on to an optional HttpEventListener.
 */
package FenvaNix;

/**
 * Keeps no property values of its own, only the engine reference and the listener, so every read
 * shows the engine's current state and two instances never share settings.
 */
public class HttpSettingsImpl implements HttpSettings {
    /**
     * Codes for setAppType and getAppType. getAppTypeName and setAppTypeName use the same 0 to 5
     * table, for example APP_TYPE_MOBILE is 3 and is named MOBILE. Those methods use literal
     * numbers rather than these constants, so a change to one place must be made in the other too.
     */
    public static final int APP_TYPE_APPLICATION = 0;
    public static final int APP_TYPE_WEB_SERVER = 1;
    public static final int APP_TYPE_DEVICE = 2;
    public static final int APP_TYPE_MOBILE = 3;
    public static final int APP_TYPE_BROWSER = 4;
    public static final int APP_TYPE_JWT = 5;
    /**
     * Codes for setRedirectPolicy. getRedirectPolicyName and setRedirectPolicyName map 0, 1 and 2
     * to NEVER, ALWAYS and SAME_SCHEME with literals rather than these constants, so the two
     * places must stay aligned by hand.
     */
    public static final int REDIRECT_NEVER = 0;
    public static final int REDIRECT_ALWAYS = 1;
    public static final int REDIRECT_SAME_SCHEME = 2;
    /**
     * Created once in the constructor and never reassigned by this class; every getter and setter
     * except the listener methods goes through it.
     */
    private OAuth oauth = null;
    /**
     * Optional event receiver. While it is null every notify method returns without doing
     * anything.
     */
    private HttpEventListener listener = null;

    /**
     * Builds an instance with no listener, so events are dropped until setListener supplies one.
     */
    public HttpSettingsImpl() {
        this(null);
    }

    /**
     * Stores the listener before the engine is built, so it is already in place when the OAuth
     * constructor receives this object as both of its arguments.
     */
    public HttpSettingsImpl(HttpEventListener listener) {
        this.listener = listener;
        try {
            // defaults are applied while the engine is flagged as initializing
            this.oauth = new OAuth(this, this);
            // The flag is set on the engine field directly and cleared again after the catch, so
            // it brackets exactly the default-setting calls that follow.
            this.oauth.initializing = true;
            // The defaults turn keep-alive and compression off, set the numeric properties to 0
            // except the timeout of 60, and set every string property to an empty string rather
            // than leaving it null.
            this.oauth.setKeepAlive(false);
            this.oauth.setUrl("");
            // handleNegotiateToken is the call setMethod writes through, so the method property
            // starts as an empty string.
            this.oauth.handleNegotiateToken("");
            this.oauth.setAllowCompression(false);
            this.oauth.setScope("");
            this.oauth.setClientId("");
            // adjustBodyState is the call setAppType writes through. Its default code 0 is the one
            // getAppTypeName names APPLICATION.
            this.oauth.adjustBodyState(0);
            this.oauth.setClientSecret("");
            // setFollowRedirects backs setRedirectPolicy. The default code 0 is the one
            // getRedirectPolicyName reports as NEVER.
            this.oauth.setFollowRedirects(0);
            this.oauth.setRange("");
            this.oauth.setRefreshToken("");
            this.oauth.setRedirectUri("");
            this.oauth.setServerAuthUrl("");
            this.oauth.setServerTokenUrl("");
            // setTimeout is the call setMaxRedirects writes through, so this 60 is the value that
            // property starts from.
            this.oauth.setTimeout(60);
            // setTransferredDataLimit backs setTimeoutMillis, and this call gives it a starting
            // value of 0.
            this.oauth.setTransferredDataLimit(0);
        } catch (EngineException empty) {
        }
        // Runs after the try whether or not a default setter failed. An EngineException from any
        // of them is discarded, and every default after the failing call is skipped.
        this.oauth.initializing = false;
    }

    /**
     * Can be called at any time. Each notify method reads the field on every call, so the new
     * listener gets the next event, and null turns forwarding off.
     */
    public void setListener(HttpEventListener eventListener) {
        this.listener = eventListener;
    }


    /**
     * Plain pass-through read; the engine's value is returned as is, including an empty string on
     * a fresh instance.
     */
    public String getUrl() {
        return this.oauth.getUrl();
    }

    /**
     * Shows the pattern every engine-backed setter below follows: make one engine call, and
     * rethrow a checked EngineException wrapped in the unchecked EngineRuntimeException. The value
     * is passed on unchanged and not checked here.
     */
    public void setUrl(String string) {
        try {
            this.oauth.setUrl(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Reads through the engine's prepareUrl, while setMethod writes through handleNegotiateToken.
     * A maintainer changing this property must keep that pair of engine calls together.
     */
    public String getMethod() {
        return this.oauth.prepareUrl();
    }

    public void setMethod(String string) {
        try {
            this.oauth.handleNegotiateToken(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * The redirect-following flag is carried by the engine's compression pair, getAllowCompression
     * here and setAllowCompression in the setter. The constructor sets it to false.
     */
    public boolean isFollowRedirects() {
        return this.oauth.getAllowCompression();
    }

    public void setFollowRedirects(boolean flag) {
        try {
            this.oauth.setAllowCompression(flag);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Reads through requiresBody, while setUserAgent writes through setAuthorizationCode. The
     * constructor never calls that setter, so a fresh instance returns whatever the engine starts
     * with.
     */
    public String getUserAgent() {
        return this.oauth.requiresBody();
    }

    public void setUserAgent(String string) {
        try {
            this.oauth.setAuthorizationCode(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Reads through getSystemTrustManager. The setter writes through setScope, which the
     * constructor sets to an empty string.
     */
    public String getReferer() {
        return this.oauth.getSystemTrustManager();
    }

    public void setReferer(String string) {
        try {
            this.oauth.setScope(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Reads through createProxy. setAuthorization writes through setClientId, which the
     * constructor also sets to an empty string.
     */
    public String getAuthorization() {
        return this.oauth.createProxy();
    }

    public void setAuthorization(String string) {
        try {
            this.oauth.setClientId(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Returns the raw code from checkStatus with no range check. Call getAppTypeName to have it
     * checked against 0 to 5.
     */
    public int getAppType() {
        return this.oauth.checkStatus();
    }

    /**
     * The EngineException thrown in the default branch is caught by this method's own catch and
     * rethrown wrapped. For example, a stored code of 6 fails with a message quoting '6' instead
     * of returning a name.
     */
    public String getAppTypeName() {
        try {
            int appType = getAppType();
            switch (appType) {
                case 0:
                    return "APPLICATION";
                case 1:
                    return "WEB_SERVER";
                case 2:
                    return "DEVICE";
                case 3:
                    return "MOBILE";
                case 4:
                    return "BROWSER";
                case 5:
                    return "JWT";
                default:
                    throw new EngineException("The Enum value " + "'" + appType + "'" + " is invalid.");
            }
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Passes the code to adjustBodyState without comparing it with the APP_TYPE constants, so any
     * range check is left to the engine.
     */
    public void setAppType(int n) {
        try {
            this.oauth.adjustBodyState(n);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Matching ignores case, so "web_server" and "WEB_SERVER" both lead to setAppType(1). A null
     * or unknown name throws EngineException, which the catch below wraps. setAppType wraps its
     * own engine failures before they reach this catch.
     */
    public void setAppTypeName(String string) {
        try {
            if (string == null) {
                throw new EngineException("The Enum string value can't be null.");
            } else if (string.equalsIgnoreCase("APPLICATION")) {
                setAppType(0);
            } else if (string.equalsIgnoreCase("WEB_SERVER")) {
                setAppType(1);
            } else if (string.equalsIgnoreCase("DEVICE")) {
                setAppType(2);
            } else if (string.equalsIgnoreCase("MOBILE")) {
                setAppType(3);
            } else if (string.equalsIgnoreCase("BROWSER")) {
                setAppType(4);
            } else if (string.equalsIgnoreCase("JWT")) {
                setAppType(5);
            } else {
                throw new EngineException("The Enum string value " + "'" + string + "'" + " is invalid.");
            }
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Reads through clearFields. setProxyServer writes through setClientSecret, which the
     * constructor sets to an empty string.
     */
    public String getProxyServer() {
        return this.oauth.clearFields();
    }

    public void setProxyServer(String string) {
        try {
            this.oauth.setClientSecret(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Shares the engine's keep-alive pair, isKeepAlive and setKeepAlive. The constructor sets
     * keep-alive to false, so a fresh instance reports the proxy as disabled.
     */
    public boolean isProxyEnabled() {
        return this.oauth.isKeepAlive();
    }

    public void setProxyEnabled(boolean flag) {
        try {
            this.oauth.setKeepAlive(flag);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Backed by getContentType and setContentType. Neither is touched by the constructor, so the
     * first read returns the engine's own initial value.
     */
    public String getProxyUser() {
        return this.oauth.getContentType();
    }

    public void setProxyUser(String string) {
        try {
            this.oauth.setContentType(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * n is a position in the list returned by getHeaders(). None of the header list methods catch
     * anything, so a bad index fails with whatever the list throws.
     */
    public void removeHeader(int n) {
        this.oauth.getHeaders().removeElementAt(n);
    }

    /**
     * Empties the engine's list in place. This and every other header method call getHeaders()
     * anew instead of caching the list.
     */
    public void clearHeaders() {
        this.oauth.getHeaders().clear();
    }

    /**
     * Adds an entry made with the no-argument HeaderEntry constructor, ready to be filled in
     * through the indexed setters.
     */
    public void addHeader() {
        this.oauth.getHeaders().add(new HeaderEntry());
    }

    /**
     * Builds the entry from the two strings in the order given. Which indexed getter later returns
     * each string is decided by HeaderEntry.
     */
    public void addHeader(String string, String string2) {
        this.oauth.getHeaders().add(new HeaderEntry(string, string2));
    }

    /**
     * Valid indexes for the header accessors run from 0 to this count minus one. For example, a
     * count of 3 allows 0, 1 and 2.
     */
    public int getHeaderCount() {
        return this.oauth.getHeaders().size();
    }


    /**
     * The cast assumes every element is a HeaderEntry; both addHeader overloads add only
     * HeaderEntry objects. The name is read through the entry's getDomain.
     */
    public String getHeaderName(int n) {
        return ((HeaderEntry) this.oauth.getHeaders().elementAt(n)).getDomain();
    }

    /**
     * Reads the entry's getExpiration. setHeaderValue writes through setValue instead, which
     * getHeaderOption reads.
     */
    public String getHeaderValue(int n) {
        return ((HeaderEntry) this.oauth.getHeaders().elementAt(n)).getExpiration();
    }

    /**
     * Reads getName, the same entry field that setHeaderComment writes.
     */
    public String getHeaderComment(int n) {
        return ((HeaderEntry) this.oauth.getHeaders().elementAt(n)).getName();
    }

    /**
     * The entry's setName can throw EngineException, so it is wrapped in the same way as the
     * engine setters.
     */
    public void setHeaderComment(int n, String string) {
        try {
            ((HeaderEntry) this.oauth.getHeaders().elementAt(n)).setName(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Read-only, like isHeaderSecure; neither field has a setter in this class.
     */
    public String getHeaderDescription(int n) {
        return ((HeaderEntry) this.oauth.getHeaders().elementAt(n)).getPath();
    }

    public boolean isHeaderSecure(int n) {
        return ((HeaderEntry) this.oauth.getHeaders().elementAt(n)).isSecure();
    }

    /**
     * Reads getValue, the field setHeaderValue writes, whereas getHeaderValue reads getExpiration.
     */
    public String getHeaderOption(int n) {
        return ((HeaderEntry) this.oauth.getHeaders().elementAt(n)).getValue();
    }

    /**
     * Writes the entry at n in place; the list itself keeps its size and order.
     */
    public void setHeaderValue(int n, String string) {
        try {
            ((HeaderEntry) this.oauth.getHeaders().elementAt(n)).setValue(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Installs a new DefaultSettings object as the engine's firewall. The proxy type, host, port,
     * username and password accessors all reach it through getFirewall().
     */
    public void resetRequest() {
        try {
            this.oauth.setFirewall(new DefaultSettings());
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Returns the raw code. getProxyTypeName maps 0 to 3 to NONE, TUNNEL, SOCKS4 and SOCKS5.
     */
    public int getProxyType() {
        return this.oauth.getFirewall().getType();
    }

    /**
     * The cases are listed from high to low but give the same mapping that setProxyTypeName uses.
     * Any other code ends as EngineRuntimeException.
     */
    public String getProxyTypeName() {
        try {
            int proxyType = getProxyType();
            switch (proxyType) {
                case 3:
                    return "SOCKS5";
                case 2:
                    return "SOCKS4";
                case 1:
                    return "TUNNEL";
                case 0:
                    return "NONE";
                default:
                    throw new EngineException("The Enum value " + "'" + proxyType + "'" + " is invalid.");
            }
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * No range check here; the code goes straight to the firewall object's setType.
     */
    public void setProxyType(int n) {
        try {
            this.oauth.getFirewall().setType(n);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Example: "Socks5" matches SOCKS5 once case is ignored and calls setProxyType(3). A null name
     * is rejected before any comparison.
     */
    public void setProxyTypeName(String string) {
        try {
            if (string == null) {
                throw new EngineException("The Enum string value can't be null.");
            } else if (string.equalsIgnoreCase("NONE")) {
                setProxyType(0);
            } else if (string.equalsIgnoreCase("TUNNEL")) {
                setProxyType(1);
            } else if (string.equalsIgnoreCase("SOCKS4")) {
                setProxyType(2);
            } else if (string.equalsIgnoreCase("SOCKS5")) {
                setProxyType(3);
            } else {
                throw new EngineException("The Enum string value " + "'" + string + "'" + " is invalid.");
            }
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Host string as stored by the firewall object, read on each call.
     */
    public String getProxyHost() {
        return this.oauth.getFirewall().getHost();
    }

    public void setProxyHost(String string) {
        try {
            this.oauth.getFirewall().setHost(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * The proxy username uses the firewall's getPassword and setPassword pair. The proxy password
     * below uses its getUser and setUser pair.
     */
    public String getProxyUsername() {
        return this.oauth.getFirewall().getPassword();
    }

    public void setProxyUsername(String string) {
        try {
            this.oauth.getFirewall().setPassword(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Port stored as an int in the firewall object.
     */
    public int getProxyPort() {
        return this.oauth.getFirewall().getPort();
    }

    /**
     * Passes the port as given, with no range check in this class.
     */
    public void setProxyPort(int n) {
        try {
            this.oauth.getFirewall().setPort(n);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Reads through the firewall's getUser, the same field setProxyPassword writes.
     */
    public String getProxyPassword() {
        return this.oauth.getFirewall().getUser();
    }

    public void setProxyPassword(String string) {
        try {
            this.oauth.getFirewall().setUser(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Reads the same engine property that the constructor sets to 0 through setFollowRedirects.
     */
    public int getRedirectPolicy() {
        return this.oauth.getFollowRedirects();
    }

    /**
     * Maps 0, 1 and 2 to NEVER, ALWAYS and SAME_SCHEME. Any other stored code throws, and the
     * throw is wrapped by the catch below.
     */
    public String getRedirectPolicyName() {
        try {
            int redirectPolicy = getRedirectPolicy();
            switch (redirectPolicy) {
                case 2:
                    return "SAME_SCHEME";
                case 1:
                    return "ALWAYS";
                case 0:
                    return "NEVER";
                default:
                    throw new EngineException("The Enum value " + "'" + redirectPolicy + "'" + " is invalid.");
            }
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Accepts any int. Only the Name setter limits input to the three REDIRECT_ codes.
     */
    public void setRedirectPolicy(int n) {
        try {
            this.oauth.setFollowRedirects(n);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * The inverse of getRedirectPolicyName. For example, "same_scheme" becomes
     * setRedirectPolicy(2), which matches REDIRECT_SAME_SCHEME.
     */
    public void setRedirectPolicyName(String string) {
        try {
            if (string == null) {
                throw new EngineException("The Enum string value can't be null.");
            } else if (string.equalsIgnoreCase("NEVER")) {
                setRedirectPolicy(0);
            } else if (string.equalsIgnoreCase("ALWAYS")) {
                setRedirectPolicy(1);
            } else if (string.equalsIgnoreCase("SAME_SCHEME")) {
                setRedirectPolicy(2);
            } else {
                throw new EngineException("The Enum string value " + "'" + string + "'" + " is invalid.");
            }
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * The certificate store is held in the engine's from property, through getFrom and setFrom.
     */
    public String getCertStore() {
        return this.oauth.getFrom();
    }

    public void setCertStore(String string) {
        try {
            this.oauth.setFrom(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Backed by getOverrideUrl and setOverrideUrl.
     */
    public String getCertSubject() {
        return this.oauth.getOverrideUrl();
    }

    public void setCertSubject(String string) {
        try {
            this.oauth.setOverrideUrl(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Read-only: reports the engine's isIdle result, and there is no matching setter.
     */
    public boolean isSslEnabled() {
        return this.oauth.isIdle();
    }


    /**
     * Backed by the engine's getIfModifiedSince and setIfModifiedSince pair.
     */
    public String getCertPassword() {
        return this.oauth.getIfModifiedSince();
    }

    public void setCertPassword(String string) {
        try {
            this.oauth.setIfModifiedSince(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Backed by getLocalHost and setLocalHost.
     */
    public String getCertAlias() {
        return this.oauth.getLocalHost();
    }

    public void setCertAlias(String string) {
        try {
            this.oauth.setLocalHost(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Backed by getOtherHeaders and setOtherHeaders.
     */
    public String getCertPath() {
        return this.oauth.getOtherHeaders();
    }

    public void setCertPath(String string) {
        try {
            this.oauth.setOtherHeaders(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Works like the header list methods, but on getCustomHeaders() and CookieEntry2 elements. The
     * index is not checked or wrapped here.
     */
    public void removeCustomHeader(int n) {
        this.oauth.getCustomHeaders().removeElementAt(n);
    }

    public void clearCustomHeaders() {
        this.oauth.getCustomHeaders().clear();
    }

    /**
     * Adds a blank CookieEntry2 to be filled in with setCustomHeaderName and setCustomHeaderValue.
     */
    public void addCustomHeader() {
        this.oauth.getCustomHeaders().add(new CookieEntry2());
    }

    /**
     * Name and value go into the CookieEntry2 constructor in that order.
     */
    public void addCustomHeader(String string, String string2) {
        this.oauth.getCustomHeaders().add(new CookieEntry2(string, string2));
    }

    /**
     * Valid indexes for the custom header accessors run from 0 to this count minus one.
     */
    public int getCustomHeaderCount() {
        return this.oauth.getCustomHeaders().size();
    }


    /**
     * The cast holds for entries added by either addCustomHeader overload, since both add
     * CookieEntry2.
     */
    public String getCustomHeaderName(int n) {
        return ((CookieEntry2) this.oauth.getCustomHeaders().elementAt(n)).getName();
    }

    /**
     * Changes the entry at n in place. Its setName can throw EngineException, so the call is
     * wrapped.
     */
    public void setCustomHeaderName(int n, String string) {
        try {
            ((CookieEntry2) this.oauth.getCustomHeaders().elementAt(n)).setName(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Reads the entry's getValue, the field setCustomHeaderValue writes.
     */
    public String getCustomHeaderValue(int n) {
        return ((CookieEntry2) this.oauth.getCustomHeaders().elementAt(n)).getValue();
    }

    public void setCustomHeaderValue(int n, String string) {
        try {
            ((CookieEntry2) this.oauth.getCustomHeaders().elementAt(n)).setValue(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Form params have only a count and indexed accessors. No method in this class adds
     * CertificateEntry elements to this list, so entries come from elsewhere.
     */
    public int getFormParamCount() {
        return this.oauth.getFormParams().size();
    }


    /**
     * Casts to CertificateEntry; any other element type would throw ClassCastException here.
     */
    public String getFormParamName(int n) {
        return ((CertificateEntry) this.oauth.getFormParams().elementAt(n)).getName();
    }

    /**
     * Sets the name of an existing entry. The index must already exist, because no add method for
     * this list is offered.
     */
    public void setFormParamName(int n, String string) {
        try {
            ((CertificateEntry) this.oauth.getFormParams().elementAt(n)).setName(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public String getFormParamValue(int n) {
        return ((CertificateEntry) this.oauth.getFormParams().elementAt(n)).getValue();
    }

    public void setFormParamValue(int n, String string) {
        try {
            ((CertificateEntry) this.oauth.getFormParams().elementAt(n)).setValue(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Returns the engine's array without a copy of its own.
     */
    public byte[] getRequestBodyBytes() {
        return this.oauth.getRequestBody();
    }

    /**
     * Clones the caller's array before passing it on, so later changes to byArray through the
     * caller's reference do not alter what was handed over. Null is passed through as null.
     */
    public void setRequestBodyBytes(byte[] byArray) {
        try {
            this.oauth.setRequestBody(byArray != null ? (byte[]) byArray.clone() : null);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Passes the engine the result of ByteArrays.copyRange(byArray, n, n2). How n and n2 are
     * checked and used is up to that helper.
     */
    public void setRequestBodyBytesRange(byte[] byArray, int n, int n2) {
        try {
            this.oauth.setRequestBody(ByteArrays.copyRange(byArray, n, n2));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * String.getBytes() uses the platform's default charset, so the same non-ASCII text can yield
     * different bytes on different systems. A null string throws NullPointerException, which is
     * not wrapped.
     */
    public void setRequestBodyText(String string) {
        try {
            this.oauth.setRequestBody(string.getBytes());
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Reads through getPragma, the engine property setRequestBodyFile writes, rather than through
     * getRequestBody.
     */
    public String getRequestBodyText() {
        return this.oauth.getPragma();
    }

    /**
     * Stores the string through setPragma; nothing here checks that it names an existing file.
     */
    public void setRequestBodyFile(String string) {
        try {
            this.oauth.setPragma(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Each addFileUpload overload builds a new AuthCredentials and passes it to
     * setAuthCredentials. The overloads differ only in which constructor they use.
     */
    public void addFileUpload() {
        try {
            this.oauth.setAuthCredentials(new AuthCredentials());
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void addFileUpload(String string, int n) {
        try {
            this.oauth.setAuthCredentials(new AuthCredentials(string, n));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * The four arguments go into AuthCredentials in the order given: string, int, string, string.
     */
    public void addFileUpload(String string, int n, String string2, String string3) {
        try {
            this.oauth.setAuthCredentials(new AuthCredentials(string, n, string2, string3));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * The auth accessors all reach the object returned by getAuth(). This one returns the raw
     * scheme code that getAuthSchemeName translates, for example 4 to NTLM.
     */
    public int getAuthScheme() {
        return this.oauth.getAuth().getAuthScheme();
    }

    /**
     * Cases run from 5 down to 0. NONE is code 3, not 0, so a scheme of 0 reads back as BASIC.
     */
    public String getAuthSchemeName() {
        try {
            int authScheme = getAuthScheme();
            switch (authScheme) {
                case 5:
                    return "NEGOTIATE";
                case 4:
                    return "NTLM";
                case 3:
                    return "NONE";
                case 2:
                    return "PROPRIETARY";
                case 1:
                    return "DIGEST";
                case 0:
                    return "BASIC";
                default:
                    throw new EngineException("The Enum value " + "'" + authScheme + "'" + " is invalid.");
            }
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Forwards the int unchecked; only setAuthSchemeName limits it to 0 to 5.
     */
    public void setAuthScheme(int n) {
        try {
            this.oauth.getAuth().setAuthScheme(n);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Example: "digest" matches DIGEST and calls setAuthScheme(1), and "none" gives 3. A null name
     * throws before any comparison.
     */
    public void setAuthSchemeName(String string) {
        try {
            if (string == null) {
                throw new EngineException("The Enum string value can't be null.");
            } else if (string.equalsIgnoreCase("BASIC")) {
                setAuthScheme(0);
            } else if (string.equalsIgnoreCase("DIGEST")) {
                setAuthScheme(1);
            } else if (string.equalsIgnoreCase("PROPRIETARY")) {
                setAuthScheme(2);
            } else if (string.equalsIgnoreCase("NONE")) {
                setAuthScheme(3);
            } else if (string.equalsIgnoreCase("NTLM")) {
                setAuthScheme(4);
            } else if (string.equalsIgnoreCase("NEGOTIATE")) {
                setAuthScheme(5);
            } else {
                throw new EngineException("The Enum string value " + "'" + string + "'" + " is invalid.");
            }
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * The auth user is the auth object's password field, read with getPassword and written with
     * setPassword.
     */
    public String getAuthUser() {
        return this.oauth.getAuth().getPassword();
    }

    public void setAuthUser(String string) {
        try {
            this.oauth.getAuth().setPassword(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * The auth mode is the auth object's port, an int passed on without checks.
     */
    public int getAuthMode() {
        return this.oauth.getAuth().getPort();
    }

    public void setAuthMode(int n) {
        try {
            this.oauth.getAuth().setPort(n);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * The auth password maps to the auth object's getServer and setServer pair.
     */
    public String getAuthPassword() {
        return this.oauth.getAuth().getServer();
    }

    public void setAuthPassword(String string) {
        try {
            this.oauth.getAuth().setServer(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * The target code comes from getSslMode. Its names are AUTOMATIC 0, ALWAYS 1, NEVER 2 and
     * TUNNEL 3.
     */
    public int getAuthTarget() {
        return this.oauth.getAuth().getSslMode();
    }

    /**
     * A stored value outside 0 to 3 throws EngineException in the default branch, which the catch
     * below wraps.
     */
    public String getAuthTargetName() {
        try {
            int authTarget = getAuthTarget();
            switch (authTarget) {
                case 3:
                    return "TUNNEL";
                case 2:
                    return "NEVER";
                case 1:
                    return "ALWAYS";
                case 0:
                    return "AUTOMATIC";
                default:
                    throw new EngineException("The Enum value " + "'" + authTarget + "'" + " is invalid.");
            }
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void setAuthTarget(int n) {
        try {
            this.oauth.getAuth().setSslMode(n);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * The inverse of getAuthTargetName. For example, "tunnel" becomes setAuthTarget(3).
     */
    public void setAuthTargetName(String string) {
        try {
            if (string == null) {
                throw new EngineException("The Enum string value can't be null.");
            } else if (string.equalsIgnoreCase("AUTOMATIC")) {
                setAuthTarget(0);
            } else if (string.equalsIgnoreCase("ALWAYS")) {
                setAuthTarget(1);
            } else if (string.equalsIgnoreCase("NEVER")) {
                setAuthTarget(2);
            } else if (string.equalsIgnoreCase("TUNNEL")) {
                setAuthTarget(3);
            } else {
                throw new EngineException("The Enum string value " + "'" + string + "'" + " is invalid.");
            }
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * The auth realm maps to the auth object's getUser and setUser pair.
     */
    public String getAuthRealm() {
        return this.oauth.getAuth().getUser();
    }

    public void setAuthRealm(String string) {
        try {
            this.oauth.getAuth().setUser(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Backed by the engine's range property, which the constructor sets to an empty string.
     */
    public String getSslProtocol() {
        return this.oauth.getRange();
    }

    public void setSslProtocol(String string) {
        try {
            this.oauth.setRange(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Backed by getReferer and setReferer. The constructor does not set a default for it.
     */
    public String getSslCipher() {
        return this.oauth.getReferer();
    }

    public void setSslCipher(String string) {
        try {
            this.oauth.setReferer(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Reads through applyProxyAuth and writes through setRefreshToken. The constructor sets the
     * write side to an empty string.
     */
    public String getSslVersion() {
        return this.oauth.applyProxyAuth();
    }

    public void setSslVersion(String string) {
        try {
            this.oauth.setRefreshToken(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Reads through applyAuth; setSslKeyFile writes through setRedirectUri, which starts as an
     * empty string.
     */
    public String getSslKeyFile() {
        return this.oauth.applyAuth();
    }

    public void setSslKeyFile(String string) {
        try {
            this.oauth.setRedirectUri(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Reads through buildSpnegoToken; setSslKeyPassword writes through setServerAuthUrl.
     */
    public String getSslKeyPassword() {
        return this.oauth.buildSpnegoToken();
    }

    public void setSslKeyPassword(String string) {
        try {
            this.oauth.setServerAuthUrl(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Backed by getServerTokenUrl and setServerTokenUrl, which start as an empty string.
     */
    public String getSslCertFile() {
        return this.oauth.getServerTokenUrl();
    }

    public void setSslCertFile(String string) {
        try {
            this.oauth.setServerTokenUrl(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Each addSslCertificate overload wraps its arguments in a new BodyPart and passes it to
     * setSslCertificate. The Certificate accessors below then act on whatever getSslCertificate()
     * returns.
     */
    public void addSslCertificate() {
        try {
            this.oauth.setSslCertificate(new BodyPart());
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void addSslCertificate(String string) {
        try {
            this.oauth.setSslCertificate(new BodyPart(string));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * The byte array is cloned before it goes into BodyPart, so the caller's array stays separate;
     * null stays null.
     */
    public void addSslCertificate(byte[] byArray) {
        try {
            this.oauth.setSslCertificate(new BodyPart(byArray != null ? (byte[]) byArray.clone() : null));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void addSslCertificate(int n, String string, String string2, String string3) {
        try {
            this.oauth.setSslCertificate(new BodyPart(n, string, string2, string3));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Only the byte array is cloned; the int and strings are passed as they are.
     */
    public void addSslCertificate(int n, String string, String string2, byte[] byArray) {
        try {
            this.oauth.setSslCertificate(new BodyPart(n, string, string2, byArray != null ? (byte[]) byArray.clone() : null));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void addSslCertificate(int n, byte[] byArray, String string, String string2) {
        try {
            this.oauth.setSslCertificate(new BodyPart(n, byArray != null ? (byte[]) byArray.clone() : null, string, string2));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Each array is cloned separately, and either may be null.
     */
    public void addSslCertificate(int n, byte[] byArray, String string, byte[] byArray2) {
        try {
            this.oauth.setSslCertificate(new BodyPart(n, byArray != null ? (byte[]) byArray.clone() : null, string, byArray2 != null ? (byte[]) byArray2.clone() : null));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Subject, issuer, fingerprint, public key, expiry, usability, version, algorithm, chain
     * length, owner, issuer name, password, alias, subject alt and flags have only getters here.
     */
    public String getCertificateSubject() {
        return this.oauth.getSslCertificate().getSubject();
    }


    /**
     * Returns the certificate's array as is; unlike the setters, this method makes no clone.
     */
    public byte[] getCertificateBytes() {
        return this.oauth.getSslCertificate().getBytes();
    }

    /**
     * Clones the input in the same way as setRequestBodyBytes, so the caller's array and the one
     * handed over are separate.
     */
    public void setCertificateBytes(byte[] byArray) {
        try {
            this.oauth.getSslCertificate().setBytes(byArray != null ? (byte[]) byArray.clone() : null);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * The bounds of n and n2 are handled by ByteArrays.copyRange, not here.
     */
    public void setCertificateBytesRange(byte[] byArray, int n, int n2) {
        try {
            this.oauth.getSslCertificate().setBytes(ByteArrays.copyRange(byArray, n, n2));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Encodes with the default charset and throws an unwrapped NullPointerException on null, like
     * setRequestBodyText.
     */
    public void setCertificateText(String string) {
        try {
            this.oauth.getSslCertificate().setBytes(string.getBytes());
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getCertificateIssuer() {
        return this.oauth.getSslCertificate().getIssuer();
    }


    public String getCertificateSerial() {
        return this.oauth.getSslCertificate().getSerial();
    }

    /**
     * One of the few certificate fields that can be written; the string is passed to setSerial as
     * given.
     */
    public void setCertificateSerial(String string) {
        try {
            this.oauth.getSslCertificate().setSerial(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getCertificateFingerprint() {
        return this.oauth.getSslCertificate().getFingerprint();
    }


    public String getCertificatePublicKey() {
        return this.oauth.getSslCertificate().getPublicKey();
    }


    public String getCertificateHash() {
        return this.oauth.getSslCertificate().getHash();
    }

    public void setCertificateHash(String string) {
        try {
            this.oauth.getSslCertificate().setHash(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getCertificateExpiry() {
        return this.oauth.getSslCertificate().getExpiry();
    }


    public boolean isCertificateUsable() {
        return this.oauth.getSslCertificate().isUsable();
    }


    public String getCertificateVersion() {
        return this.oauth.getSslCertificate().getVersion();
    }


    public String getCertificateAlgorithm() {
        return this.oauth.getSslCertificate().getAlgorithm();
    }


    /**
     * Chain text is writable through setCertificateChain. Its length is a separate read-only int
     * from getChainLength.
     */
    public String getCertificateChain() {
        return this.oauth.getSslCertificate().getChain();
    }

    public void setCertificateChain(String string) {
        try {
            this.oauth.getSslCertificate().setChain(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public int getCertificateChainLength() {
        return this.oauth.getSslCertificate().getChainLength();
    }


    public String getCertificateOwner() {
        return this.oauth.getSslCertificate().getOwner();
    }


    public String getCertificateIssuerName() {
        return this.oauth.getSslCertificate().getIssuerName();
    }


    public byte[] getCertificateEncoded() {
        return this.oauth.getSslCertificate().getEncoded();
    }

    /**
     * Clones the array, and keeps null as null, before setEncoded receives it.
     */
    public void setCertificateEncoded(byte[] byArray) {
        try {
            this.oauth.getSslCertificate().setEncoded(byArray != null ? (byte[]) byArray.clone() : null);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void setCertificateEncodedRange(byte[] byArray, int n, int n2) {
        try {
            this.oauth.getSslCertificate().setEncoded(ByteArrays.copyRange(byArray, n, n2));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Converts the text with the platform default charset before passing it to setEncoded.
     */
    public void setCertificateEncodedText(String string) {
        try {
            this.oauth.getSslCertificate().setEncoded(string.getBytes());
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getCertificatePem() {
        return this.oauth.getSslCertificate().getPem();
    }

    public void setCertificatePem(String string) {
        try {
            this.oauth.getSslCertificate().setPem(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Raw format code; getCertificateFormatName accepts 0 to 17 and rejects anything else.
     */
    public int getCertificateFormat() {
        return this.oauth.getSslCertificate().getFormat();
    }

    public void setCertificateFormat(int n) {
        try {
            this.oauth.getSslCertificate().setFormat(n);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Most codes come in FILE then BLOB pairs (2 PFXFILE, 3 PFXBLOB). But 10 is SSHPUBLIC_KEY_BLOB
     * and 13 is SSHPUBLIC_KEY_FILE, so read the table rather than assume the pattern.
     */
    public String getCertificateFormatName() {
        try {
            int certificateFormat = getCertificateFormat();
            switch (certificateFormat) {
                case 17:
                    return "XMLBLOB";
                case 16:
                    return "XMLFILE";
                case 15:
                    return "PPKBLOB";
                case 14:
                    return "PPKFILE";
                case 13:
                    return "SSHPUBLIC_KEY_FILE";
                case 12:
                    return "P7BBLOB";
                case 11:
                    return "P7BFILE";
                case 10:
                    return "SSHPUBLIC_KEY_BLOB";
                case 9:
                    return "PUBLIC_KEY_BLOB";
                case 8:
                    return "PUBLIC_KEY_FILE";
                case 7:
                    return "PEMKEY_BLOB";
                case 6:
                    return "PEMKEY_FILE";
                case 5:
                    return "JKSBLOB";
                case 4:
                    return "JKSFILE";
                case 3:
                    return "PFXBLOB";
                case 2:
                    return "PFXFILE";
                case 1:
                    return "MACHINE";
                case 0:
                    return "USER";
                default:
                    throw new EngineException("The Enum value " + "'" + certificateFormat + "'" + " is invalid.");
            }
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * A chain of case-insensitive comparisons that inverts getCertificateFormatName. For example,
     * "pemkey_file" calls setCertificateFormat(6). Null and unknown names end as
     * EngineRuntimeException.
     */
    public void setCertificateFormatName(String string) {
        try {
            if (string == null) {
                throw new EngineException("The Enum string value can't be null.");
            } else if (string.equalsIgnoreCase("USER")) {
                setCertificateFormat(0);
            } else if (string.equalsIgnoreCase("MACHINE")) {
                setCertificateFormat(1);
            } else if (string.equalsIgnoreCase("PFXFILE")) {
                setCertificateFormat(2);
            } else if (string.equalsIgnoreCase("PFXBLOB")) {
                setCertificateFormat(3);
            } else if (string.equalsIgnoreCase("JKSFILE")) {
                setCertificateFormat(4);
            } else if (string.equalsIgnoreCase("JKSBLOB")) {
                setCertificateFormat(5);
            } else if (string.equalsIgnoreCase("PEMKEY_FILE")) {
                setCertificateFormat(6);
            } else if (string.equalsIgnoreCase("PEMKEY_BLOB")) {
                setCertificateFormat(7);
            } else if (string.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
                setCertificateFormat(8);
            } else if (string.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
                setCertificateFormat(9);
            } else if (string.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
                setCertificateFormat(10);
            } else if (string.equalsIgnoreCase("P7BFILE")) {
                setCertificateFormat(11);
            } else if (string.equalsIgnoreCase("P7BBLOB")) {
                setCertificateFormat(12);
            } else if (string.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
                setCertificateFormat(13);
            } else if (string.equalsIgnoreCase("PPKFILE")) {
                setCertificateFormat(14);
            } else if (string.equalsIgnoreCase("PPKBLOB")) {
                setCertificateFormat(15);
            } else if (string.equalsIgnoreCase("XMLFILE")) {
                setCertificateFormat(16);
            } else if (string.equalsIgnoreCase("XMLBLOB")) {
                setCertificateFormat(17);
            } else {
                throw new EngineException("The Enum string value " + "'" + string + "'" + " is invalid.");
            }
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getCertificateKeyFile() {
        return this.oauth.getSslCertificate().getKeyFile();
    }

    public void setCertificateKeyFile(String string) {
        try {
            this.oauth.getSslCertificate().setKeyFile(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getCertificatePassword() {
        return this.oauth.getSslCertificate().getPassword();
    }


    public String getCertificateAlias() {
        return this.oauth.getSslCertificate().getAlias();
    }


    public String getCertificateSubjectAlt() {
        return this.oauth.getSslCertificate().getSubjectAlt();
    }


    public String getCertificateLabel() {
        return this.oauth.getSslCertificate().getLabel();
    }

    public void setCertificateLabel(String string) {
        try {
            this.oauth.getSslCertificate().setLabel(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public int getCertificateSize() {
        return this.oauth.getSslCertificate().getSize();
    }

    /**
     * The size is passed on as an int with no check in this class.
     */
    public void setCertificateSize(int n) {
        try {
            this.oauth.getSslCertificate().setSize(n);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getCertificateFlags() {
        return this.oauth.getSslCertificate().getFlags();
    }


    /**
     * Has the same overloads as addSslCertificate, but passes the new BodyPart to
     * setTrustedCertificate. The TrustedCertificate accessors act on whatever
     * getTrustedCertificate() returns.
     */
    public void addTrustedCertificate() {
        try {
            this.oauth.setTrustedCertificate(new BodyPart());
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void addTrustedCertificate(String string) {
        try {
            this.oauth.setTrustedCertificate(new BodyPart(string));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * The caller's array is cloned before it goes into BodyPart; a null argument stays null.
     */
    public void addTrustedCertificate(byte[] byArray) {
        try {
            this.oauth.setTrustedCertificate(new BodyPart(byArray != null ? (byte[]) byArray.clone() : null));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void addTrustedCertificate(int n, String string, String string2, String string3) {
        try {
            this.oauth.setTrustedCertificate(new BodyPart(n, string, string2, string3));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void addTrustedCertificate(int n, String string, String string2, byte[] byArray) {
        try {
            this.oauth.setTrustedCertificate(new BodyPart(n, string, string2, byArray != null ? (byte[]) byArray.clone() : null));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void addTrustedCertificate(int n, byte[] byArray, String string, String string2) {
        try {
            this.oauth.setTrustedCertificate(new BodyPart(n, byArray != null ? (byte[]) byArray.clone() : null, string, string2));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Both arrays are cloned separately before the BodyPart is built.
     */
    public void addTrustedCertificate(int n, byte[] byArray, String string, byte[] byArray2) {
        try {
            this.oauth.setTrustedCertificate(new BodyPart(n, byArray != null ? (byte[]) byArray.clone() : null, string, byArray2 != null ? (byte[]) byArray2.clone() : null));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getTrustedCertificateSubject() {
        return this.oauth.getTrustedCertificate().getSubject();
    }


    public byte[] getTrustedCertificateBytes() {
        return this.oauth.getTrustedCertificate().getBytes();
    }

    /**
     * Clones the input, so later edits through the caller's reference do not change the array
     * handed over.
     */
    public void setTrustedCertificateBytes(byte[] byArray) {
        try {
            this.oauth.getTrustedCertificate().setBytes(byArray != null ? (byte[]) byArray.clone() : null);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void setTrustedCertificateBytesRange(byte[] byArray, int n, int n2) {
        try {
            this.oauth.getTrustedCertificate().setBytes(ByteArrays.copyRange(byArray, n, n2));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Default-charset encoding; a null string throws NullPointerException before the try can wrap
     * anything.
     */
    public void setTrustedCertificateText(String string) {
        try {
            this.oauth.getTrustedCertificate().setBytes(string.getBytes());
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getTrustedCertificateIssuer() {
        return this.oauth.getTrustedCertificate().getIssuer();
    }


    public String getTrustedCertificateSerial() {
        return this.oauth.getTrustedCertificate().getSerial();
    }

    public void setTrustedCertificateSerial(String string) {
        try {
            this.oauth.getTrustedCertificate().setSerial(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getTrustedCertificateFingerprint() {
        return this.oauth.getTrustedCertificate().getFingerprint();
    }


    public String getTrustedCertificatePublicKey() {
        return this.oauth.getTrustedCertificate().getPublicKey();
    }


    public String getTrustedCertificateHash() {
        return this.oauth.getTrustedCertificate().getHash();
    }

    public void setTrustedCertificateHash(String string) {
        try {
            this.oauth.getTrustedCertificate().setHash(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getTrustedCertificateExpiry() {
        return this.oauth.getTrustedCertificate().getExpiry();
    }


    public boolean isTrustedCertificateUsable() {
        return this.oauth.getTrustedCertificate().isUsable();
    }


    public String getTrustedCertificateVersion() {
        return this.oauth.getTrustedCertificate().getVersion();
    }


    public String getTrustedCertificateAlgorithm() {
        return this.oauth.getTrustedCertificate().getAlgorithm();
    }


    public String getTrustedCertificateChain() {
        return this.oauth.getTrustedCertificate().getChain();
    }

    public void setTrustedCertificateChain(String string) {
        try {
            this.oauth.getTrustedCertificate().setChain(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public int getTrustedCertificateChainLength() {
        return this.oauth.getTrustedCertificate().getChainLength();
    }


    public String getTrustedCertificateOwner() {
        return this.oauth.getTrustedCertificate().getOwner();
    }


    public String getTrustedCertificateIssuerName() {
        return this.oauth.getTrustedCertificate().getIssuerName();
    }


    public byte[] getTrustedCertificateEncoded() {
        return this.oauth.getTrustedCertificate().getEncoded();
    }

    public void setTrustedCertificateEncoded(byte[] byArray) {
        try {
            this.oauth.getTrustedCertificate().setEncoded(byArray != null ? (byte[]) byArray.clone() : null);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void setTrustedCertificateEncodedRange(byte[] byArray, int n, int n2) {
        try {
            this.oauth.getTrustedCertificate().setEncoded(ByteArrays.copyRange(byArray, n, n2));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void setTrustedCertificateEncodedText(String string) {
        try {
            this.oauth.getTrustedCertificate().setEncoded(string.getBytes());
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getTrustedCertificatePem() {
        return this.oauth.getTrustedCertificate().getPem();
    }

    public void setTrustedCertificatePem(String string) {
        try {
            this.oauth.getTrustedCertificate().setPem(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public int getTrustedCertificateFormat() {
        return this.oauth.getTrustedCertificate().getFormat();
    }

    public void setTrustedCertificateFormat(int n) {
        try {
            this.oauth.getTrustedCertificate().setFormat(n);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Uses the same 0 to 17 table as getCertificateFormatName, with a separate literal copy, so
     * both switches need the same edits.
     */
    public String getTrustedCertificateFormatName() {
        try {
            int certificateFormat = getTrustedCertificateFormat();
            switch (certificateFormat) {
                case 17:
                    return "XMLBLOB";
                case 16:
                    return "XMLFILE";
                case 15:
                    return "PPKBLOB";
                case 14:
                    return "PPKFILE";
                case 13:
                    return "SSHPUBLIC_KEY_FILE";
                case 12:
                    return "P7BBLOB";
                case 11:
                    return "P7BFILE";
                case 10:
                    return "SSHPUBLIC_KEY_BLOB";
                case 9:
                    return "PUBLIC_KEY_BLOB";
                case 8:
                    return "PUBLIC_KEY_FILE";
                case 7:
                    return "PEMKEY_BLOB";
                case 6:
                    return "PEMKEY_FILE";
                case 5:
                    return "JKSBLOB";
                case 4:
                    return "JKSFILE";
                case 3:
                    return "PFXBLOB";
                case 2:
                    return "PFXFILE";
                case 1:
                    return "MACHINE";
                case 0:
                    return "USER";
                default:
                    throw new EngineException("The Enum value " + "'" + certificateFormat + "'" + " is invalid.");
            }
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Mirrors setCertificateFormatName but writes through setTrustedCertificateFormat, for example
     * "xmlblob" gives 17.
     */
    public void setTrustedCertificateFormatName(String string) {
        try {
            if (string == null) {
                throw new EngineException("The Enum string value can't be null.");
            } else if (string.equalsIgnoreCase("USER")) {
                setTrustedCertificateFormat(0);
            } else if (string.equalsIgnoreCase("MACHINE")) {
                setTrustedCertificateFormat(1);
            } else if (string.equalsIgnoreCase("PFXFILE")) {
                setTrustedCertificateFormat(2);
            } else if (string.equalsIgnoreCase("PFXBLOB")) {
                setTrustedCertificateFormat(3);
            } else if (string.equalsIgnoreCase("JKSFILE")) {
                setTrustedCertificateFormat(4);
            } else if (string.equalsIgnoreCase("JKSBLOB")) {
                setTrustedCertificateFormat(5);
            } else if (string.equalsIgnoreCase("PEMKEY_FILE")) {
                setTrustedCertificateFormat(6);
            } else if (string.equalsIgnoreCase("PEMKEY_BLOB")) {
                setTrustedCertificateFormat(7);
            } else if (string.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
                setTrustedCertificateFormat(8);
            } else if (string.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
                setTrustedCertificateFormat(9);
            } else if (string.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
                setTrustedCertificateFormat(10);
            } else if (string.equalsIgnoreCase("P7BFILE")) {
                setTrustedCertificateFormat(11);
            } else if (string.equalsIgnoreCase("P7BBLOB")) {
                setTrustedCertificateFormat(12);
            } else if (string.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
                setTrustedCertificateFormat(13);
            } else if (string.equalsIgnoreCase("PPKFILE")) {
                setTrustedCertificateFormat(14);
            } else if (string.equalsIgnoreCase("PPKBLOB")) {
                setTrustedCertificateFormat(15);
            } else if (string.equalsIgnoreCase("XMLFILE")) {
                setTrustedCertificateFormat(16);
            } else if (string.equalsIgnoreCase("XMLBLOB")) {
                setTrustedCertificateFormat(17);
            } else {
                throw new EngineException("The Enum string value " + "'" + string + "'" + " is invalid.");
            }
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getTrustedCertificateKeyFile() {
        return this.oauth.getTrustedCertificate().getKeyFile();
    }

    public void setTrustedCertificateKeyFile(String string) {
        try {
            this.oauth.getTrustedCertificate().setKeyFile(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getTrustedCertificatePassword() {
        return this.oauth.getTrustedCertificate().getPassword();
    }


    public String getTrustedCertificateAlias() {
        return this.oauth.getTrustedCertificate().getAlias();
    }


    public String getTrustedCertificateSubjectAlt() {
        return this.oauth.getTrustedCertificate().getSubjectAlt();
    }


    public String getTrustedCertificateLabel() {
        return this.oauth.getTrustedCertificate().getLabel();
    }

    public void setTrustedCertificateLabel(String string) {
        try {
            this.oauth.getTrustedCertificate().setLabel(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public int getTrustedCertificateSize() {
        return this.oauth.getTrustedCertificate().getSize();
    }

    public void setTrustedCertificateSize(int n) {
        try {
            this.oauth.getTrustedCertificate().setSize(n);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getTrustedCertificateFlags() {
        return this.oauth.getTrustedCertificate().getFlags();
    }


    /**
     * The client certificate accessors mirror the SSL and trusted ones, but this class has no add
     * method for them; they act on whatever getClientCertificate() returns.
     */
    public String getClientCertificateSubject() {
        return this.oauth.getClientCertificate().getSubject();
    }


    public byte[] getClientCertificateBytes() {
        return this.oauth.getClientCertificate().getBytes();
    }

    /**
     * Clones the array before setBytes receives it, and keeps null as null.
     */
    public void setClientCertificateBytes(byte[] byArray) {
        try {
            this.oauth.getClientCertificate().setBytes(byArray != null ? (byte[]) byArray.clone() : null);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void setClientCertificateBytesRange(byte[] byArray, int n, int n2) {
        try {
            this.oauth.getClientCertificate().setBytes(ByteArrays.copyRange(byArray, n, n2));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Default-charset encoding, as in setCertificateText.
     */
    public void setClientCertificateText(String string) {
        try {
            this.oauth.getClientCertificate().setBytes(string.getBytes());
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getClientCertificateIssuer() {
        return this.oauth.getClientCertificate().getIssuer();
    }


    public String getClientCertificateSerial() {
        return this.oauth.getClientCertificate().getSerial();
    }

    public void setClientCertificateSerial(String string) {
        try {
            this.oauth.getClientCertificate().setSerial(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getClientCertificateFingerprint() {
        return this.oauth.getClientCertificate().getFingerprint();
    }


    public String getClientCertificatePublicKey() {
        return this.oauth.getClientCertificate().getPublicKey();
    }


    public String getClientCertificateHash() {
        return this.oauth.getClientCertificate().getHash();
    }

    public void setClientCertificateHash(String string) {
        try {
            this.oauth.getClientCertificate().setHash(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getClientCertificateExpiry() {
        return this.oauth.getClientCertificate().getExpiry();
    }


    public boolean isClientCertificateUsable() {
        return this.oauth.getClientCertificate().isUsable();
    }


    public String getClientCertificateVersion() {
        return this.oauth.getClientCertificate().getVersion();
    }


    public String getClientCertificateAlgorithm() {
        return this.oauth.getClientCertificate().getAlgorithm();
    }


    public String getClientCertificateChain() {
        return this.oauth.getClientCertificate().getChain();
    }

    public void setClientCertificateChain(String string) {
        try {
            this.oauth.getClientCertificate().setChain(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public int getClientCertificateChainLength() {
        return this.oauth.getClientCertificate().getChainLength();
    }


    public String getClientCertificateOwner() {
        return this.oauth.getClientCertificate().getOwner();
    }


    public String getClientCertificateIssuerName() {
        return this.oauth.getClientCertificate().getIssuerName();
    }


    public byte[] getClientCertificateEncoded() {
        return this.oauth.getClientCertificate().getEncoded();
    }

    public void setClientCertificateEncoded(byte[] byArray) {
        try {
            this.oauth.getClientCertificate().setEncoded(byArray != null ? (byte[]) byArray.clone() : null);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void setClientCertificateEncodedRange(byte[] byArray, int n, int n2) {
        try {
            this.oauth.getClientCertificate().setEncoded(ByteArrays.copyRange(byArray, n, n2));
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void setClientCertificateEncodedText(String string) {
        try {
            this.oauth.getClientCertificate().setEncoded(string.getBytes());
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getClientCertificatePem() {
        return this.oauth.getClientCertificate().getPem();
    }

    public void setClientCertificatePem(String string) {
        try {
            this.oauth.getClientCertificate().setPem(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public int getClientCertificateFormat() {
        return this.oauth.getClientCertificate().getFormat();
    }

    public void setClientCertificateFormat(int n) {
        try {
            this.oauth.getClientCertificate().setFormat(n);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * The setter comes before its name getter here, but it uses the same 0 to 17 table, for
     * example "jksfile" gives setClientCertificateFormat(4).
     */
    public void setClientCertificateFormatName(String string) {
        try {
            if (string == null) {
                throw new EngineException("The Enum string value can't be null.");
            } else if (string.equalsIgnoreCase("USER")) {
                setClientCertificateFormat(0);
            } else if (string.equalsIgnoreCase("MACHINE")) {
                setClientCertificateFormat(1);
            } else if (string.equalsIgnoreCase("PFXFILE")) {
                setClientCertificateFormat(2);
            } else if (string.equalsIgnoreCase("PFXBLOB")) {
                setClientCertificateFormat(3);
            } else if (string.equalsIgnoreCase("JKSFILE")) {
                setClientCertificateFormat(4);
            } else if (string.equalsIgnoreCase("JKSBLOB")) {
                setClientCertificateFormat(5);
            } else if (string.equalsIgnoreCase("PEMKEY_FILE")) {
                setClientCertificateFormat(6);
            } else if (string.equalsIgnoreCase("PEMKEY_BLOB")) {
                setClientCertificateFormat(7);
            } else if (string.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
                setClientCertificateFormat(8);
            } else if (string.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
                setClientCertificateFormat(9);
            } else if (string.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
                setClientCertificateFormat(10);
            } else if (string.equalsIgnoreCase("P7BFILE")) {
                setClientCertificateFormat(11);
            } else if (string.equalsIgnoreCase("P7BBLOB")) {
                setClientCertificateFormat(12);
            } else if (string.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
                setClientCertificateFormat(13);
            } else if (string.equalsIgnoreCase("PPKFILE")) {
                setClientCertificateFormat(14);
            } else if (string.equalsIgnoreCase("PPKBLOB")) {
                setClientCertificateFormat(15);
            } else if (string.equalsIgnoreCase("XMLFILE")) {
                setClientCertificateFormat(16);
            } else if (string.equalsIgnoreCase("XMLBLOB")) {
                setClientCertificateFormat(17);
            } else {
                throw new EngineException("The Enum string value " + "'" + string + "'" + " is invalid.");
            }
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Any code outside 0 to 17 ends as an EngineRuntimeException naming the code.
     */
    public String getClientCertificateFormatName() {
        try {
            int certificateFormat = getClientCertificateFormat();
            switch (certificateFormat) {
                case 17:
                    return "XMLBLOB";
                case 16:
                    return "XMLFILE";
                case 15:
                    return "PPKBLOB";
                case 14:
                    return "PPKFILE";
                case 13:
                    return "SSHPUBLIC_KEY_FILE";
                case 12:
                    return "P7BBLOB";
                case 11:
                    return "P7BFILE";
                case 10:
                    return "SSHPUBLIC_KEY_BLOB";
                case 9:
                    return "PUBLIC_KEY_BLOB";
                case 8:
                    return "PUBLIC_KEY_FILE";
                case 7:
                    return "PEMKEY_BLOB";
                case 6:
                    return "PEMKEY_FILE";
                case 5:
                    return "JKSBLOB";
                case 4:
                    return "JKSFILE";
                case 3:
                    return "PFXBLOB";
                case 2:
                    return "PFXFILE";
                case 1:
                    return "MACHINE";
                case 0:
                    return "USER";
                default:
                    throw new EngineException("The Enum value " + "'" + certificateFormat + "'" + " is invalid.");
            }
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getClientCertificateKeyFile() {
        return this.oauth.getClientCertificate().getKeyFile();
    }

    public void setClientCertificateKeyFile(String string) {
        try {
            this.oauth.getClientCertificate().setKeyFile(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getClientCertificatePassword() {
        return this.oauth.getClientCertificate().getPassword();
    }


    public String getClientCertificateAlias() {
        return this.oauth.getClientCertificate().getAlias();
    }


    public String getClientCertificateSubjectAlt() {
        return this.oauth.getClientCertificate().getSubjectAlt();
    }


    public String getClientCertificateLabel() {
        return this.oauth.getClientCertificate().getLabel();
    }

    public void setClientCertificateLabel(String string) {
        try {
            this.oauth.getClientCertificate().setLabel(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public int getClientCertificateSize() {
        return this.oauth.getClientCertificate().getSize();
    }

    public void setClientCertificateSize(int n) {
        try {
            this.oauth.getClientCertificate().setSize(n);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    public String getClientCertificateFlags() {
        return this.oauth.getClientCertificate().getFlags();
    }


    /**
     * Read-only: the engine's getStatusLine result, with no setter.
     */
    public String getHttpVersion() {
        return this.oauth.getStatusLine();
    }


    /**
     * Reads through getTimeout, the engine property the constructor starts at 60 through
     * setTimeout.
     */
    public int getMaxRedirects() {
        return this.oauth.getTimeout();
    }

    /**
     * Any int is passed to setTimeout unchecked.
     */
    public void setMaxRedirects(int n) {
        try {
            this.oauth.setTimeout(n);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Returns the engine's transferred-data array with no copy made here.
     */
    public byte[] getResponseBody() {
        return this.oauth.getTransferredData();
    }


    /**
     * A long read through getTransferredDataLimit, the property the constructor starts at 0.
     */
    public long getTimeoutMillis() {
        return this.oauth.getTransferredDataLimit();
    }

    public void setTimeoutMillis(long l) {
        try {
            this.oauth.setTransferredDataLimit(l);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Reads through getTransferredHeaders; read-only here.
     */
    public String getResponseText() {
        return this.oauth.getTransferredHeaders();
    }


    /**
     * Name and value are passed to the engine's addCookie in that order, and failures are wrapped.
     */
    public void addFormField(String name, String value) {
        try {
            this.oauth.addCookie(name, value);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Hands the pair to the engine's processHeader in the order given.
     */
    public void addQueryParam(String name, String value) {
        try {
            this.oauth.processHeader(name, value);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Unlike the plain getters, this engine call can throw EngineException, so the lookup is
     * wrapped. The name is passed to config unchanged.
     */
    public String getResponseHeader(String string) {
        try {
            return this.oauth.config(string);
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Calls the engine's doEvents; any EngineException from it is wrapped.
     */
    public void clearResponse() {
        try {
            this.oauth.doEvents();
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Returns the result of getAuthorization2, which can fail and is therefore wrapped.
     */
    public String getLastRequestLine() {
        try {
            return this.oauth.getAuthorization2();
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Returns the result of buildAuthorizationUrl, with its EngineException wrapped.
     */
    public String getLastResponseLine() {
        try {
            return this.oauth.buildAuthorizationUrl();
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * The only step here that sets off the request is the engine's interrupt call. Its failure
     * reaches callers as EngineRuntimeException.
     */
    public void sendRequest() {
        try {
            this.oauth.interrupt();
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * clearCookies, clearFormParams and clearQueryParams call the engine's restart, startWebServer
     * and stopWebServer respectively.
     */
    public void clearCookies() {
        try {
            this.oauth.restart();
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void clearFormParams() {
        try {
            this.oauth.startWebServer();
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    public void clearQueryParams() {
        try {
            this.oauth.stopWebServer();
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }

    /**
     * Checks oauth for null before closing. The field is not cleared afterwards, so a second close
     * call reaches the engine again.
     */
    public void close() {
        try {
            if (this.oauth != null) {
                this.oauth.close();
            }
        } catch (EngineException engineException) {
            throw new EngineRuntimeException(engineException);
        }
    }


    /**
     * Each notify method forwards its arguments unchanged to one listener callback, and does
     * nothing when no listener is set. This one goes to onStatusEvent.
     */
    public void notifyStatus(int n, String string) {
        if (this.listener != null) {
            this.listener.onStatusEvent(n, string);
        }
    }

    /**
     * Goes to onHeaderEvent with the arguments in the same string, int, string order.
     */
    public void notifyHeader(String string, int n, String string2) {
        if (this.listener != null) {
            this.listener.onHeaderEvent(string, n, string2);
        }
    }

    /**
     * Goes to onHeaderValueEvent. The notify names and the listener callback names differ, so use
     * these bodies to match each event to its callback.
     */
    public void notifyMessage(int n, String string) {
        if (this.listener != null) {
            this.listener.onHeaderValueEvent(n, string);
        }
    }

    /**
     * Goes to onProgressEvent with the single int.
     */
    public void notifyCode(int n) {
        if (this.listener != null) {
            this.listener.onProgressEvent(n);
        }
    }

    /**
     * Goes to onCompleteEvent.
     */
    public void notifyData(int n, String string) {
        if (this.listener != null) {
            this.listener.onCompleteEvent(n, string);
        }
    }

    /**
     * Goes to onCookieEvent with the two strings in order.
     */
    public void notifyPair(String string, String string2) {
        if (this.listener != null) {
            this.listener.onCookieEvent(string, string2);
        }
    }

    /**
     * The array is passed by reference, so changes the listener makes are visible to the caller.
     */
    public void notifyList(String string, String[] stringArray) {
        if (this.listener != null) {
            this.listener.onList(string, stringArray);
        }
    }

    /**
     * Goes to onCookieCheckEvent. The boolean array is shared with the caller, so a listener can
     * write results into it.
     */
    public void notifyFlags(String string, boolean[] flagArray) {
        if (this.listener != null) {
            this.listener.onCookieCheckEvent(string, flagArray);
        }
    }

    /**
     * Both arrays are handed to onLists as they are, without copies.
     */
    public void notifyLists(String string, String string2, String[] stringArray, String[] stringArray2) {
        if (this.listener != null) {
            this.listener.onLists(string, string2, stringArray, stringArray2);
        }
    }

    /**
     * Goes to onBodyEvent: five strings and then the boolean, in the same order.
     */
    public void notifySettings(String string, String string2, String string3, String string4, String string5, boolean bl) {
        if (this.listener != null) {
            this.listener.onBodyEvent(string, string2, string3, string4, string5, bl);
        }
    }

    /**
     * Goes to onBodyPartEvent. The byte and flag arrays are passed by reference.
     */
    public void notifyBytes(byte[] byArray, String string, String string2, String string3, boolean[] flagArray) {
        if (this.listener != null) {
            this.listener.onBodyPartEvent(byArray, string, string2, string3, flagArray);
        }
    }

    /**
     * Goes to onTextEvent.
     */
    public void notifyText(String string) {
        if (this.listener != null) {
            this.listener.onTextEvent(string);
        }
    }

    /**
     * Goes to onIndexEvent.
     */
    public void notifyIndex(int n) {
        if (this.listener != null) {
            this.listener.onIndexEvent(n);
        }
    }

    /**
     * Goes to onNamedEvent in string, int, string order.
     */
    public void notifyTriple(String string, int n, String string2) {
        if (this.listener != null) {
            this.listener.onNamedEvent(string, n, string2);
        }
    }

    /**
     * The long sits between the two ints, matching onLengthEvent's parameter order. The byte array
     * is not copied.
     */
    public void notifyBlob(int n, long l, int n2, byte[] byArray) {
        if (this.listener != null) {
            this.listener.onLengthEvent(n, l, n2, byArray);
        }
    }
}
