/*
 * Holds an RSS document as a channel, a list of items and namespace declarations, and moves it
 * between raw bytes, XML text, files and HTTP transfers. Loads (loadFile, parseRss,
 * handleNegotiateToken) fill data and call parseData, which resets all state, adopts the declared
 * charset, parses with the shared XmlParser and walks the node tree into the channel and items.
 * Edits such as processHeader, insertItem, addNamespace or the XMLProlog setting mark the feed
 * modified. prepareUrl, saveFile and put then rebuild data through buildSpnegoToken before using
 * it. Named properties use paths like item[2]/title@attr, resolved by parsePropertyPath and
 * getEntry, and transfer events go to a FeedListener when one was supplied.
 */
package FenvaNix;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

public class RssFeed extends HttpConnection implements AgentHandler {

  /**
   * parseData looks a parsed version string up here and stores its position; adjustBodyState
   * accepts positions 0 to 3, one per entry.
   */
  private static final String[] versions = new String[] {"","0.91","0.92", "2.0"};
  private static final int[] versionCodes = new int[] {0, 1, 2, 4};

  /**
   * channelRules and itemRules are filled once in the static block below, keyed by child path in
   * the same slash form used for property names, such as image/url.
   */
  private static Hashtable channelRules = new Hashtable(), namespaceRules = new Hashtable(), textRules = new Hashtable(), itemRules = new Hashtable();

  static {
    HashUtil.put(channelRules, "title", new Rule(1, 1));
    HashUtil.put(channelRules, "link", new Rule(1, 1));
    HashUtil.put(channelRules, "description", new Rule(1, 1));

    HashUtil.put(channelRules, "language", new Rule(1, 1));
    HashUtil.put(channelRules, "copyright", new Rule(1, 0));
    HashUtil.put(channelRules, "managingEditor", new Rule(1, 0));
    HashUtil.put(channelRules, "webMaster", new Rule(1, 0));
    HashUtil.put(channelRules, "pubDate", new Rule(1, 0));
    HashUtil.put(channelRules, "lastBuildDate", new Rule(1, 0));
    HashUtil.put(channelRules, "docs", new Rule(1, 0));
    HashUtil.put(channelRules, "ttl", new Rule(4, 0));
    HashUtil.put(channelRules, "generator", new Rule(4, 0));
    HashUtil.put(channelRules, "rating", new Rule(1, 0));
    HashUtil.put(channelRules, "skipHours", new Rule(1, 0));
    HashUtil.put(channelRules, "skipDays", new Rule(1, 0));

    HashUtil.put(channelRules, "category", new Rule(4, 0));
    HashUtil.put(channelRules, "cloud", new Rule(2, 0));

    HashUtil.put(channelRules, "image/description", new Rule(1, 1));
    HashUtil.put(channelRules, "image/url", new Rule(1, 1));
    HashUtil.put(channelRules, "image/title", new Rule(1, 1));
    HashUtil.put(channelRules, "image/link", new Rule(1, 1));
    HashUtil.put(channelRules, "image/width", new Rule(1, 0));
    HashUtil.put(channelRules, "image/height", new Rule(1, 0));

    HashUtil.put(channelRules, "textInput/title", new Rule(1, 1));
    HashUtil.put(channelRules, "textInput/description", new Rule(1, 1));
    HashUtil.put(channelRules, "textInput/name", new Rule(1, 1));
    HashUtil.put(channelRules, "textInput/link", new Rule(1, 1));

    HashUtil.put(itemRules, "title", new Rule(1, 1));
    HashUtil.put(itemRules, "description", new Rule(1, 1));
    HashUtil.put(itemRules, "link", new Rule(1, 0));

    HashUtil.put(itemRules, "author", new Rule(4, 0));
    HashUtil.put(itemRules, "comments", new Rule(4, 0));
    HashUtil.put(itemRules, "pubDate", new Rule(4, 0));

    HashUtil.put(itemRules, "source", new Rule(2, 0));
    HashUtil.put(itemRules, "category", new Rule(2, 0));
    HashUtil.put(itemRules, "guid", new Rule(4, 0));
    HashUtil.put(itemRules, "enclosure", new Rule(2, 0));

  }
  /**
   * Shared zero-length array assigned to data on every reset, so a reset allocates nothing.
   */
  private static final byte[] EMPTY_DATA = new byte[0];

