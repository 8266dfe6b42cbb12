/*
 * Fetches a URL over the inherited HTTP connection and parses the body according to the returned
 * content type. XML goes to an XmlParser, JSON goes to a JsonParser, and anything else is handed
 * to the listener as raw bytes. xmlMode records which parser the last parse used; the accessor
 * getters read from that parser, and several of them return empty values in JSON mode. When
 * attachedFile names a path found in the parsed document, that node's text is raised in a
 * KeyDecodeException. Callbacks from the connection are forwarded to a FeedListener when the
 * constructor's listener implements one.
 */
package FenvaNix;

import java.util.Vector;

/**
* Reads a variety of syndication feeds.
*/
public class FeedReader extends HttpConnection implements FeedLoader, FeedAccessor
{
  protected XmlParser   cache;
  private JsonParser    jsonParser;

  /**
   * Set by parseXml and parseJson; it starts true, so the XML parser is consulted until JSON has
   * been parsed.
   */
  protected boolean     xmlMode = true;
  private FeedListener  listener;
  private String        attachedFile;

  public FeedReader(Object listener, Object context)
  {
    super(listener, context);

    // Any other listener is passed to the superclass but not kept here, and every forwarding
    // method below then does nothing.
    if (listener instanceof FeedListener)
      this.listener = (FeedListener)listener;

    cache = new XmlParser(this, this.lock);
    jsonParser = new JsonParser(this, lock);

    try
    {
      // Resets connection and parser state; a MailException from this reset is ignored, so
      // construction still completes.
      load();
    }
    catch ( MailException ignore ) {
    }
  }

  @Override
  public void dispose(boolean waitFor)
  {
    // Both parsers are released before the connection itself is disposed.
    if (cache != null)
      cache.release();

    if (jsonParser != null)
      jsonParser.release();

    super.dispose(waitFor);
  }

  @Override
  protected String handleConfig(PropertyRequest setting) throws MailException
  {
    //set/obtain 'from' property value
    if (setting.isNamed("From"))
    {
      if (setting.isGet())
        return "" + super.getFrom();

      super.setFrom(setting.getString());
    }
    else if (setting.isNamed("CacheContent"))
    {
      if (setting.isGet())
        return "" + cache.isCacheContent();

      cache.setCacheContent(setting.getBoolean());
    }
    else if (setting.isNamed("ParseJSON"))
    {
      // ParseJSON acts only as a setter: it re-parses the current transferred data as JSON, and
      // reading it returns "".
      if (!setting.isGet())
        parseJson();
    }
    else if (setting.isNamed("AttachedFile"))
    {
      if (setting.isGet())
        return getAttachedFile();

      setAttachedFile(setting.getString());
    }
    else
      return super.handleConfig(setting);

    return "";
  }

  public void load() throws MailException
  {
    // Sets the transfer limit to -1 and clears the attached path and post data, then runs action
    // code 4, sets "text/xml" as the content type and empties both parsers.
    setTransferredDataLimit(-1L);
    attachedFile = "";
    setPostData(EMPTY_BYTES);
    super.runAction(4);
    setContentType("text/xml");
    cache.clearParser();
    jsonParser.reset();
  }

  @Override
  public void loadText(String url) throws MailException
  {
    parseContent(url, 1);
  }

  @Override
  public void loadXhtml(String url) throws MailException
  {
    parseContent(url, 2);
  }

  @Override
  public void loadStream(String url) throws MailException
  {
    parseContent(url, 5);
  }

  private void parseContent(String url, int format) throws MailException
  {
    setUrl(url);
    runAction(format);

    // The content type is matched by substring, with "xml" checked before "json":
    // "application/atom+xml" parses as XML, "application/json" as JSON, and "text/html" goes to
    // notifyBytes.
    if (getReturnedContentType().indexOf("xml") >= 0)
      parseXml();
    else if (getReturnedContentType().indexOf("json") >= 0)
      parseJson();
    else
      notifyBytes(getTransferredData());
  }

  protected void parseXml() throws MailException
  {
    xmlMode = true;

    cache.clearParser();
    cache.parseDocument(ArrayUtils.decodeText(getTransferredData()), true);

    // A match on the attached path ends the parse by throwing with that node's text, so callers of
    // loadText, loadXhtml and loadStream receive it.
    if (attachedFile.length() > 0)
    {
      if (cache.hasXPathNode(attachedFile))
      {
        cache.setXPath(attachedFile);
        throw new KeyDecodeException(0, cache.getNodeContentText());
      }
    }
  }

  private void parseJson() throws MailException
  {
    xmlMode = false;
    jsonParser.reset();
    jsonParser.setInput(ArrayUtils.decodeText(getTransferredData()));

    if (attachedFile.length() > 0)
    {
      if (jsonParser.hasXPath(attachedFile))
      {
        jsonParser.setXPath(attachedFile);
        throw new KeyDecodeException(0, jsonParser.getXText());
      }
    }
  }

  public String getCachedValue(String path) throws MailException
  {
    // There is no JSON lookup here; in JSON mode this always returns "".
    return xmlMode ? cache.getAttribute(path) : "";
  }

  public boolean hasValue(String path) throws MailException
  {
    return xmlMode ? cache.hasXPathNode(path) : jsonParser.hasXPath(path);
  }

  public boolean isCached()
  {
    return cache.isBuildDom();
  }

  public void setCacheEnabled(boolean value)
  {
    cache.setBuildDom(value);
  }

  public boolean isValid()
  {
    return xmlMode ? cache.isNamespaceAware() : jsonParser.isValidating();
  }

