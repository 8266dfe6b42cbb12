package FenvaNix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * SmtpSender is an SMTP client for plain-text or binary Internet messages.
 * It sends messages directly to an SMTP server, writes them to a queue
 * directory, or sends the messages found in a queue directory.
 */
public class SmtpSender extends BaseAgent
{

  /**
   * Constructs a new SmtpSender.
   * @param listener A MailListener object that receives the events.
   */
  public SmtpSender(Object listener, Object info)
  {
    super(listener, info);
    if (listener instanceof MailListener)
      mailListener = (MailListener) listener;

    setLineTerminator(LINE_END);
    // Defaults are applied first, then these buffer sizes and port 25 override them. Errors from
    // these setters are ignored, so construction always completes.
    try
    {
      setInBufferSize(4 * 1024);
      setOutBufferSize(256 * 1024);
      setRemotePort(25);
    }
    catch (MailException ex)
    {
    }
    clearFields();
    fallbackCode = 25;
  }

  /**
   * Value 6 is not supported in this edition.
   */
  @Override
  public void setTransferMode(int value)
    throws MailException
  {
    // Value 6 is rejected with error 702 before the base class sees it.
    if (value == 6)
    {
      int num = 702;
      String msg = "This functionality is not available in the Java edition.";
      throw new MailException(num, msg);
    }

    super.setTransferMode(value);
  }

  // ------------------------------------------------------------------------
  // * Private and protected members
  // ------------------------------------------------------------------------

  protected final static byte ready_code[] = ByteUtils.asciiBytes("220");
  protected final static byte ok_code[] = ByteUtils.asciiBytes("250");
  protected final static byte starttls_command[] =
    ByteUtils.asciiBytes("STARTTLS\r\n");

  private int state = 0;
  private int lineLength = 72;
  private boolean useEhlo = true;
  private boolean stopOnToErrors = true;
  private boolean stopOnCcErrors = true;
  private boolean stopOnBccErrors = false;
  private String from = "";
  private String replyTo = "";
  private String subject = "";
  private String otherHeaders = "";
  private String messageText = "";
  private String hostName = "";
  private String rawCommand = "";
  private String authUser = "";
  private String authPassword = "";
  private String returnPath = "";
  private OutputStream outputStream = null;
  private boolean keepQueue = false;
  private byte[] messageBytes = EMPTY_BYTES;
  private String returnReceipt = "";
  private String dispositionNotification = "";
  private int priority = 0;
  private int importance = 0;
  private int sensitivity = 0;

  private MailListener mailListener = null;

  private String date = "*";
  private String generatedDate = "";
  private String messageId = "*";
  private String generatedMessageId = "";
  private boolean allowEmptyTo = false;
  private Vector recipients = new Vector();
  private Vector headerLines = new Vector();
  private String headers = "";
  private boolean foldHeaders = true;
  private boolean sendRset = true;
  private String authIdentity = "";
  private String messageIdAlgorithm = "MD5";

  // handles the configuration settings specific to this class
  @Override
  protected String handleConfig(PropertyRequest setting)
    throws MailException
  {
    // A queried setting returns its current value as text; a set returns "". Names not matched
    // here, other than SendRSET, go to the base class.
    if (setting.is("KeepQueue"))
    {
      if (setting.isGet())
        return "" + keepQueue;
      keepQueue = setting.getBoolean();
    }
    else if (setting.is("MaxHeaderLength"))
    {
      if (setting.isGet())
        return "" + getMaxHeaderLength();
      setMaxHeaderLength(setting.getInt());
    }
    else if (setting.is("AllowEmptyTo"))
    {
      if (setting.isGet())
        return "" + isAllowEmptyTo();
      setAllowEmptyTo(setting.getBoolean());
    }
    else if (setting.is("Hello"))
    {
      if (setting.isGet())
        return "" + getHostName();
      setHostName(setting.getString());
    }
    else if (setting.is("StopOnBccErrors"))
    {
      if (setting.isGet())
        return "" + stopOnBccErrors;
      stopOnBccErrors = setting.getBoolean();
    }
    else if (setting.is("StopOnToErrors"))
    {
      if (setting.isGet())
        return "" + stopOnToErrors;
      stopOnToErrors = setting.getBoolean();
    }
    else if (setting.is("StopOnCcErrors"))
    {
      if (setting.isGet())
        return "" + stopOnCcErrors;
      stopOnCcErrors = setting.getBoolean();
    }
    else if (setting.is("OtherHeaders"))
    {
      if (setting.isGet())
        return getOtherHeaders();
      setOtherHeaders(setting.getRawString());
    }
    else if (setting.is("ReturnPath"))
    {
      if (setting.isGet())
        return getReturnPath();
      setReturnPath(setting.getRawString());
    }
    else if (setting.is("FoldHeaders"))
    {
      if (setting.isGet())
        return "" + foldHeaders;
      foldHeaders = setting.getBoolean();
    }
    else if (setting.is("AuthorizationIdentity"))
    {
      if (setting.isGet())
        return "" + authIdentity;
      authIdentity = setting.getString();
    }
    else if (setting.is("MessageIdAlgorithm"))
    {
      if (setting.isGet())
        return messageIdAlgorithm;
      messageIdAlgorithm = setting.getString();
    }
    else
    {
      if (!setting.is("SendRSET"))
        return super.handleConfig(setting);
      if (setting.isGet())
        return "" + sendRset;
      sendRset = setting.getBoolean();
    }
    return "";
  }

  /**
   * Connects to the mail server and authenticates.
   */
  public void connect()
    throws MailException
  {
    runAction(1);
  }

  /**
   * Disconnects from the mail server.
   */
  @Override
  public void disconnect()
    throws MailException
  {
    runAction(2);
  }

  /**
   * Asks the server to expand the given address (EXPN).
   */
  public void expandAddress(String address)
    throws MailException
  {
    // Clearing drops the current message's To, Cc and Bcc addresses, leaving only this one.
    recipients.clear();
    recipients.add(new Recipient("", address, "", 0));
    runAction(5);
  }

