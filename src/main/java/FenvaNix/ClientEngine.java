package FenvaNix;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Vector;

/**
 * The OData (Atom/XML) client engine behind ClientFacade, with its members under the names the
 * facade calls them. It reads a service's $metadata into the schema classes (EntityTypeInfo,
 * SchemaProperty, NavigationProperty, TypedEntity), lists the entries of a resource (AtomEntry2,
 * ODataProperty) and creates, updates and deletes them over HTTP (the library's HttpConnection, one
 * per request), reporting each step through the facade's EngineCallbacks.
 *
 * What the facade's names stand for:
 * Info = Accept header; AuthType = auth scheme (0 Basic, 6 OAuth bearer, 3 none); LogPath and
 * Contexts = user and password (OAuth: Contexts is the token); Request = the Atom metadata written
 * into created/updated entries; Headers = cookies; Credentials = HTTP proxy; Proxy = firewall
 * (1 tunnel, 2 SOCKS4, 3 SOCKS5); DefaultPath = resource path under ServiceUrl (e.g. "Products"
 * or "Products(1)"); ResourceFilter, ProxyServer, TunnelServer, Proxies, PoolType = the query
 * options $filter, $orderby, $select, $skip, $top; MethodName = update method (PUT or MERGE);
 * AuthorizationMethod = Authorization value sent as is; AuthRealm = other header lines.
 * Entries: RetryCount = count, MaxChunkCount = index of the current entry, ChallengeHeaders =
 * title, ForwardedHeaderName = author, Via = summary, PasswordFile = updated, BasicAuthorization
 * = category (entity type), MethodEntries = links, PipelineEntries = properties, Text = entry XML,
 * EntryId/EntryTag/EntryLink = id, ETag, edit link. Certificates = response headers, ResponseBody
 * and RawData = response body, Attributes/Nodes = root attributes and children of the last XML
 * response, Entity/Field/Key/Relationship (Constraint) = schema entity type, property, key
 * property and navigation property.
 */
public class ClientEngine {

  private static final String ATOM = "application/atom+xml";
  private static final int INVALID = 101;
  private static final int IO_ERROR = 151;
  private static final String[] QUERY_OPTIONS = {"$filter", "$orderby", "$select", "$skip", "$top"};

  /** Raised by the facade while it writes its defaults. */
  boolean initializing = false;

  private final EngineCallbacks events;

  private boolean fetchSchemaFirst = false;
  private String accept = "";
  private int authType = 0;
  private String user = "";
  private String password = "";
  private String authorization = "";
  private String otherHeaders = "";
  private int timeout = 60;
  private String serviceUrl = "";
  private String resourcePath = "";
  private final String[] queryValues = {"", "", "", "", ""};
  private Vector queryParameters = new Vector();
  private String updateMethod = "PUT";
  private String contentType = "";
  private String postData = "";

  private ResetOperation request = new ResetOperation();
  private Vector cookies = new Vector();
  private ClearCookiesOperation firewall = new ClearCookiesOperation();
  private AuthCredentials proxy = new AuthCredentials();
  private BodyPart localCertificate = new BodyPart();
  private BodyPart acceptedCertificate = new BodyPart();
  private BodyPart remoteCertificate = new BodyPart();

  private boolean idle = true;
  private Vector responseHeaders = new Vector();
  private byte[] responseData = new byte[0];
  private Vector attributes = new Vector();
  private Vector nodes = new Vector();
  private String feedTitle = "";
  private String feedUpdated = "";
  private String feedId = "";
  private String xmlBase = "";

  private Vector entries = new Vector();
  private int entryIndex = -1;
  private AtomEntry2 entry = new AtomEntry2();
  private Vector links = new Vector();
  private Vector properties = new Vector();

  private Vector entityTypes = new Vector();
  private Vector entitySets = new Vector();
  private int entityIndex = -1;
  private int fieldIndex = -1;
  private int keyIndex = -1;
  private int relationshipIndex = -1;

  /** owner is the facade that holds the engine; every event goes to events. */
  public ClientEngine(Object owner, EngineCallbacks events) {
    this.events = events;
  }

  // ---- settings

  /** When set, listEntries reads $metadata first if no schema has been read yet. */
  public void setStartupFlag(boolean fetch) {
    fetchSchemaFirst = fetch;
  }

  public String getInfo() {
    return accept;
  }

  public void setInfo(String accept) {
    this.accept = accept == null ? "" : accept;
  }

  public int getAuthType() {
    return authType;
  }

  public void setAuthType(int type) {
    if (type < 0 || type > 6) {
      throw new EngineException(INVALID, "Invalid auth type: " + type);
    }
    authType = type;
  }

