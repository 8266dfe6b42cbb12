package FenvaNix;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * FtpClient is a concrete subclass of BaseAgent which implements the File Transfer Protocol (FTP).
 * The transmission of data is either unencrypted or encrypted using SSL/TLS.
 */
public class FtpClient extends BaseAgent {

  private boolean useClearCommandChannel = false;
  private boolean useClearDataChannel = false;
  private boolean useOldAuthSsl = false;
  private boolean useProtWhenImplicit = true;
  private boolean stopSslBeforeDisconnecting = false;
  private boolean disconnectDiWhenSslComplete = false;
  private boolean reuseSslSessionInDi = true;
  private boolean reusePiSslSessionInDi = false;
  private String customCommand = "";

  // Instance fields.
  private DataConnection dataConnection = null;
  /**
   * 0 means idle; any other value is the number of the running action.
   */
  private int currentAction = 0;
  int transferType = 0;
  /**
   * Kept as text because it is sent verbatim in REST.
   */
  private String startByte = "0";
  private String[] ignoredEntries = new String[0]; 
  private String[] ignorableErrors = new String[0];
  private boolean multilineBanner = false;
  private boolean passiveMode = false;
  private String userName = "";
  private String proxyUser = "";
  private String password = "";
  private String account = "";
  private boolean loggedIn = false;
  private String currentDirectory = "";
  private String remoteFile = "";
  private String renameTarget = "";
  /** Raised by FtpClientWrapper while it applies its defaults: setConnected then does nothing. */
  boolean initializing = false;
  private boolean singleLineCommandResponse = false;
  private boolean responseReady = false;
  private boolean overwrite = true;
  private boolean appendToLocalFile = false;
  private boolean useEpsv = false;
  private boolean useEprt = false;
  private boolean waitForConnect = false;
  private boolean useRemoteHostAddressForPassive = true;
  private String activeModePortAddress = "";
  /**
   * -1 stores every listed entry.
   */
  private int maxDirEntries = -1;
  private String fileTimeFormat = "M/d/yyyy hh:mm:ss a";
  private String activeModeIp = "";

  // Entry format fields for listing files and directories.
  private DirEntryFormat dirEntryFormat = null;
  private java.util.regex.Pattern dirEntryMatcher = null;
  private String dirEntryPattern = "";
  /**
   * -1 disables the field when parsing with DirEntryPattern.
   */
  private int sizeIndex = -1;
  private int dateIndex = -1;
  private int nameIndex = -1;
  private int dirTypeIndex = -1;
  private String dirTypeValue = "";
  private java.util.regex.Pattern unixListRegex = java.util.regex.Pattern.compile(
    "([dl\\-])(?:(?:[r\\-][w\\-][x\\-]){3})\\s+\\d*\\s+(?:\\S+\\s+){0,2}\\S+\\s+(\\d+)\\s+((?:(?:[ \\d]\\d\\s+[A-Z\\u00C0-\\u00ff][a-z\\u00C0-\\u00ff][a-z\\u00C0-\\u00ff])|(?:[A-Z\\u00C0-\\u00ff][a-z\\u00C0-\\u00ff][a-z\\u00C0-\\u00ff]\\s+[ \\d]\\d)|(?:\\d?\\d\\w\\s+[ \\d]\\d\\w))\\s+(?:(?:\\d\\d\\d\\d\\w?)|(?:\\d{1,2}:\\d\\d(?:\\s+(?:AM|PM))?)))\\s+(.*)",
    0
  );
  private java.util.regex.Pattern dosListRegex = java.util.regex.Pattern.compile(
    "(\\d\\d-\\d\\d-\\d\\d(?:\\d\\d)?\\s+\\d\\d:\\d\\d(?:AM|PM)?)\\s+(<DIR>|\\d+)\\s+(.*)",
    0
  );
  private java.util.regex.Pattern mvsListRegex = java.util.regex.Pattern.compile(
      "[I-][AC-][R-][T-][E-][M-][U-][N-][P-]-(?:TCP|FTP)\\s+[A]\\s+[^\\s]+\\s+\\d+\\s+(\\d+)\\s+([A-Z][a-z][a-z]\\s?\\d\\d\\s+\\d\\d:\\d\\d)\\s+(.*)",
      0
    );

  // Dispatch fields.
  private FtpListener listener = null;
  private EventQueue eventQueue = null;
  private boolean synchronizeDiEvents = true;
  private Vector entries = new Vector();
  private boolean calculatePercentDone = true;

  // Mode Z Compression fields.
  private boolean modeZ = false;
  private int modeZCompressionLevel = 7;
  private boolean useMlsd = false;
  private boolean useMlst = false;
  /**
   * Holds only the inner lines of the most recent multiline reply, each ending in CRLF.
   */
  private String multilineReply = "";
  private String virtualHostName = "";
  private int dataLocalPort = 0;

  //--------------------------------------------------------------------
  // Public interface.
  //--------------------------------------------------------------------

  /**
   * Creates a new instance of FtpClient.
   * @param listener the listener object
   * @param lock the object used for synchronization
   */
  public FtpClient(Object listener, Object lock) {
    super(listener, lock);
    bindListener(listener);
    initialize();
  }

  /**
   * Sets the <i>Listener</i> object for receiving events.
   * @param obj the listener object.
   */
  @Override
  public void bindListener(Object obj) {
    if (obj instanceof FtpListener) {
      this.listener = (FtpListener) obj;
    }
    super.bindListener(obj);
  }

  /**
   * Initializes all properties to default values.
   * This method should be called during object creation only.
   */
  private void initialize() {
    eventQueue = new EventQueue(this, lock);
    dataConnection = new DataConnection(this, lock);
    // Both data buffers start at 1024 * 256 = 262144 bytes. setReceiveBufferSize and
    // setSendBufferSize later override them together with the control connection's.
    dataConnection.setReceiveBufferSize(1024 * 256);
    dataConnection.setSendBufferSize(1024 * 256);
    try {
      setRemotePort(21);
      setTcpKeepAlive(false);
    } catch (MailException e) {
    }
    currentAction = 0;
    transferType = 0;
    passiveMode = false;
    overwrite = true;
    useOldAuthSsl = false;
    useProtWhenImplicit = true;
    useEprt = false;
    useEpsv = false;
    waitForConnect = false;
    useRemoteHostAddressForPassive = true;
    loggedIn = false;
    singleLineCommandResponse = false;
    // resetProperties also turns CalculatePercentDone back on.
    resetProperties();
  }

  /**
   * Closes the data connection and passes the flag to the base class.
   * @param flag the shutdown flag
   */
  @Override
  public void dispose(boolean flag) {
    // The data connection is closed first, so a running transfer does not outlive the base class
    // shutdown.
    if (dataConnection != null) {
      dataConnection.close();
    }
    super.dispose(flag);
  }

  /**
   * Determines whether to send CCC and use the unencrypted FTP command channel 
   * after login.
   * @param value if set, indicates the use of the unencrypted FTP command channel
   */
  public void setUseClearCommandChannel(boolean value) {
    this.useClearCommandChannel = value;
  }

  /**
   * Indicates whether to send CCC and use the unencrypted FTP command channel 
   * after login.
   * @return if true, use the unencrypted FTP command channel
   */
  public boolean getUseClearCommandChannel() {
    return this.useClearCommandChannel;
  }

  /**
   * Determines whether to use the unencrypted FTP data channel.
   * @param value if true, use the unencrypted FTP data channel
   */
  public void setUseClearDataChannel(boolean value) {
    this.useClearDataChannel = value;
  }

  /**
   * Indicates whether to use the unencrypted FTP data channel.
   * @return if true, use the unencrypted FTP data channel
   */
  public boolean getUseClearDataChannel() {
    return this.useClearDataChannel;
  }

  /**
   * Determines whether to use the obsolete "AUTH SSL" command instead of "AUTH TLS".
   * @param value if true, use the obsolete "AUTH SSL" command
   */
  public void setUseOldAuthSsl(boolean value) {
    this.useOldAuthSsl = value;
  }

  /**
   * Indicates whether to use the obsolete "AUTH SSL" command instead of "AUTH TLS".
   * @return if true, use the obsolete "AUTH SSL" command
   */
  public boolean getUseOldAuthSsl() {
    return this.useOldAuthSsl;
  }

  /**
   * True to disconnect the DataConnection object when the secure transfer is complete.
   * @return  a <code>boolean</code> indicating whether the DataConnection disconnects at the 
   * end of an SSL transfer
   */
  public boolean getDisconnectDiWhenSslComplete() {
	  return this.disconnectDiWhenSslComplete;
  }

  /**
   * Sets whether to disconnect the DataConnection object when the secure transfer is complete.
   * @param value a <code>boolean</code> indicating whether the DataConnection disconnects at the 
   * end of an SSL transfer
   */
  public void setDisconnectDiWhenSslComplete(boolean value) {
    this.disconnectDiWhenSslComplete = value;
  }

  /**
 * Returns a <code>boolean</code> indicating whether the DataConnection should
 * attempt to reuse the SSL session when negotiating a secure data connection.
 *
 * @return	if true, the DataConnection reuses the SSL session.
 */
  public boolean getReuseSslSessionInDi() {
	  return this.reuseSslSessionInDi;
  }

  /**
   * Use to specify whether the DataConnection should attempt to reuse the SSL session 
   * when negotiating a secure data connection.
   *
   * @param value	if true, the DataConnection reuses the SSL session.
   */
  public void setReuseSslSessionInDi(boolean value) {
    this.reuseSslSessionInDi = value;
  }

  /**
   * Returns a <code>boolean</code> indicating whether the DataConnection should attempt 
   * to reuse the control channel's SSL session when negotiating a secure data connection.
   *
   * @return	if true, the DataConnection reuses the control connection's SSL session.
   */
  public boolean getReusePiSslSessionInDi() {
	  return this.reusePiSslSessionInDi;
  }

  /**
   * Use to specify whether the DataConnection should attempt to reuse the control 
   * channel's SSL session when negotiating a secure data connection.
   *
   * @param value	if true, the DataConnection reuses the control connection's SSL session.
   */
  public void setReusePiSslSessionInDi(boolean value) {
    this.reusePiSslSessionInDi = value;
  }

	/**
	 * Aborts the current transaction and notifies the server.
	 * @throws MailException if an error occurs
	 */
	public void abort() throws MailException {
		executeAction(1);
	}
  
	public void appendFile() throws MailException {
		executeAction(12);
	}

	public void deleteFile(String path) throws MailException {
		setRemoteFile(path);
		executeAction(6);
	}

	/**
	 * Downloads a file from the remote server.
	 * @throws MailException if an error occurs
	 */
	public void downloadFile() throws MailException {
		executeAction(4);
	}

  /**
   * Closes the active FTP connection.
   */
  @Override
  public void disconnect() throws MailException {
    release();
    setConnected(false);
  }

	/**
	 * List the names of files and directories in the current directory or a remote file specified by the <i>RemoteFile</i> property.
	 * @throws MailException if an error occurs
	 */
	public void listFileNames() throws MailException {
		executeAction(8);
	}