  /**
   * Replaced by setChannel; getEntry, parseNodes and buildSpnegoToken use whichever instance is
   * current.
   */
  private Channel channel = new Channel();

  /**
   * parseData replaces this vector with the parser's list, so a reference taken earlier from
   * getSystemTrustManager no longer tracks the feed after a load.
   */
  private Vector namespaces = new Vector();

  /**
   * Kept in document order after a parse; insertItem places new items at the given index, so
   * addItem prepends.
   */
  private Vector items = new Vector();

  /**
   * -1 means no limit; otherwise parseNodes stops keeping items once the list holds this many.
   */
  private int maxItems = -1;
  private int version = 0;  // index into versions; 0 writes no version attribute
  private String prolog = "";
  /**
   * Raw bytes of the last loaded, fetched or generated document; prepareUrl rebuilds it only when
   * the feed or an item is modified.
   */
  private byte[] data = EMPTY_DATA;
  /**
   * Feed-level dirty flag, separate from each item's own flag; cleared by buildSpnegoToken,
   * parseData and applyProxyAuth.
   */
  private boolean modified = false;

  private XmlParser parser = null;
  private UserData userData = null;
  /**
   * When true, parseRss refuses a response whose content type matches application/atom+xml.
   */
  private boolean checkContentType = true;
  private FeedListener listener = null;
  /**
   * Copied into each modified item just before that item is written out.
   */
  public int valueFormat = 0;

  /**
   * enh becomes the listener only if it implements FeedListener; otherwise events are dropped. The
   * codec starts at UTF-8 until parseData finds a declared charset, and applyProxyAuth sets
   * defaults such as version 3, ignoring any MailException it raises.
   */
  public RssFeed(Object enh, Object dt) {
    super(enh, dt);
    if (enh instanceof FeedListener)
      listener = (FeedListener) enh;
    setTransferredDataLimit(0L);

    parser = new XmlParser(this, dt);

    codec.setCharset("UTF-8");
    userData = new UserData(this, dt);
    try {
      applyProxyAuth();
    } catch (MailException e) {}
  }

  @Override
  public void dispose(boolean blocking) {
    if (parser != null) parser.release();
	if (userData != null) userData.release();
    super.dispose(blocking);
  }

  /**
   * Treats the token string as a whole document: its bytes replace data and are parsed, which
   * discards the current channel and items.
   */
  public void handleNegotiateToken(String token) throws MailException {
    data = ByteUtils.toBytes(token);
    parseData();
  }

  /**
   * Returns the document text. When anything is modified the XML is rebuilt first; if building
   * throws, the error message becomes data and is returned in place of XML. Otherwise the stored
   * bytes are decoded unchanged.
   */
  public String prepareUrl() {
    if (applyAuth()) {
      try {
        buildSpnegoToken();
      } catch (MailException e) {
        data = ByteUtils.toBytes(e.getMessage());
      }
    }
    return codec.decode(data);
  }

  /**
   * True when the feed flag is set or any item reports modified; the scan stops at the first
   * modified item.
   */
  private boolean applyAuth() {
    if (modified) return true;
    for (int i = 0; i < items.size(); i++)
      if (((RssItem) items.get(i)).modified) return true;
    return false;
  }

  /**
   * Accepts only the positions 0 to 3; for example 3 gives version="2.0" on output. Marks the feed
   * modified so the next output is rebuilt.
   */
  public void adjustBodyState(int rssVersion) throws MailException {
    if (rssVersion < 0 || rssVersion > 3)
      throw new MailException(230, "Invalid RSS version.");

    version = rssVersion;
    modified = true;
  }

