package FenvaNix;

import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * NNTP client. Connects to a news server, selects groups, lists groups and new
 * groups, fetches articles, headers, bodies and overviews, runs XPAT searches
 * and posts articles.
 * <BR>The MaxHeaderLength, HeaderLimit, ArticleInfoLimit and GroupInfoLimit
 * properties limit the posted header line length and the number of collected
 * headers, overviews and groups.
 */
public class NntpClient extends BaseAgent {

  /**
   * Parser state for onData: 0 is plain response handling, 1 article headers, 2 first body chunk,
   * 3 body lines, 4 group list lines, 5 overview lines, 6 XPAT lines. runCommand waits until it
   * returns to 0.
   */
  private int state = 0;
  // maximum number of body lines collected into the article data (0 = all)
  private int bodyLimit;

  // Maximum length of header lines when posting.
  private int maxHeaderLength = 80;
  // Article text and data are collected unless this is 0; -1 sets no limit.
  private int collectLimit = -1;

  public NntpClient(Object listener, Object stream) {
    super(listener, stream);
    if (listener instanceof NntpListener) {
      this.listener = (NntpListener)listener;
    }
    try {
      // Failures from setTimeout or setPort are ignored, so construction never throws; port 563 is
      // used when secure is set, 119 otherwise.
      setTimeout(5000);
      setRemotePort(getConnectMode() == 1 ? 563 : 119);
    }
    catch (MailException e) {
    }
    fallbackCode = 119;
    setLineTerminator(LINE_END);
    reset();
  }

  @Override
  public void bindListener(Object listener) {
    if (listener instanceof NntpListener) {
      this.listener = (NntpListener)listener;
    }
    super.bindListener(listener);
  }

  private int bytesRead = 0;
  private int currentAction = 0;
  // process property values for get and set operations
  // Check the request name to determine which property is being processed.
  // If the request is a read, a value is returned.
  // Otherwise the value sent with the request is saved.
  @Override
  protected String handleConfig(PropertyRequest request) throws MailException {
    // Write requests for the four limit properties fall through to the final return of an empty
    // string. The count and article number properties are read-only and ignore written values.
    if (request.is("MaxHeaderLength")) {
      if (request.isGet())
        return "" + getMaxHeaderLength();
      setMaxHeaderLength(request.getInt());
    }
    else if (request.is("ArticleInfoLimit")) {
      if (request.isGet())
        return "" + articleInfoLimit;
      articleInfoLimit = request.getInt();
    }
    else if (request.is("GroupInfoLimit")) {
      if (request.isGet())
        return "" + groupInfoLimit;
      groupInfoLimit = request.getInt();
    }
    else if (request.is("HeaderLimit")) {
      if (request.isGet())
        return "" + headerLimit;
      headerLimit = request.getInt();
    }
    else if (request.is("ArticleCount")) {
      return "" + articleCount;
    }
    else if (request.is("FirstArticle")) {
      return "" + firstArticle;
    }
    else if (request.is("LastArticle")) {
      return "" + lastArticle;
    }
    else if (request.is("GroupListFirstArticle")) {
      return "" + groupListFirstArticle;
    }
    else if (request.is("GroupListLastArticle")) {
      return "" + groupListLastArticle;
    }
    else if (request.is("GroupOverviewArticleNumber")) {
      return "" + overviewArticleNumber;
    }
    else if (request.is("GroupOverviewArticleSize")) {
      return "" + overviewArticleSize;
    }
    else if (request.is("GroupOverviewArticleLines")) {
      return "" + overviewArticleLines;
    }
    else if (request.is("GroupSearchArticleNumber")) {
      return "" + searchArticleNumber;
    }
    else {
      return super.handleConfig(request);
    }
    return "";
  }
  /** Connects to the news server and sends the AUTHINFO credentials, if set. */
  public void connect() throws MailException {
    performAction(1);
  }
  /** Use when you wish to break a connection with the news server. */
  @Override
  public void close() throws MailException {
    performAction(2);
  }
  /** Use to perform a complete news article download from the article-id or message-id
   * specified in the ArticleId property. */
  public void fetchArticle() throws MailException {
    performAction(6);
  }
  /** Use to perform a news article body download from the article-id or message-id
   * specified in the ArticleId property. */
  public void fetchBody() throws MailException {
    performAction(8);
  }
  /** Use to perform a news article header download from the article-id or message-id
   * specified in the ArticleId property. */
  public void fetchHead() throws MailException {
    performAction(7);
  }
  /** Runs XOVER for the articles in the OverviewRange property and collects
   * the overview lines.
   */
  public void fetchOverview() throws MailException {
    performAction(5);
  }
  /** Use to search the remote server for messages with a given header
   * which matches a given pattern, using the XpatHeader, XpatPattern and
   * XpatRange properties.
   */
  public void searchOverview() throws MailException {
    performAction(11);
  }
  /** Use to retrieve the list of newsgroups available at the connected server. */
  public void listGroups() throws MailException {
    performAction(3);
  }
  /** Use to retrieve the list of news groups that have been created since the
   * given date and time.
   * Use the NewGroupsDate property to define the time and date since which
   * newsgroups have been created.
   */
  public void listNewGroups() throws MailException {
    performAction(4);
  }
  public String encodeHeader(String value) throws MailException {
    return Stopwatch.format(value);
  }
  /** Posts an article built from the From, Subject, Newsgroups (or CurrentGroup),
   * Reply-To, References, Organization and ExtraHeaders properties and the
   * article data.
   */
  public void postArticle() throws MailException {
    performAction(9);
  }
  /** Clears the article header and content properties. Does not disconnect
   * the current NNTP connection.
   */
  public void resetState() throws MailException {
    performAction(10);
  }
  /**
   * Use to save the body of the last received article to the given stream.
   */
  public void saveArticleTo(OutputStream stream) throws MailException {
    setOutputStream2(stream);
    if (outputStream2 != null)
      outputFileName = "";
  }

