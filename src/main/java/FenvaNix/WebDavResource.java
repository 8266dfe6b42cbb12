package FenvaNix;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 *  Exposes properties for the WEBDAV management protocol, which includes
 *  properties and methods defined by the WEBDAV RFC plus HTTP protocol properties.
 */
public
class WebDavResource extends HttpConnection  {
    // Fields needed to implement dav protcol...
    private static final String[] operationNames = { "", "set", "remove" };
    private String baseHeaders = "";
    private String bodyText = "";
    private String lockToken = "";
    /** The Url that lock() got lockToken for; "" for a token set by hand. */
    String lockedUrl = "";
    private String lockScope = "";
    private String lockType = "write";
    private String lockOwner = "";
    private String timeout = "";
    /** True while collectPropertyNames is running. */
    public boolean namesOnly = false;
    private int depth = 0;
    private int parsingResponse = 0;
    private PropertyHandler propertyHandler = null;

    /** Contains XmlNamespace values; this is a reference. */
    protected Vector namespaces = new Vector();

    // Temporary vector used to build property call...
    private Vector properties = new Vector();
    private Vector propertyResults = new Vector();

    // Fields that effect the behavior of the webdav calls...
    private int maxResources = -1;
    private boolean overwrite = false;
    // Temporary string used to transfer data...
    /** Caller must synchronize syncLock before using. */
    protected String responseBody = "";

    // User and password fields used for authentication.
    private String username = "";
    private String password = "";

    // Pointer to our event listener...
    private DavListener listener = null;

    // Methods...
    /**
     * Creates an instance of WebDavResource.
     *
     */
public WebDavResource(Object caller, Object coll) {
        // The caller doubles as the event sink: when it implements DavListener, every notify*
        // callback below is forwarded to it; otherwise those callbacks do nothing.
        super(caller, coll);
        if (caller instanceof DavListener)
            listener = (DavListener) caller;
        // reset3 only calls clearState, which throws nothing, so the empty catch never runs. The
        // settings below come after it because clearState calls super.resetDefaults.
        try {
            reset3();
        } catch (MailException e) {} // Can't happen
        // Set defaults for a webdav connection...
        setTransferredDataLimit(0L);
        // propertyHandler stays null until this line, so any method that may run earlier must
        // check it for null.
        propertyHandler = new PropertyHandler(this, coll);
    }


    /** Releases the property handler, then passes the setting on.
     *
     * @param allowCompression The new setting.
     */
    @Override
    public void setAllowCompression(boolean allowCompression) {
        // The null check covers calls made before the constructor has created the property
        // handler.
        if (propertyHandler != null)
            propertyHandler.release();
        super.setAllowCompression(allowCompression);
    }


    /** Adds user specified headers (in ASCII format) to the request. Values
     * are separated by CrLf pairs. This string must be terminated by a single
     * CrLf pair.
     *
     * @param otherHeaders The headers to add.
     */
    @Override
    public void setOtherHeaders(String otherHeaders) {
        // Kept locally and not passed to the connection: buildRequestHeaders starts every request
        // from this text, and getOtherHeaders returns it rather than the headers actually sent.
        baseHeaders = ByteUtils.normalizeHeaders(otherHeaders);
    }


    /**
     * Sets the other headers directly on the underlying connection.
     */
    protected void handleNegotiateToken(String otherHeaders) {
      // Goes straight to the connection and leaves baseHeaders alone, so the next request rebuilt
      // by buildRequestHeaders replaces these headers.
      super.setOtherHeaders(otherHeaders);
    }


    /** This property specifies the other headers used for this connection.
    *
    * @return The other headers sent with this request.
    */
    @Override
    public String getOtherHeaders() {
        return baseHeaders;
    }


    /** Specifies the depth to use when operating on collections. Default value
     * is the deepest depth allowed by each individual command. If 0, no depth
     * element is sent.
     *
     * @param curDepth Can be:
     *
     * <pre>
     *   DEPTH_DEFAULT   0   Use default depth
     *   DEPTH_RESOURCE  1   Depth 0 or Resource, only applies to this resource
     *   DEPTH_CHILDREN  2   Depth 1 or children of resource
     *   DEPTH_INFINITY  3   Depth infinity or infinite depth of children (dangerous)
     * </pre>
     */
    public void setDepth(int curDepth) {
        // Not range-checked; appendDepth sends nothing for 0 or for any value outside 1..3.
        depth = curDepth;
    }


    /** Specifies the depth to use when operating on collections. Default value
     * is the deepest depth allowed by each individual command. If 0, no depth
     * element is sent.
     *
     * <ul>
     *   <li> 0 = DEPTH_DEFAULT
     *   <li> 1 = DEPTH_RESOURCE
     *   <li> 2 = DEPTH_CHILDREN
     *   <li> 3 = DEPTH_INFINITY
     * </ul>
     */
    public int prepareUrl() {
        return depth;
    }