	/**
	 * List the files and directories in the current directory or a remote file specified by the <i>RemoteFile</i> property.
	 * @throws MailException if an error occurs
	 */
	public void listDirectory() throws MailException {
	executeAction(9);
	}

  /**
   * Logs out of the server and closes the connection.
   */
  public void quit() throws MailException {
    executeAction(3);
  }

	/**
	 * Connects using the entered <i>UserName</i>  and <i>Password</i> (or <i>Account</i>, if set). 
	 * @throws MailException if unable to establish an authenticated session
	 */
	public void connect() throws MailException {
		executeAction(2);
	}

	/**
	 * Creates remote directory, relative to the current directory.  
	 * @see #changeDirectory
	 * @param name the path of the remote directory to create
	 * @throws MailException if an error occurs
	 */
	public void makeDirectory(String name) throws MailException {
		setRemoteFile(name);
		executeAction(10);
	}

	/**
	 * Deletes remote directory, relative to the current directory.
	 * @see #changeDirectory
	 * @param name the path of the directory to delete
	 * @throws MailException if an error occurs
	 */
	public void removeDirectory(String name) throws MailException {
		setRemoteFile(name);
		executeAction(11);
	}

	/**
	 * Renames a remote file.
	 * @param name the new name of the file
	 * @throws MailException if an error occurs
	 */
	public void renameFile(String name) throws MailException {
		renameTarget = name;
		executeAction(7);
	}

	/**
	 * Uploads a file to the server using the STOU command.  The name may be chosen by the
	 * server.
	 *
	 * @throws MailException if an error occurs
	 */
	public void storeUnique() throws MailException {
		executeAction(13);
	}

  /** 
   * Uploads a file from the local host to the remote host.
   * @throws MailException if an error occurs
   */
  public void uploadFile() throws MailException {
    executeAction(5);
  }

	/**
	 * Sets the stream containing the file to upload.
	 */
	public void setInputStream(InputStream stream) {
		super.setInputStream(stream);
		if (stream != null) {
			// LocalFile is cleared because a download writes to LocalFile whenever it is set,
			// which would bypass this stream.
			outputFileName = "";
		}
	}

	/**
	 * Sets the stream used to store file data.
	 */
	public void setOutputStream(OutputStream stream) throws MailException {
		setOutputStream2(stream);
		if (stream != null) {
			outputFileName = "";
		}
	}

  //--------------------------------------------------------------------
  // Properties.
  //--------------------------------------------------------------------

  /**
   * Called when get/set is called with a property.
   * @param request property request
   * @return the property value, or the empty string
   * @throws MailException if an error occurs
   */
  @Override
  protected String handleConfig(PropertyRequest request) throws MailException {
    // Both property names are aliases for the same flag.
    if (request.is("BlockConnectOnPASV")
        || request.is("ConnectDIFirst")) { 
      if (request.isGet()) {
        return "" + getWaitForConnect();
      }
      setWaitForConnect(request.getBoolean());
    }
    else if (request.is("MultilineBanner")) {
      if (request.isGet()) {
        return "" + multilineBanner;
      }
      multilineBanner = request.getBoolean();
    }
    else if (request.is("FTPProxyUser")) {
      if (request.isGet()) {
        return proxyUser;
      }
      proxyUser = request.getRawString();
    }
    else if (request.is("PortRange")) {
      if (request.isGet()) {
        return "" + dataConnection.getPortRange();
      }
      dataConnection.setPortRange(request.getRawString());
    }
    else if (request.is("UseRemoteHostAddressForPassive")) {
      if (request.isGet()) {
        return "" + useRemoteHostAddressForPassive;
      }
      useRemoteHostAddressForPassive = request.getBoolean();
    }
    else if (request.is("ActiveModePORTAddress")) {
      if (request.isGet()) {
        return "" + activeModePortAddress;
      }
      activeModePortAddress = request.getString();
    }
    else if (request.is("MaxDirEntries")) {
      if (request.isGet()) {
        return "" + maxDirEntries;
      }
      // -1 stores every entry, 0 stores none, and n > 0 stores at most n; see addListEntry.
      maxDirEntries = request.getInt();
    }
    else if (request.is("UseClearChannel") 
        || request.is("UseClearCommandChannel")) {
      if (request.isGet()) {
        return "" + getUseClearCommandChannel();
      }
      setUseClearCommandChannel(request.getBoolean());
    }
    else if (request.is("UseClearDataChannel")) {
      if (request.isGet()) {
        return "" + getUseClearDataChannel();
      }
      setUseClearDataChannel(request.getBoolean());
    }
    else if (request.is("IgnorableErrors")) {
      if (request.isGet()) {
        return ByteUtils.join(ignorableErrors, ",");
      }
      // Comma-separated reply codes such as "550,553". They are cleared after the next action, so
      // they must be set again before each action that should tolerate them.
      ignorableErrors = ByteUtils.splitFiltered(request.getString(), ",", true, true);
    }
    else if (request.is("IgnoreDISSLHandshakeErrors")) {
      // Legacy property: queries always return false and setting it has no effect.
      if (request.isGet()) {
        return "false";
      }
    }
    else if (request.is("StopSSLBeforeDisconnecting")) {
      if (request.isGet()) {
        return "" + stopSslBeforeDisconnecting;
      }
      stopSslBeforeDisconnecting = request.getBoolean();
    }
    else if (request.is("UseOldAUTHSSL")) {
      if (request.isGet()) {
        return "" + getUseOldAuthSsl();
      }
      setUseOldAuthSsl(request.getBoolean());
    }
    else if (request.is("DisconnectDIWhenSSLComplete")) {
      if (request.isGet()) {
        return "" + getDisconnectDiWhenSslComplete();
      }
      setDisconnectDiWhenSslComplete(request.getBoolean());
    }
    else if (request.is("ReuseSSLSessionInDI")) {
      if (request.isGet()) {
        return "" + getReuseSslSessionInDi();
      }
      setReuseSslSessionInDi(request.getBoolean());
    }
    else if (request.is("ReusePISSLSessionInDI")) {
      if (request.isGet()) {
        return "" + getReusePiSslSessionInDi();
      }
      setReusePiSslSessionInDi(request.getBoolean());
    }
    else if (request.is("UseProtWhenImplicit")) {
      if (request.isGet()) {
        return "" + useProtWhenImplicit;
      }
      useProtWhenImplicit = request.getBoolean();
    }
    else if (request.is("UseEPSV")) {
      if (request.isGet()) {
        return "" + useEpsv;
      }
      useEpsv = request.getBoolean();
    }
    else if (request.is("UseEPRT")) {
      if (request.isGet()) {
        return "" + useEprt;
      }
      useEprt = request.getBoolean();
    }
    else if(request.is("SingleLineCommandResponse")) {
      if (request.isGet()) {
        return "" + singleLineCommandResponse;
      }
      singleLineCommandResponse = request.getBoolean();
    }
    else if (request.is("DirEntryFormat")) {
      if (request.isGet()) {
        return (dirEntryFormat != null ? dirEntryFormat.getSpec() : "");
      }
      // A matching DirEntryPattern is tried before this format in parseListLine.
      dirEntryFormat = new DirEntryFormat(request.getString());
    }
    else if(request.is("DirEntryPattern")) {
      if (request.isGet()) {
        return getDirEntryPattern();
      }
      setDirEntryPattern(request.getString());
    }
    else if(request.is("IgnoreEntries")) {
      if (request.isGet()) {
        return ByteUtils.join(ignoredEntries, ",");
      }
      // Entries are prefixes, compared case-insensitively in parseListLine.
      ignoredEntries = ByteUtils.splitFiltered(request.getString(), ",", true, false);
    }
    else if (request.is("SynchronizeDIEvents")) {
      if (request.isGet()) {
        return "" + synchronizeDiEvents;
      }
      synchronizeDiEvents = request.getBoolean();
    }
    else if (request.is("CalculatePercentDone")) {
    	if (request.isGet()) {
    	    return "" + getCalculatePercentDone();
    	}
    	setCalculatePercentDone(request.getBoolean());
    }
    else if (request.is("FileTimeFormat")) {
    	if (request.isGet()) {
    		return fileTimeFormat;
    	}
    	fileTimeFormat = request.getString();
    }
    else if (request.is("UseModeZ")) {
      if (request.isGet()) {
        return "" + getModeZ();
      }
      setModeZ(request.getBoolean());
    }
    else if (request.is("ModeZCompressionLevel")) {
      if (request.isGet()) {
        return "" + getModeZCompressionLevel();
      }
      setModeZCompressionLevel(request.getInt());
    }
    else if(request.is("DILinger")) {
      if (request.isGet()) {
        return "" + dataConnection.getDILinger();
      }
      dataConnection.setDILinger(request.getBoolean());
    }
    else if(request.is("DILingerTime")) {
      if (request.isGet()) {
        return "" + dataConnection.getDILingerTime();
      }
      dataConnection.setDILingerTime(request.getInt());
    }
    else if (request.is("DIMaxLineLength")) {
      if (request.isGet()) {
        return "" + dataConnection.getDIMaxLineLength();
      }
      dataConnection.setDIMaxLineLength(request.getInt());
    }      
    else if (request.is("RealTimeUpload")) {
      if (request.isGet()) {
        return "" + dataConnection.isRealTimeUpload();
      }
      dataConnection.setRealTimeUpload(request.getBoolean());
    }    
    else if (request.is("RealTimeUploadAgeLimit")) {
      if (request.isGet()) {
        return "" + dataConnection.getRealTimeUploadAgeLimit();
      }
      dataConnection.setRealTimeUploadAgeLimit(request.getInt());
    }    
    else if (request.is("MaxTransferRate")) {
      if (request.isGet()) {
        return "" + dataConnection.getMaxTransferRate();
      }
      dataConnection.setMaxTransferRate(request.getLong());
    }
    else if (request.is("AppendToLocalFile")) {
      if (request.isGet()) {
        // These three properties return "True" or "False" capitalised, while the others return
        // Java's "true" or "false".
        return (appendToLocalFile ? "True" : "False");
      }
      appendToLocalFile = request.getBoolean();
    }
    else if (request.is("UseMLSD")) {
      if (request.isGet()) {
        return (useMlsd ? "True" : "False");
      }
      useMlsd = request.getBoolean();
    } 
    else if (request.is("UseMLST")) {
      if (request.isGet()) {
        return (useMlst ? "True" : "False");
      }
      useMlst = request.getBoolean();
    }
    else if (request.is("ActiveModeIP")) {
      if (request.isGet()) {
        return "" + activeModeIp;
      }
      activeModeIp = request.getString();
    }
    else if (request.is("DILocalPort")) {
      if (request.isGet()) {
        return "" + dataLocalPort;
      }
      dataLocalPort = request.getInt();
    }
    else if (request.is("VirtualHostName")) {
      if (request.isGet()) {
        return virtualHostName;
      }
      virtualHostName = request.getString();
    }
    else {
      return super.handleConfig(request);
    }
    return "";
  }

