/*
 * Wraps a single XmppCore in a flat public API of getters, setters and actions, rethrowing each
 * MailException the core raises as the unchecked AgentRuntimeException. The constructor builds the
 * core with this object as both of its arguments and applies a fixed set of defaults while the
 * core's initializing flag is raised. It then lowers the flag. Integer-coded settings each get a
 * Name getter and setter that translate between codes and case-insensitive strings by fixed
 * tables: proxy type, message type, presence type, the message, reply and received formats, and
 * auth mode. The roster items, the message, reply and received objects and the registration-field
 * store are all reached through the core on each call, so this class keeps no copies of them. The
 * XmppEventSink callbacks at the end forward to the current listener, or do nothing when none is
 * set.
 */
package FenvaNix;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements XmppEventSink through the on* methods at the end of the class, each of which hands
 * its arguments to the listener field.
 */
public class XmppAgent implements XmppEventSink
{

/**
 * Connection state codes run from 0 to 4 and use the same numbers as the PROXY_* codes below, so a
 * bare int cannot tell the two families apart.
 */
public static final int CONNECTION_STATE_NONE = 0 ;
public static final int CONNECTION_STATE_TUNNEL = 1 ;
public static final int CONNECTION_STATE_SOCKS4 = 2 ;
public static final int CONNECTION_STATE_SOCKS5 = 3 ;
public static final int CONNECTION_STATE_HTTP = 4 ;
/**
 * Proxy type codes are stored on the core's proxy object by setProxyType and are turned into names
 * and back by getProxyTypeName and setProxyTypeName.
 */
public static final int PROXY_NONE = 0 ;
public static final int PROXY_TUNNEL = 1 ;
public static final int PROXY_SOCKS4 = 2 ;
public static final int PROXY_SOCKS5 = 3 ;
public static final int PROXY_HTTP = 4 ;
/**
 * Message type codes run from 0 to 3. Code 4 has no constant here, but getMessageTypeName and
 * setMessageTypeName handle it as ERROR, so the usable range is 0 to 4.
 */
public static final int MESSAGE_TYPE_NORMAL = 0 ;
public static final int MESSAGE_TYPE_CHAT = 1 ;
public static final int MESSAGE_TYPE_GROUP_CHAT = 2 ;
public static final int MESSAGE_TYPE_HEADLINE = 3 ;

/**
 * The single core holds all state and does all the work; the getters, setters and actions below
 * all go through it. It is assigned only in the constructor.
 */
private XmppCore agent = null;

/**
 * Receives the forwarded on* callbacks; null is allowed and makes every callback a no-op.
 */
private XmppAgentListener listener = null;

/**
 * Builds an agent with no listener, so events are dropped until setListener supplies one.
 */
public XmppAgent()
{
  this(null);
}

/**
 * The listener is stored first, so it is already in place when the core, which is handed this
 * object, is created and configured.
 */
public XmppAgent(XmppAgentListener listener){
  this.listener = listener;
  try {
    // The same wrapper object is passed for both core constructor arguments. It implements
    // XmppEventSink, whose on* methods here forward to the listener.
    agent = new XmppCore(this, this);
    // The flag stays raised for the whole block of defaults and is lowered after the catch, so it
    // comes down whether every default succeeds or one of them throws a MailException.
    agent.initializing = true;
    agent.setInitialOption(false);
    agent.setHost("");
    agent.setDomain("*");
    agent.setTimeout(5222);
    agent.setResource("");
    agent.setStatusText("");
    agent.setPassword("");
    agent.setServerName("");
    agent.setRosterGroup("");
    agent.setPresenceStatus("IP*Works! XMPP Agent");
    agent.setSecurityName("");
    // Auth mode 0 reads back as AUTOMATIC through getAuthModeName, and the receive timeout starts
    // at 60 unless a caller changes it.
    agent.setAuthMode(0);
    agent.setReceiveTimeout(60);
    agent.setUserId("");
    agent.setZone("");
  } catch(MailException e) {
    // failures while applying the defaults are ignored
  }
  // This sits outside the try, so a default that fails part way through still ends the
  // initializing phase instead of leaving the flag raised.
  agent.initializing =false;
}

/**
 * The listener can be swapped at any time. Each callback reads the field when it fires, so later
 * events go to the new listener, and passing null silences them.
 */
public void setListener(XmppAgentListener listener)  {
  this.listener = listener;
}

public String getHost() {
  return agent.getHost();
}

/**
 * Like every wrapper here, this rethrows the core's error (its MailException, where the core
 * throws one) as the unchecked AgentRuntimeException, so callers need no checked handling.
 */
public void setHost(String host)  {
  try {
    agent.setHost(host);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getDomain() {
  return agent.getDomain();
}

public void setDomain(String domain)  {
  try {
    agent.setDomain(domain);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * Counts the roster items in the core's list. The index taken by the item accessors below must
 * therefore lie from 0 to this count minus one.
 */
public int getItemCount() {
  return agent.getItems().size();
}

/**
 * Each item accessor looks the index up in the core's list with no range check of its own and
 * casts the element to RosterItem, so an element of another type fails with ClassCastException.
 */
public String getItemName(int itemIndex)  {
  return ((RosterItem)agent.getItems().elementAt(itemIndex)).getName();
}

/**
 * Only the setter path catches MailException. An index or cast failure is not a MailException, so
 * it passes out of this method unwrapped.
 */
public void setItemName(int itemIndex, String name)  {
  try {
    ((RosterItem)agent.getItems().elementAt(itemIndex)).setName(name);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getItemValue(int itemIndex)  {
  return ((RosterItem)agent.getItems().elementAt(itemIndex)).getValue();
}

public String getItemType(int itemIndex)  {
  return ((RosterItem)agent.getItems().elementAt(itemIndex)).getType();
}

public String getItemGroup(int itemIndex)  {
  return ((RosterItem)agent.getItems().elementAt(itemIndex)).getGroup();
}

public int getItemOrder(int itemIndex)  {
  return ((RosterItem)agent.getItems().elementAt(itemIndex)).getOrder();
}

public void setItemValue(int itemIndex, String value)  {
  try {
    ((RosterItem)agent.getItems().elementAt(itemIndex)).setValue(value);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public boolean isActive() {
  return agent.isActive();
}

/**
 * Switching the core on or off happens entirely inside the core; this method only changes the type
 * of any MailException it raises.
 */
public void setActive(boolean active)  {
  try {
    agent.setActive(active);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * A new DefaultSettings object is built on each call, so nothing from an earlier presence send is
 * carried over through it.
 */
public void sendPresence()  {
  try {
    agent.sendPresence(new DefaultSettings());
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The type is read from the core's proxy object on each call. The host, user, port and password
 * accessors below read and write that same proxy object.
 */
public int getProxyType() {
  return agent.getProxy().getType();
}

/**
 * Maps the stored code to its name with the switch below. For example, code 3 returns SOCKS5. A
 * code without a case falls out of the switch into a MailException, which the catch turns at once
 * into an AgentRuntimeException.
 */
public String getProxyTypeName()  {
try {
int proxyType = getProxyType();
switch (proxyType) {
  case PROXY_NONE: return "NONE";
  case PROXY_TUNNEL: return "TUNNEL";
  case PROXY_SOCKS4: return "SOCKS4";
  case PROXY_SOCKS5: return "SOCKS5";
}
throw new MailException("The Enum value '" + proxyType + "' is invalid.");
}catch (MailException e) {
throw new AgentRuntimeException(e);
}
}

public void setProxyType(int proxyType)  {
  try {
    agent.getProxy().setType(proxyType);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * Names match case-insensitively, so socks4 and Socks4 both store code 2. A null or unknown name
 * raises a MailException that is rewrapped below. A failure inside setProxyType already arrives as
 * an AgentRuntimeException, which this catch does not intercept, so it passes through unchanged.
 */
public void setProxyTypeName(String proxyTypeName)  {
try{
// Null is tested first so that equalsIgnoreCase is never called on a null reference, which would
// throw NullPointerException instead of the intended MailException.
if (proxyTypeName == null)
throw new MailException("The Enum string value can't be null.");
else if (proxyTypeName.equalsIgnoreCase("NONE")) {
setProxyType(PROXY_NONE);
}else if (proxyTypeName.equalsIgnoreCase("TUNNEL")) {
setProxyType(PROXY_TUNNEL);
}else if (proxyTypeName.equalsIgnoreCase("SOCKS4")) {
setProxyType(PROXY_SOCKS4);
}else if (proxyTypeName.equalsIgnoreCase("SOCKS5")) {
setProxyType(PROXY_SOCKS5);
}else
throw new MailException("The Enum string value '" + proxyTypeName + "' is invalid.");
}catch (MailException e) {
throw new AgentRuntimeException(e);
}
}

public String getProxyHost() {
  return agent.getProxy().getHost();
}

public void setProxyHost(String proxyHost)  {
  try {
    agent.getProxy().setHost(proxyHost);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getProxyUser() {
  return agent.getProxy().getUser();
}

public void setProxyUser(String proxyUser)  {
  try {
    agent.getProxy().setUser(proxyUser);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public int getProxyPort() {
  return agent.getProxy().getPort();
}

public void setProxyPort(int proxyPort)  {
  try {
    agent.getProxy().setPort(proxyPort);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getProxyPassword() {
  return agent.getProxy().getPassword();
}

public void setProxyPassword(String proxyPassword)  {
  try {
    agent.getProxy().setPassword(proxyPassword);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public int getTimeout() {
  return agent.getTimeout();
}

public void setTimeout(int timeout)  {
  try {
    agent.setTimeout(timeout);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getResource() {
  return agent.getResource();
}

public void setResource(String resource)  {
  try {
    agent.setResource(resource);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getStatusText() {
  return agent.getStatusText();
}

public void setStatusText(String statusText)  {
  try {
    agent.setStatusText(statusText);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getPassword() {
  return agent.getPassword();
}

public void setPassword(String password)  {
  try {
    agent.setPassword(password);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getUser() {
  return agent.getUser();
}

public void setUser(String newUser)  {
  try {
    agent.setUser(newUser);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getNickname() {
  return agent.getNickname();
}

public void setNickname(String nickname)  {
  try {
    agent.setNickname(nickname);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getServerName() {
  return agent.getServerName();
}

public void setServerName(String serverName)  {
  try {
    agent.setServerName(serverName);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getLanguage() {
  return agent.getLanguage();
}

public void setLanguage(String language)  {
  try {
    agent.setLanguage(language);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getSubject() {
  return agent.getSubject();
}

public void setSubject(String subject)  {
  try {
    agent.setSubject(subject);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getAgentName() {
  return agent.getAgentName();
}

public void setAgentName(String agentName)  {
  try {
    agent.setAgentName(agentName);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public int getMessageType() {
  return agent.getMessageType();
}

/**
 * Codes 0 to 4 have names; 4 reports ERROR even though it has no MESSAGE_TYPE constant. Any other
 * code ends in the rewrapped MailException below.
 */
public String getMessageTypeName()  {
try {
int publicMessageType = getMessageType();
switch (publicMessageType) {
  case MESSAGE_TYPE_NORMAL: return "NORMAL";
  case MESSAGE_TYPE_CHAT: return "CHAT";
  case MESSAGE_TYPE_GROUP_CHAT: return "GROUP_CHAT";
  case MESSAGE_TYPE_HEADLINE: return "HEADLINE";
  case 4: return "ERROR";
}
throw new MailException("The Enum value '" + publicMessageType + "' is invalid.");
}catch (MailException e) {
throw new AgentRuntimeException(e);
}
}

public void setMessageType(int messageType)  {
  try {
    agent.setMessageType(messageType);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * This is the inverse of getMessageTypeName. For example, "group_chat" matches GROUP_CHAT and
 * stores 2, and "error" stores the literal 4. A round trip through this setter and the getter
 * therefore gives back the upper-case name.
 */
public void setMessageTypeName(String messageTypeName)  {
try{
if (messageTypeName == null)
throw new MailException("The Enum string value can't be null.");
else if (messageTypeName.equalsIgnoreCase("NORMAL")) {
setMessageType(MESSAGE_TYPE_NORMAL);
}else if (messageTypeName.equalsIgnoreCase("CHAT")) {
setMessageType(MESSAGE_TYPE_CHAT);
}else if (messageTypeName.equalsIgnoreCase("GROUP_CHAT")) {
setMessageType(MESSAGE_TYPE_GROUP_CHAT);
}else if (messageTypeName.equalsIgnoreCase("HEADLINE")) {
setMessageType(MESSAGE_TYPE_HEADLINE);
}else if (messageTypeName.equalsIgnoreCase("ERROR")) {
setMessageType(4);
}else
throw new MailException("The Enum string value '" + messageTypeName + "' is invalid.");
}catch (MailException e) {
throw new AgentRuntimeException(e);
}
}

public String getRosterGroup() {
  return agent.getRosterGroup();
}

public void setRosterGroup(String rosterGroup)  {
  try {
    agent.setRosterGroup(rosterGroup);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public int getPresenceType() {
  return agent.getPresenceType();
}

/**
 * Presence codes have no constants; this switch fixes them as 0 OFFLINE, 1 CHAT, 2 AWAY, 3 XA and
 * 4 DND. setPresenceTypeName uses the same numbers, so the two tables must be changed together.
 */
public String getPresenceTypeName()  {
try {
int presenceType = getPresenceType();
switch (presenceType) {
  case 0: return "OFFLINE";
  case 1: return "CHAT";
  case 2: return "AWAY";
  case 3: return "XA";
  case 4: return "DND";
}
throw new MailException("The Enum value '" + presenceType + "' is invalid.");
}catch (MailException e) {
throw new AgentRuntimeException(e);
}
}

public void setPresenceType(int presenceType)  {
  try {
    agent.setPresenceType(presenceType);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * Example: "dnd" matches DND and calls setPresenceType(4), after which getPresenceTypeName returns
 * "DND". Null and unknown names are rejected before any setter runs.
 */
public void setPresenceTypeName(String presenceTypeName)  {
try{
if (presenceTypeName == null)
throw new MailException("The Enum string value can't be null.");
else if (presenceTypeName.equalsIgnoreCase("OFFLINE")) {
setPresenceType(0);
}else if (presenceTypeName.equalsIgnoreCase("CHAT")) {
setPresenceType(1);
}else if (presenceTypeName.equalsIgnoreCase("AWAY")) {
setPresenceType(2);
}else if (presenceTypeName.equalsIgnoreCase("XA")) {
setPresenceType(3);
}else if (presenceTypeName.equalsIgnoreCase("DND")) {
setPresenceType(4);
}else
throw new MailException("The Enum string value '" + presenceTypeName + "' is invalid.");
}catch (MailException e) {
throw new AgentRuntimeException(e);
}
}

public String getPresenceStatus() {
  return agent.getPresenceStatus();
}

/**
 * The constructor seeds this status with a fixed default text, and callers overwrite it here.
 */
public void setPresenceStatus(String status)  {
  try {
    agent.setPresenceStatus(status);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getSecurityName() {
  return agent.getSecurityName();
}

public void setSecurityName(String securityName)  {
  try {
    agent.setSecurityName(securityName);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * Sends a message built from a CertificateEntry2 with no arguments. Every send and reply method in
 * this class wraps its content in a CertificateEntry2 before handing it to the core.
 */
public void sendEmptyMessage()  {
  try {
    agent.sendMessage(new CertificateEntry2());
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The text goes into the one-argument CertificateEntry2 constructor and is not copied, since Java
 * strings cannot change.
 */
public void sendMessage(String msg)  {
  try {
    agent.sendMessage(new CertificateEntry2(msg));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The array is cloned before it is handed on, so changes the caller makes to its own array after
 * this returns cannot alter what the core holds. A null array is passed on as null instead of
 * being cloned.
 */
public void sendMessageBytes(byte[] msg)  {
  try {
    agent.sendMessage(new CertificateEntry2(msg == null ? null : (byte[])msg.clone()));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * In the stream form, the stream id, chunk text, MIME type and character set go into the
 * four-argument CertificateEntry2 constructor in that order.
 */
public void sendStreamMessage(int streamId, String chunkString, String mimeType, String characterSet)  {
  try {
    agent.sendMessage(new CertificateEntry2(streamId, chunkString, mimeType, characterSet));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * This has the same layout as the stream form, but the last argument is bytes. Only that byte
 * array is cloned, and null stays null.
 */
public void sendStreamMessageBytes(int streamId, String chunkString, String mimeType, byte[] binaryData)  {
  try {
    agent.sendMessage(new CertificateEntry2(streamId, chunkString, mimeType, binaryData == null ? null : (byte[])binaryData.clone()));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The chunk form puts the bytes second and the file name third, unlike the stream form where the
 * text comes second. Only the chunk array is cloned.
 */
public void sendChunkMessage(int streamId, byte[] chunk, String filename, String mimeType)  {
  try {
    agent.sendMessage(new CertificateEntry2(streamId, chunk == null ? null : (byte[])chunk.clone(), filename, mimeType));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The chunk and the MIME type bytes are cloned separately, and each one keeps null as null.
 */
public void sendChunkMessageBytes(int streamId, byte[] chunk, String filename, byte[] mimeType)  {
  try {
    agent.sendMessage(new CertificateEntry2(streamId, chunk == null ? null : (byte[])chunk.clone(), filename, mimeType == null ? null : (byte[])mimeType.clone()));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * Message getters read the core's current message object on every call; nothing is cached in this
 * class.
 */
public String getMessageBody() {
  return agent.getMessage().getBody();
}

/**
 * This wrapper adds no clone on the way out, unlike the byte setters, which clone on the way in.
 */
public byte[] getMessageBytes() {
  return agent.getMessage().getBytes();
}

public void setMessageBytes(byte[] messageBytes)  {
  try {
    agent.getMessage().setBytes(messageBytes == null ? null : (byte[])messageBytes.clone());
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The array, offset and length go unchanged to ByteUtils.copyRange, and its result is stored as
 * the message bytes. This method checks none of the three values itself.
 */
public void setMessageBytesRange(byte[] messageBytes, int offset, int length)  {
  try {
    agent.getMessage().setBytes(ByteUtils.copyRange(messageBytes, offset, length));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * Encodes the text with the platform default charset through String.getBytes(). A null body throws
 * NullPointerException before the core is called, and that exception is not rewrapped.
 */
public void setMessageBody(String messageBody)  {
  try {
    agent.getMessage().setBytes(messageBody.getBytes());
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getMessageSubject() {
  return agent.getMessage().getSubject();
}

public String getMessageThread() {
  return agent.getMessage().getThread();
}

public void setMessageThread(String messageThread)  {
  try {
    agent.getMessage().setThread(messageThread);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getMessageFrom() {
  return agent.getMessage().getFrom();
}

public String getMessageTo() {
  return agent.getMessage().getTo();
}

public String getMessageId() {
  return agent.getMessage().getId();
}

public void setMessageId(String messageId)  {
  try {
    agent.getMessage().setId(messageId);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getMessageLanguage() {
  return agent.getMessage().getLanguage();
}

public boolean isMessageRead() {
  return agent.getMessage().isRead();
}

public String getMessageError() {
  return agent.getMessage().getError();
}

public String getMessageStanza() {
  return agent.getMessage().getStanza();
}

public String getMessageExtra() {
  return agent.getMessage().getExtra();
}

public void setMessageExtra(String messageExtra)  {
  try {
    agent.getMessage().setExtra(messageExtra);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public int getMessageCount() {
  return agent.getMessage().getCount();
}

public String getMessageAuthor() {
  return agent.getMessage().getAuthor();
}

public String getMessageOrigin() {
  return agent.getMessage().getOrigin();
}

/**
 * Message data is a separate field from the message bytes: it is read and written through getData
 * and setData, not getBytes and setBytes.
 */
public byte[] getMessageData() {
  return agent.getMessage().getData();
}

public void setMessageData(byte[] messageData)  {
  try {
    agent.getMessage().setData(messageData == null ? null : (byte[])messageData.clone());
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void setMessageDataRange(byte[] messageData, int offset, int length)  {
  try {
    agent.getMessage().setData(ByteUtils.copyRange(messageData, offset, length));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * Uses the same default-charset encoding and null behaviour as setMessageBody, but the bytes go to
 * the data field instead of the body bytes.
 */
public void setMessageDataText(String messageData)  {
  try {
    agent.getMessage().setData(messageData.getBytes());
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getMessageHeader() {
  return agent.getMessage().getHeader();
}

public void setMessageHeader(String messageHeader)  {
  try {
    agent.getMessage().setHeader(messageHeader);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public int getMessageFormat() {
  return agent.getMessage().getFormat();
}

/**
 * Format codes 0 to 17 each have one name in this switch, and setMessageFormatName holds the
 * inverse table. The reply and received format methods repeat both tables, so all six must stay in
 * step.
 */
public String getMessageFormatName()  {
try {
int publicMessageFormat = getMessageFormat();
switch (publicMessageFormat) {
  case 0: return "USER";
  case 1: return "MACHINE";
  case 2: return "PFXFILE";
  case 3: return "PFXBLOB";
  case 4: return "JKSFILE";
  case 5: return "JKSBLOB";
  case 6: return "PEMKEY_FILE";
  case 7: return "PEMKEY_BLOB";
  case 8: return "PUBLIC_KEY_FILE";
  case 9: return "PUBLIC_KEY_BLOB";
  case 10: return "SSHPUBLIC_KEY_BLOB";
  case 11: return "P7BFILE";
  case 12: return "P7BBLOB";
  case 13: return "SSHPUBLIC_KEY_FILE";
  case 14: return "PPKFILE";
  case 15: return "PPKBLOB";
  case 16: return "XMLFILE";
  case 17: return "XMLBLOB";
}
throw new MailException("The Enum value '" + publicMessageFormat + "' is invalid.");
}catch (MailException e) {
throw new AgentRuntimeException(e);
}
}

public void setMessageFormat(int messageFormat)  {
  try {
    agent.getMessage().setFormat(messageFormat);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * Example: "pemkey_blob" matches PEMKEY_BLOB and stores 7. The names are all distinct, so at most
 * one branch can match, and the order of the branches does not change the result.
 */
public void setMessageFormatName(String messageFormat)  {
try{
if (messageFormat == null)
throw new MailException("The Enum string value can't be null.");
else if (messageFormat.equalsIgnoreCase("USER")) {
setMessageFormat(0);
}else if (messageFormat.equalsIgnoreCase("MACHINE")) {
setMessageFormat(1);
}else if (messageFormat.equalsIgnoreCase("PFXFILE")) {
setMessageFormat(2);
}else if (messageFormat.equalsIgnoreCase("PFXBLOB")) {
setMessageFormat(3);
}else if (messageFormat.equalsIgnoreCase("JKSFILE")) {
setMessageFormat(4);
}else if (messageFormat.equalsIgnoreCase("JKSBLOB")) {
setMessageFormat(5);
}else if (messageFormat.equalsIgnoreCase("PEMKEY_FILE")) {
setMessageFormat(6);
}else if (messageFormat.equalsIgnoreCase("PEMKEY_BLOB")) {
setMessageFormat(7);
}else if (messageFormat.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
setMessageFormat(8);
}else if (messageFormat.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
setMessageFormat(9);
}else if (messageFormat.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
setMessageFormat(10);
}else if (messageFormat.equalsIgnoreCase("P7BFILE")) {
setMessageFormat(11);
}else if (messageFormat.equalsIgnoreCase("P7BBLOB")) {
setMessageFormat(12);
}else if (messageFormat.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
setMessageFormat(13);
}else if (messageFormat.equalsIgnoreCase("PPKFILE")) {
setMessageFormat(14);
}else if (messageFormat.equalsIgnoreCase("PPKBLOB")) {
setMessageFormat(15);
}else if (messageFormat.equalsIgnoreCase("XMLFILE")) {
setMessageFormat(16);
}else if (messageFormat.equalsIgnoreCase("XMLBLOB")) {
setMessageFormat(17);
}else
throw new MailException("The Enum string value '" + messageFormat + "' is invalid.");
}catch (MailException e) {
throw new AgentRuntimeException(e);
}
}

public String getMessageFormatString() {
  return agent.getMessage().getFormatString();
}

public void setMessageFormatString(String messageFormatString)  {
  try {
    agent.getMessage().setFormatString(messageFormatString);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getMessagePriority() {
  return agent.getMessage().getPriority();
}

public String getMessageSource() {
  return agent.getMessage().getSource();
}

public String getMessageTarget() {
  return agent.getMessage().getTarget();
}

public String getMessageContent() {
  return agent.getMessage().getContent();
}

public void setMessageContent(String message)  {
  try {
    agent.getMessage().setContent(message);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public int getMessageEventCount() {
  return agent.getMessage().getEventCount();
}

public void setMessageEventCount(int messageEventCount)  {
  try {
    agent.getMessage().setEventCount(messageEventCount);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getMessageDigest() {
  return agent.getMessage().getDigest();
}

/**
 * The reply methods mirror the send methods above, including the cloning of byte arrays and the
 * null handling. They pass the CertificateEntry2 to the core's sendReply instead of sendMessage.
 */
public void sendEmptyReply()  {
  try {
    agent.sendReply(new CertificateEntry2());
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void sendReply(String msg)  {
  try {
    agent.sendReply(new CertificateEntry2(msg));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void sendReplyBytes(byte[] msg)  {
  try {
    agent.sendReply(new CertificateEntry2(msg == null ? null : (byte[])msg.clone()));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void sendStreamReply(int streamId, String chunkString, String mimeType, String characterSet)  {
  try {
    agent.sendReply(new CertificateEntry2(streamId, chunkString, mimeType, characterSet));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void sendStreamReplyBytes(int streamId, String chunkString, String mimeType, byte[] binaryData)  {
  try {
    agent.sendReply(new CertificateEntry2(streamId, chunkString, mimeType, binaryData == null ? null : (byte[])binaryData.clone()));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void sendChunkReply(int streamId, byte[] chunk, String filename, String mimeType)  {
  try {
    agent.sendReply(new CertificateEntry2(streamId, chunk == null ? null : (byte[])chunk.clone(), filename, mimeType));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void sendChunkReplyBytes(int streamId, byte[] chunk, String filename, byte[] mimeType)  {
  try {
    agent.sendReply(new CertificateEntry2(streamId, chunk == null ? null : (byte[])chunk.clone(), filename, mimeType == null ? null : (byte[])mimeType.clone()));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The reply body is read through the reply object's getEffectiveDate. Each reply accessor below
 * goes through a differently named accessor on that object, so the pairing has to be followed
 * method by method, not by name.
 */
public String getReplyBody() {
  return agent.getReply().getEffectiveDate();
}

public byte[] getReplyBytes() {
  return agent.getReply().getEncoded();
}

/**
 * Reply bytes are stored through setEncoded, the same accessor that getReplyBytes reads, with the
 * usual clone of a non-null array.
 */
public void setReplyBytes(byte[] messageBytes)  {
  try {
    agent.getReply().setEncoded(messageBytes == null ? null : (byte[])messageBytes.clone());
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void setReplyBytesRange(byte[] messageBytes, int offset, int length)  {
  try {
    agent.getReply().setEncoded(ByteUtils.copyRange(messageBytes, offset, length));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The default-charset bytes of the text go to setEncoded. A null text throws NullPointerException,
 * which is not rewrapped.
 */
public void setReplyBody(String messageBody)  {
  try {
    agent.getReply().setEncoded(messageBody.getBytes());
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getReplySubject() {
  return agent.getReply().getExpiry();
}

public String getReplyThread() {
  return agent.getReply().getExtendedKeyUsage();
}

public void setReplyThread(String messageThread)  {
  try {
    agent.getReply().setExtendedKeyUsage(messageThread);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * getReplyFrom and getReplySource both read getHash, so they return the same value. getReplyTo and
 * getReplyTarget likewise share getFingerprint.
 */
public String getReplyFrom() {
  return agent.getReply().getHash();
}

public String getReplyTo() {
  return agent.getReply().getFingerprint();
}

public String getReplyId() {
  return agent.getReply().getIssuer();
}

public void setReplyId(String messageId)  {
  try {
    agent.getReply().setIssuer(messageId);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getReplyLanguage() {
  return agent.getReply().getPrivateKeyEncoded();
}

/**
 * The read flag for a reply is taken from the reply object's hasPrivateKey.
 */
public boolean isReplyRead() {
  return agent.getReply().hasPrivateKey();
}

public String getReplyError() {
  return agent.getReply().getAlias();
}

public String getReplyStanza() {
  return agent.getReply().getPublicKey();
}

public String getReplyExtra() {
  return agent.getReply().getAlgorithm();
}

public void setReplyExtra(String messageExtra)  {
  try {
    agent.getReply().setAlgorithm(messageExtra);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The reply count comes from getSize on the reply object.
 */
public int getReplyCount() {
  return agent.getReply().getSize();
}

public String getReplyAuthor() {
  return agent.getReply().getSerial();
}

public String getReplyOrigin() {
  return agent.getReply().getSignatureAlgorithm();
}

/**
 * Reply data is a separate field from the reply bytes. Data goes through getBytes and setBytes,
 * while the bytes methods use getEncoded and setEncoded.
 */
public byte[] getReplyData() {
  return agent.getReply().getBytes();
}

public void setReplyData(byte[] data)  {
  try {
    agent.getReply().setBytes(data == null ? null : (byte[])data.clone());
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void setReplyDataRange(byte[] data, int offset, int length)  {
  try {
    agent.getReply().setBytes(ByteUtils.copyRange(data, offset, length));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The text is encoded with the default charset and stored as reply data. Null throws
 * NullPointerException before the core is reached.
 */
public void setReplyDataText(String data)  {
  try {
    agent.getReply().setBytes(data.getBytes());
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The reply header is stored through the reply object's getPassword and setPassword.
 */
public String getReplyHeader() {
  return agent.getReply().getPassword();
}

public void setReplyHeader(String messageHeader)  {
  try {
    agent.getReply().setPassword(messageHeader);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public int getReplyFormat() {
  return agent.getReply().getFormat();
}

/**
 * Uses the same eighteen-entry table as getMessageFormatName, applied to the reply object's format
 * code.
 */
public String getReplyFormatName()  {
try {
int publicMessageFormat = getReplyFormat();
switch (publicMessageFormat) {
  case 0: return "USER";
  case 1: return "MACHINE";
  case 2: return "PFXFILE";
  case 3: return "PFXBLOB";
  case 4: return "JKSFILE";
  case 5: return "JKSBLOB";
  case 6: return "PEMKEY_FILE";
  case 7: return "PEMKEY_BLOB";
  case 8: return "PUBLIC_KEY_FILE";
  case 9: return "PUBLIC_KEY_BLOB";
  case 10: return "SSHPUBLIC_KEY_BLOB";
  case 11: return "P7BFILE";
  case 12: return "P7BBLOB";
  case 13: return "SSHPUBLIC_KEY_FILE";
  case 14: return "PPKFILE";
  case 15: return "PPKBLOB";
  case 16: return "XMLFILE";
  case 17: return "XMLBLOB";
}
throw new MailException("The Enum value '" + publicMessageFormat + "' is invalid.");
}catch (MailException e) {
throw new AgentRuntimeException(e);
}
}

public void setReplyFormat(int messageFormat)  {
  try {
    agent.getReply().setFormat(messageFormat);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * This inverse table matches setMessageFormatName and writes through setReplyFormat, so a core
 * failure arrives already wrapped and passes the catch below untouched.
 */
public void setReplyFormatName(String messageFormat)  {
try{
if (messageFormat == null)
throw new MailException("The Enum string value can't be null.");
else if (messageFormat.equalsIgnoreCase("USER")) {
setReplyFormat(0);
}else if (messageFormat.equalsIgnoreCase("MACHINE")) {
setReplyFormat(1);
}else if (messageFormat.equalsIgnoreCase("PFXFILE")) {
setReplyFormat(2);
}else if (messageFormat.equalsIgnoreCase("PFXBLOB")) {
setReplyFormat(3);
}else if (messageFormat.equalsIgnoreCase("JKSFILE")) {
setReplyFormat(4);
}else if (messageFormat.equalsIgnoreCase("JKSBLOB")) {
setReplyFormat(5);
}else if (messageFormat.equalsIgnoreCase("PEMKEY_FILE")) {
setReplyFormat(6);
}else if (messageFormat.equalsIgnoreCase("PEMKEY_BLOB")) {
setReplyFormat(7);
}else if (messageFormat.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
setReplyFormat(8);
}else if (messageFormat.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
setReplyFormat(9);
}else if (messageFormat.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
setReplyFormat(10);
}else if (messageFormat.equalsIgnoreCase("P7BFILE")) {
setReplyFormat(11);
}else if (messageFormat.equalsIgnoreCase("P7BBLOB")) {
setReplyFormat(12);
}else if (messageFormat.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
setReplyFormat(13);
}else if (messageFormat.equalsIgnoreCase("PPKFILE")) {
setReplyFormat(14);
}else if (messageFormat.equalsIgnoreCase("PPKBLOB")) {
setReplyFormat(15);
}else if (messageFormat.equalsIgnoreCase("XMLFILE")) {
setReplyFormat(16);
}else if (messageFormat.equalsIgnoreCase("XMLBLOB")) {
setReplyFormat(17);
}else
throw new MailException("The Enum string value '" + messageFormat + "' is invalid.");
}catch (MailException e) {
throw new AgentRuntimeException(e);
}
}

/**
 * The reply format string is kept in the reply object's subject field, and the priority is read
 * from its subject-alt field.
 */
public String getReplyFormatString() {
  return agent.getReply().getSubject();
}

public void setReplyFormatString(String messageFormatString)  {
  try {
    agent.getReply().setSubject(messageFormatString);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getReplyPriority() {
  return agent.getReply().getSubjectAlt();
}

public String getReplySource() {
  return agent.getReply().getHash();
}

public String getReplyTarget() {
  return agent.getReply().getFingerprint();
}

/**
 * Reply content is held in the flags field, and the event count in the integer usage flags.
 */
public String getReplyContent() {
  return agent.getReply().getFlags();
}

public void setReplyContent(String message)  {
  try {
    agent.getReply().setFlags(message);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public int getReplyEventCount() {
  return agent.getReply().getUsageFlags();
}

public void setReplyEventCount(int messageEventCount)  {
  try {
    agent.getReply().setUsageFlags(messageEventCount);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The reply digest is read from the reply object's getVersion.
 */
public String getReplyDigest() {
  return agent.getReply().getVersion();
}

/**
 * Received accessors use the object returned by the core's getReceived, paired with the same
 * accessors as the reply methods above. For example, the body comes through getEffectiveDate and
 * the bytes through getEncoded.
 */
public String getReceivedBody() {
  return agent.getReceived().getEffectiveDate();
}

public byte[] getReceivedBytes() {
  return agent.getReceived().getEncoded();
}

public void setReceivedBytes(byte[] messageBytes)  {
  try {
    agent.getReceived().setEncoded(messageBytes == null ? null : (byte[])messageBytes.clone());
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void setReceivedBytesRange(byte[] messageBytes, int offset, int length)  {
  try {
    agent.getReceived().setEncoded(ByteUtils.copyRange(messageBytes, offset, length));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The default-charset bytes of the text are stored through setEncoded. A null text throws
 * NullPointerException, which is not rewrapped.
 */
public void setReceivedBody(String messageBody)  {
  try {
    agent.getReceived().setEncoded(messageBody.getBytes());
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getReceivedSubject() {
  return agent.getReceived().getExpiry();
}

public String getReceivedThread() {
  return agent.getReceived().getExtendedKeyUsage();
}

public void setReceivedThread(String messageThread)  {
  try {
    agent.getReceived().setExtendedKeyUsage(messageThread);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * getReceivedFrom and getReceivedSource both read getHash, and getReceivedTo and getReceivedTarget
 * both read getFingerprint, so each pair always agrees.
 */
public String getReceivedFrom() {
  return agent.getReceived().getHash();
}

public String getReceivedTo() {
  return agent.getReceived().getFingerprint();
}

public String getReceivedId() {
  return agent.getReceived().getIssuer();
}

public void setReceivedId(String messageId)  {
  try {
    agent.getReceived().setIssuer(messageId);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getReceivedLanguage() {
  return agent.getReceived().getPrivateKeyEncoded();
}

public boolean isReceivedRead() {
  return agent.getReceived().hasPrivateKey();
}

public String getReceivedError() {
  return agent.getReceived().getAlias();
}

public String getReceivedStanza() {
  return agent.getReceived().getPublicKey();
}

public String getReceivedExtra() {
  return agent.getReceived().getAlgorithm();
}

public void setReceivedExtra(String messageExtra)  {
  try {
    agent.getReceived().setAlgorithm(messageExtra);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public int getReceivedCount() {
  return agent.getReceived().getSize();
}

public String getReceivedAuthor() {
  return agent.getReceived().getSerial();
}

public String getReceivedOrigin() {
  return agent.getReceived().getSignatureAlgorithm();
}

/**
 * Received data is kept apart from the received bytes, in the getBytes and setBytes field of the
 * received object.
 */
public byte[] getReceivedData() {
  return agent.getReceived().getBytes();
}

public void setReceivedData(byte[] messageData)  {
  try {
    agent.getReceived().setBytes(messageData == null ? null : (byte[])messageData.clone());
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void setReceivedDataRange(byte[] messageData, int offset, int length)  {
  try {
    agent.getReceived().setBytes(ByteUtils.copyRange(messageData, offset, length));
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void setReceivedDataText(String messageData)  {
  try {
    agent.getReceived().setBytes(messageData.getBytes());
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getReceivedHeader() {
  return agent.getReceived().getPassword();
}

public void setReceivedHeader(String messageHeader)  {
  try {
    agent.getReceived().setPassword(messageHeader);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public int getReceivedFormat() {
  return agent.getReceived().getFormat();
}

/**
 * Uses the same eighteen-entry table as the message and reply format names, applied to the
 * received object's code.
 */
public String getReceivedFormatName()  {
try {
int publicMessageFormat = getReceivedFormat();
switch (publicMessageFormat) {
  case 0: return "USER";
  case 1: return "MACHINE";
  case 2: return "PFXFILE";
  case 3: return "PFXBLOB";
  case 4: return "JKSFILE";
  case 5: return "JKSBLOB";
  case 6: return "PEMKEY_FILE";
  case 7: return "PEMKEY_BLOB";
  case 8: return "PUBLIC_KEY_FILE";
  case 9: return "PUBLIC_KEY_BLOB";
  case 10: return "SSHPUBLIC_KEY_BLOB";
  case 11: return "P7BFILE";
  case 12: return "P7BBLOB";
  case 13: return "SSHPUBLIC_KEY_FILE";
  case 14: return "PPKFILE";
  case 15: return "PPKBLOB";
  case 16: return "XMLFILE";
  case 17: return "XMLBLOB";
}
throw new MailException("The Enum value '" + publicMessageFormat + "' is invalid.");
}catch (MailException e) {
throw new AgentRuntimeException(e);
}
}

public void setReceivedFormat(int messageFormat)  {
  try {
    agent.getReceived().setFormat(messageFormat);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The inverse table writes through setReceivedFormat, so a core failure arrives already as an
 * AgentRuntimeException.
 */
public void setReceivedFormatName(String messageFormat)  {
try{
if (messageFormat == null)
throw new MailException("The Enum string value can't be null.");
else if (messageFormat.equalsIgnoreCase("USER")) {
setReceivedFormat(0);
}else if (messageFormat.equalsIgnoreCase("MACHINE")) {
setReceivedFormat(1);
}else if (messageFormat.equalsIgnoreCase("PFXFILE")) {
setReceivedFormat(2);
}else if (messageFormat.equalsIgnoreCase("PFXBLOB")) {
setReceivedFormat(3);
}else if (messageFormat.equalsIgnoreCase("JKSFILE")) {
setReceivedFormat(4);
}else if (messageFormat.equalsIgnoreCase("JKSBLOB")) {
setReceivedFormat(5);
}else if (messageFormat.equalsIgnoreCase("PEMKEY_FILE")) {
setReceivedFormat(6);
}else if (messageFormat.equalsIgnoreCase("PEMKEY_BLOB")) {
setReceivedFormat(7);
}else if (messageFormat.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
setReceivedFormat(8);
}else if (messageFormat.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
setReceivedFormat(9);
}else if (messageFormat.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
setReceivedFormat(10);
}else if (messageFormat.equalsIgnoreCase("P7BFILE")) {
setReceivedFormat(11);
}else if (messageFormat.equalsIgnoreCase("P7BBLOB")) {
setReceivedFormat(12);
}else if (messageFormat.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
setReceivedFormat(13);
}else if (messageFormat.equalsIgnoreCase("PPKFILE")) {
setReceivedFormat(14);
}else if (messageFormat.equalsIgnoreCase("PPKBLOB")) {
setReceivedFormat(15);
}else if (messageFormat.equalsIgnoreCase("XMLFILE")) {
setReceivedFormat(16);
}else if (messageFormat.equalsIgnoreCase("XMLBLOB")) {
setReceivedFormat(17);
}else
throw new MailException("The Enum string value '" + messageFormat + "' is invalid.");
}catch (MailException e) {
throw new AgentRuntimeException(e);
}
}

/**
 * The received format string is stored in the received object's subject field.
 */
public String getReceivedFormatString() {
  return agent.getReceived().getSubject();
}

public void setReceivedFormatString(String messageFormatString)  {
  try {
    agent.getReceived().setSubject(messageFormatString);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getReceivedPriority() {
  return agent.getReceived().getSubjectAlt();
}

public String getReceivedSource() {
  return agent.getReceived().getHash();
}

public String getReceivedTarget() {
  return agent.getReceived().getFingerprint();
}

public String getReceivedContent() {
  return agent.getReceived().getFlags();
}

public void setReceivedContent(String message)  {
  try {
    agent.getReceived().setFlags(message);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public int getReceivedEventCount() {
  return agent.getReceived().getUsageFlags();
}

public void setReceivedEventCount(int messageEventCount)  {
  try {
    agent.getReceived().setUsageFlags(messageEventCount);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getReceivedDigest() {
  return agent.getReceived().getVersion();
}

public int getAuthMode() {
  return agent.getAuthMode();
}

/**
 * Auth codes run from 0 AUTOMATIC to 3 NONE, so the constructor's default of 0 reads back as
 * AUTOMATIC.
 */
public String getAuthModeName()  {
try {
int publicAuthMode = getAuthMode();
switch (publicAuthMode) {
  case 0: return "AUTOMATIC";
  case 1: return "IMPLICIT";
  case 2: return "EXPLICIT";
  case 3: return "NONE";
}
throw new MailException("The Enum value '" + publicAuthMode + "' is invalid.");
}catch (MailException e) {
throw new AgentRuntimeException(e);
}
}

public void setAuthMode(int authMode)  {
  try {
    agent.setAuthMode(authMode);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * Example: "explicit" stores 2. A null or unknown name raises a MailException, which the catch
 * below rewraps.
 */
public void setAuthModeName(String authMode)  {
try{
if (authMode == null)
throw new MailException("The Enum string value can't be null.");
else if (authMode.equalsIgnoreCase("AUTOMATIC")) {
setAuthMode(0);
}else if (authMode.equalsIgnoreCase("IMPLICIT")) {
setAuthMode(1);
}else if (authMode.equalsIgnoreCase("EXPLICIT")) {
setAuthMode(2);
}else if (authMode.equalsIgnoreCase("NONE")) {
setAuthMode(3);
}else
throw new MailException("The Enum string value '" + authMode + "' is invalid.");
}catch (MailException e) {
throw new AgentRuntimeException(e);
}
}

public String getBindResource() {
  return agent.getBindResource();
}

public void setBindResource(String resource)  {
  try {
    agent.setBindResource(resource);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The constructor sets this to 60 as the starting value.
 */
public int getReceiveTimeout() {
  return agent.getReceiveTimeout();
}

public void setReceiveTimeout(int recvTimeout)  {
  try {
    agent.setReceiveTimeout(recvTimeout);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getUserId() {
  return agent.getUserId();
}

public void setUserId(String userId)  {
  try {
    agent.setUserId(userId);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getZone() {
  return agent.getZone();
}

public void setZone(String zone)  {
  try {
    agent.setZone(zone);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * Registration fields live in a store held by the core and are keyed by a handle object the caller
 * chooses. No MailException is caught here, so whatever the store throws passes straight through.
 */
public void removeRegistrationField(Object handle)  {
  this.agent.getRegistrationFields().remove(handle);
}

public void clearRegistrationFields() {
  agent.getRegistrationFields().clear();
}

/**
 * addRegistrationField stores a blank field, to be filled in through the name and value setters;
 * putRegistrationField stores one that already holds both.
 */
public void addRegistrationField(Object handle)  {
  this.agent.getRegistrationFields().put(handle, new RegistrationField());
}

public void putRegistrationField(Object handle, String fieldName, String value)  {
  this.agent.getRegistrationFields().put(handle, new RegistrationField(fieldName, value));
}

/**
 * Returns the handles as a new Object array built by toArray, so iterating it is not tied to later
 * changes in the store.
 */
public Object[] getRegistrationFieldKeys() {
  return agent.getRegistrationFields().keySet().toArray();
}

/**
 * The name and value accessors expect the handle to have been added first. They cast whatever the
 * store returns to RegistrationField and call it without checking that the handle is present.
 */
public String getRegistrationFieldName(Object handle) {
  return ((RegistrationField)this.agent.getRegistrationFields().get(handle)).getName();
}

/**
 * Only the field setters catch MailException; the getters and the add, put, remove and clear
 * methods call the store without any wrapping.
 */
public void setRegistrationFieldName(Object handle, String val)  {
  try {
    ((RegistrationField)this.agent.getRegistrationFields().get(handle)).setName(val);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getRegistrationFieldValue(Object handle) {
  return ((RegistrationField)this.agent.getRegistrationFields().get(handle)).getValue();
}

public void setRegistrationFieldValue(Object handle, String val)  {
  try {
    ((RegistrationField)this.agent.getRegistrationFields().get(handle)).setValue(val);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * Each action from here to dispose passes its arguments unchanged to the core method of the same
 * name and returns its result where there is one. Only the exception type changes.
 */
public void registerUser(String oUserID, String oPassword, String oBody) 
{
  try {
    agent.registerUser(oUserID, oPassword, oBody);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void openStream(String streamName)  {
  try {
    agent.openStream(streamName);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void submitPassword(String password)  {
  try {
    agent.submitPassword(password);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void sendStreamData(int streamID, String message)  {
  try {
    agent.sendStreamData(streamID, message);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * Returns the core's answer for the item as it comes back.
 */
public String queryItem(String item)  {
  try {
    return agent.queryItem(item);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void sendTo(String recipient, String subject) 
{
  try {
    agent.sendTo(recipient, subject);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void start()  {
  try {
    agent.start();
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void stop()  {
  try {
    agent.stop();
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void interrupt()  {
  try {
    agent.interrupt();
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void submitAuthPoint(String authPointID)  {
  try {
    agent.submitAuthPoint(authPointID);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void sendData(String data)  {
  try {
    agent.sendData(data);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void sendParameters(String parms)  {
  try {
    agent.sendParameters(parms);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void registerUserInGroup(String oUserID, String oPassword, String oGroup) 
{
  try {
    agent.registerUserInGroup(oUserID, oPassword, oGroup);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void refresh()  {
  try {
    agent.refresh();
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void verifyPassword(String password)  {
  try {
    agent.verifyPassword(password);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void lookupUser(String userID)  {
  try {
    agent.lookupUser(userID);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public String getItemInfo(String item)  {
  try {
    return agent.getItemInfo(item);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The stream is passed to the core as given; this wrapper neither closes nor flushes it.
 */
public void writeTo(OutputStream ostream)  {
  try {
    agent.writeTo(ostream);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The input stream and key are passed through without this wrapper reading or checking either of
 * them.
 */
public void readFrom(InputStream istream, String key)  {
  try {
    agent.readFrom(istream, key);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * The new password comes first and the user ID second, the same order as the core call.
 */
public void setUserPassword(String newPassword, String userID)  {
  try {
    agent.setUserPassword(newPassword, userID);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void addSource(String src)  {
  try {
    agent.addSource(src);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void reset()  {
  try {
    agent.reset();
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

public void removeSource(String src)  {
  try {
    agent.removeSource(src);
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * Checks for a null core before disposing it. The field is not cleared afterwards, so a second
 * call reaches the core's dispose again.
 */
public void dispose()  {
  try {
    if (agent != null)
      agent.dispose();
  }catch (MailException e) {
    throw new AgentRuntimeException(e);
  }
}

/**
 * Every callback from here on follows one rule: hand the arguments unchanged to the listener when
 * one is set, and otherwise drop the event. None of them returns a value.
 */
public void onStatus(int statusCode)
{
  if (this.listener != null)
    this.listener.onStatus(statusCode);
}

public void onStatusDescription(int statusCode, String description)
{
  if (this.listener != null)
    this.listener.onStatusDescription(statusCode, description);
}

public void onQuestion(String question, int error, String msg)
{
  if (this.listener != null)
    this.listener.onQuestion(question, error, msg);
}

public void onStatusUpdate(int statusCode, String description)
{
  if (this.listener != null)
    this.listener.onStatusUpdate(statusCode, description);
}

public void onService(int serviceId, String serviceJID, String serviceName, boolean aBoolean)
{
  if (this.listener != null)
    this.listener.onService(serviceId, serviceJID, serviceName, aBoolean);
}

public void onError(int error, String msg)
{
  if (this.listener != null)
    this.listener.onError(error, msg);
}

/**
 * flags is passed as the same array object, so anything the listener writes into it is what the
 * calling code sees after this returns.
 */
public void onRosterEntry(String userJID, String name, String subscription, String localname, boolean[] flags)
{
  if (this.listener != null)
    this.listener.onRosterEntry(userJID, name, subscription, localname, flags);
}

/**
 * All ten arguments are forwarded in their declared order. Most of them are Strings, so swapping
 * two here would not be caught by the compiler.
 */
public void onPresenceDetails(String jID, String pType, String pLanguage, String pFrom, int mType, String cType, String cLanguage, String cFrom, String cPriority, String cThreadID)
{
  if (this.listener != null)
    this.listener.onPresenceDetails(jID, pType, pLanguage, pFrom, mType, cType, cLanguage, cFrom, cPriority, cThreadID);
}

public void onRequestFrom(int oId, String from)
{
  if (this.listener != null)
    this.listener.onRequestFrom(oId, from);
}

public void onMessageHeader(String mHeader, String mId, String mType, int requestId, String oUserID)
{
  if (this.listener != null)
    this.listener.onMessageHeader(mHeader, mId, mType, requestId, oUserID);
}

public void onReady()
{
  if (this.listener != null)
    this.listener.onReady();
}

/**
 * acceptCert is handed to the listener as the same array, so a value the listener stores in it
 * reaches the caller. With no listener the array is left as the caller filled it.
 */
public void onCertificateCheck(byte[] certEncoded, String certStore, String certStorePassword, String authPointID, boolean[] acceptCert)
{
  if (this.listener != null)
    this.listener.onCertificateCheck(certEncoded, certStore, certStorePassword, authPointID, acceptCert);
}

public void onLog(String message)
{
  if (this.listener != null)
    this.listener.onLog(message);
}

/**
 * result is passed by reference in the same way, so the listener's answer written into it flows
 * back to the caller.
 */
public void onTransferStart(int port, String fop, String localFile, String remoteFile, String bytesTransferred, String[] customRespCodes, String from, long localSocketAddress, boolean[] result)
{
  if (this.listener != null)
    this.listener.onTransferStart(port, fop, localFile, remoteFile, bytesTransferred, customRespCodes, from, localSocketAddress, result);
}

/**
 * abort is the same shared array, so a listener can signal through it, and with no listener its
 * contents stay unchanged.
 */
public void onRequest(String localSocketAddress, String response, boolean[] abort)
{
  if (this.listener != null)
    this.listener.onRequest(localSocketAddress, response, abort);
}

public void onFinished()
{
  if (this.listener != null)
    this.listener.onFinished();
}

/**
 * result is forwarded as the same array object, so the listener's writes to it are visible to the
 * caller once this returns.
 */
public void onTransferData(int requestId, String oUserID, String length, long localFile, int customRespCode, byte[] customRespCodes, boolean[] result)
{
  if (this.listener != null)
    this.listener.onTransferData(requestId, oUserID, length, localFile, customRespCode, customRespCodes, result);
}

}
