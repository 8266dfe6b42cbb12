package FenvaNix;

import java.util.Vector;

/**
* Reads a variety of syndication feeds.
*/
public class FeedReader extends FeedReaderBase implements FeedLoader, FeedAccessor
{
  protected XmlParser   cache;
  private JsonParser    jsonParser;

  protected boolean     xmlMode = true;
  private FeedListener  listener;
  private String        attachedFile;

  /**
   * The listener is kept only when it implements FeedListener; otherwise every notification below
   * is dropped. Both parsers must exist before load(), because load clears them.
   */
  public FeedReader(Object listener, Object context)
  {
    super(listener, context);

    if (listener instanceof FeedListener)
      this.listener = (FeedListener)listener;

    cache = new XmlParser(this, this.config);
    jsonParser = new JsonParser(this, config);

    try
    {
      load();
    }
    catch ( KeyDecodeException ignore ) {
    }
  }

  @Override
  public void close(boolean waitFor)
  {
    // Parsers are released before the base close runs.
    if (cache != null)
      cache.release();

    if (jsonParser != null)
      jsonParser.release();

    super.close(waitFor);
  }

  @Override
  protected String readSetting(Setting setting) throws KeyDecodeException
  {
    //set/obtain 'from' property value
    if (setting.matches("From"))
    {
      if (setting.isGet())
        return "" + super.getFrom();

      super.setFrom(setting.getValue());
    }
    else if (setting.matches("CacheContent"))
    {
      if (setting.isGet())
        return "" + cache.getCacheContent();

      cache.setCacheContent(setting.getFlag());
    }
    else if (setting.matches("ParseJSON"))
    {
      // ParseJSON has no readable value. Setting it re-parses the current content as JSON.
      if (!setting.isGet())
        parseJson();
    }
    else if (setting.matches("AttachedFile"))
    {
      if (setting.isGet())
        return getAttachedFileValue();

      attachFile(setting.getText());
    }
    else
      return super.readSetting(setting);

    return "";
  }

  /**
   * Restores defaults, including format 4, the "text/xml" content type and an empty attached file,
   * and empties both parsers.
   */
  public void load() throws KeyDecodeException
  {
    setTimeout(-1L);
    attachedFile = "";
    setDefaultSettings(defaultSettings);
    super.setFormat(4);
    setContentType("text/xml");
    cache.clear();
    jsonParser.clear();
  }

  @Override
  public void loadText(String url) throws KeyDecodeException
  {
    parseContent(url, 1);
  }

  @Override
  public void loadXhtml(String url) throws KeyDecodeException
  {
    parseContent(url, 2);
  }

  @Override
  public void loadStream(String url) throws KeyDecodeException
  {
    parseContent(url, 5);
  }

  private void parseContent(String url, int format) throws KeyDecodeException
  {
    setUrl(url);
    setFormat(format);

    // The content type is matched by substring, with "xml" tested before "json". Any other type
    // passes the raw bytes to the listener unparsed.
    if (getContentType().indexOf("xml") >= 0)
      parseXml();
    else if (getContentType().indexOf("json") >= 0)
      parseJson();
    else
      notifyBytes(getContentBytes());
  }

  protected void parseXml()
  {
    xmlMode = true;

    cache.clear();
    cache.parse(ArrayUtils.decodeText(getContentBytes()));

    // When the attached file is present in the parsed feed, it becomes the source and parsing ends
    // by throwing code 0 with that source's feed link.
    if (attachedFile.length() > 0)
    {
      if (cache.hasAttached(attachedFile))
      {
        cache.setSource(attachedFile);
        throw new KeyDecodeException(0, cache.getFeedLink());
      }
    }
  }

  private void parseJson()
  {
    xmlMode = false;
    jsonParser.clear();
    jsonParser.parse(ArrayUtils.decodeText(getContentBytes()));

    if (attachedFile.length() > 0)
    {
      if (jsonParser.hasValue(attachedFile))
      {
        jsonParser.setSource(attachedFile);
        throw new KeyDecodeException(0, jsonParser.getFeedLink());
      }
    }
  }