  // check if a response is an error or not
  private void checkResponse() throws MailException {
    // A line of 3 or fewer chars, or one without '-' at index 3, is a final status line. 2xx and
    // 3xx return, 1xx reads the next line, and anything else (including an empty line) throws 181.
    // A line such as "211-more" is skipped and the next one read.
    boolean isBad = false;
    // continuation lines ("xyz-") and 1xx responses are followed by another line
    while (true) {
      notifyLine(1, response2);
      int length = response2.length();
      if ((length <= 3) || (response2.charAt(3) != '-')) {
        if (length > 0)
          switch (response2.charAt(0)) {
            case '1': {
              break;
            }
            case '2':
            case '3': {
              return;
            }
            default: {
              isBad = true;
              break;
            }
          }
        else
          isBad = true;
      }
      if (isBad)
        throw new EngineException(181,
          "NNTP protocol error. " + response2 + ".");
      waitForResponse();
    }
  }

  // a null command only reads the server greeting
  private void processRequest(String command) throws MailException {
    if (command != null)
      notifyLine(0, command.startsWith("AUTHINFO PASS ") ? "AUTHINFO PASS ****" : command);
    sendCommand(command, "\r\n");
    checkResponse();
  }

  private ByteBuffer2 lineBuffer = new ByteBuffer2();

  /**
   * Only the collection the new state fills is cleared: headers for 1, groups for 4, overviews for
   * 5. BODY (2) and XPAT (6) leave all three as they were. The loop blocks until onData sets state
   * back to 0, and throws 32000 if the socket drops first.
   */
  private void runCommand(int nextState) throws MailException {
    //process commands until we find '.' alone or the socket is closed.
    if (nextState == 1)
      headers.clear();
    else if (nextState == 4)
      groups.clear();
    else if (nextState == 5)
      overviews.clear();
    bytesRead = 0;
    state = nextState;
    lineBuffer.clear();
    setAutoFlush(true);
    while (state != 0) {
      if (!isConnected())
        throw new EngineException(32000,
          "Connection closed.");
      doEvents();
    }
    setAutoFlush(false);
  }

  // retrieved properties
  private long firstArticle = 0;
  private long lastArticle = 0;
  private long articleCount = 0;
  private int articleLineCount = 0;
  private long groupListFirstArticle = 0;
  private long groupListLastArticle = 0;
  private long overviewArticleNumber = 0;
  private long overviewArticleSize = 0;
  private long overviewArticleLines = 0;
  private long searchArticleNumber = 0;

  // properties
  private String from = "";
  private String replyTo = "";
  private String subject = "";
  private String newsgroups = "";
  private String references = "";
  private String organization = "";
  private String extraHeaders = "";
  private String rawCommand = "";

  // contents of article, if any
  private StringBuffer articleText = null;
  private ByteBuffer2 articleData = null;

  private String username = "";
  private String password = "";
  private String currentGroup = "";
  private String articleId = "";

  private String headerName = "";
  // whether the last named header was stored in headers
  private boolean headerKept = true;

  /**
   * Sent unchanged after NEWGROUPS; the format is yymmdd hhmmss.
   */
  private String newGroupsDate = "000101 000000";
  private String overviewRange = "-";