  /**
   * Returns the version position, not the version string.
   */
  public int requiresBody() {
    return version;
  }

  /**
   * Returns the namespace at x after ensureNamespace has checked the range and filled a null slot.
   */
  public XmlNamespace handleRedirect(int x) throws MailException {
    ensureNamespace(x);
    return (XmlNamespace) namespaces.elementAt(x);
  }

  void ensureNamespace(int index) throws MailException {
    // The range check comes before elementAt, so an out-of-range index throws 232 instead of a
    // Vector exception; a null slot gets an empty XmlNamespace.
    if (index<0 || index >= namespaces.size()) throw new MailException(232, "Invalid array index.");

    if (namespaces.elementAt(index) == null)
      namespaces.setElementAt(new XmlNamespace(), index);
  }

  /**
   * Returns the live list, so additions show up in the next generated XML.
   */
  public Vector getSystemTrustManager() {
    return namespaces;
  }

  public Channel createProxy() {
    return channel;
  }

  public void setChannel(Channel c) {
    channel = c;
  }

  /**
   * Live item list, not a copy.
   */
  public  Vector checkStatus() {
    return items;
  }

  /**
   * Item count; insertItem uses it in its bounds rule.
   */
  public int clearFields() {
    return items.size();
  }

  private void checkItemIndex(int idx) throws MailException {
    boolean ok = idx >= 0 && idx < items.size();
    if (ok) return;
    throw new MailException(232, "Invalid array index.");
  }

  private RssItem getItem(int idx) throws MailException {
    checkItemIndex(idx);
    return (RssItem) items.get(idx);
  }

  /**
   * Only 0 and 1 are accepted; anything else throws 202 and keeps the old format.
   */
  public void setValueFormat(int format) throws MailException {
    if (format != 0 && format != 1)
      throw new MailException(202, "Invalid value for ValueFormat.");

    valueFormat = format;

  }

  public int resetConnectionState() {
    return valueFormat;
  }

  @Override
  protected String handleConfig(PropertyRequest request) throws MailException {
    if (request.isNamed("ValueFormat")) {
      if (request.isGet())
        return "" + resetConnectionState();
      else
        setValueFormat(request.getInt());

    }

    else
      if (request.isNamed("GetPropertyCount")) {
        // The argument is a property path such as item[1]/category; see getPropertyValue.
        return getPropertyValue(request.getArgument());
      }

    else if (request.isNamed("MaxItems")) {
      if (request.isGet())
        return "" + maxItems;
      else
        maxItems = request.getInt();
    }
    else if (request.isNamed("XMLProlog")) {
      if (request.isGet())
        return prolog;
      else {
        prolog = request.getString();
        modified = true;
      }
    }

    else if (request.isNamed("ItemAdditionalData") && !request.isGet()) {
      int idx = request.getIndex();
      if ( (idx >= 0) && (idx < items.size()) ) {
        ((RssItem)items.elementAt(idx)).setTrailer(request.getString());
      }
    }
    else if (request.isNamed("CheckContentType")) {
      if (request.isGet())
        return "" + checkContentType;
      else
        checkContentType = request.getBoolean();
    }
    else {
      return super.handleConfig(request);
    }
    return "";
  }

  private String getPropertyValue(String propName) throws MailException {
    String[] path = parsePropertyPath(propName);

    Element n = getEntry(path[0]);

    return n.getPropertyCount(path[1]);
  }

  /**
   * Splits a path into entry key, property name and attribute name. Examples: "item[2]/title@lang"
   * gives item[2], title and lang, while "title" gives channel, title and an empty attribute. Only
   * the first slash separates the key, so "channel/image/url" keeps image/url as the property.
   */
  private String[] parsePropertyPath(String path) throws MailException {
    String[] propPath = new String[3];

    String txt = path,
    key = "";

    int x = 0;
    // indexOf gives -1 with no slash and 0 for a leading slash; both cases keep the key as channel
    // and leave txt whole.
    if ( (x = txt.indexOf("/")) <= 0) {
      key = "channel";
    }
    else if (x > 0) {
      key = txt.substring(0, x);
      txt = txt.substring(x + 1);
    }

    // Only the first @ separates the name from the attribute.
    if ( (x = txt.indexOf("@")) < 0) {
      propPath[1] = txt;
      propPath[2] = "";
    }
    else {
      propPath[1] = txt.substring(0, x);
      propPath[2] = txt.substring(x + 1);
    }

    propPath[0] = key;

    return propPath;
  }