  public String getLogPath() {
    return user;
  }

  public void setLogPath(String user) {
    this.user = user == null ? "" : user;
  }

  public String getContexts() {
    return password;
  }

  public void setContexts(String password) {
    this.password = password == null ? "" : password;
  }

  public String getAuthorizationMethod() {
    return authorization;
  }

  public void setAuthorizationMethod(String authorization) {
    this.authorization = authorization == null ? "" : authorization;
  }

  public String getAuthRealm() {
    return otherHeaders;
  }

  public void setAuthRealm(String headers) {
    otherHeaders = headers == null ? "" : headers;
  }

  public int getTimeout() {
    return timeout;
  }

  public void setTimeout(int seconds) {
    if (seconds < 0) {
      throw new EngineException(INVALID, "Timeout cannot be negative.");
    }
    timeout = seconds;
  }

  public String getServiceUrl() {
    return serviceUrl;
  }

  public void setServiceUrl(String url) {
    serviceUrl = url == null ? "" : url;
    xmlBase = "";
  }

  public String getDefaultPath() {
    return resourcePath;
  }

  public void setDefaultPath(String path) {
    resourcePath = path == null ? "" : path;
  }

  public String getResourceFilter() {
    return queryValues[0];
  }

  public void setResourceFilter(String filter) {
    queryValues[0] = filter == null ? "" : filter;
  }

  public String getProxyServer() {
    return queryValues[1];
  }

  public void setProxyServer(String orderBy) {
    queryValues[1] = orderBy == null ? "" : orderBy;
  }

  public String getTunnelServer() {
    return queryValues[2];
  }

  public void setTunnelServer(String select) {
    queryValues[2] = select == null ? "" : select;
  }

  public String getProxies() {
    return queryValues[3];
  }

  public void setProxies(String skip) {
    queryValues[3] = skip == null ? "" : skip;
  }

  public String getPoolType() {
    return queryValues[4];
  }

  public void setPoolType(String top) {
    queryValues[4] = top == null ? "" : top;
  }

  /** Adds a query option (such as $expand, or a custom one) to the next listings. */
  public void addQueryParameter(String name, String value) {
    if (name == null || name.length() == 0) {
      throw new EngineException(INVALID, "Query parameter name cannot be empty.");
    }
    queryParameters.add(new CertificateEntry(name, value == null ? "" : value));
  }

  public String getMethodName() {
    return updateMethod;
  }

  public void setMethodName(String method) {
    if (!"PUT".equalsIgnoreCase(method) && !"MERGE".equalsIgnoreCase(method)) {
      throw new EngineException(INVALID, "Update method must be PUT or MERGE.");
    }
    updateMethod = method.toUpperCase();
  }

  public String getContentType() {
    return contentType;
  }

  public void setContentType(String type) {
    contentType = type == null ? "" : type;
  }

  public String getPostData() {
    return postData;
  }

  public void setPostData(String data) {
    postData = data == null ? "" : data;
  }

  public ResetOperation getRequest() {
    return request;
  }

  public void setRequest(ResetOperation request) {
    this.request = request;
  }

  public Vector getHeaders() {
    return cookies;
  }

  public ClearCookiesOperation getProxy() {
    return firewall;
  }

  public void setProxy(ClearCookiesOperation firewall) {
    this.firewall = firewall;
  }

  public AuthCredentials getCredentials() {
    return proxy;
  }

  public void setCredentials(AuthCredentials proxy) {
    this.proxy = proxy;
  }

  public BodyPart getLocalCertificate() {
    return localCertificate;
  }

  public void setLocalCertificate(BodyPart cert) {
    localCertificate = cert;
  }

  public BodyPart getAcceptedCertificate() {
    return acceptedCertificate;
  }

  public void setAcceptedCertificate(BodyPart cert) {
    acceptedCertificate = cert;
  }

  public BodyPart getRemoteCertificate() {
    return remoteCertificate;
  }

  // ---- the last response

  public boolean isPipelining() {
    return idle;
  }

  public Vector getCertificates() {
    return responseHeaders;
  }

  public byte[] getRawData() {
    return responseData;
  }

  public String getResponseBody() {
    return new String(responseData, StandardCharsets.UTF_8);
  }

  public Vector getAttributes() {
    return attributes;
  }

  public Vector getNodes() {
    return nodes;
  }

  public String getFeedTitle() {
    return feedTitle;
  }

  public String getFeedUpdated() {
    return feedUpdated;
  }

  public String getFeedId() {
    return feedId;
  }

  // ---- entries

  public int getRetryCount() {
    return entries.size();
  }

  public int getMaxChunkCount() {
    return entryIndex;
  }