  /**
   * Passes the value to the base class and drops the upload stream when a local path is set.
   * @param value the value to pass to the base class.
   */
  /** The local file of uploads and downloads (LocalFile). */
  public String getOutputFileName() {
    return outputFileName;
  }

  @Override
  public void setOutputFileName(String value) {
    super.setOutputFileName(value);
    // The reverse rule: while LocalFile is set, any attached upload stream is dropped.
    if (outputFileName.length() != 0) {
      inputStream = null;
    }
  }

  //--------------------------------------------------------------------
  // Public interface and non-public properties.
  //--------------------------------------------------------------------

 /**
  * Sets a value indicating whether to calculate percent done for data transfers.  
  *
  * @param value	If set to true, percent done is reported for data transfers.
  */
  public void setCalculatePercentDone(boolean value) {
	  this.calculatePercentDone = value;
  }

 /**
  * Returns a value indicating whether data transfers are calculating the percentage done.
  *
  * @return 		If set to true, percent done is reported for data transfers.
  */
  public boolean getCalculatePercentDone() {
	  return calculatePercentDone;
  }

  /**
   * True to wait for the data connection to connect before proceeding.
   */
  private boolean getWaitForConnect() {
    return waitForConnect;
  }

  /**
   * Use to set whether opening a passive data connection blocks until the data 
   * connection is ready.
   *
   * @param value  	if true, wait until the DataConnection is ready.
   */
  private void setWaitForConnect(boolean value) {
    this.waitForConnect = value;
  }

  /**
   * Sets <i>ReceiveBufferSize</i> for control and data connections.
   */
  @Override
  public void setInBufferSize(int size) throws MailException {
    synchronized (lock) {
      super.setInBufferSize(size);
      dataConnection.setReceiveBufferSize(size);
    }
  }

  /**
   * Sets <i>SendBufferSize</i> for control and data connections.
   */
  @Override
  public void setOutBufferSize(int size) throws MailException {
    synchronized (lock) {
      super.setOutBufferSize(size);
      dataConnection.setSendBufferSize(size);
    }
  }
  
  /**
   * Sets the idle timeout for the control and data connections.
   * @param value The new idle timeout.
   */
  @Override
  public void setTimeout(int value) {
    synchronized(lock) {
      if (dataConnection != null) {
        dataConnection.setSocketTimeout(value);
      }
      super.setTimeout(value);
    }
  }
  
  /**
  * Resets internal state.
  */
  private void resetProperties() {
    remoteFile = "";
    currentDirectory = "";
    outputFileName = "";
    account = "";
    password = "";
    userName = "";
    calculatePercentDone = true;
  }
  
  /**
   * Set to true to allow overwriting existing local files.
   * @param flag a boolean indicating whether to overwrite local files
   */
  public void setOverwrite(boolean flag) {
    overwrite = flag;
  }

  /**
   * Get a boolean indicating whether an existing local file can be 
   * overwritten during a file transfer.
   * @return a boolean indicating whether to overwrite local files
   */
  public boolean getOverwrite() {
    return overwrite;
  }
 
  /**
   * Returns the current dir entry regex pattern.
   * @return a string describing the dir entry pattern
   */
  public String getDirEntryPattern() {
    return dirEntryPattern;
  }

  /**
   * Assigns a regular expression for use in parsing directory listing output.
   * The value has the form "name,size,date,dirTypeIndex[=dirTypeValue]|regex".
   * @param pattern the new directory format
   */
  public void setDirEntryPattern(String pattern) {
    // Null or empty removes the custom pattern. The old indexes stay in place but are no longer
    // used.
    if (pattern == null || pattern.length() == 0) {
      dirEntryMatcher = null;
    } else {
      String str;
      // Format "name,size,date,dirType[=value]|regex": "4,2,3,1=d|..." takes name, size and date
      // from groups 4, 2 and 3 and marks a directory when group 1 equals "d". Without "|" or four
      // comma-separated indexes, this throws before the new matcher is installed.
      int separator = pattern.indexOf("|");
      str = pattern.substring(0, separator);
      String[] properties = ByteUtils.splitTrim(str, ",", true);
      nameIndex    = Integer.parseInt(properties[0]);
      sizeIndex    = Integer.parseInt(properties[1]);
      dateIndex    = Integer.parseInt(properties[2]);
      str = properties[3];
      properties = ByteUtils.splitTrim(str, "=", true);
      dirTypeIndex = Integer.parseInt(properties[0]);
      dirTypeValue = "";
      if (properties.length > 1) {
        // Without "=value", dirTypeValue stays empty, so only an empty type group marks a
        // directory.
        dirTypeValue = properties[1];
      }
      dirEntryMatcher = java.util.regex.Pattern.compile(
        pattern.substring(separator + 1),
        0
      );
    }
    dirEntryPattern = pattern;
  }

	/**
	 * Returns <i>true</i> if the file specified by <i>RemoteFile</i> exists.
	 */
	public boolean fileExists() throws MailException {
		int i, maxEntries;

		if (!isConnected()) {
			connect();
		}

		// The listing must not be cut short by MaxDirEntries, or a match beyond the cap would be
		// missed. The cap is restored in the finally block.
		maxEntries = maxDirEntries;
		maxDirEntries = -1;

		try {
			doEvents();
			listFileNames();
			for (i = 0; i < entries.size(); ++i) {
				DirEntry entry = (DirEntry) entries.elementAt(i);
				// The match is case-insensitive and against whole entry names, so RemoteFile must
				// be given as the listing reports it.
				if (remoteFile.equalsIgnoreCase(entry.getName())) {
					return true;
				}
			}
		}
		catch (Exception e) {
			// Any failure is treated as "not found".
		}
		finally {
			// Any failure counts as "not found" and leaves no last error. The entries vector is
			// emptied, discarding any earlier listing.
			setLastError((Exception) null);
			entries.clear();
			maxDirEntries = maxEntries;
		}
		return false;
	}

  /**
   * Sends the specified command to the FTP server.
   * @param command An FTP command with no parameters.
   * @throws MailException if an error occurs
   */
  private void sendCommand(String command) throws MailException {
    sendCommandAndReply(command, null, false, true);
  }

  /**
   * Sends the specified command to the FTP server.
   * @param command An FTP command.
   * @param parameter The parameter for the specified command.
   * @throws MailException if an error occurs
   */
  private void sendCommandWithArgument(String command, String parameter)
      throws MailException {
    sendCommandAndReply(command, parameter, false, true);
  }

  /**
   * Sends the specified command to the FTP server and receives a reply.
   * @param command An FTP command.
   * @param parameter The parameter for the specified command.
   * @throws MailException if an error occurs
   */
  private void sendCommandWithFlag(String command, String parameter, boolean flag)
      throws MailException {
    sendCommandAndReply(command, parameter, flag, true);
  }

  /**
   * Sends the specified command to the FTP server and receives a reply.
   * @param command An FTP command.
   * @param parameter The parameter for the specified command.
   * @param receiveReply Receive a reply from the FTP server.
   * @throws MailException if an error occurs
   */
  private void sendCommandAndReply(
      String command,
      String parameter,
      boolean flag,
      boolean receiveReply) throws MailException {
    if (parameter != null && parameter.length() > 0) {
      command += " " + parameter;
    }
    reportInfo(0, command);
    // responseReady is false from here until readResponse finishes. executeAction uses it at the
    // end to tell whether a reply is still owed, as after ABOR or a USER sent with receiveReply
    // false.
    responseReady = false;
    // Commands end with CRLF. A parameter is joined with a single space; a null or empty one adds
    // nothing, so "PWD" goes out bare.
    sendLine2(command + "\r\n");
    if (receiveReply) {
      readReply(flag);
    }
  }

  /**
   * Returns a string decoded from the next set of bytes.
   * @return the decoded string
   */
  @Override
  protected String decodeString(byte[] bytes, int start, int count) {
    return codec.decodeRange(bytes, start, count);
  }

  /**
   * Reads the FTP server's reply to a command.
   * @param flag if true, a 1xx preliminary reply completes the read.
   */
  private void readReply(boolean flag) throws MailException {
    readResponse(flag, true);
  }

  /**
   * Reads the server's reply.
   * @param flag if true, a 1xx preliminary reply completes the read
   * @param generateException if true, an error reply that is not listed in 
   * IgnorableErrors causes an exception to be thrown.
   */
  private void readResponse(boolean flag, boolean generateException) throws MailException {
    // The tag holds the three-digit code plus a space while a multiline reply is open. A tag[0] of
    // '\0' means no block is open, which is also the state a new char array starts in.
    char[] tag = new char[5];
    boolean done = false;
    String code;
    MailException error = null;

    //--------------------------------------------------------------------
    // The first line of an FTP response contains a code indicating the
    // result of the last request.  If more than one line is read from the 
    // server, all lines have the same code.  A space after the code
    // indicates the last line of the response.
    //--------------------------------------------------------------------
    while (!done) {
      //------------------------------------------------------------------
      // Read the next line and skip blank lines.
      //------------------------------------------------------------------
      do {
        waitForResponse();
        reportInfo(1, response2);
      } while (response2.length() == 0);
      // Only the first line of a reply can open a multiline block. "230-Welcome" sets the tag to
      // "230 ", and reading continues until a line starting with "230 " arrives.
      if (tag[0] == '\0') {
        //----------------------------------------------------------------
        // Check if the response is a multiline response. A valid one
        // will have a hyphen after the code.
        //----------------------------------------------------------------
        if (response2.length() > 3 && response2.charAt(3) == '-') {
          tag[0] = response2.charAt(0);
          tag[1] = response2.charAt(1);
          tag[2] = response2.charAt(2);
          tag[3] = ' ';
          tag[4] = '\0';
          // Only the lines between the first and last line of a block are collected here. MLST
          // relies on this to find its fact line, which the server indents with one space.
          multilineReply = "";
          continue;
        }
      }
      else {
        //----------------------------------------------------------------
        // When reading a multiline response, check if the last line
        // contains the code followed by a space.  If not, then concatenate 
        // with the contents of response2 for later inspection.
        //----------------------------------------------------------------
        if (tag[0] != response2.charAt(0) || tag[1] != response2.charAt(1)
            || tag[2] != response2.charAt(2)
            || response2.charAt(3) != '\0' && tag[3] != response2.charAt(3)) {
          // A line whose first four characters differ from the tag, such as " text" or "230-more",
          // is an inner line. Its first character is never used to pick a reply class.
          multilineReply += response2 + "\r\n";
          continue;
        }
        // The closing line ends the block, so the switch below judges the whole reply by the code
        // on its last line, e.g. "226 Transfer complete".
        tag[0] = '\0';
      }
      
      //------------------------------------------------------------------
      // Handle the first digit of the code.
      // 1xy - a preliminary positive reply (file transfer started)
      // 2xy - a positive completion reply
      // 3xy - a valid positive reply but more control info is needed
      // 4xy - a temporary negative reply
      // 5xy - a permanent negative reply
      //------------------------------------------------------------------
      switch (response2.charAt(0)) {
        case '1':
          //----------------------------------------------------------------
          // Let the data connection prepare for the transfer.
          //----------------------------------------------------------------
          dataConnection.prepareTransfer();
          // With flag false, a 1xx reply such as "150 Opening data connection" keeps the loop
          // reading until a 2xx or error reply. With flag true the 1xx is the answer; the custom
          // command path uses this for SingleLineCommandResponse.
          if (flag) {
            done = true;
          }
          break;
        case '2':
        case '3':
          //----------------------------------------------------------------
          // Success response.
          //----------------------------------------------------------------
          done = true;
          break;
        case '4':
        case '5':
          //----------------------------------------------------------------
          // Error: finish and reset the data connection.
          //----------------------------------------------------------------
          while (dataConnection.hasPendingWork()) {
            dataConnection.processPending();
          }
          dataConnection.reset(false, false);
          if (!dataConnection.isReady()) {
            dataConnection.setTransferMode(0);
          }
          code = response2.substring(0, 3);
          // Matching is on the exact three-character code, so IgnorableErrors must hold entries
          // like "550". A listed code still ends the read and resets the data connection; it only
          // suppresses the exception.
          if (ByteUtils.contains(ignorableErrors, code)) {
            generateException = false;
          }
          if (generateException) {
            error = new MailException(141, "FTP protocol error: " + response2);
          }
          done = true;
          break;
        default:
          //----------------------------------------------------------------
          // Unknown response.
          //----------------------------------------------------------------
          if (generateException) {
            error = new MailException(141, "Unexpected server response: " + response2);
          }
          done = true;
          break;
      }
    }
    //--------------------------------------------------------------------
    // The error is thrown only after the whole reply has been read so 
    // that it does not interfere with later commands.
    //--------------------------------------------------------------------
    responseReady = true; // A response was read from the last command.
    // Because generateException may have been turned off above, an ignorable code leaves no error
    // even though the reply was negative.
    if (generateException && error != null) {
      throw error;
    }
  }