    // Append the depth element if data has been set...
    private void appendDepth(StringBuffer h) {
      // Maps the stored code to the header value: 1 -> "Depth: 0", 2 -> "Depth: 1", 3 -> "Depth:
      // infinity". Any other value adds no header, which leaves the depth to the server.
      switch (depth) {
            case 1: { // 0
                h.append("Depth: 0\r\n");
                break;
            }
            case 2: { // 1 = children
                h.append("Depth: 1\r\n");
                break;
            }
            case 3: {
                h.append("Depth: infinity\r\n");
                break;
            }
      }
    }


    /** The user part of the Url to log into.
     */
    @Override
    public String getUser() {
        return username;
    }


    /** The user part of the Url to log into.
     *
     * @param newUser The user name.
     */
    @Override
    public void setUser(String newUser) {
        // Stored here and pushed to the connection again by resetConnection, so the credentials
        // survive the reset done before every request.
        username = ByteUtils.normalize(newUser);
    }


    /** The password to use when connecting.
     */
    @Override
public String getPassword() {
        return password;
    }


    /** The password to use when connecting.
     *
     * @param newPass The password.
     */
    @Override
public void setPassword(String newPass) {
        password = ByteUtils.normalize(newPass);
    }


    /** If the actual response body was handled by a downloadStream; returns an empty string. */
    @Override
    public String getOutputFileName() {
        return responseBody;
    }


    /** Sets the response body text. */
    @Override
    public void setOutputFileName(String value) {
        synchronized (lock)  {
            responseBody = ByteUtils.normalize(value);
        }
    }


    /**
     * Sets a stream to which response data is written. If <i>stream</i>
     * is not null, <i>responseBody</i> is cleared.
     *
     */
    @Override
public void setDownloadStream(OutputStream os) {
        super.setDownloadStream(os);
        if (os != null)
            responseBody = "";
    }

    /**
     * The client uses this stream as the data to send when content is sent
     * to the remote server.
     *
     */
    @Override
public void setUploadStream(InputStream is) {
        super.setUploadStream(is);
        if (inputStream != null)
            responseBody = "";
    }


    /** The lock token for a locked resource.
     *
     * @param newToken If null, removes the lockToken.
     */
public void setLockToken(String newToken) {
        // Null is stored as "", so the length checks in lock, unlock and sendWithDestination treat
        // it as "no token".
        lockToken = newToken != null ? newToken : "";
        lockedUrl = "";
    }


    /** The lock token for a locked resource.
     */
public String requiresBody() {
        return lockToken;
    }


    /** The requested lock scope, "exclusive" or "shared".
     *
     * @param newValue If null, removes the lock scope.
     */
public void setLockScope(String newValue) {
        lockScope = newValue != null ? newValue : "";
    }


    /** The requested lock scope, "exclusive" or "shared".
     */
public String getSystemTrustManager() {
        return lockScope;
    }


    /** The requested lock type, such as "write".
     *
     * @param newValue If null, removes the lock type.
     */
public void setLockType(String newValue) {
        lockType = newValue != null ? newValue : "";
    }


    /** The requested lock type, such as "write".
     */
public String createProxy() {
        return lockType;
    }


    /** The currently active lock owner, normally a URL.
     *
     * @param newValue If null, removes the lock owner.
     */
public void setLockOwner(String newValue) {
        lockOwner = newValue != null ? newValue : "";
    }


    /** The currently active lock owner, normally a URL.
     */
public String checkStatus() {
        return lockOwner;
    }


    /** The timeout for a lock operation, in seconds.
     *
     * @param newValue If set to 0, no Timeout header is sent; if -1, sends "Infinite" for Timeout header.
     */
public void handleRedirect(int newValue) {
        // Encodes seconds as the Timeout header value: 600 -> "Second-600", -1 -> "Infinite", 0 ->
        // "" (no header).
        timeout = newValue == 0 ? "" : newValue == -1 ? "Infinite" : "Second-" + newValue;
    }


    /** The lock timeout in seconds; -1 if infinite, 0 if not set.
     */
public int clearFields() {
      // Reverses the encoding without regard to case: "Second-600" -> 600, "Infinite" -> -1,
      // anything else (including "") -> 0. After a successful lock the server's value is read
      // here. A non-numeric suffix throws NumberFormatException, and a number beyond int range
      // wraps in the cast.
      return timeout.toLowerCase().startsWith("second-") ? (int) Long.parseLong(timeout.substring(
                    "second-".length())) : timeout.toLowerCase().equals("infinite") ? -1 : 0;
    }


    /** Returns a reference to the Vector used to store XmlNamespace values.
     *
     * @return A Vector that will accept values of type XmlNamespace.
     */
public Vector resetConnectionState() {
        // The live vector, not a copy. sendXml and clearState both empty it.
        return namespaces;
    }


    /**
     * Adds the "DAV:" namespace if it is not already present.
     */
protected void applyProxyAuth() {
        for (int i = 0; i < namespaces.size(); i++) {
            if ("DAV:".equals(((XmlNamespace)namespaces.get(i)).getUri()))
                return ;
        }
        // Added with prefix "xmlns". getNamespacePrefix and getPrefixForNamespace skip that
        // prefix, so DAV: elements stay unprefixed under this default declaration.
        namespaces.add(new XmlNamespace("DAV:", "xmlns"));
    }


