package FenvaNix;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Event driven XML parser that can optionally build a lightweight DOM
 * which may be navigated with simple XPath expressions.
 */
public class XmlParser extends SocketBase2
{
  // parser states
  private static final int STATE_TEXT                                = 0,
                           STATE_ELEMENT_NAME                        = 1,
                           STATE_ELEMENT_START_TAG                   = 2,
                           STATE_ELEMENT_START_TAG_WHITESPACE        = 3,
                           STATE_ATTRIBUTE_NAME                      = 4,
                           STATE_ATTRIBUTE_WHITESPACE                = 5,
                           STATE_ATTRIBUTE_EQUALS                    = 6,
                           STATE_ATTRIBUTE_VALUE_NO_QUOTES           = 7,
                           STATE_WHITESPACE                          = 8,
                           STATE_ATTRIBUTE_PRE_VALUE_SINGLE_QUOTE    = 11,
                           STATE_ATTRIBUTE_PRE_VALUE_DOUBLE_QUOTE    = 12,
                           STATE_ELEMENT_CLOSE_TAG                   = 13,
                           STATE_ENTITY                              = 14,
                           STATE_ATTRIBUTE_VALUE_ENTITY              = 15,
                           STATE_ATTRIBUTE_VALUE_SINGLE_QUOTE_ENTITY = 16,
                           STATE_ATTRIBUTE_VALUE_DOUBLE_QUOTE_ENTITY = 17,
                           STATE_DECLARATION_NEW_TAG                 = 18,
                           STATE_COMMENT_CHECK                       = 19,
                           STATE_COMMENT                             = 20,
                           STATE_PROCESSING_INSTRUCTION              = 21,
                           STATE_DECLARATION_START_TAG               = 22,
                           STATE_DECLARATION_WITHOUT_COMMENT_TAG     = 23,
                           STATE_CDATA                               = 24,
                           STATE_CDATA_TAG                           = 25,
                           STATE_DECLARATION_SINGLE_QUOTE            = 26,
                           STATE_DECLARATION_DOUBLE_QUOTE            = 27,
                           STATE_DECLARATION_CHARACTER_CLASS         = 28,
                           STATE_ELEMENT_WITHOUT_NAME_INVALID        = 29,
                           STATE_COMMENT_COMMENT_BLOCK               = 30,
                           STATE_COMMENT_END                         = 31;

  // text flushing modes
  private static final int S_TEXT_VALUE         = 0,
                           S_TEXT_WHITESPACE    = 1,
                           S_TEXT_PRESERVE      = 2,
                           S_TEXT_PRESERVE_TRIM = 3;

  private static final int FLAG_IGNORE_BAD_ATTRIBUTE_PREFIXES = 1,
                           FLAG_IGNORE_BAD_ELEMENT_PREFIXES   = 2;

  private static AttributePattern attributePattern =
    new AttributePattern("(\\w*)=(\"|\')?((?:(?<=\')[^\']*)|(?:(?<=\")[^\"]*)|[\\w]*)\\2?");

  private XmlNamespace emptyNamespace = new XmlNamespace("", "");

  private int state                     = 0;
  private char previousChar             = '\0',
               secondPreviousChar       = '\0';
  private StringBuffer
              textBuffer                = null,
              entityNameBuffer          = null,
              nameBuffer                = null,
              entityValueBuffer         = null,
              rawBuffer                 = null;
  protected StringBuffer contentBuffer  = null;

  private String currentName            = null,
                 currentAttributeName   = null;
  private boolean namespaceAware        = false,
                 buildDom               = false,
                 htmlComments           = false;
  protected Vector elementStack         = null,
                 namespaceStack         = null,
                 namespaceList          = null;
  protected Hashtable entityCache      = new Hashtable();
  private boolean recordNamespaces      = true;
  private String xpath                  = "";
  private boolean resolveXPathOnSet     = true;
  protected Vector attributes           = null;
  protected XmlNode documentRoot        = null,
                   currentNode          = null;
  private XmlNamespace defaultNamespace = null;
  private String extraNameChars         = "",
                 extraWhitespaceChars   = "";

  private int parseFlags                = FLAG_IGNORE_BAD_ATTRIBUTE_PREFIXES |
                                          FLAG_IGNORE_BAD_ELEMENT_PREFIXES;

  private boolean splitLines        = true,
                  inScript          = false,
                  preserveWhitespace    = false,
                  errorOnEmptyAttr  = false;
  private int   charCount     = 0, //character position in the input document
                tagStart      = 0; // start position of current tag
  private AgentHandler handler = null;
  private boolean autoFlush = true;
  private String encoding = "utf-8";
  private MailException pendingException = null;

  public XmlParser(Object handler, Object owner)
  {
    super(owner);
    if(handler instanceof AgentHandler)
      this.handler = (AgentHandler) handler;
    contentBuffer = new StringBuffer();
    initialize();
  } /*XmlParser*/

  /**
   * Each known name handles both get and set. A get returns its value as text such as "true" or
   * "false", a set returns "", and unknown names go to the superclass.
   */
  @Override
  protected String handleConfig(PropertyRequest request) throws MailException
  {
    if(request.is("IgnoreBadAttributePrefixes")) {
      if(request.isGet())
        return "" + isIgnoreBadAttributePrefixes();
      else
        setIgnoreBadAttributePrefixes(request.getBoolean());
    }
    else if(request.is("IgnoreBadElementPrefixes")) {
      if(request.isGet())
        return "" + isIgnoreBadElementPrefixes();
      else
        setIgnoreBadElementPrefixes(request.getBoolean());
    }
    else if(request.is("CacheContent")) {
      if(request.isGet())
        return "" + isCacheContent();
      else
        setCacheContent(request.getBoolean());
    }
    else if(request.is("HTMLComments")) {
      if(request.isGet()) 
        return "" + htmlComments;
      else
        htmlComments = request.getBoolean();
    } 
    else if(request.is("ResolveXPathOnSet")) {
      if(request.isGet()) 
        return "" + resolveXPathOnSet;
      else
        resolveXPathOnSet = request.getBoolean();
    }
    else if(request.is("CustomNamespace")) {
      if(request.isGet())
        return ""; //blank
      else
        addNamespace(request.getRawString());
    }
    else if(request.is("PreserveWhitespace")) {
       if(request.isGet()) 
         return "" + preserveWhitespace;
       else
         preserveWhitespace = request.getBoolean();
     }
    else if(request.is("ErrorOnEmptyAttr")) {
      if(request.isGet()) 
        return "" + errorOnEmptyAttr;
      else
        errorOnEmptyAttr = request.getBoolean();
    }
    else if(request.is("HasXPath") && !request.isGet()) {
      // HasXPath is answered only on set, returning whether the given path matches a node.
      return "" + isValidXPath(request.getRawString());
    }
    else if(request.is("CheckPendingException")) {
      // CheckPendingException maps to autoFlush, which decides whether pending exceptions are
      // checked after each character and each file chunk.
      if(request.isGet())
        return "" + autoFlush;
      else
        autoFlush = request.getBoolean();
    }
    else 
      return super.handleConfig(request);
    return "";
  }

  /**
   * Adds a namespace, given as "prefix:uri", to the parser's known namespaces.
   * Cached names with that prefix and no namespace yet are updated; if there
   * are none, the namespace is added to the current namespace frame.
   */
  public void addNamespace(String container) {
    // Split at the first colon: "p:urn:x" gives prefix "p" and URI "urn:x". Input without a colon
    // is ignored.
    int colonPos = container.indexOf(":");
    String prefix;
    String uri;
    XmlNamespace namespaceObj;

    if(colonPos > -1)
    {
      //extract the prefix and the URI
      prefix = container.substring(0, colonPos);
      uri = container.substring(colonPos + 1);
      namespaceObj = new XmlNamespace(uri, prefix);
      if(recordNamespaces)
        namespaceList.add(namespaceObj);

      // Once names have been cached, only cached names with this prefix and no namespace yet get
      // the URI. In that case the scope stack is left unchanged.
      if (HashUtil.size(entityCache) > 0)
      {
        //update entities with the new namespace
        HashIterator i = HashUtil.keys(entityCache);
        String key;
        ResourceLocation name;

        while(i.hasNext())
        {
          key = (String) i.next();
          name = (ResourceLocation) HashUtil.get(entityCache, key);
          if(name.host.equals(prefix) && name.folder.equals(""))
            name.folder = uri;
        }
      }
      else
      {
        // Outside any element the stack may be empty, so a base frame is created to hold the
        // declaration.
        if(namespaceStack.size() == 0) //build top namespace if no xmlns attributes
          namespaceStack.add(null);
        int topFrame = namespaceStack.size() - 1;
        Vector v = (Vector)namespaceStack.get(topFrame);
        if(v == null)
        {
          v = new Vector();
          namespaceStack.setElementAt(v, topFrame);
        }
        v.add(namespaceObj);
      }
    }
  }