  public String getCachedValue(String path)
  {
    // The getters below answer from the parser matching the last parse. Values that only XML mode
    // supports return "" or an empty Vector in JSON mode.
    return xmlMode ? cache.getValue(path) : "";
  }

  public boolean hasValue(String path)
  {
    return xmlMode ? cache.hasValue(path) : jsonParser.hasValue(path);
  }

  public boolean isCached()
  {
    return cache.isCached();
  }

  public void setCacheEnabled(boolean value)
  {
    cache.setEnabled(value);
  }

  public boolean isValid()
  {
    return xmlMode ? cache.isValid() : jsonParser.isValid();
  }

  public void setValidation(boolean option)
  {
    cache.setValidating(option);
    jsonParser.setValidating(option);
  }

  public Vector getEntries()
  {
    return xmlMode ? cache.getEntries() : new Vector();
  }

  public Vector getFeedEntries()
  {
    if (xmlMode)
      return cache.getFeedEntries();

    // JSON entries are turned into bare TreeNodes that carry only the entry name and content.
    Vector v = jsonParser.getFeedEntries();
    Vector nodes = new Vector();
    TreeNode root = null;

    for (int i = 0; i < v.size(); i++)
    {
      FeedEntry fe = (FeedEntry)v.get(i);

      root = new TreeNode(null, "", fe.getName(), "", "", new Vector(), new Vector(), 0, 0);

      root.setContent(fe.getContent());

      nodes.add(root);
    }

    return nodes;
  }

  public String getFeedTitle()
  {
    return xmlMode ? cache.getFeedTitle() : jsonParser.getFeedTitle();
  }

  public String getFeedSubtitle()
  {
    return xmlMode ? cache.getFeedSubtitle() : "";
  }

  public String getFeedId()
  {
    return xmlMode ? cache.getFeedId() : jsonParser.getFeedId();
  }

  public String getFeedUpdated()
  {
    return xmlMode ? cache.getFeedUpdated() : jsonParser.getFeedUpdated();
  }

  public void setSource(String source) throws KeyDecodeException
  {
    if (xmlMode)
      cache.setSource(source);
    else
      jsonParser.setSource(source);
  }

  public String getFeedRights()
  {
    return xmlMode ? cache.getFeedRights() : "";
  }

  public String getFeedGenerator()
  {
    return xmlMode ? cache.getFeedGenerator() : jsonParser.getFeedGenerator();
  }

  public String getFeedLink()
  {
    return xmlMode ? cache.getFeedLink() : jsonParser.getFeedLink();
  }

  public Vector getFeedCategories()
  {
    return xmlMode ? cache.getFeedCategories() : new Vector();
  }

  public String getAttachedFile()
  {
    return attachedFile;
  }

  public void setAttachedFile(String value)
  {
    attachedFile = value;
  }

  @Override
  public void onStatus(int event, String data)
  {
    if (listener != null)
      listener.onStatus(event, data);
  }

  @Override
  public void onTag(String name, int kind, String uri, String data)
  {
    // The data argument is not forwarded.
    if (listener != null)
      listener.onTag(name, kind, uri);
  }

  @Override
  public void onFlags(String uri, boolean[] flags)
  {
    if (listener != null)
      listener.onFlags(uri, flags);
  }

  @Override
  public void onError(int status, String data)
  {
    if (listener != null)
      listener.onError(status, data);
  }

  @Override
  public void onProperty(String name, String value)
  {
    if (listener != null)
    {
      // Property and item events reach the listener only when this reader has no owner.
      if (this.owner == null)
        listener.onProperty(name, value);
    }
  }

  @Override
  public void onItem(String prefix, String namespace, String value, String colspec, String url, boolean isbn)
  {
    if (listener != null)
    {
      if (this.owner == null)
        listener.onItem(prefix, namespace, value, colspec, url, isbn);
    }
  }

  @Override
  public void onWarning(int status, String data)
  {
    if (listener != null)
      listener.onWarning(status, data);
  }

  @Override
  public void onField(String name, int kind, String data)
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