    /**
     * Returns the namespace declarations as attribute text.
     *
     * @return The declarations, each preceded by a space.
     */
protected String applyAuth() {
      StringBuffer xmlns = new StringBuffer();

      // Runs first so the DAV: declaration is always written; as a side effect it may add an entry
      // to namespaces.
      applyProxyAuth();

      try {
            // An exception from any entry ends the loop, and the declarations appended before
            // it are still returned.
            for (int i = 0; i < namespaces.size(); i++)
            {
                  XmlNamespace curNs = (XmlNamespace) namespaces.elementAt(i);
                  xmlns.append(" " + curNs.toString());
            }
      } catch (MailException e) {}

      return xmlns.toString();
    }


    /** Returns the properties Vector's position property.
     *
     * @return The property specified by the position.
     */
public AttributeEntry getProperty(int pos) throws MailException {
        ensureProperty(pos);
        return (AttributeEntry) properties.elementAt(pos);
    }


    // Make sure properties is setup for the DAVProperty at index pos.
    // Allocate property if needed.
    void ensureProperty(int pos) throws MailException {
        // Valid indexes are 0..size-1; anything else throws 202 instead of an index exception.
        if (pos < 0 || pos >= properties.size())
            throw new MailException(202, "Invalid DAVPropertyIndex.");
        // A null slot gets an entry on first access, so callers never see null from getProperty.
        if (properties.elementAt(pos) == null)
            properties.setElementAt(new AttributeEntry(), pos);
    }


    // Clears the property list.
    void buildSpnegoToken() {
        properties.clear();
    }


    /** Returns all properties for this instance of the class.
     * @return A Vector that will accept values of type AttributeEntry.
     */
public Vector getProperties() {
        return properties;
    }


    /** Return number of properties in vector. */
public int getPropertyCount() {
        return properties.size();
    }


    /**
     * Shrinking drops entries from the end, and growing appends empty AttributeEntry objects. A
     * negative count goes to Vector.setSize, which throws.
     */
    void resizeProperties(int count) {
      if (count <= properties.size())
            properties.setSize(count);
      else
      for (int i = properties.size(); i < count; i++)
            properties.addElement(new AttributeEntry());
    }


    /** Returns the last PROPFIND method call results, if any.
     *
     * @return The Vector containing the result entries.
     */
public Vector getPropertyResults() {
        return propertyResults;
    }


    /** Handles the MaxResources property, which specifies how many response elements
     * to store for a PROPFIND method. By default, no limit is set.
     */
    @Override
protected String handleConfig(PropertyRequest request) throws MailException {
        // MaxResources is handled here; every other name goes to the connection. Setting it
        // returns "", and reading it returns the number as text ("-1" when no limit is set).
        if (request.isNamed("MaxResources")) {
            if (!request.isGet()) {
                maxResources = request.getInt();
                return "";
            }
            return "" + maxResources;
        }
        return super.handleConfig(request);
    }


    /** Get the index of the property with name.
     *
     * @param name The name of the property you want the index of.
     *
     * @return Index of property name, -1 if not found.
     */
public int indexOfProperty(String name) throws MailException {
      // Names match without regard to case, and the first match wins. A null name throws
      // NullPointerException.
      for (int i = 0; i < properties.size(); i++) {
            if (name.equalsIgnoreCase(getProperty(i).getName()))
              return i;
      }

      return -1;
    }


    /** Determines the next location of a property name "".
    */
public int indexOfUnnamedProperty() throws MailException {
      for (int i = 0; i < properties.size(); i++) {
            if ("".equalsIgnoreCase(getProperty(i).getName()))
              return i;
      }

      return -1;
    }


/**
 * Routes a header into the property list. An entry with the same name is reused first, then the
 * first unnamed entry with an empty value; failing both, a new DAV: entry is appended.
 */
public void processHeader(String hdrType, String hdrValue) throws MailException {
      // If a property name matches, we'll use it,
      // otherwise we'll look for a property where name == "".
      int pos = indexOfProperty(hdrType);

      // If no property name matches, then look for a property where the name == "", or add one...
      if (pos == -1) {
            for (int i = 0; i < properties.size(); i++) {
                int pos1 = i;
                if (!"".equalsIgnoreCase(getProperty(pos1).getName()))
                  continue;
                else if (getProperty(pos1).getValue().equals("")) {
                  // The value is not set, so we can use this one...
                  pos = pos1;
                  break;
                }
            }
      }

      // With no reusable slot the list grows by one. Otherwise the slot takes both the header name
      // and its value.
      if (pos == -1)
            properties.addElement(new AttributeEntry("DAV:", hdrType, 0, "", hdrValue, ""));
      else {
            getProperty(pos).setName(hdrType);
            getProperty(pos).setValue(hdrValue);
      }
    }