  /**
   * Sends every queued message found in the given directory.
   */
  public void sendQueue(String dir)
    throws MailException
  {
    File file = new File(dir);
    String absolutePath = file.getAbsolutePath();
    if (!file.exists())
    {
      String msg = "Could not find QueueDir \"" + absolutePath + "\".";
      throw new MailException(202, msg);
    }
    String[] names = file.list(new QueueFileFilter());
    // File.list returns null when the path is not a directory or cannot be read. In that case, and
    // for an empty directory, no connection is opened.
    if (names == null || names.length == 0)
      return;
    try
    {
      // One connection is shared by all queued files. A failure in one file ends the loop, and the
      // connection is closed in every case.
      connectAndAuthenticate();
      for (int i = 0; i < names.length; i++)
        sendQueuedFile(absolutePath, names[i]);
    }
    finally
    {
      forceDisconnect();
      release();
    }
  }

  // sends one queue file; it is renamed to .sending while in progress,
  // then to .sent (or deleted) on success and to .failed on error
  private void sendQueuedFile(String dir, String name)
    throws MailException
  {
    startTimer();
    File file = null;
    RandomAccessFile input = null;
    if (!dir.endsWith(File.separator))
      dir = dir + File.separator;
    String path = dir + name;
    // The part before the last '.' is the base name. For example "/q/m1.queued" gives "/q/m1",
    // which then becomes "/q/m1.sending" and later ".sent" or ".failed".
    String basePath = path.substring(0, path.lastIndexOf("."));
    boolean sent = false;
    try
    {
      file = new File(path);
      // If this rename fails, file still names the original path, and the finally block tries to
      // rename that path to .failed.
      if (!file.renameTo(new File(basePath + ".sending")))
        throw new MailException(306, "Could not create file \"" + basePath + ".sending\".");
      file = new File(basePath + ".sending");
      input = new RandomAccessFile(file.getAbsolutePath(), "r");
      if (sendRset)
        sendCommand("RSET");

      // replay the envelope commands up to and including DATA
      String line;
      // The queue file starts with the envelope commands, one per line. Each is replayed and its
      // reply checked, and the loop stops at an empty line or right after DATA. Everything after
      // that is streamed unchanged as message data. RandomAccessFile.readLine maps each byte to
      // one char, so no charset decoding is applied to these lines.
      while ((line = input.readLine()).length() > 0)
      {
        sendCommand(line);
        if (line.equals("DATA"))
          break;
      }

      // A buffer size of 0 selects a 64 KiB buffer.
      byte[] buffer = new byte[getOutBufferSize() == 0 ? 65536 : getOutBufferSize()];
      fireStartTransfer(0);
      int read;
      while ((read = input.read(buffer, 0, buffer.length)) > 0)
        writeData(buffer, 0, read, 2, null);
      fireEndTransfer(0);
      // The queued data already ends with the "." line written by queue(), so only the server's
      // reply to the message is still awaited. Null is passed, as when reading the greeting.
      sendCommand(null);
      // Set only after the final reply was accepted. Any earlier failure leaves it false, and the
      // file is renamed to .failed.
      sent = true;
      return;
    }
    catch (IOException ex)
    {
      throw new MailException(305, "Could not read file.");
    }
    finally
    {
      try
      {
        if (input != null)
          input.close();
      }
      catch (IOException ex)
      {
      }
      // Runs on success and failure alike. The file is kept as .sent only when KeepQueue is set;
      // otherwise it is deleted.
      if (sent)
      {
        if (keepQueue)
        {
          if (!file.renameTo(new File(basePath + ".sent")))
            throw new MailException(306, "Could not create file \"" + basePath + ".sent\".");
        }
        else if (!file.delete())
          throw new MailException(304, "Could not delete file \"" + basePath + ".sending\".");
      }
      else if (!file.renameTo(new File(basePath + ".failed")))
        throw new MailException(306, "Could not create file \"" + basePath + ".failed\".");
    }
  }

  /**
   * Writes the current message into a new file in the given queue directory.
   */
  public String queue(String dir)
    throws MailException
  {
    File file = QueueFiles.create(dir);
    String absolutePath = file.getAbsolutePath();
    try
    {
      // While outputStream is set, send() writes the commands and message to the file. It does not
      // connect, send RSET or read replies.
      openFile(absolutePath);
      send();
    }
    finally
    {
      closeFile();
    }
    String basePath = absolutePath.substring(0, absolutePath.lastIndexOf("."));
    // Tries base.queued first, then base_0.queued, base_1.queued and so on up to base_9999.queued.
    // It stops at the first rename that succeeds.
    int i = 0;
    // look for a free name for the .queued file
    for (; !file.renameTo(new File(basePath + ".queued")) && i < 10000;
      basePath = absolutePath.substring(0, absolutePath.lastIndexOf(".")) + "_" + i++)
    {
    }
    // File.renameTo does not change the File object, so after a successful rename the queued
    // path is built from basePath; otherwise the file keeps the path it was created with.
    if (!file.exists())
      return new File(basePath + ".queued").getAbsolutePath();
    return file.getAbsolutePath();
  }

  /**
   * Resets the message fields.
   */
  public void resetMessage()
    throws MailException
  {
    runAction(4);
  }

  /**
   * Sends the message (MAIL FROM).
   */
  public void send()
    throws MailException
  {
    runAction(3);
  }

  /**
   * Sends the message with SAML FROM.
   */
  public void sendAndMail()
    throws MailException
  {
    runAction(7);
  }

  /**
   * Sends the message with SEND FROM.
   */
  public void sendToTerminal()
    throws MailException
  {
    runAction(9);
  }

  /**
   * Sends the message with SOML FROM.
   */
  public void sendOrMail()
    throws MailException
  {
    runAction(8);
  }

  /**
   * Asks the server to verify the given address (VRFY).
   */
  public void verifyRecipient(String address)
    throws MailException
  {
    // Clearing drops the current message's To, Cc and Bcc addresses, leaving only this one.
    recipients.clear();
    recipients.add(new Recipient("", address, "", 0));
    runAction(6);
  }

  /**
   * Sets a stream to read the message body from.
   */
  public void setMessageStream(InputStream stream)
    throws MailException
  {
    setInputStream(stream);
    // Setting a stream clears inputFileName.
    if (inputStream != null)
      inputFileName = "";
  }

