/*
 * Exposes a client engine as flat properties and operation methods, and passes engine events on to
 * one optional listener. Calls reach core, the ClientEngine built in the constructor, either
 * directly or through a sub-object it returns (request, proxy, credentials, relationship, entity,
 * field, key, local, accepted and remote certificate) or a list it holds (headers, method and
 * pipeline entries, certificates, attributes, nodes). Setters and operation methods rethrow a
 * checked EngineException as unchecked ClientRuntimeException; plain getters and list edits call
 * through with no catch. Many int codes have Name methods that translate them to and from
 * upper-case names.
 */
package FenvaNix;

/**
 * The engine is given this object as its callback target, so engine events come back through the
 * fire methods at the end of the class.
 */
public class ClientFacade implements EngineCallbacks {

  /**
   * Authentication type codes 0 through 6. getAuthTypeName and setAuthTypeName map each code to
   * and from the text after the AUTH_ prefix, for example AUTH_NTLM is 4 and reads back as NTLM.
   */
  public final static int AUTH_BASIC = 0;
  public final static int AUTH_DIGEST = 1;
  public final static int AUTH_PROPRIETARY = 2;
  public final static int AUTH_NONE = 3;
  public final static int AUTH_NTLM = 4;
  public final static int AUTH_NEGOTIATE = 5;
  public final static int AUTH_OAUTH = 6;

  /**
   * Engine holding all state that this facade reads and writes. It is assigned only in the
   * constructor, and close checks it for null before use.
   */
  private ClientEngine core = null;
  /**
   * Receives forwarded engine events. It may be null, in which case each fire method drops its
   * event. setListener can replace it at any time.
   */
  private ClientListener listener = null;

  /**
   * Delegates with a null listener, so events are dropped until setListener supplies one.
   */
  public ClientFacade() {
    this(null);
  }

  /**
   * Builds the engine and applies a fixed set of defaults while the engine's initializing flag is
   * raised. A default the engine rejects is skipped without telling the caller.
   */
  public ClientFacade(ClientListener listener) {
    this.listener = listener;
    try {
      // The facade is passed as both constructor arguments, so the engine's callbacks arrive at
      // the fire methods below.
      core = new ClientEngine(this, this);
      core.initializing = true;
      // Defaults are: startup flag off, auth type 0 (AUTH_BASIC), timeout 60, and empty strings
      // for info, contexts, log path and service URL. All of them share one try block, so if one
      // setter throws, the setters after it do not run.
      core.setStartupFlag(false);
      core.setInfo("");
      core.setAuthType(0);
      core.setContexts("");
      core.setTimeout(60);
      core.setLogPath("");
      core.setServiceUrl("");
    } catch (EngineException eex) {
      // defaults that cannot be applied are ignored
    }
    // This line runs after the try/catch, so the initializing flag is cleared both after a normal
    // run and after a failed default.
    core.initializing = false;
  }

  /**
   * Applies from the next fired event on. Passing null stops forwarding, and nothing is buffered
   * for events that arrive while no listener is set.
   */
  public void setListener(ClientListener listener) {
    this.listener = listener;
  }

  /**
   * Plain getters like this call straight into the engine with no catch, so they need no throws
   * clause and any exception the engine raises reaches the caller unchanged.
   */
  public String getInfo() {
    return core.getInfo();
  }