    /** Adds a namespace to default namespace list.
    * @param ns Prefix; example would be: addNamespace("xmlns", "EX");
    * @param uri namespace URI.
    */
public void addNamespace(String ns, String uri) throws MailException {
        // Argument order is reversed for the XmlNamespace constructor (uri first). Duplicates are
        // not checked, and sendXml empties the list, so namespaces must be added again before each
        // propfind or proppatch.
        namespaces.add(new XmlNamespace(uri, ns));
    }


    /** Return the property value for the first property name match. */
public String getPropertyValue(String name) throws MailException {
        // Unlike indexOfProperty, this match is case-sensitive. A missing name throws 472 instead
        // of returning -1.
        for (int i = 0; i < properties.size(); i++) {
            if (getProperty(i).getName().equals(name))
              return getProperty(i).getValue();
        }

        throw new MailException(472, "No such property: " + name + ".");
    }


    /**
     * Resets all fields to their defaults and clears the properties and
     * namespaces.
     *
     */
public void reset3() throws MailException {
        clearState();
    }


    /**
     * Credentials, maxResources, propertyResults and the listener are kept. lockType ends up "",
     * so after the constructor's reset3 the "write" initializer never survives and no locktype
     * element is sent until one is set.
     */
    protected void clearState() {
        super.resetDefaults();
        timeout = "";
        lockOwner = "";
        lockType = "";
        lockScope = "";
        lockToken = "";
        bodyText = "";
        baseHeaders = "";
        responseBody = "";
        depth = 0;
        overwrite = false;
        properties.clear();
        namespaces.clear();
    }


    /** Send the webdav Lock call.
     * @param url complete Url to lock.
     */
public void lock(String url) throws MailException {
        // Headers are built into a local buffer before resetConnection, so the reset cannot clear
        // them. Everything set on the connection comes after the reset.
        StringBuffer h = buildRequestHeaders();

        // A LOCK takes Depth 0 or infinity: the children depth of a listing sends none (infinity).
        if (depth != 2)
            appendDepth(h);

        // A timeout of 0 was stored as "", which sends no Timeout header.
        if (timeout.length() > 0)
            h.append("Timeout: ").append(timeout).append("\r\n");

        // Override the default "If" header.
        if (lockToken.length() > 0)
            h.append("If: (<").append(lockToken).append(">)\r\n");

        resetConnection();

        // Set the Url property for this class.
        super.setUrl(url);
        setOverrideUrl("LOCK");
        super.setOtherHeaders(h.toString());

        // Only send a lock body when no lock token is set...
        if (lockToken.length() == 0)
            setPostData(ByteUtils.toBytes(buildLockBody()));

        // The finally block restores the method and default post data even when runAction throws,
        // so the next call does not resend the lock body.
        try {
            super.runAction(2);
            // This will wait until we're done...
        }
        finally {
            setOverrideUrl("");
            setPostData(EMPTY_BYTES);
        }

        // Any status other than 200 throws 9999.
        if (parseStatusCode(getStatusLine()).equals("200")) {
            XmlParser xp = new XmlParser(null, lock);

            // The lock fields below are all overwritten from this response. A field whose path is
            // absent becomes "".
            xp.parseDocument(codec.decode(getTransferredData()), true);

            // Update the LockType, LockScope, LockOwner, Timeout and LockToken
            // fields with the values that the server returns.

            // For each xpath, if a node matches use it to retrieve the value,
            // otherwise set field to "".
            String path = "/prop/lockdiscovery/activelock/locktype/[1]";

            // The "/[1]" step selects the first child of locktype (and of lockscope below), the
            // element that names the type.
            if (xp.isValidXPath(path)) {
                xp.setXPath(path);
            lockType = xp.getNodeName();
            }
            else
                lockType = "";

            path = "/prop/lockdiscovery/activelock/lockscope/[1]";

            if (xp.isValidXPath(path)) {
                xp.setXPath(path);
                lockScope = xp.getNodeName();
            }
            else
                lockScope = "";

            path = "/prop/lockdiscovery/activelock/owner/href";

            if (xp.isValidXPath(path)) {
                xp.setXPath(path);
                lockOwner = xp.getNodeContentText();
            }
            else
                lockOwner = "";

            path = "/prop/lockdiscovery/activelock/timeout";

            if (xp.isValidXPath(path)) {
                xp.setXPath(path);
                timeout = xp.getNodeContentText();
            }
            else
                timeout = "";

            path = "/prop/lockdiscovery/activelock/locktoken/href";

            // lockType, lockScope, lockOwner and timeout are already overwritten when this throws
            // 476 for a missing token.
            if (xp.isValidXPath(path)) {
                xp.setXPath(path);
                lockToken = xp.getNodeContentText();
                lockedUrl = url;
            }
            else
                throw new MailException(476, "Server did not return a locktokens value.");
        }
        else
            throw new MailException(9999, "Unknown server response: " + getStatusLine() + ".");
    }