  /** Selects the current entry (0 to count - 1), or -1 for a new empty entry. */
  public void setMaxChunkCount(int index) {
    if (index < -1 || index >= entries.size()) {
      throw new EngineException(INVALID, "Entry index out of range: " + index);
    }
    entryIndex = index;
    loadEntry(index == -1 ? new AtomEntry2() : (AtomEntry2) entries.get(index));
  }

  public String getChallengeHeaders() {
    return entry.getTitle();
  }

  public void setChallengeHeaders(String title) {
    setText(entry, "title", title);
  }

  public String getForwardedHeaderName() {
    return entry.typeName(0);
  }

  public void setForwardedHeaderName(String author) {
    entry.setAuthorPart(0, author == null ? "" : author);
  }

  public String getVia() {
    return entry.getSummary();
  }

  public void setVia(String summary) {
    setText(entry, "summary", summary);
  }

  /** Sets an Atom text element of e; an empty value removes it (if it is there). */
  private static void setText(AtomEntry2 e, String element, String value) {
    if (value == null || value.length() == 0) {
      if (e.getFeed().findChild(element) != null) e.getFeed().removePath(element);
    } else if (element.equals("title")) {
      e.setTitle(value);
    } else {
      e.setSummary(value);
    }
  }

  public String getPasswordFile() {
    return entry.getUpdated();
  }

  public void setPasswordFile(String updated) {
    entry.setUpdated(updated == null ? "" : updated);
  }

  public String getBasicAuthorization() {
    return entry.getCategoryTerm();
  }

  public void setBasicAuthorization(String term) {
    entry.setCategoryTerm(term == null ? "" : term);
  }

  public Vector getMethodEntries() {
    return links;
  }

  public Vector getPipelineEntries() {
    return properties;
  }

  public String getEntryId() {
    return entry.getId();
  }

  public String getEntryTag() {
    return entry.getEtag();
  }

  public String getEntryLink() {
    return entry.getEditLink();
  }

  /** The current entry as an Atom document, with its properties as they are now. */
  public String getText() {
    return new String(entryDocument(false), StandardCharsets.UTF_8);
  }

  /** Reads an Atom entry document into the current entry. */
  public void setText(String xml) {
    AtomEntry2 e = new AtomEntry2();
    e.fromXml(xml == null ? "" : xml);
    loadEntry(e);
  }

  public String getPropertyValue(String name) {
    return findProperty(name, true).getValue();
  }

  public String getPropertyType(String name) {
    return findProperty(name, true).getType();
  }

  public boolean hasProperty(String name) {
    return findProperty(name, false) != null;
  }

  /** Sets (or adds) a property of the current entry; createEntry and updates send it. */
  public void setEntryProperty(String name, String value) {
    PipelineEntry p = findProperty(name, false);
    if (p == null) {
      properties.add(new PipelineEntry(name, value));
    } else {
      p.setArgumentList(value);
      p.setOption(value == null);
    }
  }

  private PipelineEntry findProperty(String name, boolean required) {
    for (int i = 0; i < properties.size(); i++) {
      PipelineEntry p = (PipelineEntry) properties.get(i);
      if (p.getName().equals(name)) {
        return p;
      }
    }
    if (required) {
      throw new EngineException(INVALID, "Property not found: " + name);
    }
    return null;
  }

  private void loadEntry(AtomEntry2 e) {
    entry = e;
    links = new Vector();
    Vector l = e.getLinks();
    for (int i = 0; i < l.size(); i++) {
      AtomLink a = (AtomLink) l.get(i);
      links.add(new MethodEntry(a.getTitle(), a.getHref()));
    }
    properties = new Vector();
    Vector p = e.getProperties();
    for (int i = 0; p != null && i < p.size(); i++) {
      PipelineEntry pe = new PipelineEntry((ODataProperty) p.get(i));
      properties.add(pe);
      events.fireProperty(pe.getName(), pe.getValue(), pe.getType(), pe.getIndependent());
    }
  }

  /** The current entry with the Request's Atom metadata and the current properties. */
  private byte[] entryDocument(boolean withMetadata) {
    AtomEntry2 out = new AtomEntry2();
    String title = entry.getTitle(), summary = entry.getSummary(), term = entry.getCategoryTerm();
    String author = entry.typeName(0);
    if (withMetadata) {
      if (title.length() == 0) title = request.getTitle();
      if (summary.length() == 0) summary = request.getSubtitle();
      if (term.length() == 0) term = request.getCategoryTerm();
      if (author.length() == 0) author = request.getAuthorName()
          + (request.getAuthorEmail().length() > 0 ? " <" + request.getAuthorEmail() + ">" : "");
    }
    // AtomEntry's text setters are only given values: an empty one would remove an absent element.
    if (title.length() > 0) out.setTitle(title);
    if (summary.length() > 0) out.setSummary(summary);
    if (term.length() > 0) out.setCategoryTerm(term);
    if (author.length() > 0) out.setAuthorPart(0, author);
    Vector p = out.getProperties();
    for (int i = 0; i < properties.size(); i++) {
      p.add(properties.get(i));
    }
    return out.toAtomXml(null, false);
  }