  /**
   * Sets <i>UserName</i> to the specified <i>Value</i> .
   * @param value the value to set
   */
  public void setUserName(String value) {
    if (value == null) {
      value = "";
    }
    userName = value;
  }

  /**
   * Returns the current <i>UserName</i> for the active connection.
   * @return the user name
   */
  public String getUserName() {
    return userName;
  }

  /**
   * Sets <i>Password</i>  to the specified <i>Value</i> .
   * @param value the value to set
   */
  public void setPassword(String value) {
    if (value == null) {
      value = "";
    }
    password = value;
  }

  /**
   * Returns the current <i>Password</i> for the active connection.
   * @return the password
   */
  public String getPassword() {
    return password;
  }

  /**
   * Sets <i>Account</i> to the specified <i>Value</i> .
   * @param value the value to set
   */
  public void setAccount(String value) {
    if (value == null) {
      value = "";
    }
    account = value;
  }

  /**
   * Returns the current <i>Account</i>  for the active connection.
   * @return the account
   */
  public String getAccount() {
    return account;
  }

	/**
	 * Changes the current remote working directory.
	 * This action can be used while connected to the server to change the working directory.
	 * @param dir the current working directory
	 * @throws MailException if an error occurs
	 */
	public void changeDirectory(String dir) throws MailException {
		if (currentAction != 0) {
			throw new MailException(143, "Busy performing current action.");
		}
		if (dir == null) {
			dir = "";
		}
		// The directory is stored even while disconnected, and action 2 applies it after login.
		// The busy check comes first, so a running action keeps its directory.
		currentDirectory = dir;
		if (isConnected()) {
			executeAction(16);
		}
	}

  /**
   * Parses the response to the <i>PWD</i> command.
   * @return the path of the current remote directory
   */
  public String getCurrentDirectory() throws MailException {
    int start = 0;
    int index;

    // The field is cleared first, so while disconnected this returns "" and discards a directory
    // set through changeDirectory.
    currentDirectory = "";
    if (isConnected()) {
      sendCommand("PWD");
      //--------------------------------------------------------------
      // The response will be "<code> \"path\" ..."
      //--------------------------------------------------------------
      while (start < response2.length() && response2.charAt(start++) != '"') {
      }
      //--------------------------------------------------------------
      // The next quote character ends the path information.
      //--------------------------------------------------------------
      for (index = start; index < response2.length() && response2.charAt(index) != '"'; ++index) {
      }
      // Example: '257 "/pub" is current directory' gives "/pub". A reply without quotes yields "".
      currentDirectory = response2.substring(start, index);
    }
    return currentDirectory;
  }

  /**
   * Assigns <i>RemoteFile</i> to the specified <i>Value</i> .
   * @param value the value to set
   */
  public void setRemoteFile(String value) {
    if (value == null) {
      value = "";
    }
    remoteFile = value;
  }

  /**
   * Returns the file specified by remoteFile.
   * @return the name of the remote file to be uploaded/downloaded
   */
  public String getRemoteFile() {
    return remoteFile;
  }
  
  /**
   * Creates a date string from the MDTM date string.
   * @param timestamp original date string in the form YYYYMMDDhhmmss[.sss]
   * @return a string in the fileTimeFormat
   */ 
  private String formatTimestamp(String timestamp) {
	  Calendar fileTime = Calendar.getInstance(TimeZone.getTimeZone(""), Locale.getDefault());
	  // Calendar months are zero-based, hence the -1: month digits "01" become index 0.
	  fileTime.set(
	      Integer.parseInt(timestamp.substring(0, 4)),
	       Integer.parseInt(timestamp.substring(4, 6)) - 1,
	       Integer.parseInt(timestamp.substring(6, 8)),
	       Integer.parseInt(timestamp.substring(8, 10)),
	       Integer.parseInt(timestamp.substring(10, 12)), // minutes
	       Integer.parseInt(timestamp.substring(12, 14))); //seconds
	  java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(fileTimeFormat);
	  format.setTimeZone(fileTime.getTimeZone());
	  return format.format(fileTime.getTime());
  }
 /**
  * Returns the modification time of the <i>RemoteFile</i>.
  *
  * @return 	The modification time of the file, or the empty string on failure.
  */
  public String getModificationTime() {
	  try {
	      return queryModificationTime();
	  } catch(Exception e) {
	      // Not a critical error - do nothing.
	      return "";
	  }
  }

  /**
   * Queries the current remote server to retrieve the modification time of the current
   * remote file.  If fileTimeFormat is empty or null, returns the MDTM string without 
   * further formatting.
   *
   * @return 	the remote file time formatted according to <i>fileTimeFormat</i>.
   */
  public String queryModificationTime() throws MailException {
      executeAction(19);
      //
      // The response will be "XXX YYYYMMDDhhmmss[.sss]
      //
      String timestamp = response2.substring(4);
      if(fileTimeFormat != null && fileTimeFormat.length() > 0) {
    	  return formatTimestamp(timestamp);
      } else {
    	  return timestamp;
      }
  }
  
 /**
  * Returns the file size of the <i>RemoteFile</i>.
  *
  * @return 	The size of the file, or 0 on failure.
  */
  public long getFileSize() {
	  try {
	      // Any failure, including a non-numeric reply, returns 0, which looks the same as an
	      // empty file.
	      return queryFileSize();
	  } catch(Exception e) {
	      // Not a critical error - do nothing.
	      return 0;
	  }     
  }
  
 /**
  * Queries the current remote server to retrieve the byte size of the current
  * remote file.
  *
  * @return 	current file size.
  */
  public long queryFileSize() throws MailException {
      executeAction(18);
      //
      // The response will be "XXX byte_count"
      //
      return Long.parseLong(response2.substring(4));
  }

  /**
   * Indicates whether data is transferred in passive mode.
   * @param value enable passive mode if true
   */
  public void setPassiveMode(boolean value) {
    passiveMode = value;
  }

  /**
   * Indicates whether data is transferred in passive mode.
   * @return true if data is transferred in passive mode
   */
  public boolean getPassiveMode() {
    return passiveMode;
  }

  /**
   * Assigns the <i>TransferType</i> (1 = ASCII, 2 = binary).
   * @param value the value to set
   */
  public void setTransferType(int value) throws MailException {
    // While disconnected, the value is only stored and then sent as TYPE on the next connect.
    // Values other than 1 and 2 send nothing.
    if (isConnected()) {
	    if (value == 1) {
	      executeAction(14);
	    }
	    else if (value == 2) {
	      executeAction(15);
	    }
    }
    transferType = value;
  }

  /**
   * Returns the current transfer type.
   * @return 1 for ASCII, 2 for binary
   */
  public int getTransferType() {
    return transferType;
  }

  /**
   * Selects mode Z compressed data transfers.
   * @param value if true, select mode Z compressed data transfers
   */
  public void setModeZ(boolean value) throws MailException {
    if (isConnected()) {
      // The command goes out first, so if it throws, modeZ keeps its old value.
      executeAction(value ? 20 : 21);
    }
    modeZ = value;
  }
  
  /**
   * Returns a value specifying whether to select mode Z compressed data transfers.
   * @return if true, enable mode Z compressed data transfers.
   */
  public boolean getModeZ() {
    return modeZ;
  }

  /**
   * Compression level to use in compression mode Z.
   * @param level the compression level
   */
  public void setModeZCompressionLevel(int level) throws MailException {
    // The level is stored before the action because action 22 reads this field to build its
    // command.
    modeZCompressionLevel = level;
    if (isConnected()) {
      executeAction(22);
    }
  }
  
  /**
   * Compression level to use in compression mode Z.
   * @return the compression level
   */
  public int getModeZCompressionLevel() {
    return modeZCompressionLevel;
  }

  /**
   * The byte offset from which data is transferred.
   * @return the byte offset from which data is transferred
   */
  public String getStartByte() {
    return startByte;
  }

  /**
   * Sets the byte offset from which data is transferred.
   * @param value the value to set
   */
  public void setStartByte(String value) {
    if (value == null || value.length() == 0) {
      // Empty means no offset. REST is sent only for values other than "0".
      value = "0";
    }
    startByte = value;
  }