    /** Send the webdav Unlock call.
     * @param url Complete URL to unlock.
     */
public void unlock(String url) throws MailException {
        StringBuffer h = buildRequestHeaders();

        // Without a stored token the UNLOCK is sent with no Lock-Token header. No status check
        // follows the request.
        if (lockToken.length() > 0)
            h.append("Lock-Token: <").append(lockToken).append(">\r\n");

        resetConnection();
        super.setOtherHeaders(h.toString());
        super.setUrl(url);

        setOverrideUrl("UNLOCK");

        try {
            super.runAction(2);
        }
        finally {
            setOverrideUrl("");
        }
    }


    /** Send the webdav MKCOL (Make Collection) call.
     * @param url Complete URL.
     */
public void makeCollection(String url) throws MailException {
        resetConnection();
        super.setOtherHeaders(buildRequestHeaders().toString());
        super.setUrl(url);
        setOverrideUrl("MKCOL");

        try {
            super.runAction(2);
        }
        finally {
            setOverrideUrl("");
        }

        // Check the response status after each call, remember that
        // only propfind returns a 207 status code in a normal non-error
        // case ...
        if (parseStatusCode(getStatusLine()).equals("207"))
            throw new MailException(471, "Server error: " + getStatusLine());
    }


    /** Send a get command to the server. The downloadStream must be set
     * (or have the handle calls implemented properly) to handle the data.
     * @param url Complete Url.
     */
public void get3(String url) throws MailException {
        try {
      resetConnection();
            super.setOutputFileName(responseBody);
            super.setOtherHeaders(buildRequestHeaders().toString());
            super.setUrl(url);
            super.runAction(1);
        }
        finally {
            super.setOutputFileName("");
        }
    }


    /** Send the specified length of data to the specified URL.
     *
     * @param url URL to place data in.
     * @param data The data to send.
     */
public void put(String url, byte[] data) throws MailException {
      resetConnection();
      setPostData(data);
      // Set the "other" headers
      super.setOtherHeaders(buildRequestHeaders().toString());
      try {
            super.post(url);
      }
      finally {
            setPostData(EMPTY_BYTES);
      }
    }


    /** Send a put command to the server. The <uploadStream/> must be
     * set to the data stream to put at the server.
     * @param url Complete URL to store at.
     */
public void post2(String url) throws MailException {
        try {
            resetConnection();
            setInputFileName(responseBody);
            super.setOtherHeaders(buildLockedHeaders(url));
            super.put(url);
        }
        finally {
            setInputFileName("");
        }
    }


    /** Send the webdav Copy call.
     * @param source Complete source URL.
     * @param dest Complete destination URL.
     */
public void copy(String source, String dest) throws MailException {
      sendWithDestination("COPY", source, dest);
    }


    /** Send the webdav Move call using the specified <b>url</b>.
     * @param source Complete source URL.
     * @param dest Complete destination URL.
     */
public void move(String source, String dest) throws MailException {
      sendWithDestination("MOVE", source, dest);
    }


    /** Send the webdav Delete call using the specified <b>url</b>.
     * @param url Complete URL (resource or collection).
     */
public void delete2(String url) throws MailException {
        resetConnection();
        super.setOtherHeaders(buildLockedHeaders(url));
        super.setUrl(url);

        setOverrideUrl("DELETE");

        try {
            super.runAction(2);
        }
        finally {
            setOverrideUrl("");
        }

        // Check the response status after each call, remember that
        // only propfind returns a 207 status code in a normal non-error
        // case ...
        if (parseStatusCode(getStatusLine()).equals("207"))
            throw new MailException(471, "Server error: " + getStatusLine());
    }


    /** Send the webdav PropFind call asking for property names.
     * @param url Complete URL to query.
     */
public void propfindNames(String url) throws MailException {
        String p = getNamespacePrefix();

        sendXml(url, "PROPFIND", new StringBuilder().append("<?xml version=\"1.0\" encoding=\"utf-8\"?><").append(p).
               append("propfind").append(applyAuth()).append(">").append("<").append(p).append("propname").
               append("/>").append("</").append(p).append("propfind").append(">").
               toString());
    }


    /**
     * Sends the PROPFIND command to the server. Result data will be stored
     * in the <i>properties</i> array.
     *
     */
public void propfind(String url) throws MailException {
        // Each listing starts empty, as collectPropertyNames does.
        propertyResults.clear();
        sendXml(url, "PROPFIND", buildPropfindBody());
    }


    /**
     *  Sends a PROPPATCH command to the server. The <b>namespaces</b> vector
     *  must define all namespaces used by properties, and the <i>properties</i>
     *  array must be specified.
     */
public void proppatch(String url) throws MailException {
        sendXml(url, "PROPPATCH", buildProppatchBody());
    }


    /** Send the webdav CollectPropertyNames call; results returned in propertyResults.
     *
     * @param url Complete URL to query for names.
     */
public void collectPropertyNames(String url) throws MailException {
        // Results from a previous run are cleared first. namesOnly stays true only for the
        // duration of the send.
        namesOnly = true;
        propertyResults.clear();
        sendXml(url, "PROPFIND", "");
        namesOnly = false;
    }