  public void setResolveXPathOnSet(boolean resolve)
  {
    resolveXPathOnSet = resolve;
  }

  public void setDefaultNamespace(String prefix)
  {
    defaultNamespace.setUri(prefix);
  }

  /**
   * If set to true, will ignore invalid namespace prefixes in attribute names.
   * If set to false, will cause a MailException to be thrown when an attribute has an invalid prefix.
   * Attributes with invalid prefixes simply build their namespace with an empty string.
   */
  public void setIgnoreBadAttributePrefixes(boolean b)
  {
    parseFlags = b ? parseFlags | FLAG_IGNORE_BAD_ATTRIBUTE_PREFIXES : parseFlags & ~FLAG_IGNORE_BAD_ATTRIBUTE_PREFIXES;
  }

  /**
   * Returns true if invalid namespace prefixes in attribute names are ignored.
   */
  public boolean isIgnoreBadAttributePrefixes()
  {
    return (parseFlags & FLAG_IGNORE_BAD_ATTRIBUTE_PREFIXES) != 0; //return true if flag set
  }

  /**
   * If set to true, will ignore elements with invalid namespace prefixes.
   * If set to false, will cause a MailException to be thrown when an element has an invalid prefix.
   * Elements with invalid prefixes simply build their namespace with an empty string.
   */
  public void setIgnoreBadElementPrefixes(boolean b)
  {
    parseFlags = b ? parseFlags | FLAG_IGNORE_BAD_ELEMENT_PREFIXES : parseFlags & ~FLAG_IGNORE_BAD_ELEMENT_PREFIXES;
  }

  public boolean isIgnoreBadElementPrefixes()
  {
    return (parseFlags & FLAG_IGNORE_BAD_ELEMENT_PREFIXES) != 0; //return true if flag set
  }

  public boolean hasRawBuffer()
  {
    return rawBuffer != null;
  }

  /**
   * The recordNamespaces property controls whether XmlNamespace objects are added
   * to the NamespaceList when parsing. The default value for this property is
   * TRUE. When set to TRUE, each time a namespace declaration is encountered
   * in the XML document, the declared namespace's prefix and URI is stored
   * in a XmlNamespace object and added to the NamespaceList.
   */
  public void setRecordNamespaces(boolean b)
  {
    recordNamespaces = b;
  }

  private void initialize()
  {
    textBuffer = new StringBuffer();
    entityNameBuffer = new StringBuffer(16);
    nameBuffer = new StringBuffer(16);
    entityValueBuffer = new StringBuffer(16);
    elementStack = new Vector();
    namespaceStack = new Vector();
    attributes = new Vector();
    namespaceList = new Vector();
    resetFields();
  } 

  /**
   * Resets the parse state to its defaults.
   */
  private void resetFields()
  {
    state = STATE_TEXT;
    previousChar = ' ';
    secondPreviousChar = ' ';
    inScript = false;

    textBuffer.setLength(0);
    entityNameBuffer.setLength(0);
    nameBuffer.setLength(0);
    entityValueBuffer.setLength(0);
    currentName = "";
    currentAttributeName = "";

    // charCount restarts at zero together with the cleared contentBuffer, keeping node offsets
    // aligned with the cached content.
    charCount = 0;
    tagStart = 0;
    elementStack.clear();
    namespaceStack.clear();
    documentRoot = null;
    currentNode = null;
    attributes.clear();

    namespaceList.clear();
    // The same emptyNamespace instance is restored on every reset, so a URI set through
    // setDefaultNamespace survives resets.
    defaultNamespace = emptyNamespace; //force new default namespace.

    if(contentBuffer != null)
      contentBuffer.setLength(0);

    if(rawBuffer != null)
      rawBuffer.setLength(0);

    setEncoding("utf-8");
  }

  int getAttributeCount() throws MailException
  {
    return attributes.size();
  }

  String getAttributeName(int idx) throws MailException
  {
    return ((XmlAttribute)attributes.elementAt(idx)).getName();
  }

  String getAttributeValue(int idx) throws MailException
  {
    return ((XmlAttribute)attributes.elementAt(idx)).getValue();
  }

  String findAttributeValue(String attrName) throws MailException
  {
    XmlAttribute attribute;
    for(int i = 0; i < attributes.size(); i++) {
      attribute = ((XmlAttribute) attributes.elementAt(i));
      if(attribute.getName().equals(attrName))
        return attribute.getValue();
    }
    if(errorOnEmptyAttr)
      throw new MailException(107, "Attribute does not exist.");
    else
      return "";
  }

  public String getAttribute(String attrName) throws MailException {
    return findAttributeValue(attrName);
  }

  /**
   * Feeds the content of the given String into this parser.
   */
  public void parseString(String msg) throws MailException
  {
    feed(msg);
  } 

  /**
   * parse a file and close
   */
  public void parseFile(String path) throws MailException
  {
    // Reads in chunks of up to 10000 characters; when autoFlush is on, pending exceptions are
    // checked after each chunk.
    int max = 10000;
    char[] characters = new char[max];
    int charactersRead = 0;
    BufferedReader in = null;
    try
    {
       in = HashUtil.openReader(new BufferedInputStream(new FileInputStream(path)),
          getEncoding());
      while((charactersRead = in.read(characters, 0, characters.length)) > 0) {
        for(int i = 0; i < charactersRead; i++)
          feedChar(characters[i]);
        if(autoFlush)
          checkPendingException();
      }
      // The root is selected only when a DOM was built.
      if(documentRoot != null)
        setXPath("/");
    }
    catch(java.io.IOException ioe)
    {
      throw new MailException(ioe, 303, "Could not parse XML file: "
          + MailException.describe(ioe));
    }
    finally
    {
      if(in != null)
      {
        try
        {
          in.close();
        }
        catch(java.io.IOException ignore)
        {
          // do nothing, not much you can do anyhow.
        }
      }
    }
  }

  /**
   * Reset the parser. Functions the same as clearParser();
   */
  public void reset() throws MailException {
    clearParser();
  }

  public boolean hasXPathNode(String path) throws MailException {
    return isValidXPath(path);
  }

  /**
   * Node offsets count from the last reset, so the buffer must be enabled before feeding for those
   * offsets to match. Replacing the buffer discards any cached text.
   */
  public void setCacheContent(boolean b)
  {
    contentBuffer = b ? new StringBuffer(65536) : null;
  }

  public boolean isCacheContent()
  {
    return contentBuffer != null;
  }

  public Vector getNodeList() {
    return currentNode != null ? currentNode.attributes : attributes;
  }

  void addAttribute(String name, String namespace, String namespaceSuffix, String value) {
    attributes.add(new XmlAttribute(name, namespace, namespaceSuffix, value));
  }

  /**
   * Return the children attached to the current node
   * This is useful for looping over a node's children without actually stepping through the xml document
   */
  public Vector getChildNodes() {
    Vector childNodeList = null;
    if(currentNode == null)
      childNodeList = new Vector();
    else
      childNodeList = currentNode.getChildNodes();

    return childNodeList;
  }

  public XmlNamespace getNamespace(int idx) throws MailException {
    checkNamespaceIndex(idx);
    return (XmlNamespace)namespaceList.elementAt(idx);
  }

  void checkNamespaceIndex(int idx) throws MailException {
    if((idx < 0) || (idx >= namespaceList.size()))
      throw new MailException(202, "Invalid NamespaceIndex.");
  }