  /**
   * Sets up the data connection for a transfer.
   * @throws MailException if an error occurs
   */
  private void setupDataConnection() throws MailException {
    String result;
    int port = 0;
    String[] split;

    //--------------------------------------------------------------------
    // Reset the data connection.
    //--------------------------------------------------------------------
    dataConnection.reset(false, false);
    // Events keep being processed while waiting, in steps of 20, so the reset requested above can
    // complete.
    while (!dataConnection.isInitialized()) {
      doEvents();
      dataConnection.pause(20);
    }
    dataConnection.clearBuffers();
    // The data channel uses type 2 (TLS) unless the protocol is 3 or UseClearDataChannel is set.
    // Only in that case is the client certificate copied across.
    if (getConnectMode() != 3 && !useClearDataChannel) {
      dataConnection.setConnectionType(2);
      //------------------------------------------------------------------
      // Copy security properties to the data connection.
      //------------------------------------------------------------------
      dataConnection.setCertificate(getSslCertificate());
      dataConnection.setIncludeCertChain(isSslIncludeCertChain());
    }
    else {
      dataConnection.setConnectionType(3);
    }
    dataConnection.setSecure(true);
    boolean epsv = useEpsv;
    boolean eprt = useEprt;
    if (!ByteUtils.isEmpty(connection.getLocalHost())) {
      // Bind the data connection to the configured local address.
      dataConnection.setLocalAddress(getLocalHost());
    }

    dataConnection.setCompression(modeZ, modeZCompressionLevel);
    dataConnection.setLocalPort(dataLocalPort);
    
    try {
      if (passiveMode) {
        //------------------------------------------------------------------
        // Send the <i>EPSV</i> or <i>PASV</i> command.
        //------------------------------------------------------------------
        if (epsv) {
          sendCommand("EPSV");
        } else {
          sendCommand("PASV");
        }
        // Checking for "22" accepts both 227 from PASV and 229 from EPSV. Any other reply is only
        // reported below, and no data connection is opened.
        if (response2.charAt(0) == '2' && response2.charAt(1) == '2') {
          if (firewall == null) {
            dataConnection.setSettings((DefaultSettings) null);
          } else {
            try {
              dataConnection.setSettings((DefaultSettings) firewall.clone());
            } catch (Exception e) {
            }
          }
          //----------------------------------------------------------------
          // Determine the port information by parsing the string containing
          // both the port and the IP address in the following format:
          // "227 ... (h1,h2,h3,h4,p1,p2)".
          // The port can be calculated from the values in the string as follows: 
          //     (p1 * 256) + p2 
          //----------------------------------------------------------------
          int leftParenthesis = response2.indexOf("(") + 1;
          // leftParenthesis is one past "(", so a reply without "(" leaves it at 0, which the PASV
          // branch treats as missing.
          int rightParenthesis = response2.indexOf(")", leftParenthesis);
          
          if (!epsv) {
            //------------------------------------------------------------------
            // Tolerate PASV replies without parentheses.
            //------------------------------------------------------------------
            if (leftParenthesis == 0) {
              // Without parentheses, parsing starts after the "227 " prefix, e.g. "227 Entering
              // Passive Mode h1,h2,h3,h4,p1,p2".
              leftParenthesis = 4;
            }
            if (rightParenthesis == -1) {
              rightParenthesis = response2.length();
            }
            //------------------------------------------------------------------
            // Discard any leading non-digits.
            //------------------------------------------------------------------
            while (
                  leftParenthesis < response2.length()
                  && !Character.isDigit(response2.charAt(leftParenthesis))
                  ) {
              leftParenthesis += 1;
            }
            //------------------------------------------------------------------
            // Remove any trailing non-digits.
            //------------------------------------------------------------------
            while (
                  rightParenthesis > leftParenthesis
                  && !Character.isDigit(response2.charAt(rightParenthesis - 1))
                  ) {
              rightParenthesis -= 1;
            }
          }
          
          // For PASV the trims leave only the digit list "h1,h2,h3,h4,p1,p2", so any text before
          // the first digit or after the last one is dropped.
          result = response2.substring(leftParenthesis, rightParenthesis);
          
          String remoteHost = "";
          int remotePort = 0;
          
          // EPSV replies get none of the tolerance above, so they must carry parentheses. The
          // "|"-delimited result must split into at least four fields, or 141 is thrown.
          if (epsv) {
            split = ByteUtils.splitFiltered(result, "|", true, true);
            if (split.length < 4) {
              throw new MailException(141, "FTP protocol error: invalid server response to EPSV command.");
            }
            // A non-empty field 1 means the reply names its own host in field 2. Otherwise the
            // control connection's host is used.
            if (split[1].length() > 0) {
              remoteHost = split[2];
            } else {
              remoteHost = getRemoteHost();
            }
            try {
              remotePort = Integer.parseInt(split[3]);
            } catch(NumberFormatException e) {
              throw new MailException(141, 
              "FTP protocol error: cannot parse port (" 
             + MailException.describe(e) + ").");              
            }
          } else {
            //------------------------------------------------------------
            // Split the result string into an array of strings.
            //------------------------------------------------------------
            split = ByteUtils.splitTrim(result, ",", true);
            if (split.length < 6) {
              throw new MailException(141, "FTP protocol error: invalid server response to PASV command.");
            }
            //------------------------------------------------------------
            // Calculate the port number using the information in the
            // array of strings.
            //------------------------------------------------------------
            try {
              for (int i = 0; i < 2; i++) {
                // The port is p1 * 256 + p2. For "...,19,137" the loop gives 19, then 19 * 256 +
                // 137 = 5001.
                remotePort = remotePort * 256 + Integer.parseInt(split[4 + i]);
              }
            } catch(NumberFormatException e) {
              throw new MailException(141, 
              "FTP protocol error: cannot parse port (" 
             + MailException.describe(e) + ").");              
            }
            //------------------------------------------------------------
            // Determine the host name to connect to.
            //------------------------------------------------------------
            if (useRemoteHostAddressForPassive) {
              // With UseRemoteHostAddressForPassive, the four host numbers in the reply are
              // ignored and the control host is reused. Otherwise they are joined with dots.
              remoteHost = getRemoteHost();
            } else {
              remoteHost = ByteUtils.join(".", split, 0, 4);
            }
          }
          dataConnection.setRemoteAddress(remoteHost);
          dataConnection.setRemotePort(remotePort);
          try {
            dataConnection.connect();
          }
          catch (MailException mailEx) {
            // If binding to the local address fails, the connection is retried once without one. A
            // second failure propagates.
            fireError(mailEx.getCode(), "Could not open a connection bound to a specific interface, trying INADDR_ANY.");
            dataConnection.setLocalAddress("");
            dataConnection.connect();
          }
          // With BlockConnectOnPASV (alias ConnectDIFirst), the transfer command is not sent until
          // the data connection is ready.
          if (waitForConnect) {
            while (!dataConnection.isReady()) {
              doEvents();
            }
          }
        } else {
          fireError(141, "Unexpected server reply.");
        }
      } else {
        //----------------------------------------------------------------
        // Port mode is enabled (not passive).
        //----------------------------------------------------------------
        dataConnection.setActiveMode(true);
        // A configured ActiveModePORTAddress is sent verbatim as the PORT or EPRT argument, so it
        // must already be in that command's format.
        result = activeModePortAddress;
        //----------------------------------------------------------------
        // Without a configured ActiveModePORTAddress, build the address
        // from the data connection's local address and port.
        //----------------------------------------------------------------
        if (result == null || result.length() == 0) {
          port = dataConnection.getLocalPort();
          String host_address;
          if (ByteUtils.isEmpty(activeModeIp)) {
            host_address = dataConnection.getLocalAddress();
          } else {
            host_address = activeModeIp;
          }
          // EPRT uses network protocol 1 (IPv4), e.g. "|1|h1.h2.h3.h4|5001|" for local port 5001.
          if (eprt) {
            //----------------------------------------------------------------
            // EPRT |1|address|port|
            //----------------------------------------------------------------
            result = "|" + 1 + "|" + host_address + "|" + port + "|";
          } else {
            //----------------------------------------------------------------
            // PORT h1,h2,h3,h4,p1,p2
            //----------------------------------------------------------------
            split = ByteUtils.splitTrim(host_address, ".", true);
            result = ByteUtils.join(",", split);
            result += ","; 
            // PORT splits the port into two bytes: 5001 / 256 = 19 and 5001 % 256 = 137, giving
            // "h1,h2,h3,h4,19,137".
            result += (port / 256);
            result += ",";        
            result += (port % 256);
          }
        }
        if (eprt) {
          sendCommandWithArgument("EPRT", result);
        } else {
          sendCommandWithArgument("PORT", result);
        }
      }
    } catch (Exception e) {
      // Any failure clears the transfer mode before rethrowing, so the data connection does not
      // stay set for a transfer that was never requested.
      dataConnection.setTransferMode(0);
      throw new MailException(e);
    }
  }

  /**
   * Polls the base agent and, on the worker thread, dispatches queued events.
   *
   * @param timeout indicates how long to monitor the events
   * @throws MailException if an error occurs
   */
  @Override
  void waitEvents(int timeout) throws MailException {
    try {
      super.waitEvents(timeout);
    }
    finally {
      // Queued events are dispatched only on the worker thread, after the base poll and even when
      // it throws. This is what releases callers blocked in waitForEventQueue.
      if (ownerThread == Thread.currentThread()) {
        if (!eventQueue.isDone()) {
          eventQueue.dispatch();
        }
      }
    }
  }

  /**
   * Waits until the event queue has processed all pending events.
   */
  private void waitForEventQueue() {
    synchronized (lock) {
    	HashUtil.acquire(lock);
      // The lock is re-checked in steps of 20 until the worker has dispatched everything queued.
      while (!eventQueue.isDone()) {
    	  HashUtil.waitLock(lock, 20);
      }
      HashUtil.acquire(lock);
    }
  }

  /**
   * Performs all pre-login actions and negotiations.
   * @throws MailException if an error occurs
   */
  private void performLogin() throws MailException {
    boolean sentHost = false, receivedGreeting = false;
    updateEffectiveMode();
    
    switch (getConnectMode()) {
    // Protocol 0 on port 21 falls through to the explicit AUTH path of protocol 2. On any other
    // port it starts TLS at once, like protocol 1.
    case 0:
      if (getRemotePort() != 21) {
        startSsl();
        break;
      }
      // No break.
    case 2:
      //------------------------------------------------------------------
      // Read the server banner, then issue the AUTH command.
      //------------------------------------------------------------------
      readReply(false);
      receivedGreeting = true;
      // AUTH is sent only after the banner has been read. readReply throws on a 4xx or 5xx reply,
      // so initSession runs only once the server has accepted AUTH.
      sendCommandWithArgument("AUTH", useOldAuthSsl ? "SSL" : "TLS");
      startSsl();
      if (!useOldAuthSsl) {
        if (!ByteUtils.isEmpty(virtualHostName)) {
          // HOST goes before USER so the server can select the virtual host before the user is
          // looked up. sentHost prevents a second HOST below.
          sendCommandWithArgument("HOST", virtualHostName);
          sentHost = true;
        }
        // Only the AUTH TLS path logs in here. With AUTH SSL, loggedIn stays false and
        // executeAction sends the credentials after connecting.
        sendLoginCredentials();
        if (!useClearDataChannel) {
          //----------------------------------------------------------------
          // Negotiate the data channel before any transfers take place.
          //----------------------------------------------------------------
          sendCommand("PBSZ 0");
          // PBSZ 0 must precede PROT P. Both are skipped when UseClearDataChannel is set; action 2
          // then sends PROT C instead.
          sendCommand("PROT P");
        }
      }
      break;
    case 1:
      startSsl();
      break;
    default:
      break;
    }
    // Every path except AUTH reads the banner here. For implicit TLS this happens after
    // initSession, so the greeting is read over the secured channel.
    if (!receivedGreeting) {
      readReply(false); // Receive the remote host's banner.
    }
    if (!sentHost && !ByteUtils.isEmpty(virtualHostName)) {
      sendCommandWithArgument("HOST", virtualHostName);
    }
  }
  