  private String xpatHeader = "";
  private String xpatRange = "";
  private String xpatPattern = "";

  private boolean headerPending = false;
  private String date = "";
  private String messageId = "";

  // event handlers
  private NntpListener listener = null;

  // collected responses
  private Vector headers = new Vector();
  private Vector overviews = new Vector();
  private Vector groups = new Vector();

  /**
   * For all three limits, -1 means no limit and 0 collects nothing. Listener events still fire for
   * items the limit drops.
   */
  private int headerLimit = -1;
  private int articleInfoLimit = -1;
  private int groupInfoLimit = -1;

  /**
   * Clears only article and posting fields. Credentials, currentGroup, articleId, newGroupsDate,
   * overviewRange, limits and the collected vectors are kept.
   */
  private void reset() {
    headerName = "";
    xpatPattern = "";
    xpatRange = "";
    xpatHeader = "";
    rawCommand = "";
    inputFileName = "";
    extraHeaders = "";
    organization = "";
    references = "";
    subject = "";
    newsgroups = "";
    date = "";
    messageId = "";
    replyTo = "";
    from = "";
    articleText = null;
    articleData = null;
    articleLineCount = 0;
  }

  private void prepareArticleBuffers() {
    reset();
    // With collectLimit 0 both buffers stay null, and the header and body handlers skip filling
    // them.
    if (collectLimit != 0) {
      articleText = new StringBuffer();
      articleData = new ByteBuffer2();
    }
  }

  /**
   * GROUP replies "211 count first last name"; the status token is skipped. For example, "211 1234
   * 3000234 3002322 misc.test" gives count 1234, first 3000234 and last 3002322. On any failure
   * currentGroup is cleared, so a later post cannot fall back to a group that was never selected.
   */
  private void selectGroup() throws MailException {
    try {
      processRequest("GROUP " + currentGroup);
      TokenSplitter parser = new TokenSplitter(response2, " ");
      parser.nextToken();
      articleCount = Long.parseLong(parser.nextToken());
      firstArticle = Long.parseLong(parser.nextToken());
      lastArticle = Long.parseLong(parser.nextToken());
    }
    catch (NumberFormatException e) {
      currentGroup = "";
      throw new EngineException(181,
          "NNTP protocol error.");
    }
    catch (MailException e) {
      // selection failed...
      currentGroup = "";
      throw e;
    }
  }

  private void connectAndAuthenticate() throws MailException {
    // Does nothing when already connected. After the greeting, AUTHINFO USER and PASS are each
    // sent only when non-empty, user first. On failure the socket is torn down and the original
    // error is rethrown; errors from that disconnect are dropped.
    if (!isConnected()) {
      notifyLine(2, "Connecting to news server.");
      closeTransfer();
      try {
        processRequest(null);
        if (username.length() > 0)
          processRequest("AUTHINFO USER " + username);
        if (password.length() > 0)
          processRequest("AUTHINFO PASS " + password);
      }
      catch (MailException e) {
        try {
          forceDisconnect();
        }
        catch (MailException f) {
        }
        throw e;
      }
    }
  }

  private void forceDisconnect() throws MailException {
    if (isConnected()) {
      try {
        notifyLine(2, "Forcing disconnection from NNTP server.");
        processRequest("QUIT");
      }
      finally {
        dispatchConnect(false, false);
      }
    }
  }