  public Vector getNamespaces() {
    return namespaceList;
  }

  public int getNamespaceCount() {
    return namespaceList.size();
  }

  public boolean isBuildDom() {
    return buildDom;
  }

  /**
   * Building the DOM also turns on namespace awareness.
   */
  public void setBuildDom(boolean b) {
    buildDom = b;
    if(b)
      namespaceAware = true;
  }

  public boolean isNamespaceAware() {
    return namespaceAware;
  }

  public void setNamespaceAware(boolean b) {
    namespaceAware = b;
  }

  /**
   * Convenience method that sets BuildDom, feeds the document, and sets the XPath
   */

  public void parseDocument(String s, boolean finish) throws MailException {
    parseDocumentChecked(s, finish, true);
  }

  /**
   * With check false the previous state is kept and the new text continues it. BuildDom is
   * switched on before feeding so nodes are built from the first character.
   */
  public void parseDocumentChecked(String s, boolean finish, boolean check) throws MailException
  {
    if(check)
      clearParser();
    //parse it in
    setBuildDom(true);
    feed(s);
    finish(finish);
    setXPath("/");
  }

  /**
   * Parse a string of XML characters
   */
  public void feed(String data) throws MailException {
    int dataLength = data.length();
    for (int i = 0; i < dataLength; i++)
    {
      //store the character and then process it
      feedChar(data.charAt(i));
    } //for each character
  }

  /**
   * Parse an array of XML characters
   * @param offset
   *           Offset in to chars where the data starts
   * @param length
   *           Number of characters to read.
   */
  public void feedChars(char chars[], int offset, int length) throws MailException {
    //check what there is to read
    if((chars == null) || (offset < 0))
      return;
    //don't read past the end of the char array if they asked for more than necessary
    if((offset + length) > chars.length)
      length = chars.length - offset;

    // Null arrays and negative offsets return without feeding. A length past the end of the array
    // is clamped, and a negative length feeds nothing.
    for (int i = offset; i < (length + offset); i++)
    {
      //store the character and then process it
      feedChar(chars[i]);
    } //for each character
  }

  /**
   * Empties the Parser as if nothing was ever parsed.
   */
  public void clearParser() {
    // Pending text is emitted before the reset discards it.
    flushText(S_TEXT_VALUE);
    resetFields();
    xpath = "";
    setLastException((Exception) null);
  }

  /**
   * Drops the parse state and tree and disposes the parser, when the component owning it is
   * disposed.
   */
  public void release() {
    clearParser();
    dispose(false);
  }

  /**
   * Finish off parsing by flushing remaining text and checking the end state.
   */
   void finish(boolean checkTree) throws MailException {
    // Flushed before the checks, so text after the last tag still reaches the handler even when a
    // check throws.
    flushText(S_TEXT_PRESERVE); //necessary to present the final segment
    if(namespaceAware && elementStack.size() > 0)
     throw new MailException (206, "Document contains unbalanced elements.");
    if(buildDom && checkTree && documentRoot == null)
      throw new MailException(210, "DOM tree unavailable: no XML markup"
          + " was found in input text.");
    // Only the text states are valid at the end; input that stops inside a tag, comment or entity
    // fails here.
    if(state != STATE_TEXT && state != STATE_WHITESPACE)
      throw new MailException(205, "Invalid end state for parser.");
  }

  /**
   * Needs CacheContent. Returns the whole element markup, from the '<' of the start tag to just
   * past the end tag.
   */
  public String getNodeValue() {
    if(currentNode == null || contentBuffer == null)
      return "";
    else
      return getSourceText(currentNode.start, currentNode.end);
  }

  public String getEndTagText() {
    if(currentNode == null || contentBuffer == null)
      return "";
    else
      return getSourceText(currentNode.contentStart, currentNode.contentEnd);
  }

  public String getSourceText(int startPos, int stopPos) {
    return ByteUtils.substring(contentBuffer, startPos, stopPos);
  }

  public String getNodeName() {
    return currentNode == null ? "" : currentNode.getName();
  }

  public String getNodeNamespace() {
    return currentNode == null ? "" : currentNode.getNamespace();
  }

  public String getNodeSuffix() {
    return currentNode == null ? "" : currentNode.getSuffix();
  }

  public String getParentName() {
    if(currentNode == null || currentNode.getParent() == null)
      return "";
    else
      return currentNode.getParent().getName();
  }

  public int getNodeLevel() {
    return currentNode == null ? 0 : currentNode.getLevel();
  }

  public String getNodeContent() {
    return currentNode == null ? "" : currentNode.getContent();
  }

  public String getNodeContentText() {
    return currentNode == null ? "" : currentNode.text.toString();
  }

  public String getXPath() {
    return xpath;
  }

  public boolean isValidXPath(String xPath) {
    // Null, "" and "." never count as valid paths. setXPath ignores them and selectNode returns
    // false for them.
    if((xPath == null) || xPath.equals("") || xPath.equals("."))
      return false;
    if(documentRoot == null)
      return false;
    else
      return findNode(xPath) != null;
  }

  /**
   * Finds an element matching the given XPath.  A path starting with "/" is
   * resolved from the document root, any other path from the current node.
   * @param xPath The XPath statement to search for an element to match
   * @return The element matching xPath, or null if no element matches
   */
  public XmlNode findNode(String xPath) {
    boolean fromRoot = false;
    XmlNode workingNode = null;
    StringTokenizer path;

    if(xPath.startsWith("/")) {
      fromRoot = true;
      xPath = xPath.substring(1); //remove leading "/"
    }

    // A relative path starts at the selected node. An absolute path, or any path when nothing is
    // selected, starts at the document root. "/" alone leaves no tokens and returns the root.
    if(!(!fromRoot && this.currentNode != null))
      workingNode = documentRoot;
    else
      workingNode = currentNode;

    path = new StringTokenizer(xPath, "/");
    //scan for path matches here
    if(path.hasMoreTokens() && workingNode != null) {
      workingNode = workingNode.find(path, fromRoot);
    }
    return workingNode;
  }

  public void setXPath(String xPath) throws MailException {
    if((xPath == null) || xPath.equals("") || xPath.equals("."))
      return;
    if(!selectNode(xPath))
      throw new MailException(207, "Invalid XPath.");
  }

  /**
   * Attempts to find the node matching the specified XPath, and sets the parser
   * to that node if found
   * @param xPath The XPath
   * @return true if a matching node is found, false if not
   */
  public boolean selectNode(String xPath) throws MailException {
    if((xPath == null) || xPath.equals("") || xPath.equals("."))
      return false;
    if(documentRoot == null)
      throw new MailException(210, "DOM tree unavailable"
         + " (set BuildDOM to true and reparse).");
    XmlNode node = findNode(xPath); //find node with specified XPath
    if(node != null) {
      currentNode = node;
      // From here the attribute and namespace accessors work on the selected node's own vectors.
      attributes = currentNode.attributes;
      namespaceList = currentNode.namespaces;

      // With resolveXPathOnSet, the node's own path is stored instead of the string given.
      if(resolveXPathOnSet) {
        xPath = node.getXPath();
      }
      this.xpath = xPath;
    }
    return node != null;
  }

  //*****************************************
  // * Routines used to identify XML constructs
  // *****************************************

  /**
  * IsWhitespace tests a given character for XML whitespace.
  * @param c The character to test.
  * @return true if the character is whitespace, false if not.
  **/
  protected boolean isWhitespace(char c) {
    return c == ' ' || c == '\t' || c == '\n' ||
           c == '\r' || c == '\f' ||
           extraWhitespaceChars.indexOf(c) != -1;
  }  /*IsWhitespace*/


  /**
   * isNameChar tests a given character for valid XML name-chars.
   * Name characters are defined in section 2.3 of the XML specification.
   * @param c The character to test.
   * @return true if the character is in the NameChar set, false if not.
   */
  protected boolean isNameChar(char c) {
    return (isNameStartChar(c) ||
            (c == '-') ||
            (c == '.') ||
            (c >= '0' && c <= '9') ||
            (c == '\u00b7')||
            (c >= '\u0300' && c <= '\u036f') ||
            (c >= '\u203f' && c <= '\u2040') ||
            (extraNameChars.indexOf(c) != -1));
  } /* isNameChar*/