  // sends a line and records the reply without checking it
  private void sendLineUnchecked(String line)
    throws MailException
  {
    // Unlike writeCommand, the reply code is not checked.
    fireTrail(0, line);
    sendCommand(line, "\r\n");
    fireTrail(1, response2);
  }

  void sendCommand(String command)
    throws MailException
  {
    writeCommand(command, (OutputStream) null);
  }

  // sends a command and reads the reply; when an output stream is
  // given, the command is only written to it
  void writeCommand(String command, OutputStream out)
    throws MailException
  {
    if (command != null)
      fireTrail(0, command);

    // With an output stream the command is written with CRLF and no reply is read. Queue files
    // therefore hold the exact command lines that sendQueuedFile later replays.
    if (out != null)
    {
      try
      {
        out.write(ByteUtils.toBytes(command + "\r\n"));
        return;
      }
      catch (IOException ex)
      {
        throw new MailException(304, ex.getMessage());
      }
    }

    sendCommand(command, "\r\n");
    boolean failed = false;
    // Loops over the reply lines. 1xx lines are skipped. A 2xx line ends the command unless it is
    // a continuation such as "250-SIZE". A 3xx line, for example 354 after DATA or 334 during
    // AUTH, ends it as an intermediate success. Anything else, including an empty reply, raises
    // error 161.
    while (true)
    {
      fireTrail(1, response2);
      int length = response2.length();
      if (length > 0)
      {
        switch (response2.charAt(0))
        {
          case '1':
            break;
          case '2':
            if (length > 3)
            {
              // report each line of an EXPN reply
              if (state == 5)
                fireExpansion(response2.substring(4));
              // "-" after the code marks a continued multi-line reply
              if (response2.charAt(3) == '-')
                break;
            }
            return;
          case '3':
            return;
          default:
            failed = true;
            break;
        }
      }
      else
        failed = true;

      if (failed)
        throw new MailException(161, "SMTP protocol error. " + response2 + ".");
      readReply();
    }
  }

  /**
   * Decodes an address from an email header line.<br/>
   * <br/>
   * The two possible formats are <i>user@host</i> and <i>Name &lt;user@host&gt;</i>.
   * In both cases, the address is returned (at most 256 characters).
   */
  private String extractAddress(String line)
  {
    int start = (int) (line.indexOf('<') + 1);
    int end = (int) (line.indexOf('>'));
    if (end == -1)
      end = (int) (line.length());
    int maxlen = 256;
    if (end - start > maxlen)
      end = start + maxlen;

    // return the address
    return line.substring(start, end);
  }

  /**
   * Parses raw headers and returns a vector of header lines.
   */
  private Vector parseHeaders(String hdrs)
  {
    Vector lines = new Vector();
    HeaderParser.parse(lines, hdrs);
    return lines;
  }

  /**
   * The message headers as a vector of header lines,
   * built from the current message properties.
   */
  public Vector getHeaderLines()
  {
    buildHeaders(false);
    return headerLines;
  }

  /**
   * The raw message headers, built from the current message properties.
   */
  public String getHeaders()
  {
    buildHeaders(false);
    return headers;
  }

  private String formatHeader(String name, String val, boolean canFold)
  {
    // With folding off the limit is Integer.MAX_VALUE, so no line is ever long enough to fold.
    int max = foldHeaders ? lineLength : Integer.MAX_VALUE;
    // Date, Message-Id and Content-Type pass canFold false, so they are folded as one whole line
    // rather than by value.
    if (canFold)
      return codec.foldHeader(name, val, max);
    else
      return codec.foldLine(name + val, max);
  }

  /**
   * Internal method for constructing headers from message properties.<p>
   * <i>build</i> is true when the headers are generated for transmission
   * (a new Date and Message-Id are then generated).
   */
  public void buildHeaders(boolean build)
  {
    // other headers starting with \r\n replace the generated headers
    if (getOtherHeaders().startsWith("\r\n"))
    {
      // The two leading characters are only the CRLF marker. The rest is used verbatim, and no To,
      // From, Date or Message-Id is generated.
      headers = getOtherHeaders().substring(2);
      headerLines = parseHeaders(headers); // get HeaderLines
      return;
    }

    // here's the raw headers string buffer.
    StringBuffer buffHeaders = new StringBuffer();

    String toAddrs = getTo();
    if (toAddrs.length() > 0)
      buffHeaders.append(formatHeader("To: ", toAddrs, true) + "\r\n");

    if (from.length() > 0)
      buffHeaders.append(formatHeader("From: ", from, true) + "\r\n");

    if (codec.getCharset().length() > 0)
    {
      int index = getOtherHeaders().toLowerCase().indexOf("content-type:");

      // A charset Content-Type is added unless the other headers already contain "content-type:"
      // at the very start or right after a CRLF. In "X-A: 1\r\nContent-Type: text/html" it is
      // found at index 8, right after the CRLF at 6, so none is added. A match inside another
      // header's value still adds one.
      if ((index == -1) ||
        ((index > 0) &&
        ((getOtherHeaders().lastIndexOf("\r\n", index) + 2) != index)))
      {
        String s = formatHeader("Content-Type: ",
          "text/plain; charset=" + codec.getCharset(),
          false);
        buffHeaders.append(s + "\r\n");
      }

    }

    if (subject.length() > 0)
      buffHeaders.append(formatHeader("Subject: ", subject, true) + "\r\n");
    if (replyTo.length() > 0)
      buffHeaders.append(formatHeader("Reply-To: ", replyTo, true) + "\r\n");

    // get date value first:
    String dateValue = "";
    // A date is only generated when building for transmission. With build false, e.g. from
    // getHeaders, the last generated date is reused. Before any send there is none, so no Date
    // header appears.
    if (date.equals("*"))
    {
      // "*" means use a generated date
      if (build)
        generatedDate = Stopwatch.currentDate();
      if (generatedDate.length() > 0)
        dateValue = generatedDate;
    }
    else
      dateValue = date;
    if (dateValue.length() > 0)
      buffHeaders.append(formatHeader("Date: ", dateValue, false) + "\r\n");

    // get message ID value
    String messageIdValue = "";
    if (messageId.equals("*"))
    {
      // The same rule applies to Message-Id. "md5" in any letter case selects one hash kind; every
      // other algorithm name selects the other.
      if (build)
        generatedMessageId = "<" + IdGenerator.messageId(IdGenerator.hash(this, ByteUtils.equalsIgnoreCase("md5", messageIdAlgorithm) ? 6 : 7),
          from) + ">";
      if (generatedMessageId.length() > 0)
        messageIdValue = generatedMessageId;
    }
    else
      messageIdValue = messageId;
    if (messageIdValue.length() > 0)
      buffHeaders.append(formatHeader("Message-Id: ",messageIdValue,false)+"\r\n");

    String ccAddrs = getCc();
    if (ccAddrs.length() > 0)
      buffHeaders.append(formatHeader("Cc: ", ccAddrs, true) + "\r\n");


    // user-selectable options
    if (returnReceipt.length() > 0)
      buffHeaders.append("Return-Receipt-To: " + returnReceipt + "\r\n");
    if (dispositionNotification.length() > 0)
      buffHeaders.append("Disposition-Notification-To: " + dispositionNotification + "\r\n");

    // priority
    switch (priority)
    {
      case 1:
        buffHeaders.append("Priority: Normal\r\n");
        break;
      case 2:
        buffHeaders.append("Priority: Urgent\r\n");
        break;
      case 3:
        buffHeaders.append("Priority: Non-Urgent\r\n");
        break;
    }

    // importance
    switch (importance)
    {
      case 1:
        buffHeaders.append("Importance: High\r\n");
        break;
      case 2:
        buffHeaders.append("Importance: Normal\r\n");
        break;
      case 3:
        buffHeaders.append("Importance: Low\r\n");
        break;
    }

    // sensitivity
    switch (sensitivity)
    {
      case 1:
        buffHeaders.append("Sensitivity: Personal\r\n");
        break;
      case 2:
        buffHeaders.append("Sensitivity: Private\r\n");
        break;
      case 3:
        buffHeaders.append("Sensitivity: Company-Confidential\r\n");
        break;
    }

    // add any remaining headers
    if (getOtherHeaders().length() > 0)
      buffHeaders.append(getOtherHeaders());

    // set up the headers and HeaderLines properties
    headers = buffHeaders.toString();
    headerLines = parseHeaders(headers); // get HeaderLines
  }