    //////////////////////////////////////////////////////////////////
    // Implementation...
    //////////////////////////////////////////////////////////////////
    // Build up the header information that is used by all operations
    // of the WebDAV connection.
    protected StringBuffer buildRequestHeaders() {
        // The proxy host check adds Cache-Control: no-cache only when a proxy host is set.
        StringBuffer str = new StringBuffer(baseHeaders);

        // When using a proxy, we'll send CacheControl: no-cache...
        if (getProxy().getServer().length() > 0)
            str.append("Cache-Control: no-cache\r\n");

        return str;
    }


    // The request headers with the held lock's "If" header, for PUT and DELETE of a locked resource.
    // The header is tagged with the URL: a server checks a DELETE against the parent collection
    // too, where an untagged token would not match.
    private String buildLockedHeaders(String url) {
        StringBuffer h = buildRequestHeaders();
        if (lockToken.length() > 0)
            h.append("If: <").append(url).append("> (<").append(lockToken).append(">)\r\n");
        return h.toString();
    }


    // Sets the Destination header field before doing the call,
    // there are no other differences between these...
    private void sendWithDestination(String cmd, String url, String d) throws MailException {
        StringBuffer h = buildRequestHeaders();

        h.append("Destination: ").append(d).append("\r\n");
        appendDepth(h);

        // The header is only added when overwrite is true, so only "T" is ever sent; false leaves
        // the choice to the server.
        if (overwrite)
            h.append("Overwrite: ").append(overwrite ? "T" : "F").append("\r\n");

        // Override the default "If" header.
        if (lockToken.length() > 0)
            h.append("If: (<").append(lockToken).append(">)\r\n");

        // Post data is set only when bodyText is non-empty; clearState resets it to "".
        if (bodyText.length() > 0)
            setPostData(ByteUtils.toBytes(bodyText));

        resetConnection();

        setOverrideUrl(cmd);
        // Set the Url property for this class.
        super.setUrl(url);
        super.setOtherHeaders(h.toString());

        try {
            super.runAction(2);
        // This will wait until we're done...
        }
        finally {
            setOverrideUrl("");
        }

        // Check the response status after each call, remember that
        // only propfind returns a 207 status code in a normal non-error
        // case ...
        if (parseStatusCode(getStatusLine()).equals("207"))
            throw new MailException(471, "Server error: " + getStatusLine());
    }


    // Build up the proper Xml for the body of the lockinfo request.
    private String buildLockBody() {
      // Example with prefix "D:" and lockScope "exclusive":
      // <D:lockscope><D:exclusive/></D:lockscope>. Scope or type names other than the known ones
      // go out unchanged, so a caller can pass an already prefixed name.
      StringBuffer xmlbody = new StringBuffer();

      // Prepend the standard xml header information.
        xmlbody.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

        String p = getNamespacePrefix();
        xmlbody.append("<" + p + "lockinfo" + applyAuth() + ">");

        // If scope is not set, don't output it....
        if (lockScope.length() > 0) {
          String lockscope = lockScope;

            // Prepend the prefix for known lockscopes...
          if (lockscope.equals("exclusive") || lockscope.equals("shared"))
              lockscope = p + lockscope;

            xmlbody.append(new StringBuilder().append("<").append(p).append("lockscope").append(">").
                   toString()).append("<").append(lockscope).append(
                  "/>").append(new StringBuilder().append("</").append(p).append(
                  "lockscope").append(">").toString());
        }

        // If type is not set, don't output it....
        if (lockType.length() > 0) {
          String locktype = lockType;

            // Prepend the prefix for known locktypes....
            if (locktype.equals("write"))
                locktype = p + locktype;

            xmlbody.append(new StringBuilder().append("<").append(p).append("locktype").append(">").
                   toString()).append("<").append(locktype).append(
                  "/>").append(new StringBuilder().append("</").append(p).append("locktype").
                   append(">").toString());
        }

        // The owner element is always written, even when lockOwner is "".
        xmlbody.append(new StringBuilder().append("<").append(p).append("owner").append(">").
               toString()).append(new StringBuilder().append("<").append(p).append("href").
                                  append(">").toString()).append(
            lockOwner).append(new StringBuilder().append("</").append(p).append(
               "href").append(">").toString()).append(
            new StringBuilder().append("</").append(p).append("owner")
                .append(">").toString());

        // End off the xml attributes
        xmlbody.append(new StringBuilder().append("</").append(p).append("lockinfo")
                       .append(">").toString());

      return xmlbody.toString();
    }


    // Get the namespace prefix used for "DAV:" in the namespaces Vector.
    // This could return "e:", "d:", etc. If none is set, returns "".
    protected String getNamespacePrefix() {
        String prefix = "";

        // The loop does not stop at a match, so the last qualifying DAV: entry wins. Given (DAV:,
        // xmlns) and (DAV:, D), the result is "D:".
        for (int i = 0; i < namespaces.size(); i++) {
            XmlNamespace name = ((XmlNamespace)namespaces.get(i));
            if (name.getUri().equals("DAV:") && name.getPrefix().length() > 0 && !name.getPrefix().equals("xmlns"))
                prefix = ((XmlNamespace)namespaces.get(i)).getPrefix() + ":";
        }

        return prefix;
    }