  protected boolean isNameStartChar(char c) {
    return (c == ':' ||
            (c >= 'A' && c <= 'Z') ||
            (c == '_') ||
            (c >= 'a' && c <= 'z') ||
            (c >= '\u00c0' && c <= '\u00d6') ||
            (c >= '\u00d8' && c <= '\u00f6') ||
            (c >= '\u00f8' && c <= '\u02ff') ||
            (c >= '\u0370' && c <= '\u037d') ||
            (c >= '\u037f' && c <= '\u1fff') ||
            (c >= '\u200c' && c <= '\u200d') ||
            (c >= '\u2070' && c <= '\u218f') ||
            (c >= '\u2c00' && c <= '\u2fef') ||
            (c >= '\u3001' && c <= '\ud7ff') ||
            (c >= '\uf900' && c <= '\ufdcf') ||
            (c >= '\ufdf0' && c <= '\ufffd') );
  } /* isNameStartChar */

  private boolean isNameComplete(StringBuffer nameBuffer) {
     return true;
  }

  private void appendChar(char c) {
    textBuffer.append(c);
  }
  private void appendText(String s) {
    textBuffer.append(s);
  }

  private void flushText(int mode)
  {
    if (textBuffer.length() == 0)
      return;

      switch(mode)
      {
        case S_TEXT_VALUE:
          //don't do any preprocessing, just pass it to the node
          //value directly
          String charactersToFlush = textBuffer.toString();
          onText(charactersToFlush);
          // documentRoot is the innermost open node here, so the text goes to the element
          // currently being parsed.
          if(buildDom &&
             documentRoot != null)
            documentRoot.text.append(charactersToFlush);
          break;
        case S_TEXT_WHITESPACE:
          onCharacters(textBuffer.toString());
          break;
        // For "abc  ", "abc" goes to onText and "  " to onCharacters. With preserveWhitespace the
        // whole buffer goes to onText.
        case S_TEXT_PRESERVE: //split off trailing whitespace
          int endNonWhitespacePos = textBuffer.length();

          //find last nonwhitespace character (or start of buffer)
          for(; endNonWhitespacePos > 0; endNonWhitespacePos--)
            if(!isWhitespace(ByteUtils.charAt(textBuffer, endNonWhitespacePos - 1)))
              break;

          if(preserveWhitespace)
            endNonWhitespacePos = textBuffer.length();
          if(endNonWhitespacePos > 0) {
            charactersToFlush = ByteUtils.substring(textBuffer, 0, endNonWhitespacePos);
            onText(charactersToFlush);
            if(buildDom && documentRoot != null)
              documentRoot.text.append(charactersToFlush);
          }

          if(endNonWhitespacePos < textBuffer.length())
            onCharacters(ByteUtils.bufferTail(textBuffer, endNonWhitespacePos));

          break;
        // For "abc \n", "abc" is emitted and " \n" is kept as the start of the next segment. The
        // return skips the final clear.
        case S_TEXT_PRESERVE_TRIM: //flush the text and keep the trailing whitespace
          int whitespacePos = textBuffer.length();

          //find last nonwhitespace character (or start of buffer)
          for(; whitespacePos > 0; whitespacePos--)
            if(!isWhitespace(ByteUtils.charAt(textBuffer, whitespacePos - 1)))
              break;

          if(whitespacePos > 0)
          {
            charactersToFlush = ByteUtils.substring(textBuffer, 0, whitespacePos);
            onText(charactersToFlush);
            if(buildDom && documentRoot != null)
              documentRoot.text.append(charactersToFlush);

          }

          //setup the start of the new text buffer for capturing the next
          //bunch of characters
          textBuffer = new StringBuffer(ByteUtils.bufferTail(textBuffer, whitespacePos));
          return;
        default:
          break;
      }
    textBuffer.setLength(0);
  }

  private void processEntity(char previousChar)
  {
    // Pending text is emitted first, so the entity value the caller appends to textBuffer
    // afterwards starts a new text segment.
    flushText(S_TEXT_VALUE);
    entityValueBuffer.setLength(0);

    String entityName = entityNameBuffer.toString();
    // Entities are substituted only while building the DOM; otherwise they go through the literal
    // branch below. A numeric reference that fails to parse also ends up as literal text.
    if(buildDom)
    {
      //substitute character entities with literal symbols
      if(entityName.equals("lt"))
        entityValueBuffer.append("<");
      else if(entityName.equals("gt"))
        entityValueBuffer.append(">");
      else if(entityName.equals("amp"))
        entityValueBuffer.append("&");
      else if(entityName.equals("apos"))
        entityValueBuffer.append("'");
      else if(entityName.equals("quot"))
        entityValueBuffer.append("\"");
      else if(entityName.startsWith("#"))
      {
        try
        {
          char c;
          // "#x41" parses the hex digits after "#x" and "#65" the decimal digits after "#"; both
          // give 'A'. The cast to char keeps only the low 16 bits.
          if(entityName.startsWith("#x"))
            c = (char) ByteUtils.parseHex(ByteUtils.tail(entityName, 2));
          else
            c = (char) Integer.parseInt(ByteUtils.tail(entityName, 1));
        
          entityValueBuffer.append(c);
        }
        catch(Exception e) {
          //ignore this error
        }
      }
    }
    // Without a substitution the entity is kept as written. "&foo;" stays "&foo;", while "&foo"
    // ended by a space becomes "&foo" and the caller feeds the space again.
    if(entityValueBuffer.length() == 0)
    {
      //no substitution, keep the entity text as written
      entityValueBuffer.append('&');
      entityValueBuffer.append(entityName);
      if(previousChar == ';')
        entityValueBuffer.append(previousChar);
    }

   // The handler may replace the value; callers read entityValueBuffer after this returns.
   onEntityText(entityName, entityValueBuffer);
   entityNameBuffer.setLength(0);
  }

  /**
   * Finalizes the tag name and opens a new namespace frame.
   * If it's namespace aware, pushes the current name on the stack.
   */
  private void finishTagName()
  {
    flushText(S_TEXT_VALUE);
    currentName = nameBuffer.toString();
    nameBuffer.setLength(0);
    currentAttributeName = "";
    // Pushed before any attribute is read, so xmlns attributes on this tag land in this element's
    // frame through addNamespaceDecl.
    pushNamespaceFrame();

    if(namespaceAware)
      elementStack.addElement(currentName); //balanced element checking
  } /* finish tag name */

  /**
   * Finalizes the attribute name.
   */
  private void finishAttributeName()
  {
     //we've finished scanning an attribute name and we're ready to start scanning
     //the value
    currentAttributeName = nameBuffer.toString();
    nameBuffer.setLength(0);
  } /*FinishAttributeName*/

  private void finishAttribute() throws MailException {
    if(namespaceAware &&
       currentAttributeName.startsWith("xmlns"))
    {
      //namespace declaration
      String prefix = "";
      // "xmlns" alone yields the empty prefix, the default namespace, and "xmlns:p" yields "p".
      // The value collected in nameBuffer is the namespace IRI.
      int p = currentAttributeName.indexOf(":");
      if(p > 0)
      {
        prefix = currentAttributeName.substring(p + 1);
      }

      String namespaceIRI = nameBuffer.toString();
      XmlNamespace namespaceObj = new XmlNamespace(namespaceIRI, prefix);

      //update default namespace, if there is one
      if(prefix.equals(""))
        defaultNamespace = namespaceObj;

      if(recordNamespaces)
        namespaceList.add(namespaceObj);

      // add to current namespace list
      addNamespaceDecl(namespaceObj);
      onAttribute(prefix, namespaceIRI);

    } else { //regular attribute here
      ResourceLocation fullAttributeName = resolveAttributeName(currentAttributeName);
      addAttribute(fullAttributeName.name, fullAttributeName.folder, fullAttributeName.host,
          nameBuffer.toString());
    } /*else*/
    currentAttributeName = "";
    nameBuffer.setLength(0);
  } /*FinishAttr*/