  /**
   * Sends credentials to the server for authentication.
   * @throws MailException if an error occurs
   */
  private void sendLoginCredentials() throws MailException {
    //----------------------------------------------------------------
    // Send credentials and read responses.
    //----------------------------------------------------------------
    String login;

    if (userName.length() > 0) {
      // USER is sent without reading its reply so the loop below can inspect the raw first line.
      // That line may be a second greeting when a proxy sits in front of the server.
      sendCommandAndReply("USER", userName, false, false);
      // Blank lines are skipped. With MultilineBanner, so is any line that does not start with a
      // digit, such as banner text printed without a code.
      do {
        waitForResponse();
        setAutoFlush(false);
        reportInfo(1, response2);
      } while (response2.length() == 0 || (multilineBanner && !Character.isDigit(response2.charAt(0))));

      // A "220-" greeting in answer to USER means the first USER only reached the proxy. USER is
      // sent again with FTPProxyUser, or with the part of UserName before '@': "user@host" gives
      // "user".
      if (response2.startsWith("220-")) {
        login = proxyUser;
        if (login.length() == 0) {
          int separator = userName.indexOf("@");
          if (separator > -1) {
            login = userName.substring(0, separator);
          }
          else {
            login = userName;
          }
        }
        sendCommandAndReply("USER", login, false, true);
      }
      else if (response2.charAt(3) == '-') {
        // A reply such as "331-..." opens a multiline block, which readReply reads through to its
        // final line.
        readReply(false);
      }
      else if (response2.charAt(0) == '4' || response2.charAt(0) == '5') {
        // USER refused (the server may close the connection after it): its reply is the error.
        throw new MailException(141, "FTP protocol error: " + response2);
      }
      else {
        // A single-line reply was already read in full. Marking it ready keeps executeAction from
        // waiting for another reply.
        responseReady = true;
      }
    }

    // PASS is sent even with an empty password when the server answers USER with 331, which asks
    // for one.
    if (password.length() > 0 || response2.startsWith("331")) {
      sendCommandWithArgument("PASS", password);
    }
    if (account.length() > 0) {
      sendCommandWithArgument("ACCT", account);
    }
    // loggedIn only records that credentials were sent. A rejected PASS or ACCT throws from
    // readReply before this line.
    loggedIn = true;
  }
    
  /**
   * Establishes connectivity with the server.  If the control connection is not yet
   * open, also initializes and logs into the session.
   *
   * @param value	If set to false, terminates the current connection.  Set to 
   *        		true to establish the connection if it does not currently exist.
   * @throws MailException if an error occurs
   */
  public void setConnected(boolean value) throws MailException {
    if (initializing) return;
    if (value) {
      // Connecting while already connected does nothing, so no second login happens here.
      if (!isConnected()) {
        reportInfo(2, "Connecting to FTP server.");
        openConnection(true);
        performLogin();
      }
    }
    else {
      super.disconnect();
      // The base class drops the control connection first; the data connection is then reset.
      dataConnection.reset(false, false);
    }
  }

  /**
   * Sets the value of the <i>CustomCommand</i>  property to the specified
   * <i>Value</i>, which will be immediately executed.
   * @param value the value to set
   * @throws MailException if an error occurs
   */
  public void setCustomCommand(String value) throws MailException {
    if (value == null) {
      value = "";
    }
    customCommand = value;
    executeAction(17);
  }

  @Override
	void release() {
    	try {
    	  executeAction(0);
    	} catch (MailException e) {
    	  setLastError(e);
    	}
	}

  /**
   * Indicates whether the current action is complete.
   * @return true if the current action is complete
   */
  public boolean isIdle() {
    return currentAction == 0;
  }