  private void postMessage() throws MailException {
    if (from.length() == 0)
      throw new EngineException(184,
        "Please specify a sender (From).");
    if (subject.length() == 0)
      throw new EngineException(185,
          "Please specify a subject (Subject).");
    // Newsgroups takes precedence over CurrentGroup; at least one of them is required.
    if ((newsgroups.length() == 0) && (currentGroup.length() == 0))
      throw new EngineException(186,
          "Please specify at least a newsgroup to post to (CurrentGroup or Newsgroups).");
    String ngs = ((newsgroups.length() > 0) ? newsgroups : currentGroup);
    processRequest("POST");
    StringBuffer allHeaders = new StringBuffer();
    allHeaders.append(codec.foldHeader("From: ", from,
        maxHeaderLength) + "\r\n");
    allHeaders.append(codec.foldHeader("Subject: ", subject,
        maxHeaderLength) + "\r\n");
    allHeaders.append(codec.foldLine("Newsgroups: " + ngs,
        maxHeaderLength) + "\r\n");
    if (codec.getCharset().length() > 0) {
      // Content-Type is added only when extraHeaders does not already start a line with it
      // (case-insensitive). For "X-A: 1\r\nContent-Type: ..." idx is 8 and the preceding CRLF ends
      // at 8, so nothing is added; a match at idx 0 also suppresses it.
      int idx = extraHeaders.toLowerCase().indexOf("content-type:");
      if ((idx == -1) || ((idx > 0) && (extraHeaders.lastIndexOf("\r\n", idx) + 2 != idx)))
        allHeaders.append(codec.foldLine("Content-Type: text/plain; charset=" + codec.getCharset(),
          maxHeaderLength) + "\r\n");
    }
    if (replyTo.length() > 0)
      allHeaders.append(codec.foldHeader("Reply-To: ", replyTo,
        maxHeaderLength) + "\r\n");
    if (references.length() > 0)
      allHeaders.append(codec.foldLine("References: " + references,
        maxHeaderLength) + "\r\n");
    if (organization.length() > 0)
      allHeaders.append(codec.foldHeader("Organization: ", organization,
        maxHeaderLength) + "\r\n");
    // Appended verbatim, so each line must already end with CRLF. The next line's blank line ends
    // the header block.
    if (extraHeaders.length() > 0)
      allHeaders.append(extraHeaders);
    allHeaders.append("\r\n");
    sendLine2(allHeaders.toString());
    // The progress size for part 0 is the pending text plus articleData. articleData is sent
    // before the pending text.
    long pendingBytes = getAvailableBytes();
    long totalBytes = pendingBytes;
    if (articleData != null)
      totalBytes += articleData.size();
    if (totalBytes != 0) {
      chunkBuffers[0].total = totalBytes;
      bytesTransferred = 0;
      onStart(0);
      if (articleData != null)
        writeBytesTo(MessageData.of(articleData).getBytes(),
            2, null);
      if (pendingBytes != 0)
        transferFrom(inputFileName,
            2, 1, false, null);
      onEnd(0);
    }
    sendBinary(LINE_END);
    // A lone "." ends the article; its reply goes through checkResponse like any other command.
    processRequest(".");
  }

  private void sendXpat() throws MailException {
    // Fields are joined with single spaces and not checked, so empty values leave extra spaces in
    // the command.
    String arguments = xpatHeader + " " + xpatPattern + " " + xpatRange;
    processRequest("XPAT " + arguments);
  }

  private void parseGroupLine(String line) throws MailException {
    // LIST and NEWGROUPS lines give "name last first flag", with last before first. A number that
    // fails to parse stays 0, because both fields are reset after every line. Values above
    // Integer.MAX_VALUE are passed on as -1.
    TokenSplitter parser = new TokenSplitter(line, " ");
    String name = parser.nextToken();
    String last = parser.nextToken();
    String first = parser.nextToken();
    boolean allowsPosting = ByteArrays.equalsValue(parser.nextToken(), "Y");
    try {
      groupListFirstArticle = Long.parseLong(first);
      groupListLastArticle = Long.parseLong(last);
    }
    catch (NumberFormatException e) {
    }
    int n = (int)groupListFirstArticle;
    if (groupListFirstArticle > Integer.MAX_VALUE)
      n = -1;
    int m = (int)groupListLastArticle;
    if (groupListLastArticle > Integer.MAX_VALUE)
      m = -1;
    addGroup(name, n, m, allowsPosting);
    groupListFirstArticle = 0;
    groupListLastArticle = 0;
  }

  private void parseOverviewLine(String reply) throws MailException {
    // Tab-separated fields: number, subject, from, date, message-id, references, size, lines; the
    // rest goes on as xrefs. Only subject and from are decoded. Parsing stops at the first bad
    // number, so it and all numbers after it are reported as 0.
    TokenSplitter parser = new TokenSplitter(reply, "\t");
    String number = parser.nextToken();
    String subject = codec.decodeHeader(parser.nextToken());
    String from = codec.decodeHeader(parser.nextToken());
    String date = parser.nextToken();
    String msgId = parser.nextToken();
    String references = parser.nextToken();
    String size = parser.nextToken();
    String lines = parser.nextToken();
    try {
      overviewArticleNumber = Long.parseLong(number);
      overviewArticleSize = Long.parseLong(size);
      overviewArticleLines = Long.parseLong(lines);
    }
    catch (NumberFormatException e) {
    }
    int n = (int)overviewArticleNumber;
    if (overviewArticleNumber > Integer.MAX_VALUE)
      n = -1;
    int s = (int)overviewArticleSize;
    if (overviewArticleSize > Integer.MAX_VALUE)
      s = -1;
    int l = (int)overviewArticleLines;
    if (overviewArticleLines > Integer.MAX_VALUE)
      l = -1;
    addOverview(n, subject, from, date, msgId, references,
        s, l, parser.remainder());
    overviewArticleNumber = 0;
    overviewArticleSize = 0;
    overviewArticleLines = 0;
  }