  public String getProperty(String name) throws MailException {
    String[] path;

    // Names starting with image or textInput, in any case, get a channel/ prefix so their inner
    // slash is not read as the entry key. image/url is therefore looked up as property image/url
    // on the channel.
    if (name.toLowerCase().startsWith("image") ||
    name.toLowerCase().startsWith("textinput"))
      name = "channel/" + name;

    path = parsePropertyPath(name);

    Element n = getEntry(path[0]).findProperty(path[1]);
    // Both a missing property and a missing attribute throw 233; nothing is created on read.
    if (n == null) throw new MailException(233, "Invalid property name (" + name + ").");


    String value = null;
    if (path[2].length() > 0) {
      value = n.getAttribute(path[2]);
      if (value == null) throw new MailException(233, "Invalid attribute name (" + name + ").");

    }
    else value = n.getValue();

    return value;
  }

  /**
   * Uses the same name resolution as getProperty but writes the value or attribute, then marks the
   * feed modified. The property must already exist, since a missing one throws 233.
   */
  public void processHeader(String name, String value) throws MailException {
    String[] path;

    if (name.toLowerCase().startsWith("image") ||
    name.toLowerCase().startsWith("textinput"))
      name = "channel/" + name;

    path = parsePropertyPath(name);

    Element n = getEntry(path[0]).findProperty(path[1]);
    if (n == null) throw new MailException(233, "Invalid property name (" + name + ").");

    if (path[2].length() > 0) {
      n.setAttribute(path[2], value);
    }
    else
      n.setValue(value);

    modified = true;
  }

  public void parseText(String xml) throws MailException {
    // Runs the inherited get2 transfer with the argument and keeps a copy of the transferred bytes
    // as data; no parsing happens here.
    get2(xml);
    data = ByteUtils.copy(getTransferredData());
  }

  @Override
  public void put(String filepath) throws MailException {
    setPostData(codec.encode(prepareUrl()));
    super.put(filepath);
    data = ByteUtils.copy(getTransferredData());
  }

  /**
   * Fetches, then parses. With checkContentType on, an Atom content type throws 230 before
   * parsing, leaving the fetched bytes in data but the previous channel and items in place.
   */
  public void parseRss(String xml) throws MailException {
    parseText(xml);
    if (checkContentType && (AlgorithmUtil.matches(getReturnedContentType(), "application/atom+xml")))
      throw new MailException(230, "Cannot parse Atom data.");

    parseData();
  }

  public void addItem(String aTitle, String anURL, String content) throws MailException {
    // Position 0, so each added item comes first.
    insertItem(0, aTitle, anURL, content);
  }

  public void insertItem(int index, String aTitle, String anURL, String content) throws MailException {
    boolean validValue;
    // With items present, the index must be below ItemCount, so appending at the end is refused;
    // with an empty list any non-negative index passes this check. Example: with 3 items, 0 to 2
    // pass and 3 throws 202.
    validValue = index >= 0 && (clearFields() <= 0 || index < clearFields());
    if (!validValue) throw new MailException(202, "Index must be between 0 and ItemCount.");

    RssItem item = new RssItem(aTitle, content, anURL);

    items.insertElementAt(item, index);

    modified = true;
  }

  /**
   * An empty prefix is written later as a default xmlns declaration.
   */
  public void addNamespace(String prefix, String uri) throws MailException {
    namespaces.add(new XmlNamespace(uri, prefix));
    modified = true;
  }