  // ---- schema

  public int getEntityCount() {
    return entityTypes.size();
  }

  public int getEntityIndex() {
    return entityIndex;
  }

  public void setEntityIndex(int index) {
    if (index < 0 || index >= entityTypes.size()) {
      throw new EngineException(INVALID, "Entity index out of range: " + index);
    }
    entityIndex = index;
    EntityTypeInfo e = getEntity();
    fieldIndex = e.getProperties().size() > 0 ? 0 : -1;
    keyIndex = keyCount(e) > 0 ? 0 : -1;
    relationshipIndex = e.getNavigationProperties().size() > 0 ? 0 : -1;
  }

  public EntityTypeInfo getEntity() {
    if (entityIndex < 0) {
      throw new EngineException(INVALID, "No entity selected; call fetchSchema first.");
    }
    return (EntityTypeInfo) entityTypes.get(entityIndex);
  }

  /** Selects an entity type by its name or by the name of an entity set of it. */
  public void selectEntity(String name) {
    for (int i = 0; i < entityTypes.size(); i++) {
      if (((EntityTypeInfo) entityTypes.get(i)).getName().equals(name)) {
        setEntityIndex(i);
        return;
      }
    }
    for (int i = 0; i < entitySets.size(); i++) {
      TypedEntity s = (TypedEntity) entitySets.get(i);
      if (s.getName().equals(name)) {
        selectEntity(localName(s.getEntityType()));
        return;
      }
    }
    throw new EngineException(INVALID, "Entity not found: " + name);
  }

  public int getFieldCount() {
    return entityIndex < 0 ? 0 : getEntity().getProperties().size();
  }

  public int getFieldIndex() {
    return fieldIndex;
  }

  public void setFieldIndex(int index) {
    if (index < 0 || index >= getFieldCount()) {
      throw new EngineException(INVALID, "Field index out of range: " + index);
    }
    fieldIndex = index;
  }

  public String[] getFieldNames() {
    String[] names = new String[getFieldCount()];
    for (int i = 0; i < names.length; i++) {
      names[i] = ((SchemaProperty) getEntity().getProperties().get(i)).getName();
    }
    return names;
  }

  public SchemaProperty getField() {
    if (fieldIndex < 0) {
      throw new EngineException(INVALID, "No field selected.");
    }
    return (SchemaProperty) getEntity().getProperties().get(fieldIndex);
  }

  public void selectField(String name) {
    String[] names = getFieldNames();
    for (int i = 0; i < names.length; i++) {
      if (names[i].equals(name)) {
        fieldIndex = i;
        return;
      }
    }
    throw new EngineException(INVALID, "Field not found: " + name);
  }

  private static int keyCount(EntityTypeInfo e) {
    return e.getKeyNames() == null ? 0 : e.getKeyNames().length;
  }

  public int getKeyCount() {
    return entityIndex < 0 ? 0 : keyCount(getEntity());
  }

  public int getKeyIndex() {
    return keyIndex;
  }

  public void setKeyIndex(int index) {
    if (index < 0 || index >= getKeyCount()) {
      throw new EngineException(INVALID, "Key index out of range: " + index);
    }
    keyIndex = index;
  }

  public SchemaProperty getKey() {
    if (keyIndex < 0) {
      throw new EngineException(INVALID, "No key selected.");
    }
    String name = getEntity().getKeyNames()[keyIndex];
    Vector p = getEntity().getProperties();
    for (int i = 0; i < p.size(); i++) {
      if (((SchemaProperty) p.get(i)).getName().equals(name)) {
        return (SchemaProperty) p.get(i);
      }
    }
    throw new EngineException(INVALID, "Key property not declared: " + name);
  }

  public int getConstraintCount() {
    return entityIndex < 0 ? 0 : getEntity().getNavigationProperties().size();
  }

  public int getConstraintIndex() {
    return relationshipIndex;
  }

  public void setConstraintIndex(int index) {
    if (index < 0 || index >= getConstraintCount()) {
      throw new EngineException(INVALID, "Relationship index out of range: " + index);
    }
    relationshipIndex = index;
  }