  private void parseXpatLine(String reply) throws MailException {
    try {
      // Splits on whitespace, so only the first word after the article number reaches the
      // listener. Any failure, including a missing token, is rethrown as EngineException.
      StringTokenizer parser = new StringTokenizer(reply);
      searchArticleNumber = Long.parseLong(parser.nextToken());
      int n = (int)searchArticleNumber;
      if (searchArticleNumber > Integer.MAX_VALUE) {
        n = -1;
      }
      String value = parser.nextToken();
      addXpatLine(n, value);
    }
    catch (Exception e) {
      throw new EngineException(e);
    }
    finally {
      searchArticleNumber = 0;
    }
  }

  @Override
  void startTimer() {
    super.startTimer();
    codec.reset();
  }

  public boolean isIdle() {
    return currentAction == 0;
  }

  /**
   * Action codes: 1 connect, 2 close, 3 LIST, 4 NEWGROUPS, 5 XOVER, 6 ARTICLE, 7 HEAD, 8 BODY, 9
   * POST, 10 reset, 11 XPAT, 12 raw command, 13 GROUP. 0 cancels.
   */
  public void performAction(int action) throws MailException {
    dispatchAction(action);
  }

  private void dispatchAction(int action) throws MailException {
    if (action == 0) {
      doEvents();
      return;
    }
    // Only one action runs at a time. This includes setCurrentGroup and sendRawCommand, which
    // dispatch directly.
    if (currentAction != 0)
      throw new EngineException(187,
          "Busy performing current action.");
    startTimer();
    // Every action except connect and close connects first. A failure here is thrown directly, not
    // passed to reportError, and leaves the client idle.
    if (!isConnected() && (action != 1) && (action != 2))
      connectAndAuthenticate();
    currentAction = action;
    try {
      switch (action) {
        case 1: {
          connectAndAuthenticate();
          break;
        }
        case 2: {
          disconnect();
          break;
        }
        case 6: {
          prepareArticleBuffers();
          processRequest("ARTICLE " + articleId);
          // ARTICLE and HEAD start in the header state; BODY starts at state 2, so it has no
          // header phase and does not clear headers.
          runCommand(1);
          break;
        }
        case 7: {
          prepareArticleBuffers();
          processRequest("HEAD " + articleId);
          runCommand(1);
          break;
        }
        case 8: {
          prepareArticleBuffers();
          headerPending = true;
          // When Codec's encoding state is 1, the charset is switched before BODY and XOVER so
          // their text is decoded with it.
          if (codec.getEncodingState() == 1)
            codec.setCharset("ISO-2022-JP");
          processRequest("BODY " + articleId);
          runCommand(2);
          break;
        }
        case 3: {
          processRequest("LIST");
          runCommand(4);
          break;
        }
        case 4: {
          processRequest("NEWGROUPS " + newGroupsDate);
          runCommand(4);
          break;
        }
        case 5: {
          if (codec.getEncodingState() == 1)
            codec.setCharset("ISO-2022-JP");
          processRequest("XOVER " + overviewRange);
          runCommand(5);
          break;
        }
        case 9: {
          postMessage();
          break;
        }
        case 10: {
          reset();
          break;
        }
        case 11: {
          sendXpat();
          runCommand(6);
          break;
        }
        case 12: {
          if (rawCommand.length() > 0)
            processRequest(rawCommand);
          break;
        }
        case 13: {
          selectGroup();
          break;
        }
      }
    }
    catch (MailException e) {
      setLastError(e);
    }
    finally {
      try {
        if (lastError != null) {
          // A last error code of 201 closes the socket after the action.
          MailException error = lastError;
          if (error.getCode() == 201)
            dispatchConnect(false, false);
          setLastError(null);
          throw error;
        }
      }
      finally {
        // Cleared even if finishAction throws, so a failed action never leaves the client busy.
        currentAction = 0;
      }
    }
  }

  //////////////////////////////////////////////////////////////////////////
  // Public properties
  //////////////////////////////////////////////////////////////////////////

  public String getLastMessage() {
    return response2;
  }

  public void sendLine(String reply) throws MailException {
    try {
      super.sendLine(reply);
    }
    catch (MailException e) {
      throw e;
    }
  }

  public int getLastArticleNumber() {
    return (int) lastArticle;
  }