  /**
   * Opens and immediately closes a self-closing element
   */
  private void emptyElement() throws MailException
  {
    // openElement empties currentName, and closeElement reads the element name from nameBuffer.
    // The name is therefore copied into nameBuffer before the open/close pair runs.
    nameBuffer.setLength(0);
    nameBuffer.append(currentName);
    openElement(true);
    closeElement(true);
  } /*EmptyElement*/

  private void openElement(boolean empty) throws MailException
  {
    ResourceLocation fullElementName = null;
    if(namespaceAware)
      fullElementName = resolveElementName(currentName);
    else
      fullElementName = new ResourceLocation(currentName);

    // Matched ignoring case; closeElement clears the flag on the matching end tag.
    if(currentName.length() == 6 && currentName.equalsIgnoreCase("SCRIPT"))
      inScript = true;

    onStartElement(fullElementName.folder, fullElementName.name, currentName, empty);

    //do any DOM node building
    if(buildDom) {
      String namespace = fullElementName.folder;
      // During parsing documentRoot holds the innermost open node. The new node is built over it
      // with the tag's start offset and the current offset, just past '>'.
      documentRoot = new XmlNode(documentRoot, fullElementName, attributes, namespaceList, tagStart, charCount);
    }
    // A fresh Vector is used because the previous one may now belong to the new DOM node; clearing
    // it would empty that node's attributes.
    attributes = new Vector();

    currentName = "";
  } /*OpenElement*/

  private void closeElement(boolean empty) throws MailException
  {
    flushText(S_TEXT_VALUE);

    String elementName = nameBuffer.toString();
    ResourceLocation fullElementName;
    if(namespaceAware)
      fullElementName = resolveElementName(elementName);
    else
      fullElementName = new ResourceLocation(elementName);
    if(inScript && elementName.equalsIgnoreCase("SCRIPT"))
    {
      inScript = false;
    }

    onEndElement(fullElementName.folder, fullElementName.name, elementName, empty);

    //build the DOM
    if(buildDom && documentRoot != null)
    {
      // end is the offset just past the closing '>', and contentEnd is where the closing tag
      // starts. For "<a>hi</a>" at offset 0, end is 9 and contentEnd is 5. An empty element gets
      // an empty content range.
      documentRoot.end = charCount;
      if(empty)
         documentRoot.contentEnd = documentRoot.contentStart;
      else
         documentRoot.contentEnd = tagStart;

      // go back up the tree
      if(documentRoot.getParent() != null) {
        documentRoot.getParent().addChild(documentRoot);
        documentRoot = documentRoot.getParent();
      }
    }

    if(namespaceAware)
    {
      //need to verify balanced tags
      if(elementStack.isEmpty() ||
         !elementName.equals((String)elementStack.lastElement()))
        throw new MailException (201, "Unbalanced element tag: "
                                   + elementName);
      else
        elementStack.setSize(elementStack.size() - 1);

      //report the namespaces declared in the element tag
      Vector namespacesUsed;
      XmlNamespace namespaceObj;
      getNamespaceCount();
      namespacesUsed = (Vector)namespaceStack.get(namespaceStack.size() - 1);
      if(namespacesUsed != null)
      {
        for(int i = 0; i < namespacesUsed.size(); i++) {
          namespaceObj = (XmlNamespace)namespacesUsed.get(i);
          onNamespaceUse(namespaceObj.getUri()); 
        }
      }
    }

    // Pops the frame that finishTagName pushed for the same tag, dropping its xmlns declarations.
    // The default namespace is then looked up again in the outer scope.
    popNamespaceFrame();
    defaultNamespace = findNamespace(""); //get new default namespace.
    nameBuffer.setLength(0);
  } /*CloseElement*/

  private void processingInstruction() {
    flushText(S_TEXT_VALUE);
    String piName = nameBuffer.toString();
    int nameSpace = piName.indexOf(" ");
    AttributeMatch am;
    String aName, aValue;

    // nameBuffer holds everything between "<?" and "?>", e.g. xml version="1.0" encoding="utf-8".
    // The part after the first space is scanned with attributePattern, taking group 1 as name and
    // group 3 as value. An encoding attribute changes the encoding used to decode text from here
    // on.
    if(nameSpace > -1) {
      am = attributePattern.matcher(piName.substring(nameSpace+1));
        if(am.find()) {
          do {
            aName = am.group(1);
            aValue = am.group(3);
            if(aName.equalsIgnoreCase("encoding"))
            {
              setEncoding(aValue);
            }
            attributes.add(new XmlAttribute(aName, "", "", aValue));


          } while(am.findNext());
       }
     }
     onDoctypeStart(piName);
     // The pseudo-attributes are visible only during the event and are not carried into the next
     // element.
     attributes.clear();

     nameBuffer.setLength(0);
  } /*ProcessingInstruction*/

  private void doctype()
  {
    flushText(S_TEXT_VALUE);
    onComment(nameBuffer.toString());
    nameBuffer.setLength(0);
  } /*DocType*/

  private void cdata()
  {
    // A CDATA section is character data and reaches the handler as text; other marked sections
    // keep their own event.
    if(nameBuffer.toString().trim().equals("CDATA"))
      onText(textBuffer.toString());
    else
      onProcessingInstruction(nameBuffer.toString().trim(), textBuffer.toString());
    // nameBuffer holds the word between the two '[' of "<![CDATA[", so only a CDATA section adds
    // to the node's text.
    if(buildDom && nameBuffer.toString().equals("CDATA") && documentRoot != null) {
      documentRoot.text.append(textBuffer);
    }
    nameBuffer.setLength(0);
    textBuffer.setLength(0);
  }

  ////////////////////////////////////////////////////////////////////////////////////////////
  // Namespace handling logic
  ////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Resolves an element name into a ResourceLocation, using the entity cache when
   * the name is already known.  Otherwise the name is split at its prefix, the
   * namespace of the prefix is looked up and the resulting entry is added to the
   * entity cache.
   * If a namespace is not found and bad element prefixes are not ignored, a
   * MailException is thrown.
   */
  private ResourceLocation resolveElementName(String currentName) throws MailException
  {
    String namespaceName;
    ResourceLocation fullName;
    String prefix;
    String elementName;

    fullName = lookupName(currentName);
    if(fullName != null) { //name was in entity cache
      namespaceName = resolveElementPrefix(fullName.host);
      // The cache is keyed by qualified name and is not cleared by resetFields. A hit is therefore
      // checked against the prefix binding in scope now, and a different URI gets its own entry.
      if(namespaceName != fullName.folder)
        fullName = makeName(currentName, fullName.host, fullName.name, namespaceName);
    } else {
      elementName = currentName;

      // colonPos is -1 for an unprefixed name, so the substring keeps the whole name and the
      // prefix stays empty. ":x" also gets an empty prefix, with local name "x".
      int colonPos = elementName.indexOf(':');
      elementName = elementName.substring(colonPos + 1);
      prefix = "";
      if(colonPos > 0)
        prefix = currentName.substring(0, colonPos);

      fullName = makeName(currentName, prefix, elementName,
           resolveElementPrefix(prefix));
    }

    return fullName;
  } /*resolveElementName*/


  private String resolveElementPrefix(String prefix) throws MailException {
    XmlNamespace namespaceObj = findNamespace(prefix);
    if(namespaceObj == null)
    {
      if((prefix == null) || (prefix.length() == 0)) //no default namespace declared
        return "";
      MailException excp = new MailException(202, "Unknown element prefix (can't find namespace).");
      // With the flag set, the problem is recorded as a pending exception and the element gets an
      // empty namespace. Without the flag, parsing stops here.
      if(isIgnoreBadElementPrefixes()) {setPendingException(excp);
        return "";
      } else {
        throw excp;
      }
    }
    return namespaceObj.getUri();
  }

  private String resolveAttributePrefix(String prefix) throws MailException {
    // Unprefixed attributes never take the default namespace, so no lookup is done for them.
    if((prefix == null) || (prefix.length() == 0)) //empty/default namespace
      return "";
    XmlNamespace namespaceObj = findNamespace(prefix);
    if(namespaceObj == null)
    {
      MailException excp = new MailException(203, "Unknown attribute prefix (can't find namespace).");
      if(isIgnoreBadAttributePrefixes()) {
        setPendingException(excp);
        return "";
      } else {
        throw excp;
      }
    }
    return namespaceObj.getUri();
  }