  /**
   * Returns the object to its defaults: empty channel, items, namespaces, data and prolog, version
   * 3, value format 0, cleared parser and user data, not modified. The parser is set to build a
   * tree because parseNodes walks parser.documentRoot.
   */
  public void applyProxyAuth() throws MailException {
    channel.reset();
    items.clear();
    data = EMPTY_DATA;
    version = 3;

    namespaces.clear();

    parser.reset();
    parser.setBuildDom(true);

    prolog = "";
    modified = false;

    setValueFormat(0);

    userData.clear();

  }

  /**
   * Both user-data methods delegate to the helper made in the constructor, which every reset
   * clears.
   */
  public String getUserData(String key) throws MailException {
    return userData.getData(key);
  }

  public void setUserData(String data) throws MailException {
	  userData.setData(data);
  }

  /**
   * Reads the whole file in 16 KB chunks, then parses it like any other load. A read failure
   * throws 305 before data is touched, and failures while closing are ignored.
   */
  public void loadFile(String fileName) throws MailException {
    ByteBuffer2 buffer = new ByteBuffer2();
    InputStream reader = null;

    try {
      reader = new BufferedInputStream(new FileInputStream(fileName));

      byte[] buf = new byte[16384];
      int i=0;
      while ( (i = reader.read(buf, 0, buf.length)) > 0) buffer.append(buf, 0, i);
    }
    catch (IOException e) {
      throw new MailException(305, "Can't read file \"" + fileName + "\".");
    } finally {
      if (reader != null)
        try {
          reader.close();
        } catch (IOException e) {
        }
    }
    data = buffer.toByteArray();
    parseData();
  }

  /**
   * Writes the same text prepareUrl returns, encoded with the current codec charset; an open or
   * write failure throws 304.
   */
  public void saveFile(String fileName) throws MailException {
    OutputStream writer = null;

    try {
      writer = new BufferedOutputStream(new FileOutputStream(fileName));
      writer.write(codec.encode(prepareUrl()));
    }
    catch (IOException e) {
      throw new MailException(304, "Can't write to file \"" + fileName + "\".");
    } finally {
      if (writer != null)
        try {
          writer.close();
        } catch (IOException e) {
        }
    }
  }

  /**
   * Maps channel (any case) to the channel and item[n] to the n-th item, counting from 1. For
   * example, item[2] finds ] at 6, parses "2" and returns items[1]. A bare item has no index and
   * throws 232, another prefix or fifth character throws 233, and an n outside the list fails in
   * getItem.
   */
  private Element getEntry(String key) throws MailException {

    Element result = null;
    if (key.equalsIgnoreCase("channel")) {
      result = (Element) channel;
    }
    else {
      if (!key.toLowerCase().startsWith("item")) throw new MailException(233, "Invalid property name (" + key + ").");
      int idx = -1;

      if (key.length() > 4) {
        if (key.charAt(4) != '[')
          throw new MailException(233, "Invalid property name (" + key + ").");
        idx = key.indexOf("]", 4);
      }

      if (idx > -1) {
        idx = Integer.parseInt(key.substring(5, idx)) - 1;
        result = (Element) getItem(idx);

      }
      else
        throw new MailException(232, "Invalid array index.");
    }

    return result;
  }