  // performs the real work of sending a message via MAIL FROM, SAML FROM, etc.
  private void sendMail(String cmd)
    throws MailException
  {
    // Checked before any command is sent, so a missing sender or To never reaches the server.
    if (from.length() == 0)
    {
      String msg = "Please specify a sender (From).";
      throw new MailException(164, msg);
    }

    // a To address is required unless allowEmptyTo is set (type 0 is To)
    boolean toExists = false;
    for (int i = 0; i < recipients.size(); i++)
    {
      if (getRecipient(i).getType() == 0)
      {
        toExists = true;
        break;
      }
    }
    if ((!toExists) && (!allowEmptyTo))
    {
      String msg = "Please specify a recepient (To).";
      throw new MailException(165, msg);
    }

    // no RSET when writing to a queue file
    if ((outputStream == null) && (sendRset))
    {
      sendCommand("RSET");
    }

    // send mail from, then each rcpt to:
    writeCommand(cmd + " FROM: <" + extractAddress((returnPath.length() > 0) ? returnPath : from) + ">", outputStream);
    for (int i = 0; i < recipients.size(); i++)
    {
      Recipient rcpt = getRecipient(i);
      // Recipients with an empty address get no RCPT TO.
      if (rcpt.getAddress().length() == 0)
        continue;
      try
      {
        // append the recipient options if specified
        String options = "";
        if (rcpt.getOptions().length() > 0)
          options = " " + rcpt.getOptions();

        writeCommand("RCPT TO: <" + rcpt.getAddress() + ">" + options, outputStream);
      }
      catch (MailException ex)
      {
        // types: 0 = To, 1 = Cc, 2 = Bcc; stop only if the matching option is set
        if ((rcpt.getType() != 0 || stopOnToErrors)
          && (rcpt.getType() != 1 || stopOnCcErrors)
          && (rcpt.getType() != 2 || stopOnBccErrors))
        {
          // Reached when the stop option for this recipient's type is set. By default that holds
          // for To and Cc but not Bcc. Types other than 0, 1 and 2 always stop.
          throw ex;
        }

        // otherwise record the error and continue
        setLastError(ex);
      }
    }

    // send headers and plain-text message
    writeCommand("DATA", outputStream);

    // getHeaders rebuilds with build false, so the Date and Message-Id generated in runMailAction
    // are reused. The extra CRLF is the blank line that ends the headers.
    sendStringTo(getHeaders() + "\r\n", outputStream);

    // send message text (contents or message file)
    byte[] msgBuf = getMessageBytes();
    long fileLen = getAvailableBytes();
    // For example, a 1000-byte file and 200 bytes of text give a total of 1200, the basis for
    // transfer progress. With both empty, no transfer events fire.
    long msgLen = fileLen + msgBuf.length;

    if (msgLen != 0)
    {
      chunkBuffers[0].total = msgLen;
      bytesTransferred = 0;
      fireStartTransfer(0);
      writeBytesTo(MessageData.of(new ByteBuffer2().append(msgBuf)).getBytes(), 2, outputStream);
      if (fileLen != 0)
        transferFrom(inputFileName, 2, 1, false, outputStream);
      fireEndTransfer(0);
    }

    // terminate the message data
    sendStringTo("\r\n", outputStream);
    // The CRLF written just before puts "." on a line of its own, which ends the data. Its reply
    // is the server's verdict on the message.
    writeCommand(".", outputStream);
  }

  // builds the headers and sends with the command matching the action
  private void runMailAction(int action)
    throws MailException
  {
    buildHeaders(true);

    // Headers are built with build true first, so every send generates a new Date and Message-Id.
    // Action values other than 3, 7, 8 and 9 send nothing.
    switch (action)
    {
      case 3:
        sendMail("MAIL");
        break;
      case 7:
        sendMail("SAML");
        break;
      case 8:
        sendMail("SOML");
        break;
      case 9:
        sendMail("SEND");
        break;
    }
  }