  /**
   * Sets both parsers at once: namespace awareness on the XML side and the opposite relaxed flag
   * on the JSON side. isValid reads back only the parser of the current mode.
   */
  public void setValidation(boolean option)
  {
    cache.setNamespaceAware(option);
    jsonParser.setRelaxed(!option);
  }

  public Vector getEntries()
  {
    return xmlMode ? cache.getNodeList() : new Vector();
  }

  public Vector getFeedEntries()
  {
    if (xmlMode)
      return cache.getChildNodes();

    // In JSON mode each ItemInfo child becomes a new childless TreeNode holding its name and
    // value, built fresh on every call.
    Vector v = jsonParser.getXChildren();
    Vector nodes = new Vector();
    TreeNode root = null;

    for (int i = 0; i < v.size(); i++)
    {
      ItemInfo fe = (ItemInfo)v.get(i);

      root = new TreeNode(null, "", fe.getName(), "", "", new Vector(), new Vector(), 0, 0);

      root.setContent(fe.getValue());

      nodes.add(root);
    }

    return nodes;
  }

  public String getFeedTitle()
  {
    return xmlMode ? cache.getNodeName() : jsonParser.getXElement();
  }

  public String getFeedSubtitle()
  {
    return xmlMode ? cache.getNodeNamespace() : "";
  }

  public String getFeedId()
  {
    return xmlMode ? cache.getParentName() : jsonParser.getXParent();
  }

  public String getFeedUpdated()
  {
    return xmlMode ? cache.getXPath() : jsonParser.getXPath();
  }

  public void setSource(String source) throws MailException
  {
    if (xmlMode)
      cache.setXPath(source);
    else
      jsonParser.setXPath(source);
  }

  public String getFeedRights()
  {
    return xmlMode ? cache.getNodeSuffix() : "";
  }

  public String getFeedGenerator()
  {
    return xmlMode ? cache.getNodeValue() : jsonParser.getXSubTree();
  }

  public String getFeedLink()
  {
    return xmlMode ? cache.getNodeContentText() : jsonParser.getXText();
  }

  public Vector getFeedCategories()
  {
    return xmlMode ? cache.getNamespaces() : new Vector();
  }

  public String getAttachedFile()
  {
    return attachedFile;
  }

  public void setAttachedFile(String value)
  {
    attachedFile = value;
  }

  /**
   * Each forwarder calls the listener method named in its body, not one matching the forwarder's
   * own name: fireError goes to onStatus, and fireClosed goes to onError.
   */
  @Override
  public void fireError(int event, String data)
  {
    if (listener != null)
      listener.onStatus(event, data);
  }

  @Override
  public void fireStatus(String name, int kind, String uri, String data)
  {
    if (listener != null)
      listener.onTag(name, kind, uri);
  }

  @Override
  public void notifyRedirect(String uri, boolean[] flags)
  {
    if (listener != null)
      listener.onFlags(uri, flags);
  }

  @Override
  public void fireClosed(int status, String data)
  {
    if (listener != null)
      listener.onError(status, data);
  }

  @Override
  public void notifyHeader(String name, String value)
  {
    if (listener != null)
    {
      // Header and cookie notifications are dropped once lastError is set.
      if (this.lastError == null)
        listener.onProperty(name, value);
    }
  }

  @Override
  public void notifyCookie(String prefix, String namespace, String value, String colspec, String url, boolean isbn)
  {
    if (listener != null)
    {
      if (this.lastError == null)
        listener.onItem(prefix, namespace, value, colspec, url, isbn);
    }
  }

  @Override
  public void fireNotice(int status, String data)
  {
    if (listener != null)
      listener.onWarning(status, data);
  }

  @Override
  public void notifyEvent(String name, int kind, String data)
  {
    if (listener != null)
      listener.onField(name, kind, data);
  }

  public void notifyBytes(byte[] data)
  {
    if (listener != null)
      listener.onBytes(data);
  }

  public void notifyHeader(String feedType)
  {
    if (listener != null)
      listener.onHeader(feedType);
  }

  public void onLinkNotify(String name, String url, String value, boolean hidden)
  {
    if (listener != null)
      listener.onLink(name, url, value, hidden);
  }

  public void notifyLinkUrl(String url)
  {
    // Reports a bare URL through onLink, with empty name and value and hidden set to false.
    if (listener != null)
      listener.onLink("", url, "", false);
  }

  public void notifyEntry(String entryName)
  {
    if (listener != null)
      listener.onEntry(entryName);
  }

  public void notifyAttributes(String uri, String[] attributes)
  {
    if (listener != null)
      listener.onAttributes(uri, attributes);
  }

  public void notifyTitle(String title)
  {
    if (listener != null)
      listener.onTitle(title);
  }

  public void notifySubtitle(String subtitle)
  {
    if (listener != null)
      listener.onSubtitle(subtitle);
  }

  public void notifyUpdated(String updated)
  {
    if (listener != null)
      listener.onUpdated(updated);
  }

  public void notifyAuthor(String name, String url)
  {
    if (listener != null)
      listener.onAuthor(name, url);
  }

  public void notifyCategory(String name, String url, String value, boolean hidden)
  {
    if (listener != null)
      listener.onCategory(name, url, value, hidden);
  }

  public void notifyCategoryLabel(String url)
  {
    if (listener != null)
      listener.onCategory("", url, "", false);
  }

  public void notifyRights(String type, String value)
  {
    if (listener != null)
      listener.onRights(type, value);
  }
}