  /**
   * Executes the specified action.
   * @param action the action to perform
   * @throws MailException if an error occurs
   */
  private void executeAction(int action) throws MailException {
    //--------------------------------------------------------------------
    // Handle simple actions first which are unaffected by the current
    // action in progress or dependent on connection state.
    //--------------------------------------------------------------------
    synchronized (lock) {
      if (currentAction != 0) {
        // While an action runs, only NONE (0) and ABORT (1) may enter. Anything else fails at once
        // with code 143 instead of waiting its turn.
        if (action != 1 && action != 0) {
          throw new MailException(143, "Busy performing current action.");
        }
        boolean wait = (action == 1);
        boolean abortWasSent = false;
        
        //------------------------------------------------------------------
        // Send the ABOR command to the server if data may still be 
        // transferring.
        //------------------------------------------------------------------
        if (action == 1) {
          try {
            //----------------------------------------------------------------
            // Telnet IAC IP, IAC DM before the ABOR command.
            //----------------------------------------------------------------
            byte[] IAC_IP = {(byte) 255, (byte) 244, (byte) 255, (byte) 242};
            // The Telnet interrupt sequence goes out ahead of ABOR so a server busy with a transfer
            // notices it. ABOR's reply is not read here because the running action still owns reads
            // on the control channel.
            sendBytes(IAC_IP);
            sendCommandAndReply("ABOR", null, false, false);
            abortWasSent = true;
          }
          catch (MailException e) {
            fireError(141, "Failed to send ABOR command: " + MailException.describe(e));
            // If ABOR cannot be sent, the abort falls back to clearing the action locally, and no
            // ABOR reply is awaited later.
            action = 0;  // Clear the current action instead.
          }
        }
        if (action == 0) {
          super.release();
          dataConnection.reset(false, false);
        }
        // Only an abort waits. It polls in steps of 20 until the running action sets currentAction
        // back to 0, and fails with 201 after the timeout, or after 10000 ms when the timeout is 0.
        if (wait) {
          HashUtil.acquire(lock);
          long deadline = System.currentTimeMillis() + (timeout > 0 ? timeout * 1000L : 10000L);
          while (currentAction != 0) {
            if (System.currentTimeMillis() > deadline) {
              throw new MailException(201, "Timeout.");
            }
            HashUtil.waitLock(lock, 20);
          }
        }
        // The ABOR reply is read only after the interrupted action has finished, so it is not
        // confused with that action's own final reply.
        if (abortWasSent) {
          readReply(false);
        }
        return;
      }
      else if (action == 0 || action == 1) {
        // With nothing running, NONE and ABORT do nothing, so abort() on an idle client sends
        // nothing to the server.
        return; // Abort only has effect while another action is running.
      }
    	// A new action starts with no error left from the last one.
    	setLastError((Exception) null);
    	startTimer();
    }
    //--------------------------------------------------------------------
    // NONE and ABORT have been handled at this point.  Either the 
    // connection will be opened, ready for commands, or an exception 
    // will be thrown to indicate the error.
    //--------------------------------------------------------------------
    if (!isConnected()) {
      // Every action except connect (2) and quit (3) connects first, through a nested
      // executeAction(2) that runs the full login. Quit on a closed connection does nothing.
      switch (action) {
      case 2 :
      case 3 :
        // These actions will perform the connection.
        break;
      default:
        // Establish the connection.
        executeAction(2);
      }
    }
    //--------------------------------------------------------------------
    // Initialize variables.
    //--------------------------------------------------------------------
    currentAction = action;
    InputStream fileInput = null;
    OutputStream fileOutput = null;
    File file = null;
    if (outputFileName.length() > 0) {
      file = new File(outputFileName);
    }
    // Caller-supplied streams are closed afterwards only when the base class marks them as owned.
    // Streams opened here from LocalFile always set closeStreams to true.
    boolean closeStreams = isCloseStreamAfterTransfer();
    long startOffset = 0;
    try {
      // StartByte is parsed before any transfer command goes out, so a value such as "abc" fails
      // with 202 and no REST or RETR is sent.
      if (startByte != null && startByte.length() > 0) {
        startOffset = Long.parseLong(startByte);
      }
    }
    catch (NumberFormatException e) {
      String msg = "Invalid StartByte: " + MailException.describe(e);
      throw new MailException(202, msg);
    }
    // The same offset is given to the data connection here and sent as REST below whenever
    // StartByte is not "0".
    dataConnection.setStartOffset(startOffset);
    //--------------------------------------------------------------------
    // Perform the task specified by the action argument.
    //--------------------------------------------------------------------
    MailException error = null;
    try {
        synchronized (lock) {
          switch (action) {
          case 2 : // connect
            // loggedIn is cleared so that after setConnected it shows whether performLogin already
            // sent credentials. Only the AUTH TLS path does; every other path logs in on the next
            // line. If the connection was already open, setConnected does nothing and the
            // credentials are sent again.
            loggedIn = false;
            setConnected(true);
            if (!loggedIn) {
              sendLoginCredentials();
            }
            // A clear data channel is requested explicitly with PROT C. Otherwise PROT P is sent
            // here only for sessions that start in TLS (protocol 1, or 0 on a port other than 21),
            // because the AUTH TLS path sent it during login.
            if (useClearDataChannel) {
              sendCommand("PBSZ 0");
              sendCommand("PROT C");
            } else if (useProtWhenImplicit
              && (getConnectMode() == 1
              || (getConnectMode() == 0 && getRemotePort() != 21))) {
              //--------------------------------------------------------------------
              // Send PROT if the data connection was not explicitly configured as
              // clear and UseProtWhenImplicit is True.
              //--------------------------------------------------------------------
              sendCommand("PBSZ 0");
              // PBSZ 0 must come before PROT, since the protection level can only be set once a
              // buffer size has been given.
              sendCommand("PROT P");
            }
            //--------------------------------------------------------------------
            // CCC is sent after PBSZ and PROT.
            //--------------------------------------------------------------------
            if (useClearCommandChannel) {
              // Sending CCC last means PBSZ and PROT are negotiated while the control channel is
              // still protected.
              sendCommand("CCC");
              closeSslLayer();
            }
            // TYPE, MODE Z and the working directory are replayed here because their setters only
            // record the value while disconnected. transferType 0 sends no TYPE and keeps the
            // server default.
            if (transferType == 1) {
              sendCommandWithArgument("TYPE", "A");
            } else if (transferType == 2) {
              sendCommandWithArgument("TYPE", "I");
            }
            if (modeZ) {
              sendCommandWithArgument("MODE", "Z");
              sendCommandWithArgument("OPTS MODE Z LEVEL", "" + modeZCompressionLevel);
            }
            if (currentDirectory.length() != 0) {
              // Exactly ".." is sent as CDUP; any other value, including "../x", goes to CWD as
              // written.
              if (currentDirectory.equals("..")) {
                sendCommand("CDUP");
              } else {
                sendCommandWithArgument("CWD", currentDirectory);
              }
              // Cached entries describe the previous directory, so they are dropped once the
              // working directory changes.
              entries.clear();
            }
            break;
          case 3 : // disconnect
            if (isConnected()) {
              // A failed QUIT is recorded as the last error but does not stop the disconnect in
              // the finally block. Code 301 is additionally reported as a forced disconnection.
              try {
                sendCommand("QUIT");
              }
              catch (MailException ex) {
                if (ex.getCode() == 301) {
                  reportInfo(2, "Forcing disconnection from FTP server.");
                }
                setLastError((Exception) ex);
              }
              finally {
                // TLS on the control channel is wound down before the socket closes only when
                // StopSSLBeforeDisconnecting is set and phase is 3.
                if (stopSslBeforeDisconnecting && sslState == 3) {
                  closeSslLayer();
                }
                setConnected(false);
              }
            }
            break;
          case 4 : // download
            // Overwrite False blocks only when not appending. With AppendToLocalFile the existing
            // file is required instead, as checked below.
            if (!overwrite && file != null 
              && file.exists() && !appendToLocalFile) {
              throw new MailException(
                148, 
                "LocalFile already exists and Overwrite is False."
              );
            }
            if (remoteFile == null || remoteFile.length() == 0) {
              throw new MailException(
                146, 
                "Please specify a remote file for download."
              );
            }
            if (file != null) {
              // Resuming (StartByte > 0) or appending needs the file to exist, and either opens it
              // in append mode so earlier bytes stay. Otherwise FileOutputStream truncates the
              // file.
              if (startOffset > 0 && !file.exists()) {
                throw new MailException(145, "Local file does not exist and StartByte > 0");
              }
              if (appendToLocalFile && !file.exists()) {
                throw new MailException(145, "Local file does not exist and AppendToLocalFile=True");  
              }
              fileOutput = new BufferedOutputStream(
                new FileOutputStream(file, startOffset > 0 || appendToLocalFile)
              );
              closeStreams = true;
            }
            else {
              // Without LocalFile the download goes to the caller's stream. That stream may be
              // null, which selects transfer mode 1 instead of 3 below.
              fileOutput = outputStream2;
            }
            chunkBuffers[1].total = 0;
            // SIZE only feeds percent done. "213 5001" sets the total to 5001; a rejected SIZE
            // leaves it 0 and the download goes on.
            if (calculatePercentDone) {
              try {
                // Use extension command, ignore any errors.
                sendCommandWithArgument("SIZE", remoteFile);
                chunkBuffers[1].total = Long.parseLong(response2.substring(4));
              } catch (MailException mailEx) { 
              	// The command was not accepted.
              }
            }
            dataConnection.setTransferMode((fileOutput != null) ? 3 : 1);
            // The data connection (PASV/EPSV or PORT/EPRT) is set up before REST, because REST
            // must be followed directly by the transfer command.
            setupDataConnection();
            dataConnection.setOutput(fileOutput);
            if (startByte.length() > 0 && !startByte.equals("0")) {
              sendCommandWithArgument("REST", startByte);
            }
            sendCommandWithArgument("RETR", remoteFile);
            //----------------------------------------------------------------
            // Read any dataConnection output received before the final 
            // reply was processed.
            //----------------------------------------------------------------
            while (dataConnection.pendingCount() != 0) {
              doEvents();
            }
            break;
          case 5 : // upload
          case 12 : // append
          case 13 : // store unique
            // STOU lets the server choose the name, so only STOR and APPE require RemoteFile.
            if (action != 13 && (remoteFile == null || remoteFile.length() == 0)) {
              throw new MailException(
                146, 
                "Please specify a remote file for upload."
              );
            }
            if (file == null && inputStream == null) {
              throw new MailException(
                145, 
                "Plese specify a local file for upload."
              );
            }
            // An attached upload stream wins over LocalFile. The file is opened only when no
            // stream was set, and only that opened file is always closed afterwards.
            fileInput = inputStream;
            chunkBuffers[1].total = 0;
            if (fileInput == null) {
              fileInput = 
                new BufferedInputStream(new FileInputStream(file));
              closeStreams = true;
              if (calculatePercentDone) {
            	  chunkBuffers[0].total = file.length();
              }
            } 
            else if (calculatePercentDone) {
            	try {
            		// available() reports only what can be read without blocking, so percent done
            		// for a stream can be based on less than its full length.
            		chunkBuffers[0].total = inputStream.available();
            	} catch (IOException e2) {}
            }
            if (startOffset != 0) {
              // The local side skips StartByte bytes itself, and REST tells the server to write
              // from the same offset. With StartByte "1024", "REST 1024" goes out and bytes from
              // 1024 onward are sent.
              fileInput.skip(startOffset);
            }
            dataConnection.setTransferMode(2);
            setupDataConnection();
            dataConnection.setInput(fileInput);
            if (startByte.length() > 0 && !startByte.equals("0")) {
              sendCommandWithArgument("REST", startByte);
            }
            switch (action) {
              case 5 :
                sendCommandWithArgument("STOR", remoteFile);
                break;
              case 12 :
                sendCommandWithArgument("APPE", remoteFile);
                break;
              case 13 :
                sendCommandWithArgument("STOU", remoteFile);
                break;
              default:
                break;
            }
            while (dataConnection.pendingCount() != 0) {
              doEvents();
            }
            break;
          case 6 : // delete file
            sendCommandWithArgument("DELE", remoteFile);
            break;
          case 7 : // rename file
            sendCommandWithArgument("RNFR", remoteFile);
            sendCommandWithArgument("RNTO", renameTarget);
            break;
          case 8 : // list file names
            entries.clear();
            // MLST answers on the control channel, so no data connection is set up. When UseMLSD
            // is also set, MLSD takes precedence.
            if (useMlst && !useMlsd) {
              sendCommandWithArgument("MLST", remoteFile);
              if (multilineReply.length() > 3 && multilineReply.charAt(0) == ' ') {
                // Example: " type=file;size=10; a.txt\r\n" becomes "type=file;size=10; a.txt" once
                // the leading space and trailing CRLF are removed.
                parseListLine(multilineReply.substring(1, multilineReply.length() - "\r\n".length()),
                      6);
              }
            } else {
              dataConnection.setTransferMode(useMlsd ? 6 : 4);
              setupDataConnection();
              sendCommandWithArgument(useMlsd ? "MLSD" : "NLST", remoteFile);
              while (dataConnection.pendingCount() != 0) {
                doEvents();
              }
            }
            break;
          case 9 : // list directory
            entries.clear();
            if (useMlst && !useMlsd) {
              sendCommandWithArgument("MLST", remoteFile);
              if (multilineReply.length() > 3 && multilineReply.charAt(0) == ' ') {
                parseListLine(multilineReply.substring(1, multilineReply.length() - "\r\n".length()),
                      6);
              }
            } else {
              dataConnection.setTransferMode(useMlsd ? 6 : 5);
              setupDataConnection();
              sendCommandWithArgument(useMlsd ? "MLSD" : "LIST", remoteFile);
              while (dataConnection.pendingCount() != 0) {
                doEvents();
              }
            }
            break;
          case 10 : // make directory
            sendCommandWithArgument("MKD", remoteFile);
            break;
          case 11 : // remove directory
            sendCommandWithArgument("RMD", remoteFile);
            break;
          case 14 : // ASCII transfer type
            sendCommandWithArgument("TYPE", "A");
            transferType = 1;
            break;
          case 15 : // binary transfer type
            sendCommandWithArgument("TYPE", "I");
            transferType = 2;
            break;
          case 16 : // change directory
            if (currentDirectory.equals("..")) {
              sendCommand("CDUP");
            } else {
              sendCommandWithArgument("CWD", currentDirectory);
            }
            entries.clear();
            break;
          case 17 : // custom command
            if (customCommand != null && customCommand.length() > 0) {
              // The custom command is sent verbatim. An empty value sends nothing and only reads
              // another reply.
              sendCommandWithFlag(customCommand, null, singleLineCommandResponse);
            } else {
              readReply(singleLineCommandResponse);
            }
            break;
          case 18 : // file size
            sendCommandWithArgument("SIZE", remoteFile);
            break;
          case 19 : // modification time
            sendCommandWithArgument("MDTM", remoteFile);
            break;
          case 20 : // mode Z
            sendCommandWithArgument("MODE", "Z");
            break;
          case 21 : // mode S
            sendCommandWithArgument("MODE", "S");
            break;
          case 22 : // mode Z level
            sendCommandWithArgument("OPTS MODE Z LEVEL", "" + modeZCompressionLevel);
            break;
          default:
            break;
          }
        }
      }
      catch (IOException e) {
        String msg = "Could not open LocalFile: " + MailException.describe(e);
        error = new MailException(303, msg);
      } 
      catch (MailException mailEx) {
        error = new MailException(mailEx);
      }
      catch (Exception ex) {
  		String msg = "Unknown error: " + MailException.describe(ex);
  		error = new MailException(ex, 0, msg);
      }
      if (error == null) {
        error = getLastError();
      }
      setLastError((Exception) null);
      try {
        try {
            synchronized (lock) {
              //----------------------------------------------------------------
              // Let the data connection finish before returning.
              //----------------------------------------------------------------
              while (dataConnection.hasPendingWork()) {
                doEvents();
              }
              dataConnection.reset(false, false);
              // Events produced by finish() are drained by the loop below before any stream is
              // closed.
              dataConnection.finish();
              while (dataConnection.pendingCount() != 0) {
                doEvents();
              }
            }
          }
        catch (Exception ex) {
          if (error == null) {
            error = new MailException(ex);
          }
        }
      } finally {
        // Streams are closed only after the data connection has finished, so buffered bytes reach
        // them first. A failed close is ignored and does not turn a finished transfer into an
        // error.
        if (fileOutput != null && closeStreams) {
          try {
            fileOutput.close();
          } catch (IOException e) {
            // Ignore if the stream cannot be closed.
          }
          fileOutput = null;
        }
        try {
          if (fileInput != null && closeStreams) {
            fileInput.close();
          }
          fileInput = null;
        } catch (Exception ex) {
          // Ignore if the stream cannot be closed.
        }
      }
      if (error != null) {
        // A failed download removes any zero-length LocalFile, including an empty file that
        // existed before. A partial file holding data is kept and can be resumed with StartByte.
        if (action == 4 && file != null 
          && file.length() == 0) {
          file.delete();
        }
        // Code 301 is relabelled: "Interrupted." while the control connection is still open,
        // "Timeout." once it has closed.
        if (error.getCode() == 301) {
          String msg = isConnected() ? "Interrupted." : "Timeout.";
          error = new MailException(error, error.getCode(), msg);
        }
      }
      if (error == null) {
        error = getLastError();
      }
      setLastError((Exception) null);
      try {
        // Read the response for the last command.
        if (!responseReady && isConnected()) {
          // A reply still owed is read now so the next command does not receive it. It may raise
          // an error only when none was recorded yet.
          readResponse(false, error == null);
        }
      } catch (Exception ex) {
        if (error == null) {
          error = new MailException(ex);
        }
      } finally {
    	  closeStreams();
        // IgnorableErrors applies to one action only: it is emptied here after every action,
        // whether it succeeded or not.
        ignorableErrors = new String[0];
        dataConnection.setTransferMode(0);
        // currentAction returns to 0 in every outcome. isIdle and a waiting abort both watch for
        // this.
        currentAction = 0;
      }
      //----------------------------------------------------------------
      // A failed connect leaves the connection closed.
      //----------------------------------------------------------------
      if (error != null && action == 2 && isConnected()) {
        setConnected(false);
      }
      setLastError((Exception) error);
      super.release();
      if (error != null) {
        throw error;
      }
  }
    