  public void setMode(int mode) throws MailException {
    try {
      setConnectMode(mode);
    }
    catch (MailException e) {
      throw e;
    }
  }
  public String getUsername() {
    return username;
  }
  public void setUsername(String value) {
    username = ByteArrays.sanitize(value);
  }
  public String getPassword() {
    return password;
  }
  public void setPassword(String value) {
    password = ByteArrays.sanitize(value);
  }
  // The From header-field
  public String getFrom() {
    return from;
  }
  public void setFrom(String value) {
    from = ByteArrays.sanitize(value);
  }
  // The Reply-To header-field
  public String getReplyTo() {
    return replyTo;
  }
  public void setReplyTo(String value) {
    replyTo = ByteArrays.sanitize(value);
  }
  // The Subject header-field
  public String getSubject() {
    return subject;
  }
  public void setSubject(String value) {
    subject = ByteArrays.sanitize(value);
  }
  // A comma separated list of newsgroup names/identifiers
  public String getNewsgroups() {
    return newsgroups;
  }
  public void setNewsgroups(String value) {
    newsgroups = ByteArrays.sanitize(value);
  }
  // A space separated list of message-id's from messages, usually for
  // articles which messages with this article are follow-ups to
  public String getReferences() {
    return references;
  }
  public void setReferences(String value) {
    references = ByteArrays.sanitize(value);
  }
  // The Organization header-field
  public String getOrganization() {
    return organization;
  }
  public void setOrganization(String value) {
    organization = ByteArrays.sanitize(value);
  }
  // Extra header lines appended after the default headers when posting.
  // Each line must end with <CR><LF>.
  public String getExtraHeaders() {
    return extraHeaders;
  }
  public void setExtraHeaders(String value) {
    extraHeaders = ByteArrays.sanitizeBlock(value);
  }
  // The header lines of the last received article
  public String getArticleText() {
    return (articleText == null)?"":articleText.toString();
  }
  // The binary or text contents of the last received article
  public String getArticleData() {
    return (articleData != null) ? articleData.asString() : "";
  }
  public void setArticleData(String value) throws MailException {
    if (value == null)
      articleData = null;
    else {
      articleData = new ByteBuffer2().write(codec.encode(value));
      articleData.setEncoding(codec.name());
    }
  }
  // date string in yymmdd hhmmss format
  public String getNewGroupsDate() {
    return newGroupsDate;
  }
  public void setNewGroupsDate(String value) {
    newGroupsDate = ByteArrays.sanitize(value);
  }
  // newsgroup name of current group being accessed; setting it selects the group
  public String getCurrentGroup() {
    return currentGroup;
  }
  public void setCurrentGroup(String value) throws MailException {
    currentGroup = ByteArrays.sanitize(value);
    // A non-empty name sends GROUP at once; an empty name only clears the field.
    if (currentGroup.length() > 0)
      dispatchAction(13);
  }
  // The first article ID of the current group
  public int getFirstArticle() {
    // Article numbers above the int range are reported as -1 by these getters.
    if (firstArticle > Integer.MAX_VALUE)
      return -1;
    return (int)firstArticle;
  }
  // The last article ID of the current group
  public int getLastArticle() {
    if (lastArticle > Integer.MAX_VALUE)
      return -1;
    return (int)lastArticle;
  }
  // The article count of the current group
  public int getArticleCount() {
    if (articleCount > Integer.MAX_VALUE)
      return -1;
    return (int)articleCount;
  }
  // The message ID of the article to fetch
  public String getArticleId() {
    return articleId;
  }
  public void setArticleId(String value) throws MailException {;
    if (value == null)
      value = "";
    value = ByteArrays.sanitize(value);
    if (value.equals(articleId)) {
      return;
    }
    articleId = value;
  }
  // The range of articles to perform overview search in.
  public String getOverviewRange() {
    return overviewRange;
  }
  public void setOverviewRange(String value) {
    overviewRange = ByteArrays.sanitize(value);
  }

  // The maximum length of header lines being sent to the news
  // server.
  public int getMaxHeaderLength() {
    return maxHeaderLength;
  }
  public void setMaxHeaderLength(int value) {
    // Values of 0 or less are stored as 0.
    maxHeaderLength = (value > 0)?(int)value:0;
  }
  public void sendRawCommand(String rawCommand) throws MailException {
    // An empty command still runs the action cycle but sends nothing.
    this.rawCommand = (rawCommand != null) ? rawCommand : "";
    dispatchAction(12);
  }
  // Maximum number of body lines collected into the article data (0 = all).
  public int getBodyLimit() {
    return bodyLimit;
  }
  public void setBodyLimit(int value) throws MailException {
    // Limits only articleData; storeData and listener chunks get every line. A negative value
    // collects no body lines at all.
    this.bodyLimit = (int)value;
  }
  // Header field to apply XPAT filter to
  public String getXpatHeader() {
    return xpatHeader;
  }
  public void setXpatHeader(String value) throws MailException {
    xpatHeader = ByteArrays.sanitize(value);
  }
  // range of articles to scan when performing a XPAT search
  public String getXpatRange() {
    return xpatRange;
  }
  public void setXpatRange(String value) throws MailException {
    xpatRange = ByteArrays.sanitize(value);
  }
  // Value to use to perform matching with
  public String getXpatPattern() {
    return xpatPattern;
  }
  public void setXpatPattern(String value) throws MailException {
    xpatPattern = ByteArrays.sanitize(value);
  }