  private ResourceLocation lookupName(String currentName)
  {
    return (ResourceLocation) HashUtil.get(entityCache, currentName);
  } /*lookupName*/

  ResourceLocation makeName(String unfoldedName, String prefix, String suffix, String folder)
  {
    ResourceLocation fullName = null;
    String hashedName = unfoldedName;
    // Names with a namespace are keyed as "qName:uri"; "a:item" under "urn:x" becomes
    // "a:item:urn:x". The plain "a:item" key is also pointed at the newest such entry.
    if(folder != null && folder.length() > 0)
      hashedName = hashedName + ":" + folder;
    fullName = (ResourceLocation) HashUtil.get(entityCache, hashedName);
    // the raw name key may point at an entry that has a namespace
    if(fullName != null && (folder == null || folder.length() == 0)
       && fullName.folder != null && fullName.folder.length() > 0)
      fullName = null;
    if (fullName == null) {
      fullName = new ResourceLocation(prefix, suffix, folder, unfoldedName);
      HashUtil.put(entityCache, hashedName, fullName);
      // also add raw name entry, if this is not it
      if(folder != null && folder.length() > 0) {
        HashUtil.put(entityCache, unfoldedName, fullName);
      }
    } /*if*/
    return fullName;
  }

  private void popNamespaceFrame() { if (namespaceStack.size() > 0)
      namespaceStack.setSize(namespaceStack.size() - 1);
  }

  private void pushNamespaceFrame() {
    namespaceStack.add(null);
  }

  private void addNamespaceDecl(XmlNamespace namespaceObj) {
    int topFrame = namespaceStack.size() - 1;
    Vector scope = (Vector)namespaceStack.get(topFrame);
    if(scope == null)
    {
      scope = new Vector();
      namespaceStack.setElementAt(scope, topFrame);
    }
    scope.add(namespaceObj); //add to vector
  } /*addNamespaceDecl*/

  private XmlNamespace findNamespace(String prefix) {
    String prefixS = prefix == null ? "" : prefix;
    // The innermost frame is searched first so nearer declarations shadow outer ones; within a
    // frame, the first declaration for a prefix wins. Null frames hold no declarations.
    for(int frame = namespaceStack.size() - 1; frame >= 0; frame--) {
      Vector namespaceVector = (Vector)namespaceStack.get(frame);
      if(namespaceVector != null) {
        for(int j = 0; j < namespaceVector.size(); j++) {
          XmlNamespace namespaceEntry = (XmlNamespace)namespaceVector.get(j);
          if(prefixS.equals(namespaceEntry.getPrefix()))
            return namespaceEntry;
        } /*j*/
      } /*if*/
    } /*frame*/
    return null;
  } /*lookup*/

private ResourceLocation resolveAttributeName(String aQName) throws MailException {

    String folder;
    ResourceLocation fqName;
    int colonPos;
    String prefix;
    String elementName;

    //lookup qName in entityCache
    fqName = lookupName(aQName);
    if(fqName != null) { //name exists in entity cache
      folder = "xml".equals(fqName.host) ? fqName.folder : resolveAttributePrefix(fqName.host);
      if(folder != fqName.folder) {
        fqName = makeName(aQName, fqName.host, fqName.name, folder);
      }
    } else { //add it to the entity cache
      elementName = aQName;
      String xmlNamespace = "http://www.w3.org/XML/1998/namespace";
      folder = "";
      prefix = "";

      //just check the prefix
      colonPos = aQName.indexOf(':');
      if(colonPos > 0) {
        prefix = aQName.substring(0, colonPos);
        if(prefix.equals("xml")) {
          folder = xmlNamespace;
        }
        elementName = aQName.substring(colonPos + 1);
      }
      fqName = makeName(aQName, prefix, elementName,
        folder.length() > 0 ? folder : resolveAttributePrefix(prefix));
    } /*else*/
    return fqName;
  }

  protected void feedChar(char c) throws MailException
  {
    // Recorded before charCount is incremented, so c sits at contentBuffer index charCount - 1.
    // Node offsets therefore index straight into contentBuffer.
    if(contentBuffer != null)
      contentBuffer.append(c);
    if(rawBuffer != null)
      rawBuffer.append(c);
    charCount++;
    try {
      processChar(c);
    } catch (MailException e) {
      // The error names the position of the character that raised it, counted from 1.
      throw new MailException(e, e.getCode(), e.getMessage() + " (at character " + charCount + ")");
    }
  }