  /**
   * This is the setter pattern used throughout: the value goes to the engine as given, and a
   * checked EngineException is wrapped in ClientRuntimeException so callers do not have to declare
   * it.
   */
  public void setInfo(String info) {
    try {
      core.setInfo(info);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Returns the raw int code stored by the engine. getAuthTypeName turns it into a name.
   */
  public int getAuthType() {
    return core.getAuthType();
  }

  /**
   * Maps the stored code to its name, for example 5 gives NEGOTIATE. A code outside 0 to 6 reaches
   * the default branch, and that EngineException is caught just below and rethrown as
   * ClientRuntimeException, so the method does not return null for an unknown code.
   */
  public String getAuthTypeName() {
    try {
      int value = getAuthType();
      switch (value) {
        case AUTH_BASIC:
          return "BASIC";
        case AUTH_DIGEST:
          return "DIGEST";
        case AUTH_PROPRIETARY:
          return "PROPRIETARY";
        case AUTH_NONE:
          return "NONE";
        case AUTH_NTLM:
          return "NTLM";
        case AUTH_NEGOTIATE:
          return "NEGOTIATE";
        case AUTH_OAUTH:
          return "OAUTH";
        default:
          throw new EngineException("The Enum value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * The int is passed on without any range check here.
   */
  public void setAuthType(int value) {
    try {
      core.setAuthType(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Compares without regard to case against the names that getAuthTypeName returns, so "ntlm" and
   * "NTLM" both store 4. A null or unknown name throws EngineException, which the trailing catch
   * rethrows as ClientRuntimeException.
   */
  public void setAuthTypeName(String value) {
    try {
      // Null is tested first because equalsIgnoreCase is called on value itself. Without this test
      // a null would raise NullPointerException, which the EngineException catch would not wrap.
      if (value == null) {
        throw new EngineException("The Enum string value can't be null.");
      }
      if (value.equalsIgnoreCase("BASIC")) {
        // Goes through the public setAuthType, which wraps engine failures itself. The outer catch
        // therefore only sees the EngineExceptions thrown locally in this method.
        this.setAuthType(AUTH_BASIC);
      }
      else if (value.equalsIgnoreCase("DIGEST")) {
        this.setAuthType(AUTH_DIGEST);
      }
      else if (value.equalsIgnoreCase("PROPRIETARY")) {
        this.setAuthType(AUTH_PROPRIETARY);
      }
      else if (value.equalsIgnoreCase("NONE")) {
        this.setAuthType(AUTH_NONE);
      }
      else if (value.equalsIgnoreCase("NTLM")) {
        this.setAuthType(AUTH_NTLM);
      }
      else if (value.equalsIgnoreCase("NEGOTIATE")) {
        this.setAuthType(AUTH_NEGOTIATE);
      }
      else if (value.equalsIgnoreCase("OAUTH")) {
        this.setAuthType(AUTH_OAUTH);
      } else {
         // Reached only when no name matched. The message quotes the rejected input.
         throw new EngineException("The Enum string value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Replaces the engine's request object with a new ResetOperation. Every request-scoped getter
   * below then reads the new object instead of the one it replaced.
   */
  public void resetRequest() {
    try {
      core.setRequest(new ResetOperation());
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Request-scoped accessors fetch core.getRequest() on every call rather than keeping a
   * reference, so they follow the object installed by resetRequest.
   */
  public String getAccount() {
    return core.getRequest().getAccount();
  }

  /**
   * Writes into whatever request object the engine holds at the time of the call. Only the write
   * can raise EngineException, so the matching getter has no catch.
   */
  public void setAccount(String account) {
    try {
      core.getRequest().setAccount(account);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getPassword() {
    return core.getRequest().getPassword();
  }

  public void setPassword(String password) {
    try {
      core.getRequest().setPassword(password);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getDomain() {
    return core.getRequest().getDomain();
  }

  public void setDomain(String domain) {
    try {
      core.getRequest().setDomain(domain);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getRealm() {
    return core.getRequest().getRealm();
  }

  public void setRealm(String realm) {
    try {
      core.getRequest().setRealm(realm);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * The token is read from the current request object, so after resetRequest it comes from the new
   * object.
   */
  public String getAccessToken() {
    return core.getRequest().getAccessToken();
  }

  public void setAccessToken(String access_token) {
    try {
      core.getRequest().setAccessToken(access_token);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getUserAgent() {
    return core.getRequest().getUserAgent();
  }

  public void setUserAgent(String user_agent) {
    try {
      core.getRequest().setUserAgent(user_agent);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getReferer() {
    return core.getRequest().getReferer();
  }

  public void setReferer(String referer) {
    try {
      core.getRequest().setReferer(referer);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * This is the request-level path. The engine also keeps a separate default path, set through
   * setDefaultPath.
   */
  public String getPath() {
    return core.getRequest().getPath();
  }

  public void setPath(String path) {
    try {
      core.getRequest().setPath(path);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getFrom() {
    return core.getRequest().getFrom();
  }

  public void setFrom(String http_from) {
    try {
      core.getRequest().setFrom(http_from);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getHost() {
    return core.getRequest().getHost();
  }

  public void setHost(String http_host) {
    try {
      core.getRequest().setHost(http_host);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getStatus() {
    return core.getRequest().getStatus();
  }

  public void setStatus(String status) {
    try {
      core.getRequest().setStatus(status);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * The request-level certificate fields (subject, store password, store type, data, chain,
   * thumbprint) are plain strings. They are separate from the BodyPart-based local, accepted and
   * remote certificate groups further down.
   */
  public String getCertSubject() {
    return core.getRequest().getCertSubject();
  }

  public void setCertSubject(String cert_subject) {
    try {
      core.getRequest().setCertSubject(cert_subject);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getCertStorePassword() {
    return core.getRequest().getCertStorePassword();
  }

  public void setCertStorePassword(String cert_store_password) {
    try {
      core.getRequest().setCertStorePassword(cert_store_password);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getCertStoreType() {
    return core.getRequest().getCertStoreType();
  }

  /**
   * Takes a string on the request object, unlike setLocalCertStoreType, which takes an int code.
   */
  public void setCertStoreType(String cert_store_type) {
    try {
      core.getRequest().setCertStoreType(cert_store_type);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getCertData() {
    return core.getRequest().getCertData();
  }

  public void setCertData(String certdata) {
    try {
      core.getRequest().setCertData(certdata);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getCertChain() {
    return core.getRequest().getCertChain();
  }

  public void setCertChain(String cert_chain) {
    try {
      core.getRequest().setCertChain(cert_chain);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getCertThumbprint() {
    return core.getRequest().getCertThumbprint();
  }

  public void setCertThumbprint(String cert_thumbprint) {
    try {
      core.getRequest().setCertThumbprint(cert_thumbprint);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getCipherSuite() {
    return core.getRequest().getCipherSuite();
  }

  public void setCipherSuite(String cipher_suite) {
    try {
      core.getRequest().setCipherSuite(cipher_suite);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Request URL, separate from the engine-level service URL that the constructor sets to an empty
   * string.
   */
  public String getUrl() {
    return core.getRequest().getUrl();
  }

  public void setUrl(String url) {
    try {
      core.getRequest().setUrl(url);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getResourceName() {
    return core.getRequest().getResourceName();
  }

  public void setResourceName(String name) {
    try {
      core.getRequest().setResourceName(name);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Int code read from the request object. The Name methods map 0, 1 and 2 to TEXT, HTML and
   * XHTML.
   */
  public int getBodyFormat() {
    return core.getRequest().getBodyFormat();
  }

  /**
   * Any code other than 0, 1 or 2 ends in the default branch and reaches the caller as
   * ClientRuntimeException.
   */
  public String getBodyFormatName() {
    try {
      int value = getBodyFormat();
      switch (value) {
        case 0:
          return "TEXT";
        case 1:
          return "HTML";
        case 2:
          return "XHTML";
        default:
          throw new EngineException("The Enum value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setBodyFormat(int value) {
    try {
      core.getRequest().setBodyFormat(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * The inverse of getBodyFormatName, ignoring case: for example "xhtml" stores 2 on the request.
   * Null and unrecognized names are rejected through the same wrap as the other Name setters.
   */
  public void setBodyFormatName(String value) {
    try {
      if (value == null) {
        throw new EngineException("The Enum string value can't be null.");
      }
      if (value.equalsIgnoreCase("TEXT")) {
        this.setBodyFormat(0);
      }
      else if (value.equalsIgnoreCase("HTML")) {
        this.setBodyFormat(1);
      }
      else if (value.equalsIgnoreCase("XHTML")) {
        this.setBodyFormat(2);
      } else {
         throw new EngineException("The Enum string value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getDownloadFilename() {
    return core.getRequest().getDownloadFilename();
  }

  public void setDownloadFilename(String filename) {
    try {
      core.getRequest().setDownloadFilename(filename);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Uses the same three codes as the body format but reads a separate value on the request object.
   */
  public int getSecondaryFormat() {
    return core.getRequest().getSecondaryFormat();
  }

  public String getSecondaryFormatName() {
    try {
      int value = getSecondaryFormat();
      switch (value) {
        case 0:
          return "TEXT";
        case 1:
          return "HTML";
        case 2:
          return "XHTML";
        default:
          throw new EngineException("The Enum value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setSecondaryFormat(int value) {
    try {
      core.getRequest().setSecondaryFormat(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Same name table as setBodyFormatName, but it writes the secondary format, so "html" stores 1
   * there and leaves the body format unchanged.
   */
  public void setSecondaryFormatName(String value) {
    try {
      if (value == null) {
        throw new EngineException("The Enum string value can't be null.");
      }
      if (value.equalsIgnoreCase("TEXT")) {
        this.setSecondaryFormat(0);
      }
      else if (value.equalsIgnoreCase("HTML")) {
        this.setSecondaryFormat(1);
      }
      else if (value.equalsIgnoreCase("XHTML")) {
        this.setSecondaryFormat(2);
      } else {
         throw new EngineException("The Enum string value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getClientCertChain() {
    return core.getRequest().getClientCertChain();
  }

  public void setClientCertChain(String cert_data) {
    try {
      core.getRequest().setClientCertChain(cert_data);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * A third independent value with the same TEXT, HTML and XHTML table as the body and secondary
   * formats.
   */
  public int getTertiaryFormat() {
    return core.getRequest().getTertiaryFormat();
  }

  public String getTertiaryFormatName() {
    try {
      int value = getTertiaryFormat();
      switch (value) {
        case 0:
          return "TEXT";
        case 1:
          return "HTML";
        case 2:
          return "XHTML";
        default:
          throw new EngineException("The Enum value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setTertiaryFormat(int value) {
    try {
      core.getRequest().setTertiaryFormat(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Ignores case, like the other Name setters, and writes through setTertiaryFormat so that engine
   * failures are wrapped there.
   */
  public void setTertiaryFormatName(String value) {
    try {
      if (value == null) {
        throw new EngineException("The Enum string value can't be null.");
      }
      if (value.equalsIgnoreCase("TEXT")) {
        this.setTertiaryFormat(0);
      }
      else if (value.equalsIgnoreCase("HTML")) {
        this.setTertiaryFormat(1);
      }
      else if (value.equalsIgnoreCase("XHTML")) {
        this.setTertiaryFormat(2);
      } else {
         throw new EngineException("The Enum string value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Log filename on the request object, separate from the engine-level log path that setLogPath
   * and the constructor set.
   */
  public String getLogFilename() {
    return core.getRequest().getLogFilename();
  }

  public void setLogFilename(String filename) {
    try {
      core.getRequest().setLogFilename(filename);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Removes by position in the engine's header list, with no range check here. This method catches
   * nothing, so a failure for a bad position comes straight from the list call.
   */
  public void removeHeader(int no) {
    core.getHeaders().removeElementAt(no);
  }

  /**
   * Empties the list. Any header index a caller kept from before no longer refers to an entry.
   */
  public void clearHeaders() {
    core.getHeaders().clear();
  }

  /**
   * Appends an entry built by the no-argument HeaderEntry constructor. Only its value and context
   * can be changed afterward through this facade.
   */
  public void addHeader() {
    core.getHeaders().add(new HeaderEntry());
  }

  /**
   * Builds the entry from name and value in one step. This is the only way the facade sets a
   * header's name.
   */
  public void addHeader(String name, String value) {
    core.getHeaders().add(new HeaderEntry(name, value));
  }

  public int getHeaderCount() {
    return core.getHeaders().size();
  }

  /**
   * Indexed reads take the element at that position, cast it to HeaderEntry and read one field.
   * The index is not validated here.
   */
  public String getHeaderDomain(int index) {
    return ((HeaderEntry)core.getHeaders().elementAt(index)).getDomain();
  }

  public String getHeaderContext(int index) {
    return ((HeaderEntry)core.getHeaders().elementAt(index)).getContext();
  }

  public String getHeaderName(int index) {
    return ((HeaderEntry)core.getHeaders().elementAt(index)).getName();
  }

  /**
   * Only the value and context of an existing header can be changed. Name, domain and realm have
   * getters but no setter in this facade.
   */
  public void setHeaderValue(int index, String value) {
    try {
      ((HeaderEntry)core.getHeaders().elementAt(index)).setValue(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getHeaderRealm(int index) {
    return ((HeaderEntry)core.getHeaders().elementAt(index)).getRealm();
  }

  /**
   * The facade never sets this flag, so it reports whatever the entry or the engine recorded.
   */
  public boolean isHeaderCreated(int index) {
    return ((HeaderEntry)core.getHeaders().elementAt(index)).isCreated();
  }

  public String getHeaderValue(int index) {
    return ((HeaderEntry)core.getHeaders().elementAt(index)).getValue();
  }

  public void setHeaderContext(int index, String value) {
    try {
      ((HeaderEntry)core.getHeaders().elementAt(index)).setContext(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getForwardedHeaderName() {
    return core.getForwardedHeaderName();
  }

  public void setForwardedHeaderName(String name) {
    try {
      core.setForwardedHeaderName(name);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Read-only through this facade. No setter is exposed.
   */
  public int getRetryCount() {
    return core.getRetryCount();
  }

  public String getVia() {
    return core.getVia();
  }

  public void setVia(String via) {
    try {
      core.setVia(via);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getChallengeHeaders() {
    return core.getChallengeHeaders();
  }

  public void setChallengeHeaders(String challenge_headers) {
    try {
      core.setChallengeHeaders(challenge_headers);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Paired with setMaxChunkCount. The int goes to the engine without a range check here.
   */
  public int getMaxChunkCount() {
    return core.getMaxChunkCount();
  }

  public void setMaxChunkCount(int number) {
    try {
      core.setMaxChunkCount(number);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Method entries can only be added blank, removed, cleared, counted and read. There is no setter
   * for their name or value.
   */
  public void removeMethodEntry(int no) {
    core.getMethodEntries().removeElementAt(no);
  }

  public void clearMethodEntries() {
    core.getMethodEntries().clear();
  }

  public void addMethodEntry() {
    core.getMethodEntries().add(new MethodEntry());
  }

  public int getMethodEntryCount() {
    return core.getMethodEntries().size();
  }

  public String getMethodEntryName(int index) {
    return ((MethodEntry)core.getMethodEntries().elementAt(index)).getName();
  }

  public String getMethodEntryValue(int index) {
    return ((MethodEntry)core.getMethodEntries().elementAt(index)).getValue();
  }

  /**
   * Pipeline entries are edited by position: method, option flag, vary, independent and argument
   * list have setters. Response headers are read-only.
   */
  public void removePipelineEntry(int index) {
    core.getPipelineEntries().removeElementAt(index);
  }

  public void clearPipelineEntries() {
    core.getPipelineEntries().clear();
  }

  public void addPipelineEntry() {
    core.getPipelineEntries().add(new PipelineEntry());
  }

  /**
   * Appends an entry with its method and argument list filled in. The other fields keep whatever
   * the PipelineEntry constructor gives them.
   */
  public void addPipelineEntry(String method, String argumentlist) {
    core.getPipelineEntries().add(new PipelineEntry(method, argumentlist));
  }

  public int getPipelineEntryCount() {
    return core.getPipelineEntries().size();
  }

  public String getPipelineMethod(int index) {
    return ((PipelineEntry)core.getPipelineEntries().elementAt(index)).getMethod();
  }

  /**
   * The cast and the lookup happen before the setter, so an index or type problem surfaces as a
   * runtime exception that the EngineException catch does not wrap.
   */
  public void setPipelineMethod(int index, String value) {
    try {
      ((PipelineEntry)core.getPipelineEntries().elementAt(index)).setMethod(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public boolean isPipelineOption(int index) {
    return ((PipelineEntry)core.getPipelineEntries().elementAt(index)).isOption();
  }

  public void setPipelineOption(int index, boolean option) {
    try {
      ((PipelineEntry)core.getPipelineEntries().elementAt(index)).setOption(option);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getPipelineVary(int index) {
    return ((PipelineEntry)core.getPipelineEntries().elementAt(index)).getVary();
  }

  public void setPipelineVary(int index, String vary) {
    try {
      ((PipelineEntry)core.getPipelineEntries().elementAt(index)).setVary(vary);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getPipelineIndependent(int index) {
    return ((PipelineEntry)core.getPipelineEntries().elementAt(index)).getIndependent();
  }

  public void setPipelineIndependent(int index, String independent) {
    try {
      ((PipelineEntry)core.getPipelineEntries().elementAt(index)).setIndependent(independent);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getPipelineArgumentList(int index) {
    return ((PipelineEntry)core.getPipelineEntries().elementAt(index)).getArgumentList();
  }

  public void setPipelineArgumentList(int index, String argumentlist) {
    try {
      ((PipelineEntry)core.getPipelineEntries().elementAt(index)).setArgumentList(argumentlist);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * There is no setter for response headers, so this returns what the entry holds rather than
   * anything the caller supplied.
   */
  public String getPipelineResponseHeaders(int index) {
    return ((PipelineEntry)core.getPipelineEntries().elementAt(index)).getResponseHeaders();
  }

  public String getPasswordFile() {
    return core.getPasswordFile();
  }

  public void setPasswordFile(String password_file) {
    try {
      core.setPasswordFile(password_file);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Engine-level value, separate from the credentials object's basic authorization, which
   * setCredentialsBasicAuthorization reaches.
   */
  public String getBasicAuthorization() {
    return core.getBasicAuthorization();
  }

  public void setBasicAuthorization(String basic_authorization) {
    try {
      core.setBasicAuthorization(basic_authorization);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Read-only here. No setter exists for the response body.
   */
  public String getResponseBody() {
    return core.getResponseBody();
  }

  public String getPostData() {
    return core.getPostData();
  }

  public void setPostData(String postdata) {
    try {
      core.setPostData(postdata);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Replaces the engine's proxy object with a new ClearCookiesOperation. Each getProxy or setProxy
   * accessor below then works on that new object.
   */
  public void resetProxy() {
    try {
      core.setProxy(new ClearCookiesOperation());
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public int getProxyType() {
    return core.getProxy().getType();
  }

  /**
   * Codes 0 to 3 map to NONE, TUNNEL, SOCKS4 and SOCKS5. Any other code raises.
   */
  public String getProxyTypeName() {
    try {
      int value = getProxyType();
      switch (value) {
        case 0:
          return "NONE";
        case 1:
          return "TUNNEL";
        case 2:
          return "SOCKS4";
        case 3:
          return "SOCKS5";
        default:
          throw new EngineException("The Enum value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setProxyType(int value) {
    try {
      core.getProxy().setType(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Ignores case, so "socks5" stores 3. Null and unknown names are rejected like in the other Name
   * setters.
   */
  public void setProxyTypeName(String value) {
    try {
      if (value == null) {
        throw new EngineException("The Enum string value can't be null.");
      }
      if (value.equalsIgnoreCase("NONE")) {
        this.setProxyType(0);
      }
      else if (value.equalsIgnoreCase("TUNNEL")) {
        this.setProxyType(1);
      }
      else if (value.equalsIgnoreCase("SOCKS4")) {
        this.setProxyType(2);
      }
      else if (value.equalsIgnoreCase("SOCKS5")) {
        this.setProxyType(3);
      } else {
         throw new EngineException("The Enum string value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getProxyAccount() {
    return core.getProxy().getAccount();
  }

  public void setProxyAccount(String account) {
    try {
      core.getProxy().setAccount(account);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getProxyPassword() {
    return core.getProxy().getPassword();
  }

  public void setProxyPassword(String proxy_password) {
    try {
      core.getProxy().setPassword(proxy_password);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Port held by the proxy object. This method does no range check before passing it on.
   */
  public int getProxyPort() {
    return core.getProxy().getPort();
  }

  public void setProxyPort(int value) {
    try {
      core.getProxy().setPort(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getProxyRealm() {
    return core.getProxy().getRealm();
  }

  public void setProxyRealm(String realm) {
    try {
      core.getProxy().setRealm(realm);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public boolean isPipelining() {
    return core.isPipelining();
  }

  /**
   * Engine-level default path, separate from the request path reached through setPath.
   */
  public String getDefaultPath() {
    return core.getDefaultPath();
  }

  public void setDefaultPath(String path) {
    try {
      core.setDefaultPath(path);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getAuthRealm() {
    return core.getAuthRealm();
  }

  /**
   * Engine-level realm, separate from the request realm and from the realm given to
   * setCredentials.
   */
  public void setAuthRealm(String realm) {
    try {
      core.setAuthRealm(realm);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getAuthorizationMethod() {
    return core.getAuthorizationMethod();
  }

  public void setAuthorizationMethod(String method) {
    try {
      core.setAuthorizationMethod(method);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * The certificate list has no add or remove here. Its entries are read and changed in place by
   * position.
   */
  public int getCertificateCount() {
    return core.getCertificates().size();
  }

  /**
   * The subject is stored as the entry's name, and setCertificateData below writes the entry's
   * value.
   */
  public String getCertificateSubject(int index) {
    return ((CertificateEntry)core.getCertificates().elementAt(index)).getName();
  }

  public void setCertificateSubject(int index, String value) {
    try {
      ((CertificateEntry)core.getCertificates().elementAt(index)).setName(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getCertificateData(int index) {
    return ((CertificateEntry)core.getCertificates().elementAt(index)).getValue();
  }

  public void setCertificateData(int index, String value) {
    try {
      ((CertificateEntry)core.getCertificates().elementAt(index)).setValue(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getContexts() {
    return core.getContexts();
  }

  public void setContexts(String contexts) {
    try {
      core.setContexts(contexts);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Installs a credentials object built with no arguments. The two setCredentials overloads build
   * it from a realm and auth type, and optionally a user and password.
   */
  public void resetCredentials() {
    try {
      core.setCredentials(new AuthCredentials());
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * auth_type is passed as given. It is not checked against the AUTH_ constants here.
   */
  public void setCredentials(String realm, int auth_type) {
    try {
      core.setCredentials(new AuthCredentials(realm, auth_type));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setCredentials(String realm, int auth_type, String user, String password) {
    try {
      core.setCredentials(new AuthCredentials(realm, auth_type, user, password));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public int getCredentialsAuthType() {
    return core.getCredentials().getAuthType();
  }

  /**
   * Uses the same names as getAuthTypeName for codes 0 to 5 but has no case for 6. A credentials
   * type of 6, the value of AUTH_OAUTH, therefore raises here.
   */
  public String getCredentialsAuthTypeName() {
    try {
      int value = getCredentialsAuthType();
      switch (value) {
        case 0:
          return "BASIC";
        case 1:
          return "DIGEST";
        case 2:
          return "PROPRIETARY";
        case 3:
          return "NONE";
        case 4:
          return "NTLM";
        case 5:
          return "NEGOTIATE";
        default:
          throw new EngineException("The Enum value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setCredentialsAuthType(int value) {
    try {
      core.getCredentials().setAuthType(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Accepts only the six names that getCredentialsAuthTypeName returns. "OAUTH" falls through to
   * the invalid-name branch.
   */
  public void setCredentialsAuthTypeName(String value) {
    try {
      if (value == null) {
        throw new EngineException("The Enum string value can't be null.");
      }
      if (value.equalsIgnoreCase("BASIC")) {
        this.setCredentialsAuthType(0);
      }
      else if (value.equalsIgnoreCase("DIGEST")) {
        this.setCredentialsAuthType(1);
      }
      else if (value.equalsIgnoreCase("PROPRIETARY")) {
        this.setCredentialsAuthType(2);
      }
      else if (value.equalsIgnoreCase("NONE")) {
        this.setCredentialsAuthType(3);
      }
      else if (value.equalsIgnoreCase("NTLM")) {
        this.setCredentialsAuthType(4);
      }
      else if (value.equalsIgnoreCase("NEGOTIATE")) {
        this.setCredentialsAuthType(5);
      } else {
         throw new EngineException("The Enum string value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getCredentialsScheme() {
    return core.getCredentials().getScheme();
  }

  public void setCredentialsScheme(String scheme) {
    try {
      core.getCredentials().setScheme(scheme);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Plain int with no Name variant in this facade.
   */
  public int getCredentialsChallengeType() {
    return core.getCredentials().getChallengeType();
  }

  public void setCredentialsChallengeType(int type) {
    try {
      core.getCredentials().setChallengeType(type);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getCredentialsBasicAuthorization() {
    return core.getCredentials().getBasicAuthorization();
  }

  public void setCredentialsBasicAuthorization(String basic_authorization) {
    try {
      core.getCredentials().setBasicAuthorization(basic_authorization);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public int getCredentialsBehavior() {
    return core.getCredentials().getBehavior();
  }

  /**
   * Codes 0 to 3 map to AUTOMATIC, ALWAYS, NEVER and TUNNEL. Any other code raises.
   */
  public String getCredentialsBehaviorName() {
    try {
      int value = getCredentialsBehavior();
      switch (value) {
        case 0:
          return "AUTOMATIC";
        case 1:
          return "ALWAYS";
        case 2:
          return "NEVER";
        case 3:
          return "TUNNEL";
        default:
          throw new EngineException("The Enum value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setCredentialsBehavior(int value) {
    try {
      core.getCredentials().setBehavior(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * The inverse of getCredentialsBehaviorName, ignoring case: for example "never" stores 2 on the
   * credentials object.
   */
  public void setCredentialsBehaviorName(String value) {
    try {
      if (value == null) {
        throw new EngineException("The Enum string value can't be null.");
      }
      if (value.equalsIgnoreCase("AUTOMATIC")) {
        this.setCredentialsBehavior(0);
      }
      else if (value.equalsIgnoreCase("ALWAYS")) {
        this.setCredentialsBehavior(1);
      }
      else if (value.equalsIgnoreCase("NEVER")) {
        this.setCredentialsBehavior(2);
      }
      else if (value.equalsIgnoreCase("TUNNEL")) {
        this.setCredentialsBehavior(3);
      } else {
         throw new EngineException("The Enum string value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getCredentialsAuthorization() {
    return core.getCredentials().getAuthorization();
  }

  public void setCredentialsAuthorization(String authorization) {
    try {
      core.getCredentials().setAuthorization(authorization);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Engine-level string, separate from the proxy object's type, port, account and realm.
   */
  public String getProxyServer() {
    return core.getProxyServer();
  }

  public void setProxyServer(String proxy_target) {
    try {
      core.setProxyServer(proxy_target);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getTunnelServer() {
    return core.getTunnelServer();
  }

  public void setTunnelServer(String server) {
    try {
      core.setTunnelServer(server);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getProxies() {
    return core.getProxies();
  }

  public void setProxies(String proxies) {
    try {
      core.setProxies(proxies);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getMethodName() {
    return core.getMethodName();
  }

  public void setMethodName(String method) {
    try {
      core.setMethodName(method);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getPoolType() {
    return core.getPoolType();
  }

  public void setPoolType(String pool_type) {
    try {
      core.setPoolType(pool_type);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getContentType() {
    return core.getContentType();
  }

  public void setContentType(String content_type) {
    try {
      core.setContentType(content_type);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getResourceFilter() {
    return core.getResourceFilter();
  }

  public void setResourceFilter(String filter_on_resource_name) {
    try {
      core.setResourceFilter(filter_on_resource_name);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Relationship values are read-only here and come from core.getRelationship().
   * selectRelationship is the facade's only call that passes a relationship name to the engine.
   */
  public String getRelationshipName() {
    return core.getRelationship().getName();
  }

  public String getRelationshipSourceName() {
    return core.getRelationship().getSourceName();
  }

  public String getRelationshipSourceKey() {
    return core.getRelationship().getSourceKey();
  }

  public String getRelationshipSourceLabel() {
    return core.getRelationship().getSourceLabel();
  }

  public int getRelationshipSourceCardinality() {
    return core.getRelationship().getSourceCardinality();
  }

  /**
   * Codes 0 to 2 map to ZERO_ONE, ONE and MANY. The target cardinality uses the same table.
   */
  public String getRelationshipSourceCardinalityName() {
    try {
      int value = getRelationshipSourceCardinality();
      switch (value) {
        case 0:
          return "ZERO_ONE";
        case 1:
          return "ONE";
        case 2:
          return "MANY";
        default:
          throw new EngineException("The Enum value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getRelationshipForeignKey() {
    return core.getRelationship().getForeignKey();
  }

  public String getRelationshipDescription() {
    return core.getRelationship().getDescription();
  }

  public int getRelationshipCascadeMode() {
    return core.getRelationship().getCascadeMode();
  }

  /**
   * Only two codes have names: 0 is NONE and 1 is CASCADE. Anything else raises.
   */
  public String getRelationshipCascadeModeName() {
    try {
      int value = getRelationshipCascadeMode();
      switch (value) {
        case 0:
          return "NONE";
        case 1:
          return "CASCADE";
        default:
          throw new EngineException("The Enum value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getRelationshipTargetName() {
    return core.getRelationship().getTargetName();
  }

  public String getRelationshipTitle() {
    return core.getRelationship().getTitle();
  }

  public String getRelationshipTargetKey() {
    return core.getRelationship().getTargetKey();
  }

  public String getRelationshipTargetLabel() {
    return core.getRelationship().getTargetLabel();
  }

  public String getRelationshipTargetField() {
    return core.getRelationship().getTargetField();
  }

  public int getRelationshipTargetCardinality() {
    return core.getRelationship().getTargetCardinality();
  }

  /**
   * Same table as the source cardinality, applied to the target side.
   */
  public String getRelationshipTargetCardinalityName() {
    try {
      int value = getRelationshipTargetCardinality();
      switch (value) {
        case 0:
          return "ZERO_ONE";
        case 1:
          return "ONE";
        case 2:
          return "MANY";
        default:
          throw new EngineException("The Enum value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getRelationshipComment() {
    return core.getRelationship().getComment();
  }

  /**
   * The entity, field, key and constraint groups each pair a count with a settable index.
   * selectEntity and selectField pass names to the engine instead.
   */
  public int getEntityCount() {
    return core.getEntityCount();
  }

  public int getEntityIndex() {
    return core.getEntityIndex();
  }

  /**
   * The index goes to the engine unchanged. If the engine reports a failure, it arrives as
   * ClientRuntimeException.
   */
  public void setEntityIndex(int index) {
    try {
      core.setEntityIndex(index);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getEntityName() {
    return core.getEntity().getName();
  }

  public String getEntityDescription() {
    return core.getEntity().getDescription();
  }

  public String getEntityTitle() {
    return core.getEntity().getTitle();
  }

  public int getFieldCount() {
    return core.getFieldCount();
  }

  public int getFieldIndex() {
    return core.getFieldIndex();
  }

  public void setFieldIndex(int index) {
    try {
      core.setFieldIndex(index);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Returns the engine's array with no copy made here, unlike the byte-array setters, which copy
   * their input.
   */
  public String[] getFieldNames() {
    return core.getFieldNames();
  }

  public String getFieldDataType() {
    return core.getField().getDataType();
  }

  public String getFieldName() {
    return core.getField().getName();
  }

  public boolean isFieldNullable() {
    return core.getField().isNullable();
  }

  public String getFieldDescription() {
    return core.getField().getDescription();
  }

  public boolean isFieldPrimaryKey() {
    return core.getField().isPrimaryKey();
  }

  public String getFieldTitle() {
    return core.getField().getTitle();
  }

  public String getFieldDefaultValue() {
    return core.getField().getDefaultValue();
  }

  public int getKeyCount() {
    return core.getKeyCount();
  }

  public int getKeyIndex() {
    return core.getKeyIndex();
  }

  public void setKeyIndex(int index) {
    try {
      core.setKeyIndex(index);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Key accessors read the same kinds of values as the field accessors (data type, name, nullable,
   * description, primary key, title, default), but from core.getKey().
   */
  public String getKeyDataType() {
    return core.getKey().getDataType();
  }

  public String getKeyName() {
    return core.getKey().getName();
  }

  public boolean isKeyNullable() {
    return core.getKey().isNullable();
  }

  public String getKeyDescription() {
    return core.getKey().getDescription();
  }

  public boolean isKeyPrimaryKey() {
    return core.getKey().isPrimaryKey();
  }

  public String getKeyTitle() {
    return core.getKey().getTitle();
  }

  public String getKeyDefaultValue() {
    return core.getKey().getDefaultValue();
  }

  /**
   * Constraints expose only a count and an index here. No per-constraint values are read through
   * the facade.
   */
  public int getConstraintCount() {
    return core.getConstraintCount();
  }

  public int getConstraintIndex() {
    return core.getConstraintIndex();
  }

  public void setConstraintIndex(int index) {
    try {
      core.setConstraintIndex(index);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getText() {
    return core.getText();
  }

  public void setText(String text) {
    try {
      core.setText(text);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Installs an empty BodyPart as the local certificate. The set overloads below build it from an
   * encoded string, raw bytes, or a store type plus store, password and either a subject or
   * encoded bytes.
   */
  public void resetLocalCert() {
    try {
      core.setLocalCertificate(new BodyPart());
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setLocalCert(String encoded) {
    try {
      core.setLocalCertificate(new BodyPart(encoded));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Replaces the local certificate with a BodyPart built from a copy of data. A null is passed
   * through as null.
   */
  public void setContent(byte[] data) {
    try {
      // clone gives the BodyPart an array the caller does not hold, so later edits to data by the
      // caller do not reach it.
      core.setLocalCertificate(new BodyPart(data != null ? data.clone() : null));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * store_type uses the codes that getLocalCertStoreTypeName names, for example 2 for PFXFILE. It
   * is not checked here.
   */
  public void setLocalCert(int store_type, String store, String store_password, String subject) {
    try {
      core.setLocalCertificate(new BodyPart(store_type, store, store_password, subject));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Only the encoded array is copied. The strings are immutable and are passed as given.
   */
  public void setLocalCert(int store_type, String store, String store_password, byte[] encoded) {
    try {
      core.setLocalCertificate(new BodyPart(store_type, store, store_password, encoded != null ? encoded.clone() : null));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setLocalCert(int store_type, byte[] store, String store_password, String subject) {
    try {
      core.setLocalCertificate(new BodyPart(store_type, store != null ? store.clone() : null, store_password, subject));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Both arrays are copied independently, and each null stays null.
   */
  public void setLocalCert(int store_type, byte[] store, String store_password, byte[] encoded) {
    try {
      core.setLocalCertificate(new BodyPart(store_type, store != null ? store.clone() : null, store_password,
          encoded != null ? encoded.clone() : null));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getLocalCertEffectiveDate() {
    return core.getLocalCertificate().getEffectiveDate();
  }

  /**
   * Returns the certificate object's array with no copy made here.
   */
  public byte[] getLocalCertEncoded() {
    return core.getLocalCertificate().getEncoded();
  }

  public void setLocalCertEncoded(byte[] encoded) {
    try {
      core.getLocalCertificate().setEncoded(encoded != null ? encoded.clone() : null);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Takes length bytes starting at offset through ByteArrays.subarray. This method does not check
   * the bounds itself.
   */
  public void setLocalCertEncoded(byte[] encoded, int offset, int length) {
    try {
      core.getLocalCertificate().setEncoded(ByteArrays.subarray(encoded, offset, length));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * getBytes() encodes with the platform default charset. A null string throws
   * NullPointerException, which the EngineException catch does not wrap.
   */
  public void setLocalCertEncoded(String encoded) {
    try {
      core.getLocalCertificate().setEncoded(encoded.getBytes());
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getLocalCertExpirationDate() {
    return core.getLocalCertificate().getExpirationDate();
  }

  public String getLocalCertExtendedKeyUsage() {
    return core.getLocalCertificate().getExtendedKeyUsage();
  }

  public void setLocalCertExtendedKeyUsage(String usage) {
    try {
      core.getLocalCertificate().setExtendedKeyUsage(usage);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getLocalCertFingerprint() {
    return core.getLocalCertificate().getFingerprint();
  }

  public String getLocalCertFingerprintSha1() {
    return core.getLocalCertificate().getFingerprintSha1();
  }

  public String getLocalCertFriendlyName() {
    return core.getLocalCertificate().getFriendlyName();
  }

  public void setLocalCertFriendlyName(String name) {
    try {
      core.getLocalCertificate().setFriendlyName(name);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getLocalCertIssuer() {
    return core.getLocalCertificate().getIssuer();
  }

  /**
   * Reports a flag of the current local certificate object. After resetLocalCert, that object is
   * the empty BodyPart.
   */
  public boolean hasLocalCertPrivateKey() {
    return core.getLocalCertificate().hasPrivateKey();
  }

  public String getLocalCertPrivateKeyContainer() {
    return core.getLocalCertificate().getPrivateKeyContainer();
  }

  public String getLocalCertPublicKey() {
    return core.getLocalCertificate().getPublicKey();
  }

  public String getLocalCertPublicKeyAlgorithm() {
    return core.getLocalCertificate().getPublicKeyAlgorithm();
  }

  public void setLocalCertPublicKeyAlgorithm(String algorithm) {
    try {
      core.getLocalCertificate().setPublicKeyAlgorithm(algorithm);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public int getLocalCertPublicKeyLength() {
    return core.getLocalCertificate().getPublicKeyLength();
  }

  public String getLocalCertSerialNumber() {
    return core.getLocalCertificate().getSerialNumber();
  }

  public String getLocalCertSignatureAlgorithm() {
    return core.getLocalCertificate().getSignatureAlgorithm();
  }

  public byte[] getLocalCertStore() {
    return core.getLocalCertificate().getStore();
  }

  /**
   * The store array is copied before it is stored, using the same rule as the encoded setters.
   */
  public void setLocalCertStore(byte[] store) {
    try {
      core.getLocalCertificate().setStore(store != null ? store.clone() : null);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setLocalCertStore(byte[] store, int offset, int length) {
    try {
      core.getLocalCertificate().setStore(ByteArrays.subarray(store, offset, length));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setLocalCertStore(String store) {
    try {
      core.getLocalCertificate().setStore(store.getBytes());
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getLocalCertStorePassword() {
    return core.getLocalCertificate().getStorePassword();
  }

  public void setLocalCertStorePassword(String password) {
    try {
      core.getLocalCertificate().setStorePassword(password);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public int getLocalCertStoreType() {
    return core.getLocalCertificate().getStoreType();
  }

  /**
   * Codes 0 to 17 map in order to the names below, for example 4 gives JKSFILE and 13 gives
   * SSHPUBLIC_KEY_FILE. The accepted and remote certificate groups use the same table.
   */
  public String getLocalCertStoreTypeName() {
    try {
      int value = getLocalCertStoreType();
      switch (value) {
        case 0:
          return "USER";
        case 1:
          return "MACHINE";
        case 2:
          return "PFXFILE";
        case 3:
          return "PFXBLOB";
        case 4:
          return "JKSFILE";
        case 5:
          return "JKSBLOB";
        case 6:
          return "PEMKEY_FILE";
        case 7:
          return "PEMKEY_BLOB";
        case 8:
          return "PUBLIC_KEY_FILE";
        case 9:
          return "PUBLIC_KEY_BLOB";
        case 10:
          return "SSHPUBLIC_KEY_BLOB";
        case 11:
          return "P7BFILE";
        case 12:
          return "P7BBLOB";
        case 13:
          return "SSHPUBLIC_KEY_FILE";
        case 14:
          return "PPKFILE";
        case 15:
          return "PPKBLOB";
        case 16:
          return "XMLFILE";
        case 17:
          return "XMLBLOB";
        default:
          throw new EngineException("The Enum value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setLocalCertStoreType(int value) {
    try {
      core.getLocalCertificate().setStoreType(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * The inverse of the table above, testing each name in turn while ignoring case: for example
   * "pemkey_blob" stores 7. Null and unmatched names are rejected.
   */
  public void setLocalCertStoreTypeName(String value) {
    try {
      if (value == null) {
        throw new EngineException("The Enum string value can't be null.");
      }
      if (value.equalsIgnoreCase("USER")) {
        this.setLocalCertStoreType(0);
      }
      else if (value.equalsIgnoreCase("MACHINE")) {
        this.setLocalCertStoreType(1);
      }
      else if (value.equalsIgnoreCase("PFXFILE")) {
        this.setLocalCertStoreType(2);
      }
      else if (value.equalsIgnoreCase("PFXBLOB")) {
        this.setLocalCertStoreType(3);
      }
      else if (value.equalsIgnoreCase("JKSFILE")) {
        this.setLocalCertStoreType(4);
      }
      else if (value.equalsIgnoreCase("JKSBLOB")) {
        this.setLocalCertStoreType(5);
      }
      else if (value.equalsIgnoreCase("PEMKEY_FILE")) {
        this.setLocalCertStoreType(6);
      }
      else if (value.equalsIgnoreCase("PEMKEY_BLOB")) {
        this.setLocalCertStoreType(7);
      }
      else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
        this.setLocalCertStoreType(8);
      }
      else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
        this.setLocalCertStoreType(9);
      }
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
        this.setLocalCertStoreType(10);
      }
      else if (value.equalsIgnoreCase("P7BFILE")) {
        this.setLocalCertStoreType(11);
      }
      else if (value.equalsIgnoreCase("P7BBLOB")) {
        this.setLocalCertStoreType(12);
      }
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
        this.setLocalCertStoreType(13);
      }
      else if (value.equalsIgnoreCase("PPKFILE")) {
        this.setLocalCertStoreType(14);
      }
      else if (value.equalsIgnoreCase("PPKBLOB")) {
        this.setLocalCertStoreType(15);
      }
      else if (value.equalsIgnoreCase("XMLFILE")) {
        this.setLocalCertStoreType(16);
      }
      else if (value.equalsIgnoreCase("XMLBLOB")) {
        this.setLocalCertStoreType(17);
      } else {
         throw new EngineException("The Enum string value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getLocalCertSubjectAltNames() {
    return core.getLocalCertificate().getSubjectAltNames();
  }

  public void setLocalCertSubjectAltNames(String names) {
    try {
      core.getLocalCertificate().setSubjectAltNames(names);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getLocalCertThumbprintMd5() {
    return core.getLocalCertificate().getThumbprintMd5();
  }

  public String getLocalCertThumbprintSha1() {
    return core.getLocalCertificate().getThumbprintSha1();
  }

  public String getLocalCertThumbprintSha256() {
    return core.getLocalCertificate().getThumbprintSha256();
  }

  public String getLocalCertUsage() {
    return core.getLocalCertificate().getUsage();
  }

  public void setLocalCertUsage(String usage) {
    try {
      core.getLocalCertificate().setUsage(usage);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public int getLocalCertUsageFlags() {
    return core.getLocalCertificate().getUsageFlags();
  }

  /**
   * Usage flags are a plain int passed through without interpretation here.
   */
  public void setLocalCertUsageFlags(int value) {
    try {
      core.getLocalCertificate().setUsageFlags(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getLocalCertVersion() {
    return core.getLocalCertificate().getVersion();
  }

  /**
   * The accepted certificate group mirrors the local one: the same reset, constructor overloads,
   * copy rules and store type table, applied to core.getAcceptedCertificate().
   */
  public void resetAcceptedCert() {
    try {
      core.setAcceptedCertificate(new BodyPart());
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setAcceptedCert(String encoded) {
    try {
      core.setAcceptedCertificate(new BodyPart(encoded));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Counterpart of setContent for the accepted certificate. The bytes are copied and a null is
   * kept.
   */
  public void setAcceptedCert(byte[] data) {
    try {
      core.setAcceptedCertificate(new BodyPart(data != null ? data.clone() : null));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setAcceptedCert(int store_type, String store, String store_password, String subject) {
    try {
      core.setAcceptedCertificate(new BodyPart(store_type, store, store_password, subject));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setAcceptedCert(int store_type, String store, String store_password, byte[] encoded) {
    try {
      core.setAcceptedCertificate(new BodyPart(store_type, store, store_password, encoded != null ? encoded.clone() : null));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setAcceptedCert(int store_type, byte[] store, String store_password, String subject) {
    try {
      core.setAcceptedCertificate(new BodyPart(store_type, store != null ? store.clone() : null, store_password, subject));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setAcceptedCert(int store_type, byte[] store, String store_password, byte[] encoded) {
    try {
      core.setAcceptedCertificate(new BodyPart(store_type, store != null ? store.clone() : null, store_password,
          encoded != null ? encoded.clone() : null));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getAcceptedCertEffectiveDate() {
    return core.getAcceptedCertificate().getEffectiveDate();
  }

  public byte[] getAcceptedCertEncoded() {
    return core.getAcceptedCertificate().getEncoded();
  }

  public void setAcceptedCertEncoded(byte[] encoded) {
    try {
      core.getAcceptedCertificate().setEncoded(encoded != null ? encoded.clone() : null);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Same slicing through ByteArrays.subarray as the local certificate, with no bounds check in
   * this method.
   */
  public void setAcceptedCertEncoded(byte[] encoded, int offset, int length) {
    try {
      core.getAcceptedCertificate().setEncoded(ByteArrays.subarray(encoded, offset, length));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * The string is encoded with the platform default charset. A null string fails with an unwrapped
   * NullPointerException.
   */
  public void setAcceptedCertEncoded(String encoded) {
    try {
      core.getAcceptedCertificate().setEncoded(encoded.getBytes());
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getAcceptedCertExpirationDate() {
    return core.getAcceptedCertificate().getExpirationDate();
  }

  public String getAcceptedCertExtendedKeyUsage() {
    return core.getAcceptedCertificate().getExtendedKeyUsage();
  }

  public void setAcceptedCertExtendedKeyUsage(String usage) {
    try {
      core.getAcceptedCertificate().setExtendedKeyUsage(usage);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getAcceptedCertFingerprint() {
    return core.getAcceptedCertificate().getFingerprint();
  }

  public String getAcceptedCertFingerprintSha1() {
    return core.getAcceptedCertificate().getFingerprintSha1();
  }

  public String getAcceptedCertFriendlyName() {
    return core.getAcceptedCertificate().getFriendlyName();
  }

  public void setAcceptedCertFriendlyName(String name) {
    try {
      core.getAcceptedCertificate().setFriendlyName(name);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getAcceptedCertIssuer() {
    return core.getAcceptedCertificate().getIssuer();
  }

  public boolean hasAcceptedCertPrivateKey() {
    return core.getAcceptedCertificate().hasPrivateKey();
  }

  public String getAcceptedCertPrivateKeyContainer() {
    return core.getAcceptedCertificate().getPrivateKeyContainer();
  }

  public String getAcceptedCertPublicKey() {
    return core.getAcceptedCertificate().getPublicKey();
  }

  public String getAcceptedCertPublicKeyAlgorithm() {
    return core.getAcceptedCertificate().getPublicKeyAlgorithm();
  }

  public void setAcceptedCertPublicKeyAlgorithm(String algorithm) {
    try {
      core.getAcceptedCertificate().setPublicKeyAlgorithm(algorithm);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public int getAcceptedCertPublicKeyLength() {
    return core.getAcceptedCertificate().getPublicKeyLength();
  }

  public String getAcceptedCertSerialNumber() {
    return core.getAcceptedCertificate().getSerialNumber();
  }

  public String getAcceptedCertSignatureAlgorithm() {
    return core.getAcceptedCertificate().getSignatureAlgorithm();
  }

  public byte[] getAcceptedCertStore() {
    return core.getAcceptedCertificate().getStore();
  }

  public void setAcceptedCertStore(byte[] store) {
    try {
      core.getAcceptedCertificate().setStore(store != null ? store.clone() : null);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setAcceptedCertStore(byte[] store, int offset, int length) {
    try {
      core.getAcceptedCertificate().setStore(ByteArrays.subarray(store, offset, length));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setAcceptedCertStore(String store) {
    try {
      core.getAcceptedCertificate().setStore(store.getBytes());
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getAcceptedCertStorePassword() {
    return core.getAcceptedCertificate().getStorePassword();
  }

  public void setAcceptedCertStorePassword(String password) {
    try {
      core.getAcceptedCertificate().setStorePassword(password);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public int getAcceptedCertStoreType() {
    return core.getAcceptedCertificate().getStoreType();
  }

  /**
   * Same 0 to 17 table as the local certificate store type.
   */
  public String getAcceptedCertStoreTypeName() {
    try {
      int value = getAcceptedCertStoreType();
      switch (value) {
        case 0:
          return "USER";
        case 1:
          return "MACHINE";
        case 2:
          return "PFXFILE";
        case 3:
          return "PFXBLOB";
        case 4:
          return "JKSFILE";
        case 5:
          return "JKSBLOB";
        case 6:
          return "PEMKEY_FILE";
        case 7:
          return "PEMKEY_BLOB";
        case 8:
          return "PUBLIC_KEY_FILE";
        case 9:
          return "PUBLIC_KEY_BLOB";
        case 10:
          return "SSHPUBLIC_KEY_BLOB";
        case 11:
          return "P7BFILE";
        case 12:
          return "P7BBLOB";
        case 13:
          return "SSHPUBLIC_KEY_FILE";
        case 14:
          return "PPKFILE";
        case 15:
          return "PPKBLOB";
        case 16:
          return "XMLFILE";
        case 17:
          return "XMLBLOB";
        default:
          throw new EngineException("The Enum value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setAcceptedCertStoreType(int value) {
    try {
      core.getAcceptedCertificate().setStoreType(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Ignores case. For example "ppkfile" stores 14 on the accepted certificate.
   */
  public void setAcceptedCertStoreTypeName(String value) {
    try {
      if (value == null) {
        throw new EngineException("The Enum string value can't be null.");
      }
      if (value.equalsIgnoreCase("USER")) {
        this.setAcceptedCertStoreType(0);
      }
      else if (value.equalsIgnoreCase("MACHINE")) {
        this.setAcceptedCertStoreType(1);
      }
      else if (value.equalsIgnoreCase("PFXFILE")) {
        this.setAcceptedCertStoreType(2);
      }
      else if (value.equalsIgnoreCase("PFXBLOB")) {
        this.setAcceptedCertStoreType(3);
      }
      else if (value.equalsIgnoreCase("JKSFILE")) {
        this.setAcceptedCertStoreType(4);
      }
      else if (value.equalsIgnoreCase("JKSBLOB")) {
        this.setAcceptedCertStoreType(5);
      }
      else if (value.equalsIgnoreCase("PEMKEY_FILE")) {
        this.setAcceptedCertStoreType(6);
      }
      else if (value.equalsIgnoreCase("PEMKEY_BLOB")) {
        this.setAcceptedCertStoreType(7);
      }
      else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
        this.setAcceptedCertStoreType(8);
      }
      else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
        this.setAcceptedCertStoreType(9);
      }
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
        this.setAcceptedCertStoreType(10);
      }
      else if (value.equalsIgnoreCase("P7BFILE")) {
        this.setAcceptedCertStoreType(11);
      }
      else if (value.equalsIgnoreCase("P7BBLOB")) {
        this.setAcceptedCertStoreType(12);
      }
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
        this.setAcceptedCertStoreType(13);
      }
      else if (value.equalsIgnoreCase("PPKFILE")) {
        this.setAcceptedCertStoreType(14);
      }
      else if (value.equalsIgnoreCase("PPKBLOB")) {
        this.setAcceptedCertStoreType(15);
      }
      else if (value.equalsIgnoreCase("XMLFILE")) {
        this.setAcceptedCertStoreType(16);
      }
      else if (value.equalsIgnoreCase("XMLBLOB")) {
        this.setAcceptedCertStoreType(17);
      } else {
         throw new EngineException("The Enum string value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getAcceptedCertSubjectAltNames() {
    return core.getAcceptedCertificate().getSubjectAltNames();
  }

  public void setAcceptedCertSubjectAltNames(String names) {
    try {
      core.getAcceptedCertificate().setSubjectAltNames(names);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getAcceptedCertThumbprintMd5() {
    return core.getAcceptedCertificate().getThumbprintMd5();
  }

  public String getAcceptedCertThumbprintSha1() {
    return core.getAcceptedCertificate().getThumbprintSha1();
  }

  public String getAcceptedCertThumbprintSha256() {
    return core.getAcceptedCertificate().getThumbprintSha256();
  }

  public String getAcceptedCertUsage() {
    return core.getAcceptedCertificate().getUsage();
  }

  public void setAcceptedCertUsage(String usage) {
    try {
      core.getAcceptedCertificate().setUsage(usage);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public int getAcceptedCertUsageFlags() {
    return core.getAcceptedCertificate().getUsageFlags();
  }

  public void setAcceptedCertUsageFlags(int value) {
    try {
      core.getAcceptedCertificate().setUsageFlags(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getAcceptedCertVersion() {
    return core.getAcceptedCertificate().getVersion();
  }

  /**
   * The remote certificate has no reset or constructor-style setter here. Its fields are read and
   * edited on whatever object core.getRemoteCertificate() returns.
   */
  public String getRemoteCertEffectiveDate() {
    return core.getRemoteCertificate().getEffectiveDate();
  }

  public byte[] getRemoteCertEncoded() {
    return core.getRemoteCertificate().getEncoded();
  }

  /**
   * Copies the array before storing it, as the other certificate groups do.
   */
  public void setRemoteCertEncoded(byte[] encoded) {
    try {
      core.getRemoteCertificate().setEncoded(encoded != null ? encoded.clone() : null);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setRemoteCertEncoded(byte[] encoded, int offset, int length) {
    try {
      core.getRemoteCertificate().setEncoded(ByteArrays.subarray(encoded, offset, length));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Platform default charset, and an unwrapped NullPointerException for null, as with the other
   * string-to-bytes setters.
   */
  public void setRemoteCertEncoded(String encoded) {
    try {
      core.getRemoteCertificate().setEncoded(encoded.getBytes());
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getRemoteCertExpirationDate() {
    return core.getRemoteCertificate().getExpirationDate();
  }

  public String getRemoteCertExtendedKeyUsage() {
    return core.getRemoteCertificate().getExtendedKeyUsage();
  }

  public void setRemoteCertExtendedKeyUsage(String usage) {
    try {
      core.getRemoteCertificate().setExtendedKeyUsage(usage);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getRemoteCertFingerprint() {
    return core.getRemoteCertificate().getFingerprint();
  }

  public String getRemoteCertFingerprintSha1() {
    return core.getRemoteCertificate().getFingerprintSha1();
  }

  public String getRemoteCertFriendlyName() {
    return core.getRemoteCertificate().getFriendlyName();
  }

  public void setRemoteCertFriendlyName(String name) {
    try {
      core.getRemoteCertificate().setFriendlyName(name);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getRemoteCertIssuer() {
    return core.getRemoteCertificate().getIssuer();
  }

  public boolean hasRemoteCertPrivateKey() {
    return core.getRemoteCertificate().hasPrivateKey();
  }

  public String getRemoteCertPrivateKeyContainer() {
    return core.getRemoteCertificate().getPrivateKeyContainer();
  }

  public String getRemoteCertPublicKey() {
    return core.getRemoteCertificate().getPublicKey();
  }

  public String getRemoteCertPublicKeyAlgorithm() {
    return core.getRemoteCertificate().getPublicKeyAlgorithm();
  }

  public void setRemoteCertPublicKeyAlgorithm(String algorithm) {
    try {
      core.getRemoteCertificate().setPublicKeyAlgorithm(algorithm);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public int getRemoteCertPublicKeyLength() {
    return core.getRemoteCertificate().getPublicKeyLength();
  }

  public String getRemoteCertSerialNumber() {
    return core.getRemoteCertificate().getSerialNumber();
  }

  public String getRemoteCertSignatureAlgorithm() {
    return core.getRemoteCertificate().getSignatureAlgorithm();
  }

  public byte[] getRemoteCertStore() {
    return core.getRemoteCertificate().getStore();
  }

  public void setRemoteCertStore(byte[] store) {
    try {
      core.getRemoteCertificate().setStore(store != null ? store.clone() : null);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setRemoteCertStore(byte[] store, int offset, int length) {
    try {
      core.getRemoteCertificate().setStore(ByteArrays.subarray(store, offset, length));
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setRemoteCertStore(String store) {
    try {
      core.getRemoteCertificate().setStore(store.getBytes());
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getRemoteCertStorePassword() {
    return core.getRemoteCertificate().getStorePassword();
  }

  public void setRemoteCertStorePassword(String password) {
    try {
      core.getRemoteCertificate().setStorePassword(password);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public int getRemoteCertStoreType() {
    return core.getRemoteCertificate().getStoreType();
  }

  /**
   * Same store type table as the local and accepted certificates.
   */
  public String getRemoteCertStoreTypeName() {
    try {
      int value = getRemoteCertStoreType();
      switch (value) {
        case 0:
          return "USER";
        case 1:
          return "MACHINE";
        case 2:
          return "PFXFILE";
        case 3:
          return "PFXBLOB";
        case 4:
          return "JKSFILE";
        case 5:
          return "JKSBLOB";
        case 6:
          return "PEMKEY_FILE";
        case 7:
          return "PEMKEY_BLOB";
        case 8:
          return "PUBLIC_KEY_FILE";
        case 9:
          return "PUBLIC_KEY_BLOB";
        case 10:
          return "SSHPUBLIC_KEY_BLOB";
        case 11:
          return "P7BFILE";
        case 12:
          return "P7BBLOB";
        case 13:
          return "SSHPUBLIC_KEY_FILE";
        case 14:
          return "PPKFILE";
        case 15:
          return "PPKBLOB";
        case 16:
          return "XMLFILE";
        case 17:
          return "XMLBLOB";
        default:
          throw new EngineException("The Enum value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setRemoteCertStoreType(int value) {
    try {
      core.getRemoteCertificate().setStoreType(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Ignores case. For example "xmlblob" stores 17 on the remote certificate.
   */
  public void setRemoteCertStoreTypeName(String value) {
    try {
      if (value == null) {
        throw new EngineException("The Enum string value can't be null.");
      }
      if (value.equalsIgnoreCase("USER")) {
        this.setRemoteCertStoreType(0);
      }
      else if (value.equalsIgnoreCase("MACHINE")) {
        this.setRemoteCertStoreType(1);
      }
      else if (value.equalsIgnoreCase("PFXFILE")) {
        this.setRemoteCertStoreType(2);
      }
      else if (value.equalsIgnoreCase("PFXBLOB")) {
        this.setRemoteCertStoreType(3);
      }
      else if (value.equalsIgnoreCase("JKSFILE")) {
        this.setRemoteCertStoreType(4);
      }
      else if (value.equalsIgnoreCase("JKSBLOB")) {
        this.setRemoteCertStoreType(5);
      }
      else if (value.equalsIgnoreCase("PEMKEY_FILE")) {
        this.setRemoteCertStoreType(6);
      }
      else if (value.equalsIgnoreCase("PEMKEY_BLOB")) {
        this.setRemoteCertStoreType(7);
      }
      else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
        this.setRemoteCertStoreType(8);
      }
      else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
        this.setRemoteCertStoreType(9);
      }
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
        this.setRemoteCertStoreType(10);
      }
      else if (value.equalsIgnoreCase("P7BFILE")) {
        this.setRemoteCertStoreType(11);
      }
      else if (value.equalsIgnoreCase("P7BBLOB")) {
        this.setRemoteCertStoreType(12);
      }
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
        this.setRemoteCertStoreType(13);
      }
      else if (value.equalsIgnoreCase("PPKFILE")) {
        this.setRemoteCertStoreType(14);
      }
      else if (value.equalsIgnoreCase("PPKBLOB")) {
        this.setRemoteCertStoreType(15);
      }
      else if (value.equalsIgnoreCase("XMLFILE")) {
        this.setRemoteCertStoreType(16);
      }
      else if (value.equalsIgnoreCase("XMLBLOB")) {
        this.setRemoteCertStoreType(17);
      } else {
         throw new EngineException("The Enum string value '" + value + "' is invalid.");
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getRemoteCertSubjectAltNames() {
    return core.getRemoteCertificate().getSubjectAltNames();
  }

  public void setRemoteCertSubjectAltNames(String names) {
    try {
      core.getRemoteCertificate().setSubjectAltNames(names);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getRemoteCertThumbprintMd5() {
    return core.getRemoteCertificate().getThumbprintMd5();
  }

  public String getRemoteCertThumbprintSha1() {
    return core.getRemoteCertificate().getThumbprintSha1();
  }

  public String getRemoteCertThumbprintSha256() {
    return core.getRemoteCertificate().getThumbprintSha256();
  }

  public String getRemoteCertUsage() {
    return core.getRemoteCertificate().getUsage();
  }

  public void setRemoteCertUsage(String usage) {
    try {
      core.getRemoteCertificate().setUsage(usage);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public int getRemoteCertUsageFlags() {
    return core.getRemoteCertificate().getUsageFlags();
  }

  public void setRemoteCertUsageFlags(int value) {
    try {
      core.getRemoteCertificate().setUsageFlags(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getRemoteCertVersion() {
    return core.getRemoteCertificate().getVersion();
  }

  /**
   * The constructor sets this to 60 as the default.
   */
  public int getTimeout() {
    return core.getTimeout();
  }

  public void setTimeout(int value) {
    try {
      core.setTimeout(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Returns the engine's array with no copy made here.
   */
  public byte[] getRawData() {
    return core.getRawData();
  }

  public String getLogPath() {
    return core.getLogPath();
  }

  public void setLogPath(String logpath) {
    try {
      core.setLogPath(logpath);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Attribute and node lists are read-only here: a count, plus indexed reads that cast each
   * element and read one field.
   */
  public int getAttributeCount() {
    return core.getAttributes().size();
  }

  public String getAttributeNamespace(int index) {
    return ((XmlAttribute)core.getAttributes().elementAt(index)).getNamespace();
  }

  public String getAttributeName(int index) {
    return ((XmlAttribute)core.getAttributes().elementAt(index)).getName();
  }

  public String getAttributePrefix(int index) {
    return ((XmlAttribute)core.getAttributes().elementAt(index)).getPrefix();
  }

  public String getAttributeValue(int index) {
    return ((XmlAttribute)core.getAttributes().elementAt(index)).getValue();
  }

  public int getNodeCount() {
    return core.getNodes().size();
  }

  public String getNodeNamespace(int index) {
    return ((XmlNode)core.getNodes().elementAt(index)).getNamespace();
  }

  public String getNodeName(int index) {
    return ((XmlNode)core.getNodes().elementAt(index)).getName();
  }

  public String getNodePrefix(int index) {
    return ((XmlNode)core.getNodes().elementAt(index)).getPrefix();
  }

  public String getNodeText(int index) {
    return ((XmlNode)core.getNodes().elementAt(index)).getText();
  }

  public String getEntryId() {
    return core.getEntryId();
  }

  public String getEntryTag() {
    return core.getEntryTag();
  }

  public String getEntryLink() {
    return core.getEntryLink();
  }

  /**
   * Starts as the empty string that the constructor sets.
   */
  public String getServiceUrl() {
    return core.getServiceUrl();
  }

  public void setServiceUrl(String url) {
    try {
      core.setServiceUrl(url);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getFeedTitle() {
    return core.getFeedTitle();
  }

  public String getFeedUpdated() {
    return core.getFeedUpdated();
  }

  public String getFeedId() {
    return core.getFeedId();
  }

  /**
   * Unlike the plain getters, lookups by property name can raise EngineException, so they are
   * wrapped the same way as setters.
   */
  public String getPropertyValue(String name) {
    try {
      return core.getPropertyValue(name);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void createEntry() {
    try {
      core.createEntry();
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Forwards the method, URL and data to the engine unchanged.
   */
  public void sendRequest(String method, String url, String data) {
    try {
      core.sendRequest(method, url, data);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void deleteEntry() {
    try {
      core.deleteEntry();
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public String getPropertyType(String name) {
    try {
      return core.getPropertyType(name);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void processEvents() {
    try {
      core.processEvents();
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Wrapped like the other name lookups, so an engine failure becomes ClientRuntimeException
   * rather than a false result.
   */
  public boolean hasProperty(String name) {
    try {
      return core.hasProperty(name);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void fetchSchema() {
    try {
      core.fetchSchema();
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void listEntries() {
    try {
      core.listEntries();
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void setEntryProperty(String name, String value) {
    try {
      core.setEntryProperty(name, value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void selectEntity(String value) {
    try {
      core.selectEntity(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void selectField(String value) {
    try {
      core.selectField(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void selectRelationship(String value) {
    try {
      core.selectRelationship(value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Engine-wide reset, distinct from resetRequest, resetProxy and the other reset methods, which
   * each replace one sub-object.
   */
  public void reset() {
    try {
      core.reset();
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  public void addQueryParameter(String name, String value) {
    try {
      core.addQueryParameter(name, value);
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  /**
   * Guarded against a null engine. An engine failure while closing is rethrown unchecked, like
   * every other operation.
   */
  public void close() {
    try {
      if (core != null) {
        core.close();
      }
    } catch (EngineException eex) {
      throw new ClientRuntimeException(eex);
    }
  }

  // Engine events, forwarded to the listener when one is set.

  public void fireConnected(int status_code, String description) {
    // Each fire method is called by the engine and checks listener on every call, so events raised
    // before setListener, or after it is given null, are dropped.
    if (listener != null) {
      listener.connected(status_code, description);
    }
  }

  public void fireDisconnected(int status_code, String description) {
    if (listener != null) {
      listener.disconnected(status_code, description);
    }
  }

  public void fireEndTransfer(int direction) {
    if (listener != null) {
      listener.endTransfer(direction);
    }
  }

  public void fireNotification(String message) {
    if (listener != null) {
      listener.notification(message);
    }
  }

  public void fireProperty(String name, String value, String type, String attributes) {
    if (listener != null) {
      listener.property(name, value, type, attributes);
    }
  }

  /**
   * Forwards the engine's error code and text. With no listener set, nothing reports the error
   * through this path.
   */
  public void fireError(int code, String description) {
    if (listener != null) {
      listener.error(code, description);
    }
  }

  public void fireHeader(String field, String value) {
    if (listener != null) {
      listener.header(field, value);
    }
  }

  public void fireRedirect(String location, String target, boolean accept) {
    if (listener != null) {
      listener.redirect(location, target, accept);
    }
  }

  public void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure) {
    if (listener != null) {
      listener.setCookie(name, value, expires, domain, path, secure);
    }
  }

  /**
   * accept is passed on as the same array, so any element the listener writes is visible to the
   * engine after the call. With no listener set, the array stays as the engine passed it.
   */
  public void fireServerAuthentication(byte[] cert_encoded, String cert_subject, String cert_issuer, String status, boolean[] accept) {
    if (listener != null) {
      listener.serverAuthentication(cert_encoded, cert_subject, cert_issuer, status, accept);
    }
  }

  public void fireStatusMessage(String message) {
    if (listener != null) {
      listener.statusMessage(message);
    }
  }

  public void fireStartTransfer(int direction) {
    if (listener != null) {
      listener.startTransfer(direction);
    }
  }

  public void fireStatus(String http_version, int status_code, String description) {
    if (listener != null) {
      listener.status(http_version, status_code, description);
    }
  }

  /**
   * data is handed to the listener without the copy that the setters make.
   */
  public void fireTransfer(int percentcomplete, long totaltransferred, int bytessec, byte[] data) {
    if (listener != null) {
      listener.transfer(percentcomplete, totaltransferred, bytessec, data);
    }
  }
}