  public NavigationProperty getRelationship() {
    if (relationshipIndex < 0) {
      throw new EngineException(INVALID, "No relationship selected.");
    }
    return (NavigationProperty) getEntity().getNavigationProperties().get(relationshipIndex);
  }

  public void selectRelationship(String name) {
    for (int i = 0; i < getConstraintCount(); i++) {
      if (((NavigationProperty) getEntity().getNavigationProperties().get(i)).getName().equals(name)) {
        relationshipIndex = i;
        return;
      }
    }
    throw new EngineException(INVALID, "Relationship not found: " + name);
  }

  private static String localName(String qualified) {
    return qualified == null ? "" : qualified.substring(qualified.lastIndexOf('.') + 1);
  }

  /** Reads ServiceUrl/$metadata: entity types, their keys, properties and navigation properties. */
  public void fetchSchema() {
    byte[] body = execute("GET", resolve("$metadata"), null, "application/xml", "");
    XmlParser p = new XmlParser(null, new Object());
    p.setBuildDom(true);
    p.parseDocument(new String(body, StandardCharsets.UTF_8), true);
    Vector types = new Vector();
    Vector sets = new Vector();
    Vector ends = new Vector();
    String root = "/Edmx/DataServices/Schema";
    for (int s = 1; p.selectNode(root + "[" + s + "]"); s++) {
      String schema = root + "[" + s + "]";
      String ns = p.getAttribute("Namespace");
      for (int i = 1; p.selectNode(schema + "/EntityType[" + i + "]"); i++) {
        EntityTypeInfo e = new EntityTypeInfo(ns, p);
        for (int j = 0; j < e.getProperties().size(); j++) {
          SchemaProperty f = (SchemaProperty) e.getProperties().get(j);
          f.readDetails(p, schema + "/EntityType[" + i + "]/Property[" + (j + 1) + "]", e.getKeyNames());
        }
        XmlNode summary = p.findNode(schema + "/EntityType[" + i + "]/Documentation/Summary");
        XmlNode description = p.findNode(schema + "/EntityType[" + i + "]/Documentation/LongDescription");
        e.setDocumentation(summary == null ? "" : summary.getText(), description == null ? "" : description.getText());
        types.add(e);
      }
      for (int i = 1; p.selectNode(schema + "/Association[" + i + "]"); i++) {
        String association = p.getAttribute("Name");
        for (int j = 1; p.selectNode(schema + "/Association[" + i + "]/End[" + j + "]"); j++) {
          ends.add(new String[] {association, p.getAttribute("Role"), localName(p.getAttribute("Type")),
              p.getAttribute("Multiplicity"),
              p.selectNode(schema + "/Association[" + i + "]/End[" + j + "]/OnDelete")
                  ? p.getAttribute("Action") : ""});
        }
        String c = schema + "/Association[" + i + "]/ReferentialConstraint";
        String principal = p.selectNode(c + "/Principal/PropertyRef") ? p.getAttribute("Name") : "";
        String dependent = p.selectNode(c + "/Dependent/PropertyRef") ? p.getAttribute("Name") : "";
        ends.add(new String[] {association, "", principal, dependent, ""});
      }
      for (int c = 1; p.selectNode(schema + "/EntityContainer[" + c + "]"); c++) {
        String container = schema + "/EntityContainer[" + c + "]";
        for (int i = 1; p.selectNode(container + "/EntitySet[" + i + "]"); i++) {
          sets.add(new TypedEntity(p.getAttribute("Name"), p));
        }
      }
    }
    for (int i = 0; i < types.size(); i++) {
      EntityTypeInfo e = (EntityTypeInfo) types.get(i);
      for (int j = 0; j < e.getNavigationProperties().size(); j++) {
        ((NavigationProperty) e.getNavigationProperties().get(j)).join(ends, e, types);
      }
    }
    entityTypes = types;
    entitySets = sets;
    entityIndex = fieldIndex = keyIndex = relationshipIndex = -1;
    if (types.size() > 0) {
      setEntityIndex(0);
    }
  }

  // ---- requests

  /** Lists the resource at DefaultPath with the query options; the first entry becomes current. */
  public void listEntries() {
    if (fetchSchemaFirst && entityTypes.size() == 0) {
      fetchSchema();
    }
    StringBuffer url = new StringBuffer(resolve(resourcePath));
    String sep = url.indexOf("?") < 0 ? "?" : "&";
    for (int i = 0; i < QUERY_OPTIONS.length; i++) {
      if (queryValues[i].length() > 0) {
        url.append(sep).append(QUERY_OPTIONS[i]).append('=').append(encode(queryValues[i]));
        sep = "&";
      }
    }
    for (int i = 0; i < queryParameters.size(); i++) {
      CertificateEntry q = (CertificateEntry) queryParameters.get(i);
      url.append(sep).append(encode(q.getName())).append('=').append(encode(q.getValue()));
      sep = "&";
    }
    byte[] body = execute("GET", url.toString(), null, ATOM + ",application/xml", "");
    readEntries(body);
  }