  private void processChar(char c) throws MailException
  {
    switch(state)
    {
      case STATE_WHITESPACE:
        if(isWhitespace(c)) {
          appendChar(c);
          break;
        } else {
          // If preserveWhitespace is set and the character is not '<', the whitespace run stays in
          // textBuffer and becomes the head of the following text. Otherwise the run is reported
          // on its own through onCharacters.
          if(c == '<' || !preserveWhitespace)
            flushText(S_TEXT_WHITESPACE);
        }
        state = STATE_TEXT;
      // Falls through from STATE_WHITESPACE, so the first non-whitespace character is handled as
      // text in this same call.
      case STATE_TEXT:
        switch(c)
        {
          case '\n':
            appendChar(c);
            if(splitLines)
              flushText(S_TEXT_PRESERVE_TRIM);
            break;
          case '&': // beginning of entity
            entityNameBuffer.setLength(0);
            state = STATE_ENTITY;
            break;
          case '<': // beginning of tag
            flushText(S_TEXT_PRESERVE);
            nameBuffer.setLength(0);
            state = STATE_ELEMENT_START_TAG;
            break;
          default:
           appendChar(c);
           break;
        }
        break;
      case STATE_ENTITY:
        // '#' is accepted so numeric references such as "&#65;" collect "#65".
        if(isNameChar(c) || (c == '#')) {
          entityNameBuffer.append(c);
        } else {
          if(hasRawBuffer())
          {
            appendText(entityNameBuffer.toString());
            appendChar(c);
            entityNameBuffer.setLength(0);
          } else {
            processEntity(c);
            appendText(entityValueBuffer.toString());
          }
          state = STATE_TEXT;
          // A ';' ends the entity and is consumed. Any other terminator, such as a space or '<',
          // is fed again in STATE_TEXT so it is not lost.
          if(c != ';') {
            processChar(c);
            return;
          }
        }
        break;
      case STATE_ELEMENT_START_TAG:
        // charCount already counts c, the character after '<', so the '<' is at charCount - 2. For
        // "<a" fed from offset 0, charCount is 2 when 'a' arrives, so tagStart is 0.
        tagStart = charCount - 2;
        if(isNameStartChar(c) || (c == '/') || (c == '?') || (c == '!')) {
          state = STATE_ELEMENT_NAME;
        } else {
          // we encountered a '<' followed by something unexpected
          appendChar('<');
          state = STATE_TEXT;
          processChar(c); // reprocess the char
          return;
        }
      // Falls through from STATE_ELEMENT_START_TAG so the first character after '<' is tested here
      // as well. '/', '?' and '!' are not name characters and reach the else branch.
      case STATE_ELEMENT_NAME:
        if(isNameChar(c)) {
          nameBuffer.append(c);
        } else {
          if(c == '!') {
              // must be a declaration
              nameBuffer.setLength(0);
            flushText(S_TEXT_VALUE);
              state = STATE_DECLARATION_START_TAG;
          } else if(c == '?') {
              // must be a processing instruction
              nameBuffer.setLength(0);
              flushText(S_TEXT_VALUE);
              state = STATE_PROCESSING_INSTRUCTION;
          } else if(c == '/' && previousChar == '<') { // must be closing
            state = STATE_ELEMENT_CLOSE_TAG;
          } else if(inScript) {
            // inside a script, process just as text
            appendChar('<');
            appendText(nameBuffer.toString());
            state = STATE_TEXT;
            processChar(c); // reprocess the char
            return;
          } else if(!isNameComplete(nameBuffer)){
            // we encountered a '<abc' followed by something unexpected
            appendChar('<');
            appendText(nameBuffer.toString());
            state = STATE_TEXT;
            processChar(c); // reprocess the char
            return;
          } else {
              finishTagName();
            if(c == '>') {
              if(previousChar == '/') // tag is self closing, no value
                emptyElement();
              else
                openElement(false); // close the tag with a value
              state = STATE_WHITESPACE;
            } else {
              state = STATE_ELEMENT_START_TAG_WHITESPACE;
            }
          }
        }
        break;
    case STATE_DECLARATION_NEW_TAG:
        if(namespaceAware)
          throw new MailException(204, "Invalid XML markup.");
        if(c == '>')
          state = STATE_TEXT;
        break;
    case STATE_PROCESSING_INSTRUCTION:
        if(c == '>' && previousChar == '?') {
            if(nameBuffer.length() > 0)
            nameBuffer.setLength(nameBuffer.length() - 1);
          processingInstruction();
          state = STATE_WHITESPACE;
      } else {
          nameBuffer.append(c);
      }
      break;
      case STATE_DECLARATION_START_TAG:
      if(c == '[') // CData
      {
        state = STATE_CDATA_TAG;
      }
      else if(c == '-')
      {
        nameBuffer.append(c);
        state = STATE_COMMENT_CHECK;
      }
      else if(c == '>')
        state = STATE_WHITESPACE;
      else
      {
        // DocType
        state = STATE_DECLARATION_WITHOUT_COMMENT_TAG;
        nameBuffer.append(c);
      }
      break;
    case STATE_DECLARATION_WITHOUT_COMMENT_TAG:
      // The '[' and quote states keep a '>' inside an internal subset or a quoted literal from
      // ending the declaration. An example is <!DOCTYPE x [<!ENTITY a "b>">]>.
      if(c == '>')
      {
        state = STATE_WHITESPACE;
        doctype();
        break;
      }
      else if(c == '[')
        state = STATE_DECLARATION_CHARACTER_CLASS;
      else if(c == '\'')
        state = STATE_DECLARATION_SINGLE_QUOTE;
      else if(c == '"')
        state = STATE_DECLARATION_DOUBLE_QUOTE;
      nameBuffer.append(c);
      break;
    case STATE_DECLARATION_CHARACTER_CLASS:
      if(c == ']')
        state = STATE_DECLARATION_WITHOUT_COMMENT_TAG;
      nameBuffer.append(c);
      break;
    case STATE_DECLARATION_SINGLE_QUOTE:
      if(c == '\'')
        state = STATE_DECLARATION_WITHOUT_COMMENT_TAG;
      nameBuffer.append(c);
      break;
    case STATE_DECLARATION_DOUBLE_QUOTE:
      if(c == '\"')
        state = STATE_DECLARATION_WITHOUT_COMMENT_TAG;
      nameBuffer.append(c);
      break;
    case STATE_COMMENT_CHECK:
      if(c == '-')
      {
        // This is the second '-' of "<!--". The '-' collected so far is discarded and the comment
        // body starts empty.
        nameBuffer.setLength(0);
        state = STATE_COMMENT;
      } else {
         state = STATE_DECLARATION_WITHOUT_COMMENT_TAG;
         nameBuffer.append(c);
      }
      break;
    case STATE_CDATA_TAG:
      if(c == '[') {
        state = STATE_CDATA;
      } else if(c == '>' && previousChar == ']') {
          // this is a ]> (ending the declaration)
        nameBuffer.setLength(nameBuffer.length() - 1);
        cdata();
        state = STATE_TEXT;
      } else {
          nameBuffer.append(c);
      }
      break;
    case STATE_CDATA:
      // The two ']' of "]]>" were already appended to textBuffer and are cut off here. textBuffer
      // holds only the section content, because pending text was flushed when '!' was seen.
      if(c == '>' && previousChar == ']' && secondPreviousChar == ']') {
          textBuffer.setLength(textBuffer.length() - 2);
          cdata();
        state = STATE_TEXT;
      } else {
        textBuffer.append(c);
      }
      break;
      case STATE_COMMENT:
        if(c == '-')
          state = STATE_COMMENT_COMMENT_BLOCK;
        else
          nameBuffer.append(c);
        break;
      case STATE_COMMENT_END:
        // In HTML comment mode, whitespace between "--" and '>' is skipped. Another '-' returns to
        // STATE_COMMENT_CHECK, where one more '-' starts a new comment body.
        if(htmlComments)
        {
          if(c == '-')
          {
            state = STATE_COMMENT_CHECK;
            break;
          }
          else if(Character.isWhitespace(c))
            break;
        }
        if(c != '>')
           throw new MailException(204,
                             "Invalid XML: extra characters in comment declaration.");
        // convert name buffer to a comment and fire the comment event.
        if(hasRawBuffer())
          comment();
        state = STATE_WHITESPACE;
        break;
      case STATE_COMMENT_COMMENT_BLOCK:
          if(c == '-')
          {
            // Without a raw buffer the comment event fires on "--". With one, it fires only after
            // the closing '>' is confirmed.
            if(!hasRawBuffer())
              comment();
            state = STATE_COMMENT_END;
          }
          else
          {
            // A single '-' inside a comment is part of the text, so it is put back along with the
            // current character.
            nameBuffer.append(previousChar);
            nameBuffer.append(c);
            state = STATE_COMMENT;
          }
          break;
      case STATE_ELEMENT_START_TAG_WHITESPACE:
        // '/' is skipped so the following '>' can recognise a self-closing tag through
        // previousChar.
        if(!isWhitespace(c) && c != '/')
        {
          if(c == '>') // we are at the end of the opening tag
          {
            if(previousChar == '/') // tag is self closing, no value
              emptyElement();
            else
              openElement(false);
            state = STATE_WHITESPACE;
          }
          else // we are in an attribute name
          {
            nameBuffer.append(c);
            state = STATE_ATTRIBUTE_NAME;
          }
        }
        break;
      case STATE_ATTRIBUTE_NAME:
        if(!isWhitespace(c) && c != '>' && c != '=' && c != '/')
        {
          // we are building the attribute name (within the key="value")
          nameBuffer.append(c);
        }
        else
        {
          finishAttributeName();
          if(isWhitespace(c))
            state = STATE_ATTRIBUTE_WHITESPACE;
          else
          {
            // An attribute with no '=', as in "<input disabled>", is finished at once with an
            // empty value.
            if(c!= '=')
              finishAttribute();
            if(c == '>')
            {
              if(previousChar == '/') // tag is self closing, no value
                emptyElement();
              else
                openElement(false);
              state = STATE_WHITESPACE;
            }
            else
            {
              state = c == '=' ? STATE_ATTRIBUTE_EQUALS : STATE_ELEMENT_START_TAG_WHITESPACE;
            }
          }
        }
        break;
      case STATE_ATTRIBUTE_WHITESPACE:
        if(!isWhitespace(c))
        {
          switch(c)
          {
            case '=':
              state = STATE_ATTRIBUTE_EQUALS;
              break;
            case '>': // end of tag
              finishAttribute();
              if(previousChar == '/') // tag is self closing, no value
                emptyElement();
              else
                openElement(false);
              state = STATE_WHITESPACE;
              break;
            default: // we are in a new attribute name
              finishAttribute();
              nameBuffer.append(c);
              state = STATE_ATTRIBUTE_NAME;
              break;
          }
        }
        break;
      case STATE_ATTRIBUTE_EQUALS:
        if(!isWhitespace(c))
        {
          switch(c)
          {
            case '"':
              state = STATE_ATTRIBUTE_PRE_VALUE_DOUBLE_QUOTE;
              break;
            case '&':
              entityNameBuffer.setLength(0);
              state = STATE_ATTRIBUTE_VALUE_ENTITY;
              break;
            case '\'':
              state = STATE_ATTRIBUTE_PRE_VALUE_SINGLE_QUOTE;
              break;
            case '>':
              // the equals sign was the last character in the tag
              if(namespaceAware)
                throw new MailException(204, "Invalid XML markup.");

              finishAttribute();
              if(previousChar == '/') // tag is self closing, no value
                emptyElement();
              else
                openElement(false);
              state = STATE_WHITESPACE;
              break;
            default: // we are in a new attribute value (without quotes)
              nameBuffer.append(c);
              state = STATE_ATTRIBUTE_VALUE_NO_QUOTES;
              break;
          }
        }
        break;
      case STATE_ATTRIBUTE_VALUE_NO_QUOTES:
        if(c == '&')
        {
          entityNameBuffer.setLength(0);
          state = STATE_ATTRIBUTE_VALUE_ENTITY;
        }
        else if(isWhitespace(c) || c == '>')
        {
          // In "<a b=c/>" the '/' was taken into the unquoted value. It is removed, so the value
          // is "c" and the element is treated as self-closing.
          if(c == '>' && previousChar == '/') // tag is self closing, no value
            nameBuffer.setLength(nameBuffer.length() - 1);
          finishAttribute();
          if(c == '>')
          {
            if(previousChar == '/') // tag is self closing, no value
              emptyElement();
            else
              openElement(false);
            state = STATE_WHITESPACE;
          }
          else
            state = STATE_ELEMENT_START_TAG_WHITESPACE;
        }
        else
        {
          nameBuffer.append(c);
        }
        break;
      case STATE_ATTRIBUTE_PRE_VALUE_DOUBLE_QUOTE:
        switch(c)
        {
          case '"':
            finishAttribute();
            state = STATE_ELEMENT_START_TAG_WHITESPACE;
            break;
          case '&':
            entityNameBuffer.setLength(0);
            state = STATE_ATTRIBUTE_VALUE_DOUBLE_QUOTE_ENTITY;
            break;
          default:
            nameBuffer.append(c);
            break;
        }
        break;
      case STATE_ATTRIBUTE_PRE_VALUE_SINGLE_QUOTE:
        switch(c)
        {
          case '&':
            entityNameBuffer.setLength(0);
            state = STATE_ATTRIBUTE_VALUE_SINGLE_QUOTE_ENTITY;
            break;
          case '\'':
            finishAttribute();
            state = STATE_ELEMENT_START_TAG_WHITESPACE;
            break;
          default:
            nameBuffer.append(c);
            break;
        }
        break;
      case STATE_ATTRIBUTE_VALUE_DOUBLE_QUOTE_ENTITY:
        if(isNameChar(c) || (c == '#'))
        {
          entityNameBuffer.append(c);
        }
        else
        {
          processEntity(c);
          nameBuffer.append(entityValueBuffer.toString());
          state = STATE_ATTRIBUTE_PRE_VALUE_DOUBLE_QUOTE;
          if(c != ';') {
            processChar(c);
            return;
          }
        }
        break;
      case STATE_ATTRIBUTE_VALUE_SINGLE_QUOTE_ENTITY:
        if(isNameChar(c) || (c == '#'))
        {
          entityNameBuffer.append(c);
        }
        else
        {
          if(hasRawBuffer())
          {
            nameBuffer.append("&");
            nameBuffer.append(entityNameBuffer.toString());
            nameBuffer.append(c);
            entityNameBuffer.setLength(0);
          }
          else
          {
            processEntity(c);
            nameBuffer.append(entityValueBuffer.toString());
          }
          state = STATE_ATTRIBUTE_PRE_VALUE_SINGLE_QUOTE;
          if(c != ';') {
            processChar(c);
            return;
          }
        }
        break;
      case STATE_ATTRIBUTE_VALUE_ENTITY:
        if(isNameChar(c) || (c == '#'))
        {
          entityNameBuffer.append(c);
        }
        else
        {
          processEntity(c);
          nameBuffer.append(entityValueBuffer.toString());
          state = STATE_ATTRIBUTE_VALUE_NO_QUOTES;
          if(c != ';') {
            processChar(c);
            return;
          }
        }
        break;
      case STATE_ELEMENT_CLOSE_TAG:
        // "</" followed by a character that cannot start a name is kept as literal text.
        if(previousChar == '/' && !isNameStartChar(c))
        {
          appendText("</");
          state = STATE_TEXT;
          processChar(c); // reprocess the char
        }
        else if(isNameChar(c))
        {
          nameBuffer.append(c);
        }
        else
        {
          state = STATE_ELEMENT_WITHOUT_NAME_INVALID;
          processChar(c); // reprocess the char
        }
        break;
      case STATE_ELEMENT_WITHOUT_NAME_INVALID:
        if(!isWhitespace(c))
        {
          if(!isNameComplete(nameBuffer))
          {
            appendText("</");
            // we encountered a '</abc' followed by something unexpected
            appendText(nameBuffer.toString());
            state = STATE_TEXT;
            processChar(c); // reprocess the char
            return;
          }
          closeElement(false);
          // Whitespace after the closing name is skipped, and the first other character closes the
          // element. If that character is not '>', the rest of the tag up to '>' is skipped in
          // STATE_DECLARATION_NEW_TAG, which throws when namespaceAware.
          state = c == '>' ? STATE_WHITESPACE : STATE_DECLARATION_NEW_TAG;
        }
    } /*break*/
    // previousChar and secondPreviousChar are updated only here, after the state's work, so every
    // previousChar test inside the switch sees the character before c. Branches that feed c again
    // through a recursive call return early. That way the update and the pending-exception check
    // run once, in the inner call.
    secondPreviousChar = previousChar;
    previousChar = c;
    if(autoFlush)
      checkPendingException();
  } /*ProcessChar*/