  //////////////////////////////////////////////////////////////////////////
  // Public event access
  //////////////////////////////////////////////////////////////////////////
  
  // date value of last received article
  public String getDate() {
    return date;
  }
  public String getMessageId() {
    return messageId;
  }
  public Vector getHeaders() {
    return headers;
  }
  public Vector getOverviews() {
    return overviews;
  }
  public Vector getGroups() {
    return groups;
  }
  //////////////////////////////////////////////////////////////////////////
  // public event delegates
  //////////////////////////////////////////////////////////////////////////

  // pass event on to listener
  @Override
  public void fireStatus(String localip, int localport, String method, String ip) {
    if (listener != null)
      listener.onStatus(localip, localport, method);
  }
  // log the connection or report the failure
  @Override
  public void fireError(int part, String text) {
    if (part == 0)
      notifyLine(2, "Connected.");
    else
      setLastError(new EngineException(
          182, "Error communicating with server."));
  }
  // log the disconnection or report the failure
  @Override
  public void fireClosed(int part, String text) {
    if (part == 0)
      notifyLine(2, "Disconnected.");
    else
      setLastError(new EngineException(
          182, "Error communicating with server."));
  }

  @Override
  public void fireData(byte[] reply, boolean isCompleteLine) {
    switch(state) {
      case 0: {
        super.fireData(reply, isCompleteLine);
        break;
      }
      case 1: {
        // parse response
        if (isCompleteLine) {
          // A blank line ends the headers. Buffered response text is flushed, and headerPending
          // marks that the next bytes start a line.
          if (reply.length == 0) {
            // swap to receiving the body
            if (outputFileName.length() != 0) {
              try {
                openOutputFile(0L);
              }
              catch (MailException e) {
                reportError(e);
                setLastError(e);
              }
            }
            headerPending = true;
            state = 2;
            break;
          }
          else if ((reply.length == 1) && (reply[0] == '.')) {
            state = 0;
            break;
          }
          String line = ByteArrays.toText(reply);
          String name = HeaderParser.getName(line);
          String value = HeaderParser.getValue(line);
          addHeader(name, value);
          // Continuation lines have an empty name and keep the previous headerName, so their value
          // is appended to the same field below.
          if (name.length() > 0)
            headerName = name;
          if (articleText != null) {
            if (name.length() > 0)
              articleText.append(name).append(":");
            articleText.append(" ").append(value).append("\r\n");
          }
          // The charset taken from Content-Type is applied to articleData so the body is decoded
          // with it.
          if (headerName.equalsIgnoreCase("Content-Type")) {
            codec.parseContentType(value);
            if (articleData != null)
              articleData.setEncoding(codec.name());
          }
          else if (headerName.equalsIgnoreCase("Subject") || headerName.equalsIgnoreCase("From")
              || headerName.equalsIgnoreCase("Reply-To")) {
            value = codec.decodeHeader(value);
          }
          if (headerName.equalsIgnoreCase("from"))
            from += value;
          else if (headerName.equalsIgnoreCase("reply-to"))
            replyTo += value;
          else if (headerName.equalsIgnoreCase("newsgroups"))
            newsgroups += value;
          else if (headerName.equalsIgnoreCase("references"))
            references += value;
          else if (headerName.equalsIgnoreCase("organization"))
            organization += value;
          else if (headerName.equalsIgnoreCase("subject"))
            subject += value;
          else if (headerName.equalsIgnoreCase("message-id"))
            messageId += value;
          else if (headerName.equalsIgnoreCase("date"))
            date += value;
        }
        break;
      }
      case 2: {
        // start receiving the body
        onStart(1);
        state = 3;
        articleLineCount = 0;
        if ((reply.length == 0) && !isCompleteLine)
          break;
      }
      case 3: {
        // ignore NNTP-escaped "."'s at the beginning of lines
        if (headerPending && (reply.length > 0) && (reply[0] == '.')) {
          if (reply.length == 1) {
            closeStreams();
            onEnd(1);
            state = 0;
            break;
          }
          reply = ByteArrays.copyRange(reply, 1, reply.length - 1);
        }
        headerPending = isCompleteLine;
        try {
          writeWithTrailer(reply, isCompleteLine ? LINE_END : EMPTY_BYTES);
        }
        catch (MailException e) {
          reportError(e);
          setLastError(e);
        }
        // Only complete lines count, so a partial chunk does not advance the body limit.
        if (isCompleteLine)
          articleLineCount++;
        if ((articleData != null) &&
          ((bodyLimit == 0) ||
          (articleLineCount <= bodyLimit))) {
          articleData.append(reply);
          if (isCompleteLine)
            articleData.append(LINE_END);
        }
        // Counts bytes after dot removal, with 2 added for each line ending.
        bytesRead += reply.length + (isCompleteLine ? 2 : 0);
        notifyBodyChunk(1, bytesRead, reply, isCompleteLine);
        break;
      }
      default: {
        // Chunks accumulate until a line is complete. A zero-length line or a lone "." ends the
        // list.
        lineBuffer.append(reply);
        if ((lineBuffer.size() == 0) ||
          ((lineBuffer.size() == 1) && (lineBuffer.getBytes()[0] == '.')))
        {
          state = 0;
        }
        else if (isCompleteLine) {
          try {
            switch(state) {
              case 4:
                parseGroupLine(lineBuffer.toString());
                break;
              case 5:
                parseOverviewLine(lineBuffer.toString());
                break;
              case 6:
                parseXpatLine(lineBuffer.toString());
                break;
            }
          }
          catch (MailException e) {
            setLastError(e);
          }
          // The buffer is cleared even when parsing failed, so the next line starts fresh.
          lineBuffer.clear();
        }
      }
    }
  }
  public void onStart(int part) {
    if (listener != null)
      listener.onStart(part);
  }
  public void onEnd(int part) {
    if (listener != null)
      listener.onEnd(part);
  }
  public void notifyBodyChunk(int part, int offset, byte[] chunk, boolean includesEoln) {
    if (listener != null)
      listener.onChunk(part, offset, chunkBuffers[part].percentOf(offset),
        chunk, includesEoln);
  }
  @Override
  public void onChunk(int part, long offset, byte[] chunk) {
    if (listener != null)
      listener.onChunk(part, offset, chunkBuffers[part].percentOf(offset),
        chunk, false);
  }
  public void onMessage(int severity, String text) {
    if (listener != null)
      listener.onMessage(severity, text);
  }