  // performs the real work of expanding a name via EXPN
  private void expand()
    throws MailException
  {
    sendCommand(codec.foldHeader("EXPN ", getTo(), lineLength));
  }

  // performs the real work of verifying an address via VRFY
  private void verifyAddress()
    throws MailException
  {
    sendCommand(codec.foldHeader("VRFY ", getTo(), lineLength));
    // The recipient list is replaced by one entry whose address is the server's VRFY reply. This
    // is how the result is returned.
    recipients.clear();
    recipients.add(new Recipient("", response2, "", 0));
  }

  // restores the message fields to their default values.
  protected void clearFields()
  {
    generatedMessageId = "";
    generatedDate = "";
    returnPath = "";
    returnReceipt = "";
    dispositionNotification = "";
    inputFileName = "";
    messageText = "";
    otherHeaders = "";
    subject = "";
    replyTo = "";
    from = "";
    messageId = "*";
    date = "*";
    priority = 0;
    importance = 0;
    sensitivity = 0;

    recipients.clear();
  }

  @Override
  void updateEffectiveMode()
  {
    effectiveMode = 3;
  }

  // connects, greets the server and authenticates via SMTP AUTH
  private void connectAndAuthenticate()
    throws MailException
  {
    if (!isConnected())
    {
      String domain = this.hostName;
      // With no Hello name set, the local host name is sent in HELO and EHLO.
      if (this.hostName.length() == 0)
        domain = HashUtil.localHostName();

      fireTrail(2, "Connecting to mail server.");

      closeTransfer();

      boolean sendHelo = true;
      try
      {
        // Mode 0 starts TLS at once on any port except 25 and uses STARTTLS on port 25. Mode 2
        // always uses STARTTLS, and mode 1 always starts TLS at once. Any other mode stays in
        // plain text.
        switch (getConnectMode())
        {
          case 0:
            if (getRemotePort() != 25)
            {
              startSsl();
              break;
            }
            // port 25: continue with STARTTLS

          case 2:
            // The greeting must be read before HELO. sendHelo is then set false so the greeting is
            // not read again, because none follows the TLS handshake.
            sendCommand(null);
            sendHelo = false;

            sendCommand("HELO " + domain);
            sendCommand("STARTTLS");
            startSsl();
            break;
          case 1:
            startSsl();
            break;
        }

        // read the server greeting unless it was read above
        if (sendHelo)
          sendCommand(null);

        boolean tryHelo = true;

        // Any error from EHLO, such as a 5xx reply from an older server, falls back to HELO. After
        // STARTTLS this is the second greeting, now sent over TLS.
        if (useEhlo)
        {
          try
          {
            // try an Extended HELO...
            sendCommand("EHLO " + domain);
            tryHelo = false;
          }
          catch (MailException ex)
          {
            // ..or revert to standard helo
          }
        }

        if (tryHelo)
          sendCommand("HELO " + domain);


        SecurityContext context = new SecurityContext(null, lock);
        context.mode = 1;

        // send client credentials
        switch (transferMode)
        {
          case 0:
            // AUTH LOGIN is skipped unless both user and password are non-empty. The other
            // mechanisms run regardless.
            if ((authUser.length() > 0) && (authPassword.length() > 0))
            {
              sendCommand("AUTH LOGIN");

              context.setDecodedData(ByteUtils.toBytes(authUser));
              context.convert(2);
              sendCommand(ByteUtils.toText(context.getEncodedData()));

              context.setDecodedData(ByteUtils.toBytes(authPassword));
              context.convert(2);
              sendCommand(ByteUtils.toText(context.getEncodedData()));

            }
            break;

          case 1:
            sendCommand("AUTH CRAM-MD5");
            // The CRAM-MD5 challenge is the text after the first space of the 334 reply.
            sendCommand(ByteUtils.toText(CramMd5Encoder.respond(
              ByteUtils.base64Decode(ByteUtils.toBytes(response2.substring(response2.indexOf(" ") + 1))),
              authUser, authPassword)));
            break;

          case 2:
          {
            sendCommand("AUTH NTLM " + buildNtlmToken("NTLM", authUser, authPassword, getRemoteHost(), ""));
            // The second NTLM token is built from the server's reply, from its first space onward.
            sendCommand(buildNtlmToken("NTLM", authUser, authPassword, getRemoteHost(), response2.substring(response2.indexOf(" "))));
          }
          break;

          case 4:
          {
            final SaslPlainEncoder en = new SaslPlainEncoder();

            en.setMode(1);
            sendCommand("AUTH PLAIN " + en.buildResponse(authUser, authPassword, authIdentity));
            break;
          }
          case 6:
          {
            String serviceName = getKerberosSpn();
            // Without a service principal name, "SMTP/" plus the remote host is used.
            if ((serviceName == null) || (serviceName.length() == 0))
              serviceName = "SMTP/" + getRemoteHost();

            sendCommand("AUTH GSSAPI " + buildNtlmToken("Kerberos", authUser, authPassword, serviceName, ""));
            sendCommand(buildNtlmResponse(ByteUtils.tail(response2, response2.indexOf(" ") + 1), 0, new boolean[1]));
          }
          break;
          case 7:
          {
            final XOAuth2Encoder en = new XOAuth2Encoder();

            en.setMode(1);
            sendCommand("AUTH XOAUTH2 " + en.buildResponse(authUser, authPassword, authIdentity));

            // a 334 reply carries the server's error details
            if (response2.startsWith("334 "))
            {
              // A 334 reply here means the credentials were rejected. Its payload is decoded for
              // the error text, and a line is sent to end the exchange before the error is thrown.
              // sendLine is used because the reply to it is not checked.
              String extra = ByteUtils.toText(ByteUtils.fromBase64(response2.substring(4).trim()));
              sendLineUnchecked("\r\n");
              int num = 161;
              String msg = "SMTP protocol error.  Invalid SASL XOAUTH2 credentials. " + extra + ".";
              throw new MailException(num, msg);
            }
            break;
          }
        } // switch
      }
      catch (MailException ex)
      {
        // Any failure during greeting, TLS or authentication closes the connection, so the next
        // call starts from a fresh one.
        forceDisconnect();
        throw ex;
      }
    }
  }