    // Build the properly formatted Xml body for the webdav propfind call
    // using the property names.
    private String buildPropfindBody() throws MailException {
        // An empty property list asks for <allprop/>, otherwise one empty element per property.
        // Example with prefix "": <propfind ...><prop><getcontentlength/></prop></propfind>.
        StringBuffer xmlbody = new StringBuffer();

      // Prepend the standard xml header information.
        xmlbody.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

        String p = getNamespacePrefix();
        xmlbody.append("<" + p + "propfind" + applyAuth() + ">");

        // No properties requested, so ask for all of them
        if (properties.size() == 0)
            xmlbody.append(new StringBuilder().append("<").append(p).append("allprop").append("/>").
                           toString());
        else {
            xmlbody.append(new StringBuilder().append("<").append(p).append("prop").append(">").
                           toString());

            for (int i = 0; i < properties.size(); i++) {
                AttributeEntry davProperty = getProperty(i);
                // A property with its own namespace uses that namespace's prefix. If no prefix
                // other than "xmlns" is registered for it, the element goes out unprefixed.
                xmlbody.append("<").append(davProperty.getNamespace().length() > 0 ? getPrefixForNamespace(davProperty.getNamespace()) : p).append(davProperty.getName() + "/>");
            }

            xmlbody.append(new StringBuilder().append("</").append(p).append("prop").append(">").
                           toString());
        }

        xmlbody.append(new StringBuilder().append("</").append(p).append("propfind").append(">").
                       toString());

        return xmlbody.toString();
    }


    private String getPrefixForNamespace(String namespace) {
      // Exact, case-sensitive URI match, and the first entry wins, unlike getNamespacePrefix where
      // the last one does.
      for (int i = 0; i < namespaces.size(); i++) {
            XmlNamespace name = ((XmlNamespace)namespaces.get(i));

            if (name.getUri().equals(namespace) && !name.getPrefix().equals("xmlns"))
                return name.getPrefix() + ":";
      }

      return "";
    }


    // Build the properly formatted Xml body for the webdav proppatch call
    // using the property names and values.
    private String buildProppatchBody() throws MailException {
        // Each property with an action gets its own wrapper. Example: action 1, name
        // "displayname", value "x", prefix "" gives
        // <set><prop><displayname>x</displayname></prop></set>.
        StringBuffer xmlbody = new StringBuffer();
        String p = getNamespacePrefix();

      // Prepend the standard xml header information.
        xmlbody.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xmlbody.append("<" + p + "propertyupdate" + applyAuth() + ">");

        //First determine if any properties have been set
        //Throw an error when no properties are set here.
        boolean found = false;

        for (int i = 0; i < properties.size(); i++) {
            // Action 0 skips the entry, 1 writes "set" and 2 writes "remove". Any other value
            // indexes past operationNames and throws.
            int action = getProperty(i).getAction();
            if (action != 0) {
              found = true;

              AttributeEntry davProperty = getProperty(i);
              xmlbody.append("<" + p + operationNames[action] + ">").append(new StringBuilder().append("<").append(p).append("prop").append(">").toString()).append("<").append(davProperty.getNamespace().length() > 0 ? getPrefixForNamespace(davProperty.getNamespace()) : p).append(
                           davProperty.getName());
              // An empty value produces a self-closing element, the form used for a remove.
              if (davProperty.getValue().length() > 0)
                    xmlbody.append(">" + davProperty.getValue() + "</").append(davProperty.getNamespace().length() > 0 ? getPrefixForNamespace(davProperty.getNamespace()) : p).append(
                       davProperty.getName() + ">");
              else
                    xmlbody.append("/>");
              xmlbody.append(new StringBuilder().append("</").append(p).append("prop").append(">").toString())
                   .append("</" + p + operationNames[action] + ">");
            }
        }

        // Throws 477 when every action is 0, including when the list is empty.
        if (!found)
            throw new MailException(477, "PatchProperties cannot be performed when no property operations are specified.");

        xmlbody.append(new StringBuilder().append("</").append(p).append("propertyupdate").append(">").
                       toString());

        return xmlbody.toString();
    }


    // Sends an xml request with the given method and body. The properties
    // and namespaces vectors are reset here and filled while the response
    // is parsed.
    protected void sendXml(String url, String cmd, String elementBody) throws MailException {
        // Runs first because it calls resetDefaults; the headers, content type, method, URL and
        // post data set below would otherwise be cleared.
        resetConnection();

        StringBuffer h = buildRequestHeaders();

        appendDepth(h);

        super.setOtherHeaders(h.toString());

        setContentType("text/xml; charset=\"utf-8\"");
        setOverrideUrl(cmd);
        // Set the Url property for this class.
        super.setUrl(url);
        setPostData(ByteUtils.toBytes(elementBody));
        // onChunk parses incoming data only while this is 1. The finally block sets it back to
        // 0, so later transfers are not parsed.
        parsingResponse = 1;

        // Reset property vector and namespace vector.
        properties.setSize(0);
        // The request body was already built by the caller from these vectors, so emptying them
        // here does not change what is sent.
        namespaces.clear();
        // The handler is reset before the response arrives, so a result does not carry state over
        // from the previous request.
        propertyHandler.reset();

        try {
            super.runAction(2);
        }
        finally {
            // The method call is complete, so the internal upload stream
            // must be cleared.
            setPostData(EMPTY_BYTES);
            setOverrideUrl("");
            parsingResponse = 0;
        }
    }