  /**
   * Returns a reference to the entries received during a listFileNames or listDirectory operation.
   *
   * @return	a vector containing DirEntry objects for each name and/or directory listed during the operation.
   */
  public Vector getEntries() {
  	return entries;
  }
  
  /**
   * Parses a dir listing line.
   * @param line the line to parse
   * @param dirEntryType 4 for names only, 6 for MLSD/MLST facts, otherwise a verbose listing
   */
  public void parseListLine(String line, int dirEntryType) {
    //----------------------------------------------------------------
    // Skip lines that start with a prefix from IgnoreEntries.
    //----------------------------------------------------------------
    for (int i = 0; i < ignoredEntries.length; i++) {
      // Ignore prefixes compare case-insensitively, so "." in IgnoreEntries drops ".", ".." and
      // every name starting with a dot.
      if (line.toLowerCase().startsWith(ignoredEntries[i].toLowerCase())) {
        return;
      }
    }
    try {
      //----------------------------------------------------------------
      // Ignore the 'total' line from UNIX FTP server output.
      //----------------------------------------------------------------
      if (line.toLowerCase().startsWith("total")) {
        return;
      }
      String fileName = "";
      String fileDate = "";
      long fileSize = 0;
      boolean isDir = false;
      String str = null;
      if (dirEntryType == 4) {
        //--------------------------------------------------------------
        // Simple dir listing contains only the name of the file/dir.
        //--------------------------------------------------------------
        fileName = line;
      } 
      else if (dirEntryType == 6) {
        //--------------------------------------------------------------
        // MLSD/MLST facts are separated by semicolons and followed by
        // a space and the file name.
        //--------------------------------------------------------------
        String factLine = line;
        int currentPosition = -1;
        // Example: "type=dir;size=4096; docs" yields isDir true, size 4096 and name "docs". Type
        // values are compared case-insensitively, and "cdir" or "pdir" do not count as
        // directories.
        do {
          currentPosition = factLine.indexOf(";");
          // The loop stops at the first part with no ";" or one that begins with a space. That
          // space separates the facts from the name, and substring(1) removes it.
          if (currentPosition < 0 || factLine.charAt(0) == ' ') {
            fileName = factLine.substring(1);
            break;
          }
          
          String fact = factLine.substring(0, currentPosition);
          factLine = factLine.substring(currentPosition + 1);
          //------------------------------------------------------------
          // Process this fact.
          //------------------------------------------------------------
          int separatorPosition = fact.indexOf("=");
          // Facts without "=", or with an empty name, are skipped, and unrecognised facts are
          // ignored.
          if (separatorPosition > 0) {
            String factName = fact.substring(0, separatorPosition);
            String factValue = fact.substring(separatorPosition + 1);
            String factNameLower = factName.toLowerCase();
            String factValueLower = factValue.toLowerCase();
            if (factNameLower.equals("type")) {
              isDir = factValueLower.equals("dir");
            }
            else if (factNameLower.equals("modify")) {
              fileDate = factValueLower;
            }
            else if (factNameLower.equals("size")) {
              fileSize = Long.parseLong(factValueLower);
            }
          }
        } while (currentPosition >= 0);
      }
      else {
        //--------------------------------------------------------------
        // The line is in a verbose listing format.
        //--------------------------------------------------------------
        java.util.regex.Matcher matcher;
        // Formats are tried in a fixed order: DirEntryPattern, DirEntryFormat, then the built-in
        // Unix, DOS and MVS patterns. The first match wins.
        if (dirEntryMatcher != null && (matcher = dirEntryMatcher.matcher(line)).matches()) {
          // Group indexes come from DirEntryPattern, and an index of -1 leaves that field at its
          // default.
          if (dirTypeIndex != -1) {
            str = matcher.group(dirTypeIndex);
            isDir = str.equals(dirTypeValue);
          }
          if (sizeIndex != -1) {
            str = matcher.group(sizeIndex);
            if (str != null && str.length() > 0) {
              // Thousands separators are removed, so "1,234" parses as 1234.
              fileSize = Long.parseLong(str.replace(",", ""));
            }
          }
          if (dateIndex != -1) {
            fileDate = matcher.group(dateIndex);
          }
          if (nameIndex != -1) {
            fileName = matcher.group(nameIndex);
          }
        }
        else if (dirEntryFormat != null) {
          dirEntryFormat.parse(line);
          isDir = dirEntryFormat.isDirectory();
          fileSize = dirEntryFormat.getSize();
          fileDate = dirEntryFormat.getDate();
          fileName = dirEntryFormat.getName();
        }
        else if ((matcher = unixListRegex.matcher(line)).matches()) {
          // Only "d" marks a directory; symbolic links ("l") are listed as files.
          isDir = ByteUtils.same(matcher.group(1), "d");
          fileSize = Long.parseLong(matcher.group(2));
          fileDate = matcher.group(3);
          fileName = matcher.group(4);
        }
        else if ((matcher = dosListRegex.matcher(line)).matches()) {
          fileDate = matcher.group(1);
          // DOS listings show "<DIR>" in place of a size, so directories keep size 0.
          isDir = ByteUtils.same(matcher.group(2), "<DIR>");
          if (!isDir) {
            fileSize = Long.parseLong(matcher.group(2).replace(",", ""));
          }
          fileName = matcher.group(3);
        }
        else if ((matcher = mvsListRegex.matcher(line)).matches()) {
          //----------------------------------------------------------------
          // Groups: size, date, name.  Entries are never directories.
          //----------------------------------------------------------------
          fileName = matcher.group(3);   
          str = matcher.group(1);
          if (str != null && str.length() > 0) {
            fileSize = Long.parseLong(str.replace(",", ""));
          }
          fileDate = matcher.group(2);
          isDir = false;
        }
      }
      // A line that matches no format still produces an entry with an empty name and the raw line.
      // If parsing throws, for example on a size too large for a long, the whole line becomes the
      // name instead.
      addListEntry(line, fileName, isDir, fileSize, fileDate);
    } catch (Exception ex) {
      // If there is an error, add the line anyway.
      addListEntry(line, line, false, 0, "");
    }
  }

  /**
   * SSLServerAuthentication: the listener sees the server certificate and may accept it. A
   * listener that is also the socket's (FtpClientWrapper) hears it from the socket.
   */
  @Override
  public void handleCertRequestDispatch(byte[] cert, String status, String subject, String issuer, boolean[] accept) {
    super.handleCertRequestDispatch(cert, status, subject, issuer, accept);
    if (listener != null && !(listener instanceof SocketListener)) {
      listener.onData(cert, subject, issuer, status, accept);
    }
  }

  /**
   * SSLStatus, to the listener as handleCertRequestDispatch gives it.
   */
  @Override
  public void notifyMessage(String message) {
    super.notifyMessage(message);
    if (listener != null && !(listener instanceof SocketListener)) {
      listener.onText(message);
    }
  }

  /**
   * Reports an internal socket event.
   */
  @Override
  public void fireStatus(String objectId, int reason, String path, String connectOptions) {
    if (listener != null) {
      listener.onReply(objectId, reason, path);
    }
  }

  /**
   * Sends the event to the registered listener.
   * @param direction the transfer direction
   */
  public void reportTransferStart(int direction) {
    if (synchronizeDiEvents 
      && ownerThread != null 
      && Thread.currentThread() != ownerThread) 
    {
      eventQueue.queueTransferStart(direction);
      waitForEventQueue();
    }
    else if (listener != null) {
      listener.onCode(direction);
    }
  }

  /**
   * Handles transferred data.
   * @param direction the transfer direction
   * @param total the bytes transferred so far
   * @param array the transferred bytes
   */
  public void reportData(int direction, long total, byte[] array) {
    if (synchronizeDiEvents 
      && ownerThread != null 
      && Thread.currentThread() != ownerThread) 
    {
      eventQueue.queueData(direction, total, array);
      waitForEventQueue();
    }
    else  if (listener != null) {
      // Percent done is passed as 0 whenever CalculatePercentDone is off.
      listener.onBlock(direction, total, 
          calculatePercentDone ? chunkBuffers[direction].percentOf(total) : 0, 
          array);
    }
  }

  /**
   * Tells the <i>Listener</i> object that a transfer ended.
   * @param direction the transfer direction
   */
  public void reportTransferEnd(int direction) {
    if (synchronizeDiEvents 
      && ownerThread != null 
      && Thread.currentThread() != ownerThread) 
    {
      eventQueue.queueTransferEnd(direction);
      waitForEventQueue();
    }
    else if (listener != null) {
      listener.onStatus(direction);
    }
  }

  /**
   * Sends the event to the registered listener.
   * @param outcome the code to report
   * @param data the text to report
   */
  @Override
  public void fireError(int outcome, String data) {
    if (listener != null) {
      listener.onMessage(outcome, data);
    }
  }

  /**
   * Sends the event to the registered listener.
   * @param direction the kind of trace line
   * @param data data to report
   */
  public void reportInfo(int direction, String data) {
    // Direction 0 is a command sent, 1 a line received and 2 a status note, as this class uses
    // them.
    if (listener != null) {
      listener.onError(direction, data);
    }
  }

  /**
   * Stores a directory entry and sends it to the registered listener.
   */
  public void addListEntry(
    String line, String name, boolean isDir,
    long size, String date)
  {
    // Calls from a thread other than the worker are queued, and the caller blocks until the queue
    // is empty. The listener therefore receives entries on the worker thread, in order.
    if (synchronizeDiEvents 
      && ownerThread != null 
      && Thread.currentThread() != ownerThread) 
    {
      eventQueue.queueListEntry(line, name, isDir, size, date);
      waitForEventQueue();
    } else {
    	//--------------------------------------------------------------------
    	// maxDirEntries can be:  
    	//      -1 to store all entries.
    	//      a positive number indicating the max number of entries to store.
    	//      0 to store no entries.
    	//--------------------------------------------------------------------
      if (maxDirEntries == -1 || (maxDirEntries > 0 && entries.size() < maxDirEntries)) {
        // MaxDirEntries caps only what is stored; the listener below hears about every entry. With
        // a cap of 100, the 101st entry is reported but not kept, and values below -1 keep
        // nothing.
        DirEntry entry = new DirEntry(line, name, isDir, size, date);
        entries.addElement(entry);
      }
      if (listener != null) {
        listener.onProgress(line, name, isDir, size, date);
      }
    }
  }
}