  //////////////////////////////////////////////////////////////////////////
  // Local event delegates
  //////////////////////////////////////////////////////////////////////////

  public void addHeader(String headerName, String value) {
    // an empty name marks a continuation of the previous header
    if (headerName.length() > 0)
      headerKept = (headerLimit == -1) || (headers.size() < headerLimit);
    if ((headerName.length() == 0) && (headerLimit != 0)
      && ((headerLimit == -1) || headerKept))
    {
      CertificateEntry ch = (CertificateEntry)headers.lastElement();
      ch.appendValue(value);
    }
    else if ((headerLimit == -1)
      || (headers.size() < headerLimit))
    {
      headers.addElement(new CertificateEntry(headerName, value));
    }
    if (listener != null)
      listener.onHeader(headerName, value);
  }
  public void addGroup(String name, int firstArticle, int lastArticle, boolean postingAllowed) {
    if ((groupInfoLimit == -1)
      || (groups.size() < groupInfoLimit))
    {
      EntryInfo gi = new EntryInfo(name, firstArticle, lastArticle, postingAllowed);
      groups.addElement(gi);
    }
    if (listener != null)
      listener.onGroup(name, firstArticle, lastArticle, postingAllowed);
  }
  public void addOverview(int number, String subject, String from, String date,
    String messageId, String references, int articleSize, int lineCount, String xrefs)
  {
    if ((articleInfoLimit == -1)
      || (overviews.size() < articleInfoLimit))
    {
      RuleEntry otm = new RuleEntry(
        number, subject, from, date, messageId, references, articleSize, lineCount, xrefs);
      overviews.addElement(otm);
    }
    if (listener != null)
      listener.onOverview(number, subject, from, date,
        messageId, references, articleSize, lineCount, xrefs);
  }
  public void addXpatLine(int articleNumber, String headerValue) {
    if (listener != null)
      listener.onXpat(articleNumber, headerValue);
  }

  public void notifyLine(int direction, String line) {
    if (listener != null)
      listener.onNotice(direction, line);
  }
}