  private void forceDisconnect()
  {
    if (isConnected())
    {
      // QUIT errors are ignored so the close below still runs. Nothing happens when not connected.
      try
      {
        fireTrail(2, "Forcing disconnection from SMTP server.");
        sendCommand("QUIT");
      }
      catch (Exception ignoreException)
      {
      }

      try
      {
        dispatchConnect(false, false);
      }
      catch (Exception ignoreException)
      {
      }
    }
  }

  @Override
  void startTimer()
  {
    super.startTimer();
  }

  public boolean isIdle()
  {
    return state == 0;
  }

  /** Raised by MailClient while it applies its defaults: setConnected then does nothing. */
  boolean initializing = false;

  /**
   * true connects to the mail server and authenticates, false disconnects.
   */
  public void setConnected(boolean value)
    throws MailException
  {
    if (initializing)
      return;
    if (value)
      connect();
    else
      disconnect();
  }

  /**
   * Interrupts the current action by dropping the connection; the action ends with an error.
   */
  public void interrupt()
    throws MailException
  {
    if (state != 0)
      forceDisconnect();
  }

  // actions:
  //  0 idle, 1 connect, 2 disconnect, 3 send (MAIL), 4 reset,
  //  5 expand, 6 verify, 7 SAML, 8 SOML, 9 SEND, 10 raw command
  protected void runAction(int action)
    throws MailException
  {
    // Action 0 only processes events and does not take the busy state.
    if (action == 0)
    {
      doEvents();
      return;
    }

    // start running the action
    synchronized (lock)
    {
      // only allow one action at a time.
      if (state != 0)
      {
        String msg = "Busy performing current action.";
        throw new MailException(166, msg);
      }

      // clear cached properties
      startTimer();

      // set the state and start the action
      state = action;
    }

    // true if the connection should stay open after the action
    boolean wasAlreadyConnected = isConnected() || (action == 1);
    // state stays nonzero until the finally block below. Calls made meanwhile, including from
    // listener events, fail with error 166.
    try
    {
      switch (action)
      {
        case 1:
          connectAndAuthenticate();
          break;
        case 2:
          forceDisconnect();
          break;
        case 3:
        case 7:
        case 8:
        case 9:
          // When writing to a queue file, no connection is made.
          if (outputStream == null)
            connectAndAuthenticate();
          runMailAction(action);
          break;
        case 4:
          clearFields();
          break;
        case 5:
          connectAndAuthenticate();
          expand();
          break;
        case 6:
          connectAndAuthenticate();
          verifyAddress();
          break;
        case 10:
          connectAndAuthenticate();
          if (rawCommand.length() > 0)
            sendCommand(rawCommand);
          break;
      }
    }
    finally
    {
      // grab the exception, if any
      MailException ex = lastError;

      // disconnect when done, unless we were connected before
      // running the action
      if (!wasAlreadyConnected)
        forceDisconnect();

      // reset state, return exception to user if there was one
      synchronized (lock)
      {
        try
        {
          // Error 201 also closes the connection before the error is thrown.
          if (ex != null)
          {
            if (ex.getCode() == 201)
            {
              dispatchConnect(false, false);
            }
            throw (ex);
          }
        }
        finally
        {
          // Reset even when an error is thrown, so the object does not stay busy.
          state = 0;
        }
      }
      release();
    }
  }

  // ------------------------------------------------------------------------
  // * Public properties
  // ------------------------------------------------------------------------

  /**
   * Gets the Recipient object identified by <b>index</b>.
   */
  public Recipient getRecipient(int index)
    throws MailException
  {
    ensureRecipient(index);
    return (Recipient) recipients.elementAt(index);
  }

  // makes sure recipient at that index exists, else raise error
  void ensureRecipient(int index)
    throws MailException
  {
    if (index < 0 || index >= recipients.size())
    {
      String msg = "Invalid MessageRecipientIndex";
      throw new MailException(202, msg);
    }

    // Null slots are filled with an empty Recipient, so a valid index never returns null.
    if (recipients.elementAt(index) == null)
      recipients.setElementAt(new Recipient(), index);

  }

  /**
   * A vector of Recipient objects.
   */
  public Vector getRecipients()
  {
    return recipients;
  }

  /**
   * The user name to send in the authentication string.<p>
   * Set to an empty string ("") to disable authentication.
   */
  public void setAuthUser(String value)
    throws MailException
  {
    authUser = (value != null) ? value : "";
  }

  /**
   * The user name to send in the authentication string.<p>
   * Set to an empty string ("") to disable authentication.
   */
  public String getAuthUser()
  {
    return authUser;
  }

  /**
   * The password to send in the authentication string.<p>
   * Set to an empty string ("") to disable authentication.
   */
  public void setAuthPassword(String value)
    throws MailException
  {
    authPassword = (value != null) ? value : "";
  }

  /**
   * The password to send in the authentication string.<p>
   * Set to an empty string ("") to disable authentication.
   */
  public String getAuthPassword()
  {
    return authPassword;
  }

  /**
   * The mail server host name.
   */
  public String getLocalAddress()
  {
    return getRemoteHost();
  }

  /**
   * Sets the hostname or IP address of the mail server.
   */
  public void connectTo(String value)
    throws MailException
  {
    try
    {
      setRemoteHost(value);
    }
    catch(MailException ex)
    {
      throw ex;
    }
  }


  /**
   * The mail server port. Default is 25.
   */
  public int getPort()
  {
    return getRemotePort();
  }

  /**
   * The mail server port. Default is 25.
   */
  public void setPort(int value)
    throws MailException
  {
    setRemotePort(value);
  }

  /**
   * Sender's email address.
   */
  public String getFrom()
  {
    return from;
  }

  /**
   * Sender's email address.
   */
  public void setFrom(String value)
    throws MailException
  {
    from = (value != null) ? value : "";
  }

  /**
   * The TO addresses.
   */
  public void setToAddresses(String value)
    throws MailException
  {
    value = (value != null) ? value : "";
    RecipientList.set(recipients, value, 0);
  }