    // Resets the connection defaults, keeping authorization, credentials and proxy...
    protected void resetConnection() {
        // The authorization, credentials and proxy are captured before resetDefaults and applied
        // again after it.
        AuthCredentials proxy = null;
        String authProp = super.getAuthorization();

        // Keep a copy of the proxy settings across the reset
        try {
            // If cloning fails, proxy stays null and whatever resetDefaults leaves is kept.
            proxy = (AuthCredentials) getProxy().clone();
        } catch (Exception e) {
            // Don't worry about it - the defaults are used below.
        }
        super.resetDefaults();

        super.setAuthorization(authProp);
        super.setUser(username);
        super.setPassword(password);
        if (proxy != null) {
            setProxy(proxy);
        }
    }


    /**
     * Response parsing runs whether or not a DavListener caller is set. transferType also indexes
     * chunkBuffers.
     */
    @Override
    public void onChunk(int transferType, long done, byte[] bytes) {
        if (listener != null)
            listener.notifyBlock(transferType, done, chunkBuffers[transferType].percentOf(done), bytes);

        try {
            // Only response data (type 1) of an XML request is parsed, and only when the status is
            // 2xx. Each chunk is passed to the handler as it arrives.
            if (transferType == 1 &&
                parsingResponse == 1) {
                String statusCode = parseStatusCode(getStatusLine());

                // Check the result code before doing anything...
                if (statusCode.startsWith("2")) {
                try {
                    // A parse failure is reported through reportError rather than thrown, so the
                    // transfer carries on.
                    String doc = ByteUtils.toText(bytes);
                    propertyHandler.parse(doc);
                } catch (MailException e) { reportError(e); }
                }
            }
        }
        catch (MailException e) {}
    }


    @Override
    public void fireStatus(String text, int major, String minor, String text2) {
    if (listener != null)
      listener.notifyCommand(text, major, minor);
    }


    @Override
    public void fireError(int messageClass, String messageTag) {
    if (listener != null)
      listener.notifyStatus(messageClass, messageTag);
    }


    @Override
    public void fireNotice(int messageClass, String messageTag) {
      // The connection's own handling runs before the listener sees the warning.
      super.fireNotice(messageClass, messageTag);
    if (listener != null)
      listener.notifyMessage(messageClass, messageTag);
    }


    /**
     * Headers, like results, are not forwarded while an interceptor is set.
     */
    @Override
    public void notifyHeader(String text, String text2) {
    if (listener != null && lastError == null)
      listener.notifyInfo(text, text2);
    }


    @Override
    public void notifyRedirect(String location, boolean[] skip) {
      if (listener != null)
            listener.notifyFlags(location, skip);
    }


    @Override
    public void notifyEvent(String text, int major, String minor) {
    if (listener != null)
      listener.notifyFailure(text, major, minor);
    }


    @Override
    public void fireStartTransfer(int action) {
    if (listener != null)
      listener.notifyCount(action);
    }


    @Override
    public void fireEndTransfer(int newState) {
    if (listener != null)
      listener.notifyCode(newState);
    }


    @Override
    public void fireClosed(int major, String minor) {
    if (listener != null)
      listener.notifyProgress(major, minor);
    }


    @Override
    public void notifyCookie(String text, String text2, String text3, String text4, String text5, boolean available) {
      if (listener != null && lastError == null)
            listener.notifyResult(text, text2, text3, text4, text5, available);
    }


    /** Passes a property on to the listener.
     */
public void forwardProperty(String namespace, String xml) {
    if (listener != null)
      listener.notifyWarning(namespace, xml);
    }


    /** Stores a result (up to maxResources) and passes it on to the listener.
     */
public void addResultEntry(String href, String errorClass, String errorCode, String errorPhrase, String description, String location) {
        // maxResources -1 stores everything, a positive limit stores that many, and 0 or any other
        // negative value stores none. With a limit of 2 the third result is not stored but still
        // reaches the listener.
        if ((maxResources == -1) || (maxResources > 0 && propertyResults.size() < maxResources)) {
        // Save results into propertyResults vector...
        DavResponse dr = new DavResponse(href, errorClass, errorCode, errorPhrase,
                            description, location);

        propertyResults.addElement(dr);
        }

        // Pass on to listener...
        if (listener != null)
            listener.notifyDetails(href, errorClass, errorCode, errorPhrase, description, location);
    }
}