  private void comment() {
    flushText(S_TEXT_VALUE);
    onDoctypeEnd(nameBuffer.toString());
    nameBuffer.setLength(0);
  }

  String getEncoding() {
    return encoding;
  }

  void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  /** Keeps a problem that parsing went past, to be reported by checkPendingException. */
  void setPendingException(MailException e) {
    if(pendingException == null)
      pendingException = e;
  }

  /** Reports a kept problem once through the error event and forgets it. */
  void checkPendingException() {
    MailException e = pendingException;
    if(e != null) {
      pendingException = null;
      onError(e.getCode(), e.getMessage());
    }
  }

  /** Sets the last error; null also forgets a kept problem. */
  void setLastException(Exception e) {
    setLastError(e);
    if(e == null)
      pendingException = null;
  }

  public void onText(String s) {
    if(handler != null) {
      // The parser holds text as characters already decoded (parseFile reads with the encoding),
      // so it goes to the handler as the tree holds it.
      handler.onText(s);
    }
  }

  /**
   * Fires the attribute event for a namespace declaration
   */
  public void onAttribute(String name, String folder) {
    if(handler != null)
      handler.onAttribute(name, folder);
  }

  /**
   * The event fired for each namespace declared on an element when it is closed.
   */
  public void onNamespaceUse(String name) {
    if(handler != null)
      handler.onNamespaceUse(name);
  }
  /**
   * Fires for whitespace character data.
   */
  public void onCharacters(String s) {
    if (handler != null)
      handler.onCharacters(s);
  }

  /**
   * Fires for an entity; the handler may replace the entity's value.
   */
  public void onEntityText(String name, StringBuffer value) {
    // The value travels in a one-element array so the handler can replace it. The buffer is then
    // overwritten with whatever the handler left in the array.
    if(handler != null) {
      String [] valueArr = new String[1];
      valueArr[0] = value.toString();
      handler.onEntityText(name, valueArr);
      value.setLength(0);
      value.append(valueArr[0]);
    }
  } /*OnEntityText*/

  public void onStartElement(String namespace, String name, String qName, boolean emptyElement)
  {
    if(handler != null)
      handler.onStartElement(namespace, name, qName, emptyElement);
  }

  public void onEndElement(String namespace, String name, String qName, boolean emptyElement)
  {
    if(handler != null)
      handler.onEndElement(namespace, name, qName, emptyElement);
  }

  public void onDoctypeStart(String text) {
    if(handler != null)
      handler.onDoctypeStart(text);
  }

  public void onDoctypeEnd(String text)
  {
    if(handler != null)
      handler.onDoctypeEnd(text);
  }

  public void onProcessingInstruction(String name, String target) {
    if(handler != null)
      handler.onProcessingInstruction(name, target);
  }

  public void onComment(String comment) {
    if(handler != null)
      handler.onComment(comment);
  }

  public void onError(int code, String description)
  {
    if(handler != null)
      handler.onError(code, description);
  } /*OnError*/
} /*XmlParser*/