  /**
   * The TO addresses.
   */
  public String getTo()
  {
    return RecipientList.get(recipients, 0);
  }

  /**
   * The CC addresses.
   */
  public void setCcAddresses(String value)
    throws MailException
  {
    value = (value != null) ? value : "";
    RecipientList.set(recipients, value, 1);
  }

  /**
   * The CC addresses.
   */
  public String getCc()
  {
    return RecipientList.get(recipients, 1);
  }

  /**
   * The BCC addresses.
   */
  public void setBccAddresses(String value)
    throws MailException
  {
    value = (value != null) ? value : "";
    RecipientList.set(recipients, value, 2);
  }

  /**
   * The BCC addresses.
   */
  public String getBcc()
  {
    return RecipientList.get(recipients, 2);
  }

  /**
   * The return path for the message bounces.
   * (Default is blank, which is equivalent to FROM.)
   */
  public String getReturnPath()
  {
    return returnPath;
  }

  /**
   * The return path for the message bounces.
   * (Default is blank, which is equivalent to FROM.)
   */
  public void setReturnPath(String value)
    throws MailException
  {
    returnPath = ByteUtils.cleanAddress(value);
  }

  /**
   * The Reply-to address.
   */
  public String getReplyTo()
  {
    return replyTo;
  }

  /**
   * The Reply-to address.
   */
  public void setReplyTo(String value)
    throws MailException
  {
    replyTo = (value != null) ? value : "";
  }

  /**
   * The date of the message.
   * <ul>
   * <li><b>Date="*"</b> (default): the date is generated when the message is sent.</li>
   * <li><b>Date="anything but *"</b>: the value is sent in the Date header.</li>
   * <li><b>Date=""</b>: no Date header is sent.</li>
   * </ul>
   */
  public String getDate()
  {
    if ((date.equals("*")) && (generatedDate.length() > 0))
      return generatedDate;
    else
      return date;
  }

  /**
   * The date of the message.
   * <ul>
   * <li><b>Date="*"</b> (default): the date is generated when the message is sent.</li>
   * <li><b>Date="anything but *"</b>: the value is sent in the Date header.</li>
   * <li><b>Date=""</b>: no Date header is sent.</li>
   * </ul>
   */
  public void setDate(String value)
    throws MailException
  {
    date = value;
  }

  /**
   * The subject of the message.
   */
  public String getSubject()
  {
    return subject;
  }

  /**
   * The subject of the message.
   */
  public void setSubject(String value)
    throws MailException
  {
    subject = (value != null) ? value : "";
  }

  /**
   * Other email headers, such as X-MyHeaderName: My header value.
   */
  public String getOtherHeaders()
  {
    return otherHeaders;
  }

  /**
   * Other email headers, such as X-MyHeaderName: My header value.
   */
  public final void setOtherHeaders(String value)
    throws MailException
  {
    applyOtherHeaders(value);
  }

  /**
   * Other email headers, such as X-MyHeaderName: My header value.
   */
  protected void applyOtherHeaders(String value)
  {
    otherHeaders = ByteUtils.normalizeHeaders(value);
  }

  /**
   * The body (message text) to send.
   */
  public byte[] getMessageBytes()
  {
    // coerce MessageBytes from MessageText if necessary
    if (messageBytes == null)
    {
      // messageBytes is null only after setMessageText or setMessageBytes(null). The text is then
      // encoded once and cached, and an encoding error yields an empty body.
      try
      {
        messageBytes = codec.encode(messageText);
      }
      catch (MailException ignoreException)
      {
        messageBytes = EMPTY_BYTES;
      }
    }
    return messageBytes;
  }

  /**
   * The body (message text) to send, as bytes.
   */
  public void setMessageBytes(byte[] value)
    throws MailException
  {
    messageBytes = value;
  }

  /**
   * The body (message text) to send.
   */
  public String getMessageText()
  {
    // coerce MessageText from MessageBytes if necessary
    if (messageBytes != null)
    {
      // Bytes take precedence over text. They are decoded with the message charset, or with the
      // plain byte conversion if that fails.
      try
      {
        // convert using the message charset
        return ByteUtils.decode(messageBytes, codec.getCharset());
      }
      catch (MailException ignoreException)
      {
        return ByteUtils.toText(messageBytes);
      }
    }
    return messageText;
  }

  /**
   * The body (message text) to send.
   */
  public void setMessageText(String value)
    throws MailException
  {
    messageText = (value != null) ? value : "";
    // Clearing the bytes makes the new text the source for the next getMessageBytes.
    messageBytes = null;
  }

  /**
   * The name sent with HELO/EHLO (the local host name when empty).
   */
  public String getHostName()
  {
    return hostName;
  }

  /**
   * The name sent with HELO/EHLO (the local host name when empty).
   */
  public void setHostName(String value)
    throws MailException
  {
    hostName = (value != null) ? value : "";
  }

  /**
   * Whether it is OK to have no "TO:" address (i.e. if only CC/BCC
   * addresses specified).
   */
  public boolean isAllowEmptyTo()
  {
    return allowEmptyTo;
  }

  /**
   * Whether it is OK to have no "TO:" address (i.e. if only CC/BCC
   * addresses specified).
   */
  public void setAllowEmptyTo(boolean value)
  {
    allowEmptyTo = value;
  }

  /**
   * The maximum length of a header line before it is folded.
   */
  public int getMaxHeaderLength()
  {
    return lineLength;
  }

  /**
   * The maximum length of a header line before it is folded.
   */
  public void setMaxHeaderLength(int value)
  {
    // Negative values are stored as 0.
    lineLength = (value > 0) ? value : 0;
  }

  /**
   * Sends a raw command to the server.
   */
  public void setRawCommand(String value)
    throws MailException
  {
    rawCommand = (value != null) ? value : "";
    runAction(10);
  }

  /**
   * Whether to try EHLO first and fall back to HELO if it fails.
   */
  public boolean isUseEhlo()
  {
    return useEhlo;
  }

  /**
   * Whether to try EHLO first and fall back to HELO if it fails.
   */
  public void setUseEhlo(boolean value)
    throws MailException
  {
    useEhlo = value;
  }