  /**
   * Writes the whole document into data. It emits the prolog or a default UTF-8 declaration, the
   * rss start tag with version and xmlns attributes, the channel parts, the items, then the
   * closing tags. Modified items are rendered afresh with the current value format; unmodified
   * ones reuse their stored XML.
   */
  private void buildSpnegoToken() throws MailException {
    // The local name hides the field, hence this.version; position 3, for example, gives
    // version="2.0".
    String version = this.version != 0 ? "version=\"" + versions[this.version] + "\"" : "";
    // An empty generator is filled with a fixed default text before output.
    if (channel.getGenerator().equals("")) channel.setGenerator("IP*Works! Version 7.0 RSS Component");

    StringBuffer b = new StringBuffer();

    if (prolog != null && prolog.length() > 0) {
      b.append(prolog);
      // A prolog without a trailing CRLF gets one, so the rss tag always starts on its own line.
      if (!prolog.endsWith("\r\n")) b.append("\r\n");
    } else
      b.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
    b.append("<rss " + version);

    for (int i = 0; i < namespaces.size(); i++) {
      XmlNamespace ns = handleRedirect(i);
      b.append(" xmlns");
      // An empty prefix yields xmlns="uri"; otherwise xmlns:prefix="uri".
      if (ns.getPrefix().length() > 0) {
        b.append(":");
        b.append(ns.getPrefix());
      }
      b.append("=\"");
      b.append(ns.getUri());
      b.append("\"");
    }
    b.append(">\r\n");

    // These four calls keep the channel's own children ahead of the items, which must precede the
    // channel end tag.
    channel.appendStart(b);
    channel.appendElements(b);
    channel.appendImage(b);
    channel.appendTextInput(b);

    for (int i = 0; i < items.size(); i++) {
      if (getItem(i).modified) {
        ((Element) items.elementAt(i)).setValueFormat(resetConnectionState());
        ((Element) items.elementAt(i)).appendTo(b);
      }
      else b.append(getItem(i).getXml());
    }

    channel.appendEnd(b);

    b.append("</rss>\r\n");

    data = ByteUtils.toBytes(b.toString());

    modified = false;
  }

  /**
   * Rebuilds all state from data: decodes, adopts the declared charset, resets everything but the
   * bytes, and strips a byte-order mark. It then parses, reads version and namespaces at the root,
   * and walks the nodes, leaving the feed unmodified.
   */
  private void parseData() throws MailException {
    String xml = codec.decode(data);
    int xml1 = xml.indexOf("<?xml");
    int encoding = xml.indexOf("encoding=\"");
    // Moves past the 10-character encoding=" marker; a missing marker stays -1 and skips the
    // charset switch.
    encoding = (encoding > 0 ? encoding + "encoding=\"".length() : encoding);
    // switch to the charset named in the XML declaration and decode again
    if (xml1 >= 0 && encoding > 0 && encoding < xml.indexOf(">", xml1)) {
      // The charset name runs to the next quote. It then stays in the codec for later decoding and
      // encoding, including saveFile and prepareUrl.
      String charSet = xml.substring(encoding, xml.indexOf("\"", encoding));
      codec.setCharset(charSet);
      xml = codec.decode(data);
    }
    // applyProxyAuth empties data, so the bytes are copied first and put back afterward.
    byte[] origData = ByteUtils.copy(data);

    applyProxyAuth();
    data = origData;

    if (xml != null && xml.length() > 0) {
      // A leading byte-order mark is removed before parsing.
      if (xml.startsWith("\uFEFF")) {
        xml = xml.substring("\uFEFF".length());
      }
      parser.parseString(xml);

      // Stays 3 when the root's version attribute matches none of the versions entries.
      version = 3;
      parser.setXPath("/");
      // The parser's namespace list replaces the current one, so namespaces declared in the
      // document are written back on output.
      namespaces = parser.getNamespaces();
      String version = parser.getAttribute("version");
      for (int i = 0; i < versions.length; i++)
        if (versions[i].equals(version)) {
          this.version = i;
      }

      parseNodes(null, parser.documentRoot);
    }

    modified = false;
  }