  /** Posts the current entry (with the Request metadata) to DefaultPath as a new entry. */
  public void createEntry() {
    byte[] body = execute("POST", resolve(resourcePath), entryDocument(true), ATOM, "");
    readEntries(body);
  }

  /** Deletes the current entry at its edit link. */
  public void deleteEntry() {
    String link = entry.getEditLink();
    if (link.length() == 0) {
      throw new EngineException(INVALID, "The current entry has no edit link.");
    }
    execute("DELETE", resolve(link), null, null, entry.getEtag());
    entries.remove(entry);
    entryIndex = -1;
    loadEntry(new AtomEntry2());
  }

  /**
   * Sends a request of the given method. An empty url means the current entry's edit link, and
   * empty data for PUT, MERGE or POST means the current entry (PUT with url and data empty is the
   * update of the current entry; MethodName chooses PUT or MERGE for it).
   */
  public void sendRequest(String method, String url, String data) {
    String m = method == null || method.length() == 0 ? updateMethod : method.toUpperCase();
    String target = url == null || url.length() == 0 ? entry.getEditLink() : url;
    if (target.length() == 0) {
      throw new EngineException(INVALID, "No URL and no current entry to send to.");
    }
    if ("PUT".equals(m) && (url == null || url.length() == 0)) {
      m = updateMethod;
    }
    byte[] payload = null;
    String type = null;
    if (data != null && data.length() > 0) {
      payload = data.getBytes(StandardCharsets.UTF_8);
    } else if (postData.length() > 0) {
      payload = postData.getBytes(StandardCharsets.UTF_8);
    } else if ("PUT".equals(m) || "MERGE".equals(m) || "POST".equals(m)) {
      payload = entryDocument(true);
      type = ATOM;
    }
    boolean current = url == null || url.length() == 0;
    byte[] body = execute(m, resolve(target), payload, type, current && !"POST".equals(m) ? entry.getEtag() : "");
    if (body.length > 0 && contentTypeOf().contains("xml")) {
      readEntries(body);
    } else if (current && header("ETag").length() > 0) {
      entry.removeValue(header("ETag"));
    }
  }

  public void processEvents() {
    // Requests run to their end in the calling thread, so no event is ever left waiting here.
  }

  /** Puts every setting back to its default and forgets the schema, entries and last response. */
  public void reset() {
    fetchSchemaFirst = false;
    accept = "";
    authType = 0;
    user = password = authorization = otherHeaders = "";
    timeout = 60;
    serviceUrl = resourcePath = contentType = postData = "";
    for (int i = 0; i < queryValues.length; i++) queryValues[i] = "";
    queryParameters = new Vector();
    updateMethod = "PUT";
    request = new ResetOperation();
    cookies = new Vector();
    firewall = new ClearCookiesOperation();
    proxy = new AuthCredentials();
    localCertificate = new BodyPart();
    acceptedCertificate = new BodyPart();
    remoteCertificate = new BodyPart();
    responseHeaders = new Vector();
    responseData = new byte[0];
    attributes = new Vector();
    nodes = new Vector();
    feedTitle = feedUpdated = feedId = xmlBase = "";
    entries = new Vector();
    entryIndex = -1;
    loadEntry(new AtomEntry2());
    entityTypes = new Vector();
    entitySets = new Vector();
    entityIndex = fieldIndex = keyIndex = relationshipIndex = -1;
  }

  private volatile HttpConnection current = null;

  /** Stops a request that is running (from another thread) and drops its connection. */
  public void close() {
    HttpConnection c = current;
    if (c != null) {
      c.interrupt();
    }
  }

  private String contentTypeOf() {
    return header("Content-Type").toLowerCase();
  }

  /** A header of the last response, or "". */
  private String header(String name) {
    for (int i = 0; i < responseHeaders.size(); i++) {
      CertificateEntry h = (CertificateEntry) responseHeaders.get(i);
      if (h.getName().equalsIgnoreCase(name)) {
        return h.getValue();
      }
    }
    return "";
  }

  private static String encode(String s) {
    try {
      return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    } catch (java.io.UnsupportedEncodingException e) {
      throw new EngineException(e);
    }
  }