  private void openFile(String fileName)
    throws MailException
  {
    synchronized (lock)
    {
      try
      {
        // close any open handle first
        closeFile();
        // Any previous stream is closed first, so only one queue file is open at a time.
        outputStream = new BufferedOutputStream(new FileOutputStream(fileName));
      }
      catch (IOException ex)
      {
        throw new MailException(303, ex.getMessage());
      }
    }
  }

  private void closeFile()
  {
    synchronized (lock)
    {
      if (outputStream != null)
      {
        try
        {
          outputStream.close();
        }
        catch (IOException ex)
        {
        }
        finally
        {
          // Cleared even when close fails, so later sends go to the server again.
          outputStream = null;
        }
      }
    }
  }

  /** 
   * The priority of the message.
   * <p>0 - (Default) no Priority header
   * <p>1 - Priority: Normal
   * <p>2 - Priority: Urgent
   * <p>3 - Priority: Non-Urgent
   *  */
  public void setPriority(int priority)
  {
    this.priority = priority;
  }

  /** 
   * The priority of the message.
   * <p>0 - (Default) no Priority header
   * <p>1 - Priority: Normal
   * <p>2 - Priority: Urgent
   * <p>3 - Priority: Non-Urgent
   *  */
  public int getPriority()
  {
    return priority;
  }

  /** 
   * The message sensitivity level.
   * <p>0 - (Default) no Sensitivity header
   * <p>1 - Sensitivity: Personal
   * <p>2 - Sensitivity: Private
   * <p>3 - Sensitivity: Company-Confidential
   *  */
  public void setSensitivity(int sensitivity)
    throws MailException
  {
    this.sensitivity = sensitivity;
  }

  /** 
   * The message sensitivity level.
   * <p>0 - (Default) no Sensitivity header
   * <p>1 - Sensitivity: Personal
   * <p>2 - Sensitivity: Private
   * <p>3 - Sensitivity: Company-Confidential
   *  */
  public int getSensitivity()
  {
    return sensitivity;
  }

  /**
   * The email address to send the return receipt to.
   * <p>
   * By default, this field is blank and no receipt is requested.
   */
  public String getReturnReceipt()
  {
    return returnReceipt;
  }

  /**
   * The email address to send the return receipt to.
   * <p>
   * By default, this field is blank and no receipt is requested.
   */
  public void setReturnReceipt(String value)
    throws MailException
  {
    returnReceipt = ByteUtils.cleanAddress(value);
  }

  /**
   * The message importance.
   */
  public int getImportance()
  {
    return importance;
  }

  /**
   * The message importance.
   */
  public void setImportance(int value)
    throws MailException
  {
    importance = value;
  }

  /**
   * The Message-Id of the message. "*" (the default) generates one
   * when the message is sent.
   */
  public String getMessageId()
  {
    if ((messageId.equals("*")) && (generatedMessageId.length() > 0))
      return generatedMessageId;
    else
      return messageId;
  }

  /**
   * The Message-Id of the message. "*" (the default) generates one
   * when the message is sent.
   */
  public void setMessageId(String value)
    throws MailException
  {
    // Strips all leading '<' and trailing '>' before the value is rebuilt and wrapped in one pair,
    // e.g. "<<id@x>>" becomes "id@x". "*" and "" are stored as given: "*" generates an ID on send,
    // and "" sends no Message-Id.
    if ((value != null) && (value.length() > 0) && !value.equals("*"))
    {
      // trim braces (<>), since we'll (re)add below
      int start = 0;
      int end = value.length();
      while (start < value.length() && value.charAt(start) == '<')
        start++;
      while (end > start && value.charAt(end - 1) == '>')
        end--;
      value = value.substring(start, end);

      value = "<" + IdGenerator.messageId(value, from) + ">";
    }
    messageId = value;
  }

  /**
   * Sends a Disposition-Notification-To request to this
   * email address.
   */
  public String getDispositionNotification()
  {
    return dispositionNotification;
  }

  /**
   * Sends a Disposition-Notification-To request to this
   * email address.
   */
  public void setDispositionNotification(String value)
    throws MailException
  {
    dispositionNotification = ByteUtils.cleanAddress(value);
  }

  @Override
  public void fireStatus(String command, int parm, String description, String helpInfo)
  {
    if (mailListener != null)
      mailListener.onStatus(command, parm, description);
  }

  /**
   * Indicates the result of connection to the server.
   */
  @Override
  public void fireError(int connectionEvent, String description)
  {
    // A nonzero event is recorded as error 162 rather than thrown here.
    if (connectionEvent == 0)
      fireTrail(2, "Connected.");
    else
      setLastError(new MailException(162, "Error communicating with server."));
  }

  /**
   * Indicates the result of disconnection from the server.
   */
  @Override
  public void fireClosed(int disconnectionEvent, String description)
  {
    if (disconnectionEvent == 0)
      fireTrail(2, "Disconnected.");
    else
      setLastError(new MailException(162, "Error communicating with server."));
  }


  /**
   * Fired when a transfer starts.
   */
  public void fireStartTransfer(int index)
  {
    if (mailListener != null)
      mailListener.onStartTransfer(index);
  }

  /**
   * Fired as data is transferred.
   */
  @Override
  public void onChunk(int direction, long bytesTransferred, byte[] text)
  {
    // The text argument is not used. The listener gets the percent done for the byte count.
    if (mailListener != null)
      mailListener.onTransfer(direction, bytesTransferred, chunkBuffers[direction].percentOf(bytesTransferred));
  }

  /**
   * Fired when a transfer ends.
   */
  public void fireEndTransfer(int index)
  {
    if (mailListener != null)
      mailListener.onEndTransfer(index);
  }

  public void fireMessage(int direction, String text)
  {
    if (mailListener != null)
      mailListener.onMessage(direction, text);
  }

  /**
   * Fired with each command sent, reply received and status message.
   */
  public void fireTrail(int direction, String text)
  {
    if (mailListener != null)
      mailListener.onTrail(direction, text);
  }

  /**
   * Fired with each line of an EXPN reply.
   */
  public void fireExpansion(String commandLine)
  {
    if (mailListener != null)
      mailListener.onExpansion(commandLine);
  }


}