  /**
   * Walks the children of parentNode depth-first. The channel node is parsed into channel, and
   * image and textInput children are flattened into the channel. Each item becomes an RssItem that
   * collects its own children, and any other node becomes an Element added to parent, or dropped
   * when parent is null.
   */
  private void parseNodes(Element parent, XmlNode parentNode) throws MailException {
    XmlNode currentNode = parentNode.getFirstChild();

    for (; currentNode != null; currentNode = currentNode.getNextSibling()) {
      String nodeName = currentNode.getName();
      Element n = null;
      if (nodeName.equalsIgnoreCase("channel")) {
        channel.parse(parser, currentNode, false);

        parseNodes(channel, currentNode);
      }
      else if (nodeName.equalsIgnoreCase("image"))
        parseNodes(channel, currentNode);
      else if (nodeName.equalsIgnoreCase("textInput")) {
        parseNodes(channel, currentNode);
      }

      else if (nodeName.equalsIgnoreCase("item")) {
        RssItem item = new RssItem(parser, currentNode, false);
        // Items beyond maxItems are still built and their children walked, but they are not kept.
        if (maxItems == -1 || items.size() < maxItems)
          items.add(item);
        parseNodes(item, currentNode);
      }
      else {
        n = new Element(parser, currentNode, true);
        if (parent != null) parent.add(n);
      }
    }
  }

  @Override
  public void fireError(int statusCode, String description) {
    if (listener != null) listener.connected(statusCode, description);
  }

  @Override
  public void fireStatus(String protocolName, int statusCode, String description, String hostReply) {
    if (listener != null) listener.status(protocolName, statusCode, description);
  }

  @Override
  public void fireClosed(int frequency, String type) {
    if (listener != null) listener.disconnected(frequency, type);
  }

  @Override
  public void fireEndTransfer(int progressAmount) {
    if (listener != null) listener.endTransfer(progressAmount);
  }

  @Override
  public void onChunk(int direction, long bytesTransferred, byte[] inboundText) {
    // chunkBuffers is indexed by direction.
    if (listener != null) listener.transfer(direction, bytesTransferred, chunkBuffers[direction].percentOf(bytesTransferred), inboundText);
  }

  @Override
  public void fireStartTransfer(int frequency) {
    if (listener != null) listener.startTransfer(frequency);
  }

  @Override
  public void onLog(int direction, String text) {
    if (listener != null) listener.log(direction, text);
  }

  @Override
  public void notifyHeader(String field, String value) {
    if (listener != null)
      listener.header(field, value);
  }

  @Override
  public void notifyRedirect(String location, boolean[] doRedirect) {
    if (listener != null)
      listener.redirect(location, doRedirect);
  }

  @Override
  public void notifyCookie(String docType, String rootElement, String publicId, String systemId, String doctypeDefinition, boolean hasInternalSubset) {
    if (listener != null)
      listener.cookie(docType, rootElement, publicId, systemId, doctypeDefinition, hasInternalSubset);
  }

  @Override
  public void notifyEvent(String nodeType, int nodeIndex, String openingTag) {
    if (listener != null)
      listener.connectionStatus(nodeType, nodeIndex, openingTag);
  }


  public void raiseEvent(String nodeType, String text) {
    if (listener != null)
      listener.notifyEvent(nodeType, text);
  }

  public void raiseItemEvent(int nodeIndex, String nodeType, String path, String namespace, String text, String id, String itemXml, String base, String commaDelimitedCategories, String includedData) {
    if (listener != null)
      listener.itemEvent(nodeIndex, nodeType, path, namespace, text, id, itemXml, base, commaDelimitedCategories, includedData);
  }

  /**
   * Parser callbacks with empty bodies ignore their events; the feed is read from the built tree
   * instead.
   */
  public void onBinary(byte[] binaryData) {

  }

  public void onDocType(String docType) {

  }

  public void onEndTag(String elementName) {

  }

  public void onComment(String comment, String href) {

  }

  public void onAttribute(String attributeName, String value) {

  }

  public void onList(String attributeName, String[] attributeNames) {

  }

  public void onText(String text) {

  }

  public void onStartTag(String tagData) {

  }

  public void onEntity(String entityName, String value, String base, boolean isParameter) {

  }

  public void addProcessingInstruction(String procInstr) {
    // Since parseData resets prolog before parsing, instructions reported during a load accumulate
    // here and are written in place of the default declaration.
    prolog += "<?" + procInstr+ "?>\r\n";
  }

  public void onNotation(String name, String publicId, String systemId, boolean isPE) {

  }


}