  /** A path is taken relative to xml:base of the last feed, else to ServiceUrl. */
  private String resolve(String path) {
    if (path.startsWith("http://") || path.startsWith("https://")) {
      return path;
    }
    String base = xmlBase.length() > 0 ? xmlBase : serviceUrl;
    if (base.length() == 0) {
      throw new EngineException(INVALID, "ServiceUrl is not set.");
    }
    if (!base.endsWith("/")) base += "/";
    return path.startsWith("/") ? URI.create(base).resolve(path).toString() : base + path;
  }

  private void readEntries(byte[] body) {
    SchemaReader r = new SchemaReader(this, new Object());
    r.setNamespace("http://www.w3.org/2005/Atom");
    r.parse(new String(body, StandardCharsets.UTF_8), true, false);
    TreeNode root = r.root;
    entries = new Vector();
    if (root == null) {
      throw new EngineException(INVALID, "The response holds no XML document.");
    }
    XmlAttribute base = findAttribute(root, "base");
    if (base != null) {
      xmlBase = base.getValue();
    }
    if ("entry".equals(root.getName())) {
      entries.add(new AtomEntry2(root, null, -1, "", ""));
    } else {
      feedTitle = feedUpdated = feedId = "";
      for (TreeNode n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
        if ("entry".equals(n.getName())) entries.add(new AtomEntry2(n, null, -1, "", ""));
        else if ("title".equals(n.getName())) feedTitle = n.getContent();
        else if ("updated".equals(n.getName())) feedUpdated = n.getContent();
        else if ("id".equals(n.getName())) feedId = n.getContent();
      }
    }
    for (int i = 0; i < entries.size(); i++) {
      AtomEntry2 e = (AtomEntry2) entries.get(i);
      XmlAttribute etag = findAttribute(e.getFeed(), "etag");
      if (etag != null) e.removeValue(etag.getValue());
    }
    entryIndex = entries.size() > 0 ? 0 : -1;
    loadEntry(entryIndex == 0 ? (AtomEntry2) entries.get(0) : new AtomEntry2());
  }

  private static XmlAttribute findAttribute(TreeNode node, String name) {
    for (int i = 0; i < node.params.size(); i++) {
      XmlAttribute a = (XmlAttribute) node.params.get(i);
      if (a.getName().equals(name)) return a;
    }
    return null;
  }

  /** The events of the running HttpConnection (see HttpEventListener), passed on to the facade. */
  private final HttpEventListener relay = new HttpEventListener() {
    public void onStatusEvent(int statusCode, String description) {
      events.fireConnected(statusCode, description);
    }

    public void onHeaderEvent(String connectionEvent, int statusCode, String description) {
      // ConnectionStatus: the facade has no event for it.
    }

    public void onHeaderValueEvent(int statusCode, String description) {
      events.fireDisconnected(statusCode, description);
    }

    public void onProgressEvent(int direction) {
      events.fireEndTransfer(direction);
    }

    public void onCompleteEvent(int errorCode, String description) {
      events.fireError(errorCode, description);
    }

    public void onCookieEvent(String field, String value) {
      events.fireHeader(field, value);
    }

    public void onCookieCheckEvent(String location, boolean[] accept) {
      events.fireRedirect(location, current == null ? "" : current.getUrl(), accept[0]);
    }

    public void onBodyEvent(String name, String value, String domain, String path, String expires, boolean secure) {
      events.fireSetCookie(name, value, expires, domain, path, secure);
    }

    public void onBodyPartEvent(byte[] cert, String subject, String issuer, String status, boolean[] accept) {
      remoteCertificate = new BodyPart(cert);
      events.fireServerAuthentication(cert, subject, issuer, status, accept);
    }

    public void onTextEvent(String message) {
      events.fireStatusMessage(message);
    }

    public void onIndexEvent(int direction) {
      events.fireStartTransfer(direction);
    }

    public void onNamedEvent(String httpVersion, int statusCode, String description) {
      events.fireStatus(httpVersion, statusCode, description);
    }

    public void onLengthEvent(int direction, long bytesTransferred, int percentDone, byte[] text) {
      events.fireTransfer(percentDone, bytesTransferred, 0, text);
    }
  };

  /**
   * One HTTP exchange (ifMatch: the ETag the changed entry must still have, or ""), sent with an
   * HttpConnection. Redirects are not followed. Status 300 and above fire error and throw
   * EngineException with the status code; the body of the response is kept (ResponseBody,
   * RawData) and returned. A request that gets no status (no connection, TLS refused...) fires
   * error and throws EngineException with HttpConnection's error code.
   *
   * TLS: LocalCertificate (with its private key) is the client certificate. The server's
   * certificate becomes RemoteCertificate and is reported by serverAuthentication: it is accepted
   * when the JDK's trust store trusts it or it is AcceptedCertificate (HttpConnection also takes a
   * certificate with AcceptedCertificate's common name), and the listener may change that by
   * writing accept[0].
   */
  private byte[] execute(String method, String url, byte[] payload, String acceptOrType, String ifMatch) {
    idle = false;
    HttpConnection c = new HttpConnection(relay, null);
    current = c;
    MailException failure = null;
    try {
      c.setTimeout(timeout);
      c.setFirewall(firewall);
      c.setProxy(proxy);
      if (localCertificate.getCertificate() != null && localCertificate.hasPrivateKey()) {
        c.setSslCertificate(localCertificate);
      }
      if (acceptedCertificate.getCertificate() != null) {
        c.setClientCertificate(acceptedCertificate);
      }
      c.setAccept(accept.length() > 0 ? accept
          : (payload == null && acceptOrType != null ? acceptOrType : ATOM + ",application/xml"));
      c.setAuthorizationHeader(authorizationValue());
      StringBuffer other = new StringBuffer();
      if ("MERGE".equals(method)) {
        other.append("X-HTTP-Method: MERGE\r\n");
      }
      if (ifMatch.length() > 0) {
        other.append("If-Match: ").append(ifMatch).append("\r\n");
      }
      String[] lines = otherHeaders.split("\r?\n");
      for (int i = 0; i < lines.length; i++) {
        if (lines[i].indexOf(':') > 0) other.append(lines[i].trim()).append("\r\n");
      }
      c.setOtherHeaders(other.toString());
      if (payload != null) {
        c.setContentType(contentType.length() > 0 ? contentType : (acceptOrType != null ? acceptOrType : ATOM));
        c.setPostData(payload);
      }
      c.setUrl(url);
      // Set after the URL, which drops the session cookies of another host.
      c.getCookies().addAll(cookies);
      if ("MERGE".equals(method) || "POST".equals(method)) {
        c.post(url);
      } else if ("PUT".equals(method)) {
        c.put(url);
      } else if ("GET".equals(method) && payload == null) {
        c.get2(url);
      } else if ("DELETE".equals(method) && payload == null) {
        c.delete(url);
      } else if ("HEAD".equals(method) && payload == null) {
        c.head(url);
      } else {
        c.setOverrideUrl(method);
        if (payload != null) c.post(url);
        else c.get2(url);
      }
    } catch (MailException e) {
      failure = e;
    } finally {
      idle = true;
      current = null;
    }
    cookies.clear();
    cookies.addAll(c.getCookies());
    responseHeaders = new Vector(c.getResponseHeaders());
    responseData = c.getTransferredData();
    String[] status = c.getStatusLine().trim().split(" ", 3);
    int code = 0;
    try {
      code = status.length > 1 ? Integer.parseInt(status[1]) : 0;
    } catch (NumberFormatException e) {
      // no status line: the request failed before the server answered
    }
    if (code < 300 && failure != null) {
      events.fireError(failure.getCode(), failure.getMessage());
      throw new EngineException(failure, failure.getCode(), String.valueOf(failure.getMessage()));
    }
    readXml(responseData);
    if (code >= 300 && code < 400) {
      events.fireRedirect(header("Location"), url, false);
    }
    if (code >= 300) {
      String message = code + " " + (status.length > 2 ? status[2] : "") + errorMessage();
      events.fireError(code, message);
      throw new EngineException(code, message);
    }
    return responseData;
  }

  private String errorMessage() {
    for (int i = 0; i < nodes.size(); i++) {
      XmlNode n = (XmlNode) nodes.get(i);
      if ("message".equals(n.getName())) {
        return ": " + n.getText();
      }
    }
    return "";
  }

  private String authorizationValue() {
    if (authorization.length() > 0) return authorization;
    if (authType == 0 && user.length() > 0) {
      return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
    }
    if (authType == 6 && password.length() > 0) return "Bearer " + password;
    return "";
  }

  /** Keeps the root attributes and child elements of an XML response. */
  private void readXml(byte[] body) {
    attributes = new Vector();
    nodes = new Vector();
    String text = new String(body, StandardCharsets.UTF_8).trim();
    if (!text.startsWith("<")) return;
    XmlParser p = new XmlParser(null, new Object());
    p.setBuildDom(true);
    try {
      p.parseDocument(text, true);
      XmlNode root = p.findNode("/");
      if (root == null) return;
      attributes = new Vector(root.attributes);
      nodes = new Vector(root.getChildNodes());
    } catch (MailException e) {
      events.fireNotification("Response is not well-formed XML: " + e.getMessage());
    }
  }
}
