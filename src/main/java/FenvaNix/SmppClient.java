/*
 * Runs an SMPP or CIMD2 session over a ProxySocket. Settings made through the setters or
 * handleConfig shape each outgoing request, and bind opens the socket and logs in before any
 * submit, query, cancel or replace. SMPP requests pass through writePdu. Synchronous calls then
 * spin in sendAndWait while fireData rebuilds incoming bytes into PDUs, picks out the matching
 * response by command id and sequence number, and answers unsolicited Deliver SM and Enquire Link
 * PDUs. CIMD2 packets are framed by 0x02 and 0x03 bytes; those fireData cannot handle are queued
 * in pendingResponses for sendAndReceive. sequenceNumber, waitingForResponse and the MessageIn
 * fields are shared between the senders, the receive callback and the listener events, and the
 * blocking sections synchronize on lock.
 */
package FenvaNix;

import java.util.Vector;

/**
	SMPP and CIMD2 client built on top of ProxySocket.
	<br>
	The protocol in use is selected with <a href="FenvaNix.SmppClient.html#setProtocol">Protocol</a>: 0 for SMPP, 1 for CIMD2.
	<br>
	Some addressing properties refer to the sender (source) of a message and others to the recipient (destination);
	TON and NPI values can be set for both.
	<br>
	Large messages can be split automatically (SplitLargeMessages). Depending on SplitMessageMethod, each part either
	carries a 6 byte GSM user data header (0x05 0x00 0x03 [reference] [total parts] [part number]) or the
	sar_msg_ref_num, sar_total_segments and sar_segment_seqnum TLVs.
*/
public class SmppClient extends ProxySocket {

	private String userId = "";
	private String password = "";
	/**
	 * 0 selects SMPP and 1 selects CIMD2; checkProtocol rejects values below -1 or above 1.
	 */
	private int protocol = 0;

	/** interface_version values sent in the bind request, selected by SmppVersion.
	*/
	public static final byte[] versionBytes = {80, 52, 51}; 
	/**
	 * Index into versionBytes, kept within 0..2 by setSmppVersion.
	 */
	private int smppVersion  = 0;
	/**
	 * True only after a bind or CIMD2 login has completed, unlike isConnected, which reflects the
	 * socket; disconnect and fireClosed clear it.
	 */
	private boolean connected = false;
	/** list of service types, selected by ServiceType.
	*/
	public static final String[] serviceTypes = {"", "CMT", "CPT", "VMN", "VMA", "WAP", "USSD", "CBS"};
	/**
	 * Index into serviceTypes; index 0 sends an empty service type.
	 */
	private int serviceTypeIndex = 0;
	private String systemType = ""; 
	private int sourceTon = 0;
	private int destTon = 0;

	private int sourceNpi = 1;
	private int destNpi = 1;
	
	/**
	 * Holds at most 255 entries, because Submit Multi sends the destination count in one octet.
	 */
	private Vector recipients = new Vector(); //of AddressEntry

	/** recipient types.
	*/
	public static final int[] recipientTypes = {1, 2};
	/**
	 * ESM class bits 0-1, combined with the other ESM fields by buildEsmClass.
	 */
	private int messageMode = 0;

	/** message types.
	*/
	public static final int[] messageTypes = {0, 4, 32};
	/**
	 * Index into messageTypes (0..2); parseEsmClass maps received ESM bits back to this index.
	 */
	private int messageType = 0;
	private int ansiSpecificFeatures = 0;
	private int gsmSpecificFeatures = 0;

	/**
	 * Both values are two-bit fields that buildRegisteredDelivery packs into bits 0-1 and 2-3.
	 */
	private int mcReceipt = 0;
	private int smeAcknowledgement = 0;
	private boolean intermediateNotification = false;
	private String originAddress = "";
	private String destinationAddress = "";
	private String host = "";
	private int messagePriority = 1;
	private int protocolId = 0;
	private int dataCoding = 0;

	/** Response of the last submit, possibly containing message IDs. */
	private String lastResponse = "";
	/**
	 * The whole incoming SMPP PDU, header included, while it is assembled; each header's length
	 * field gives it a new array.
	 */
	private byte[] pduBuffer = EMPTY_BYTES;
	/**
	 * Copy of the last PDU stored as a response; sendAndWait wraps it for the caller.
	 */
	private byte[] responseBytes = EMPTY_BYTES;
	/**
	 * The fixed SMPP header: command length, command id, status and sequence number, four bytes
	 * each.
	 */
	private byte[] headerBuffer = new byte[16];
	/**
	 * Bytes of the current PDU received so far, counted first into headerBuffer and then into
	 * pduBuffer.
	 */
	private int bufferFill = 0;

	// request/response header fields:

	private PduBuffer request;
	/**
	 * Command id and status of the last SMPP PDU parsed by fireData.
	 */
	private int commandId = 0;
	private int commandStatus = 0;
	/**
	 * Sequence number of the last PDU stored as a response; sendAndWait sets it to -1 before each
	 * send so an earlier value cannot end the wait.
	 */
	private int responseSequenceNumber = 0;
	/**
	 * 0 while the header is incomplete, 1 while the body is read, 2 once the PDU is complete; it
	 * returns to 0 after each PDU.
	 */
	private int readState = 0; 
	/**
	 * Next number to send, shared with CIMD2, where nextCimdSequence turns it into odd packet
	 * numbers; bind resets it to 1 only when it opens a new socket.
	 */
	private int sequenceNumber = 1;
	private boolean synchronous = true; // whether operations like submitMessage block while waiting for the result
	/**
	 * Set while a synchronous request waits for its answer; fireData, nextCimdPacket and
	 * handleCimdPacket end the wait.
	 */
	private boolean waitingForResponse = false;
	/**
	 * Command id of the awaited SMPP response: the request id with the top bit set.
	 */
	private int pendingCommandId = 0;
	private static final byte[] zeroBytes = {0, 0, 0, 0};

	/** Address range sent with the bind request. */
	private String addressRange = "";
	/**
	 * 0 binds as transceiver, 1 as transmitter and 2 as receiver.
	 */
	private int bindMode = 0; 

	// fields from messages:

	private String messageInServiceType = "";
	private byte messageInSourceTon = 0;
	private byte messageInSourceNpi = 0;
	private String messageInSourceAddress = "";
	private byte messageInDestTon = 0;
	private byte messageInDestNpi = 0;
	private String messageInDestAddress = "";
	private byte messageInEsmClass = 0; 
	private byte messageInProtocolId = 0; 
	private byte messageInPriority = 0;
	private String messageInScheduledDelivery = "";
	private String messageInValidityPeriod = "";
	private byte messageInRegisteredDelivery = 0; 
	private boolean messageInReplaceIfPresent = false;
	private byte messageInDataCoding = 0;
	private byte messageInSmDefaultMsgId = 0;

	/** Body for the last received/parsed message. */
	private String messageInMessage = "";
	/**
	 * A listener can set this through the MessageInError property while handling an incoming
	 * message; it overrides the event's return code in the acknowledgement and is reset to 0 once
	 * used.
	 */
	private int messageInError = 0;
	private String messageInTimestamp = "";
	private String messageInReceiptedMessageId = "";
	/**
	 * When not empty, decoded with ByteUtils.decodeString(8, ...) and appended raw to SMPP submits
	 * and CIMD2 submit packets.
	 */
	private String customTlv = "";
	private boolean splitLargeMessages = false;
	private int splitMessageMethod = 0;
	/**
	 * Reference counter for split messages, advanced by nextMessageRef.
	 */
	private int messageCounter = 0;
	/**
	 * When false, submits build the request and return it encoded, without connecting or sending.
	 */
	private boolean sendSubmitPdu = true;
	/**
	 * SAR TLVs for the part currently sent when splitting without the GSM header; empty otherwise.
	 */
	private byte[] udhHeader = EMPTY_BYTES;
	private int subAddress = 0;
	/**
	 * CIMD2 receive buffer that collects bytes until a 0x03 ends a packet; bindCimd also searches
	 * it for the banner.
	 */
	private ByteBuffer2 udhParser = new ByteBuffer2();
	/**
	 * CIMD2 packets that fireData did not handle itself; nextCimdPacket takes them first in, first
	 * out.
	 */
	private java.util.Vector pendingResponses = new java.util.Vector(); //for CIMD

	/**
	 * Text awaited from the server before the CIMD2 login; when empty, no wait happens.
	 */
	private String bannerText = "";
	private int statusReportRequest = 0;
	/**
	 * Split limits used by sendBytes: maxSmsLength for SMPP and maxCimdSmsLength for CIMD2.
	 */
	private int maxSmsLength = 140;
	private int maxCimdSmsLength = 160;
	private boolean detectCimdUdh = false;
	private SmppListener listener = null;

	/** Creates an instance of this SMPP component. 
		@param attributes proxy settings, or an <a href="FenvaNix.SmppListener.html">SmppListener</a> to receive the events
		@param eventSink event sink passed on to the base class
	*/
	public SmppClient(Object attributes, Object eventSink) {
		super(attributes, eventSink);

		try {
			// A MailException from the default settings is swallowed so it does not escape the
			// constructor.
			initialize();
		} 
		catch(MailException e) {}
		// The attributes object also serves as the event listener when it implements SmppListener.
		if(attributes instanceof SmppListener) listener = (SmppListener)attributes;
	}

	@Override
	public void bindListener(Object listener) {
		if(listener instanceof SmppListener) {
			this.listener = (SmppListener)listener;
		}
		// Every listener is still passed to the base class, including one that is not an
		// SmppListener.
		super.bindListener(listener);
	}

	/** 
	 * Overridden to send the Bind command.
	 */
	@Override
	public void openConnection(boolean open) throws MailException {
		// Opening binds with the stored credentials, so UserId and Password must be set first;
		// closing unbinds only while the socket is still open.
		if(open) {
			bind(userId, password);
		} 
		else if(isConnected()) {
			disconnect();
		}
	}

	/** 
	 * True when no response is being awaited.
	 */
	public boolean sendHttpConnectBasic() {
		return !waitingForResponse; 
	}

	public void setUserId(String userId) throws MailException {
		// Credentials are sent only in the bind request, so they are locked while bound.
		if(connected) throw new EngineException(621, "You cannot change UserId while connected.");
		this.userId = userId;
	}

	public String getUserId()  {
		return userId;
	}
 
	public void setPassword(String password) throws MailException {
		if(connected) throw new EngineException(621, "You cannot change Password while connected.");
		this.password = password;
	}

	public String getPassword()  {
		return password;
	}
 
	/** 
	 * Sets the address of the server to connect to. 
	 */
	public void setRemoteHost(String remoteHost) throws MailException {
		super.setRemoteHost(remoteHost);
	} 
	
	public String getRemoteHost()  {
		return super.getRemoteHost();
	}

	public void setHost(String host) throws MailException {
		// null is stored as an empty string.
		this.host = host != null? host : "";
	}

	public String getHost() {
		// The host serves as the SMPP source address and the CIMD2 originator; the literal
		// localhost, in any case, is replaced by getLocalHost().
		return host.equalsIgnoreCase("localhost")? getLocalHost() : host;
	}

	public void setRemotePort(int value) throws MailException { 
		super.setRemotePort(value);
	}

	public int getRemotePort()  {
		return super.getRemotePort();
	}

	public void setBindAsTransmitter(boolean value) {
		// Passing false to either bind setter returns to mode 0, the transceiver bind, even if the
		// other mode had been chosen.
		if(value) bindMode = 1;
		else bindMode = 0;
	}

	public boolean getBindAsTransmitter()  {
		return bindMode == 1;
	}

	/** 
	 Selects the Bind As Receiver command for the bind request.
	 */
	public void setBindAsReceiver(boolean value) {
		if(value) bindMode = 2;
		else bindMode = 0;
	}

	public boolean getBindAsReceiver()  {
		return bindMode == 2;
	}

	/** 
	 * Sets the SMPP protocol version used for the next connection: 0, 1 or 2, selecting the
	 * interface version 0x50, 0x34 or 0x33 from versionBytes.
	 * <p/>
	 * Note that this property can only be set when no connection is active.
	 */
	public void setSmppVersion(int value) throws MailException {
		if(connected) throw new EngineException(621, "You cannot change SMPPVersion while connected.");
		// Only valid indexes into versionBytes are accepted, so 0 to 2.
		if(value >= 0 && value <= versionBytes.length - 1) smppVersion = value;
		else throw new EngineException(624, "Unsupported SMPPVersion.");
	}

	/** 
	 * Returns SMPPVersion: 0, 1 or 2.
	*/
	public int getSmppVersion() {
		return smppVersion;
	}

	/** 
	 * Sets MC delivery receipt: 0 none, 1 on success or failure, 2 on failure, 3 reserved.
	*/
	public void setMcReceipt(int value) throws MailException {
		if(value < 0 || value > 3) throw new EngineException(623, "MC receipt must be between 0 and 3.");
		mcReceipt = value;
	}

	/** 
	 * Gets MC delivery receipt: 0 none, 1 on success or failure, 2 on failure, 3 reserved.
	 */
	public int getMcReceipt() {
		return mcReceipt;
	}

	/** 
	 * Sets SME delivery acknowledgement: 0 none, 1 on delivery, 2 on failure, 3 reserved.
	 */
	public void setSmeAcknowledgement(int value) throws MailException {
		if(value < 0 || value > 3) throw new EngineException(623, "SME acknowledgement receipt must be between 0 and 3.");
		smeAcknowledgement = value;
	}

	/** 
	 * Gets SME delivery acknowledgement: 0 none, 1 on delivery, 2 on failure, 3 reserved.
	 */
	public int getSmeAcknowledgement() {
		return smeAcknowledgement;
	}

	public void setIntermediateNotification(boolean value) {
		intermediateNotification = value;
	}

	public boolean getIntermediateNotification()  {
		return intermediateNotification;
	}

	public void setOriginAddress(String originAddress) {
		this.originAddress = originAddress;
	}

	public String getOriginAddress() {
		return originAddress;
	}

	public void setDestinationAddress(String destinationAddress) {
		this.destinationAddress = destinationAddress;
	}

	public String getDestinationAddress() {
		return destinationAddress;
	}

	/** 
	 * Gets the message priority (0 to 3).
	 */
	public int getMessagePriority()  {
		return messagePriority;
	}

	/** 
	 * Sets the message priority (0 to 3).
	 */
	public void setMessagePriority(int priority) throws MailException {
		if(priority < 0 || priority > 3) throw new EngineException(623, "Message Priority must be between 0 and 3.");
		messagePriority = priority;
	}

	/** 
	 * Gets the response of the last submit, possibly containing message IDs.
	 */
	public String getErrorMessage() {
		return lastResponse;
	}

	public void setServiceType(int serviceType) throws MailException {
		if(serviceType < 0 || serviceType >= SmppClient.serviceTypes.length) throw new EngineException(623, "Service type must be between 0 and " + (SmppClient.serviceTypes.length - 1) + ".");
		serviceTypeIndex = serviceType;
	}

	public int getServiceType()  {
		return serviceTypeIndex;
	}

	public void setSystemType(String systemType) throws MailException {
		// The limit is checked on the character count of the string.
		if(systemType.length() > 12) throw new EngineException(623, "System type cannot be longer than 12 bytes.");
		this.systemType = systemType;
	}

	public String getSystemType()  {
		return systemType;
	}

	public void setSourceTon(int sourceTon) throws MailException {
		this.sourceTon = sourceTon;
	}

	public int getSourceTon()  {
		return sourceTon;
	}

	public void setDestTon(int destTon) throws MailException {
		this.destTon = destTon;
	}

	public int getDestTon()  {
		return destTon;
	}

	public void setSourceNpi(int sourceNpi) throws MailException {
		this.sourceNpi = sourceNpi;
	}

	public int getSourceNpi()  {
		return sourceNpi;
	}

	public void setDestNpi(int destNpi) throws MailException {
		this.destNpi = destNpi;
	}

	public int getDestNpi()  {
		return destNpi;
	}

	public void setAddressRange(String addressRange) throws MailException {
		this.addressRange = addressRange;
	}

	public String getAddressRange()  {
		return addressRange;
	}

	public void setDataCoding(int dataCoding) throws MailException {
		this.dataCoding = dataCoding;
	}

	public int getDataCoding()  {
		return dataCoding;
	}

	public void setProtocolId(int protocolId) throws MailException {
		this.protocolId = protocolId;
	}

	public int getProtocolId()  {
		return protocolId;
	}

	/** 
	 * Gets the protocol: 0 for SMPP, 1 for CIMD2.
	 */
	public int getProtocol() {
		return protocol;
	}

	/** 
	 * Sets the protocol: 0 for SMPP, 1 for CIMD2.
	 */
	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public void setMessageMode(int messageMode) throws MailException {
		if(messageMode < 0 || messageMode > 3) throw new EngineException(623, "MessageMode must be between 0 and 3.");
		this.messageMode = messageMode; 
	}

	public int getMessageMode() {
		return messageMode; 
	}

	public void setMessageType(int messageType) throws MailException {
		if(messageType < 0 || messageType > 2) throw new EngineException(623, "MessageType must be between 0 and 2.");
		this.messageType = messageType;
	}

	public int getMessageType() {
		return messageType;
	}

	public int getGsmSpecificFeatures() {
		return gsmSpecificFeatures;
	}

	public void setGsmSpecificFeatures(int gsmSpecificFeatures) throws MailException {
		if(gsmSpecificFeatures < 0 || gsmSpecificFeatures > 3) throw new EngineException(623, "GSMSpecificFeatures must be between 0 and 3.");
		this.gsmSpecificFeatures = gsmSpecificFeatures;
	}

	public int getAnsiSpecificFeatures() {
		return ansiSpecificFeatures;
	}

	public void setAnsiSpecificFeatures(int ansiSpecificFeatures) throws MailException {
		if(ansiSpecificFeatures < 0 || ansiSpecificFeatures > 3) throw new EngineException(623, "ANSISpecificFeatures must be between 0 and 3.");
		this.ansiSpecificFeatures = ansiSpecificFeatures;
	}

	public Vector getRecipients() {
		return recipients;
	}

	void ensureRecipient(int recipientIndex) throws MailException {
		// An out-of-range index throws 202; a null slot is filled with an empty AddressEntry so
		// callers get an entry instead of null.
		if(recipientIndex < 0 || recipientIndex >= recipients.size()) throw new EngineException(202, "Invalid SMPPRecipientIndex.");
		if(recipients.elementAt(recipientIndex) == null) recipients.setElementAt(new AddressEntry(), recipientIndex);
	}

	public AddressEntry getRecipient(int recipientIndex) throws MailException {
		ensureRecipient(recipientIndex);
		return (AddressEntry)recipients.elementAt(recipientIndex);
	}

	@Override
	protected String handleConfig(PropertyRequest property) throws MailException {
		// On get, each branch returns the current value as a string. On set it calls the setter
		// and falls through to return an empty string; names not matched here go to the base
		// class.
		if(property.is("AddressRange")) {
			if(property.isGet()) return getAddressRange();
			setAddressRange(property.getString());
		}
		else if(property.is("SourceTON")) {
			if(property.isGet()) return "" + getSourceTon();
			setSourceTon(property.getInt());
		}
		else if(property.is("SourceNPI")) {
			if(property.isGet()) return "" + getSourceNpi();
			setSourceNpi(property.getInt());
		}
		else if(property.is("DestinationTON")) {
			if(property.isGet()) return "" + getDestTon();
			setDestTon(property.getInt());
		}
		else if(property.is("DestinationNPI")) {
			if(property.isGet()) return "" + getDestNpi();
			setDestNpi(property.getInt());
		}
		else if(property.is("ANSISpecificFeatures")) {
			if(property.isGet()) return "" + getAnsiSpecificFeatures();
			setAnsiSpecificFeatures(property.getInt());
		}
		else if(property.is("GSMSpecificFeatures")) {
			if(property.isGet()) return "" + getGsmSpecificFeatures();
			setGsmSpecificFeatures(property.getInt());
		}
		else if(property.is("MessageInError")) {
			if(property.isGet()) return "" + messageInError;
			messageInError = property.getInt();
		}
		else if(property.is("MessageMode")) {
			if(property.isGet()) return "" + getMessageMode();
			setMessageMode(property.getInt());
		}
		else if(property.is("MessageType")) {
			if(property.isGet()) return "" + getMessageType();
			setMessageType(property.getInt());
		}
		else if(property.is("ProtocolId")) {
			if(property.isGet()) return "" + getProtocolId();
			setProtocolId(property.getInt());
		}
		else if(property.is("DataCoding")) {
			if(property.isGet()) return "" + getDataCoding();
			setDataCoding(property.getInt());
		}
		else if(property.is("HexString")) {
			if(property.isGet()) return "";
			// Only a set acts: the value is decoded with ByteUtils.decode(8, ...), sent as Unicode
			// with user data header detection on, and the response text is returned.
			return sendBytes(ByteUtils.decode(8, ByteUtils.toBytes(property.getString())), true, true);
		}
		else if(property.is("MCReceipt")) {
			if(property.isGet()) return "" + getMcReceipt();
			setMcReceipt(property.getInt());
		}
		else if(property.is("SMEAcknowledgement")) {
			if(property.isGet()) return "" + getSmeAcknowledgement();
			setSmeAcknowledgement(property.getInt());
		}
		else if(property.is("IntermediateNotification")) {
			if(property.isGet()) return "" + getIntermediateNotification();
			setIntermediateNotification(property.getBoolean());
		}
		else if(property.is("BindAsTransmitter")) {
			if(property.isGet()) return "" + getBindAsTransmitter();
			setBindAsTransmitter(property.getBoolean());
		}
		else if(property.is("BindAsReceiver")) {
			if(property.isGet()) return "" + getBindAsReceiver();
			setBindAsReceiver(property.getBoolean());
		}
		else if(property.is("SynchronousSendMessage") || property.is("SynchronousSendCommand")) {
			if(property.isGet()) return "" + synchronous;
			synchronous = property.getBoolean();
		}
		else {
			// read-only fields of the last incoming message:
			if(property.is("MessageInServiceType") && property.isGet()) return messageInServiceType;
			if(property.is("MessageInSourceAddressTON") && property.isGet()) return "" + messageInSourceTon;
			if(property.is("MessageInSourceAddressNPI") && property.isGet()) return "" + messageInSourceNpi;
			if(property.is("MessageInSourceAddress") && property.isGet()) return messageInSourceAddress;
			if(property.is("MessageInDestinationAddressTON") && property.isGet()) return "" + messageInDestTon;
			if(property.is("MessageInDestinationAddressNPI") && property.isGet()) return "" + messageInDestNpi;
			if(property.is("MessageInDestinationAddress") && property.isGet()) return messageInDestAddress;
			if(property.is("MessageInESMClass") && property.isGet()) return "" + messageInEsmClass;
			if(property.is("MessageInProtID") && property.isGet()) return "" + messageInProtocolId;
			if(property.is("MessageInPriority") && property.isGet()) return "" + messageInPriority;
			if(property.is("messageInScheduledDelivery") && property.isGet()) return messageInScheduledDelivery;
			if(property.is("MessageInValidityPeriod") && property.isGet()) return messageInValidityPeriod;
			if(property.is("MessageInRegisteredDelivery") && property.isGet()) return "" + messageInRegisteredDelivery;
			if(property.is("MessageInReplaceIfPresent") && property.isGet()) return "" + messageInReplaceIfPresent;
			if(property.is("MessageInDataCoding") && property.isGet()) return "" + messageInDataCoding;
			if(property.is("MessageInSMDefaultMsgId") && property.isGet()) return "" + messageInSmDefaultMsgId;
			if(property.is("MessageInMessage") && property.isGet()) return messageInMessage;
			if(property.is("MessageInTimestamp") && property.isGet()) return messageInTimestamp;
			if(property.is("MessageInReceiptedMessageId") && property.isGet()) return messageInReceiptedMessageId;

			if(property.is("CustomTLV")) {
				if(property.isGet()) return customTlv;
				customTlv = property.getString();
			}
			else if(property.is("SplitLargeMessages")) {
				if(property.isGet()) return "" + splitLargeMessages;
				splitLargeMessages = property.getBoolean();
			}
			else if(property.is("SplitMessageMethod")) {
				if(property.isGet()) return "" + splitMessageMethod;
				splitMessageMethod = property.getInt();
			}
			else if(property.is("ParseIncomingMessagePDU")) {
				// Set only: parses the given bytes as a Deliver SM and fires onDeliverSm, but
				// sends no acknowledgement and drops the event's return code.
				if(!property.isGet()) parseDeliverSm(ByteUtils.decode(8, ByteUtils.toBytes(property.getString())));
			}
			else if(property.is("SendSubmitPDU")) {
				if(property.isGet()) return "" + sendSubmitPdu;
				sendSubmitPdu = property.getBoolean();
			}
			else if(property.is("SubAddr")) {
				if(property.isGet()) return "" + subAddress;
				subAddress = property.getInt();
			}
			else if(property.is("WaitForBanner")) {
				if(property.isGet()) return bannerText;
				bannerText = property.getString();
			}
			else if(property.is("StatusReportRequest")) {
				if(property.isGet()) return "" + statusReportRequest;
				statusReportRequest = property.getInt();
			}
			else if(property.is("MaxSMSLength")) {
				if(property.isGet()) return "" + maxSmsLength;
				maxSmsLength = property.getInt();
			}
			else if(property.is("MaxCIMDSMSLength")) {
				if(property.isGet()) return "" + maxCimdSmsLength;
				maxCimdSmsLength = property.getInt();
			}
			else if(property.is("DetectCIMDUDH")) {
				if(property.isGet()) return "" + detectCimdUdh;
				detectCimdUdh = property.getBoolean();
			}
			else return super.handleConfig(property);
		}
		return "";
	}

	/**
	Add a new address as recipient or distribution List.
	*/
	public void addRecipient(int type, String address) throws MailException {
		// The 255 limit keeps the count within the single octet that Submit Multi uses for the
		// number of destinations.
		if(recipients.size() < 255) {
			AddressEntry recipient = new AddressEntry(address, type);
			recipients.add(recipient);
		}
		else throw new EngineException(623, "Cannot add recipient: already reached max recipient count.");
	}

	/** Connect to the server, if not connected yet, and authenticate with the given user id and password.
	This function throws an exception if the bind fails.

	@param userId Client id.
	@param password Client password.
	*/
	public void bind(String userId, String password) throws MailException {

		// Any protocol passes here; the branch below chooses between the SMPP bind and the CIMD2
		// login.
		checkProtocol(-1);
		// The credentials are stored even when the bind then fails.
		this.userId = userId;
		this.password = password;

		synchronized(lock) {

			// When already bound, nothing is sent and no event fires.
			if(!connected) {

				// An open socket is reused; only a fresh socket resets the sequence counter to 1.
				if(!isConnected()) {
					sequenceNumber = 1;
					super.openConnection(true);
				}
				if(protocol == 0) {
					sendBindRequest();
				} 
				else if(protocol == 1) {
					bindCimd();
				}

				// Must be set before fireError, which forwards to onConnected only while bound; if
				// the bind throws, this line is never reached and connected stays false.
				connected = true;
				fireError(0, "OK.");
			}
		}
	}

	/**
	This Method sends a Bind request. If the request completes with an error, an EngineException will occur.
	*/
	public void sendBindRequest() throws MailException {
		checkProtocol(0);

		// Bind body order: system id, password, system type, interface version, TON, NPI and
		// address range.
		request = new PduBuffer();
		request.putString(userId);
		request.putString(password);
		request.putString(systemType);
		request.putByte(versionBytes[smppVersion]);
		request.putOctet(sourceTon);
		request.putOctet(sourceNpi);
		request.putString(addressRange);

		// Per describeCommand, 9 is Bind As Transceiver, 2 Bind As Transmitter and 1 Bind As
		// Receiver.
		switch(bindMode) {

		case 0:
			sendAndAwait(9, request);
			break;
		case 1:
			sendAndAwait(2, request);
			break;
		case 2:
			sendAndAwait(1, request);
			break;
		default: break;
		}
	}

	/** 
	This Method sends an Unbind request, without failing if the server disconnects before responding.
	*/
	public void sendUnbind() throws MailException {
		checkProtocol(0);
		// dontWait is true, so a server that drops the link after Unbind lets this return normally
		// instead of raising 622.
		sendAndWait(6, null, true);
	}

	/** Log off from the server and disconnect, if connected.
	*/
	@Override
	public void disconnect() throws MailException {

		checkProtocol(-1);
		synchronized(lock) {
			try {
				if(connected) {
					if(protocol == 0) {
						sendUnbind();
					} 
					else if(protocol == 1) {
						logoutCimd();
					}
				}
			} 
			finally {
				// Runs even when Unbind or logout threw, so the socket is closed in every case
				// where it is still open.
				if(isConnected()) {
					connected = false;
					super.openConnection(false);
				}
			}
		}
	}

	/**
	This Method sends an Enquire Link request (SMPP) or a keep-alive (CIMD2) to check the connection.
	*/
	public void sendEnquireLink() throws MailException {

		checkProtocol(-1);
		synchronized(lock) {
			if(protocol == 0) {
				// Command 21 is Enquire Link; the call blocks until the response arrives or the
				// socket closes.
				sendAndAwait(21, (PduBuffer)null);
			} 
			else if(protocol == 1) {
				keepAliveCimd();
			}
		}
	}

	/**  
	Sends a PDU using the given command Id.
	 @param commandId  Command Id which you want to send.
	 @param body Body of pdu.
	 @return the response body when synchronous, otherwise an empty array
	*/    
	public byte[] sendPdu(int commandId, byte[] body) throws MailException {

		checkProtocol(-1);
		if(protocol == 0) {
			// Synchronous SMPP returns the bytes of the whole response PDU, and asynchronous SMPP
			// returns EMPTY_BYTES at once; for CIMD2, commandId is used as the operation code.
			if(synchronous) {
				return sendAndAwait(commandId, new PduBuffer(body)).getBytes();
			} else {
				sendPduAsync(commandId, new PduBuffer(body));
			}
		} 
		else if(protocol == 1) {
			return sendCimdRaw(commandId, body);
		}
		return EMPTY_BYTES;
	}


	protected PduBuffer sendAndAwait(int commandId, PduBuffer body) throws MailException {
		return sendAndWait(commandId, body, false);
	}

	protected PduBuffer sendAndWait(int commandId, PduBuffer body, boolean dontWait) throws MailException {

		checkProtocol(0);

		// Set before sending, so fireData can match a response that arrives during the write.
		waitingForResponse = true;
		// Responses carry the request id with the top bit set; for example, Submit SM 4 is
		// answered by 0x80000004.
		pendingCommandId = 0x80000000 | commandId;
		prepareRequest();

		// Any real sequence number is positive, so -1 never matches and a response stored earlier
		// does not end the wait.
		responseSequenceNumber = -1;
		// Captured before sendPduWithStatus increments the counter; fireData accepts only
		// sequenceNumber - 1, which equals this value as long as nothing else is sent meanwhile.
		int requestSequenceNumber = sequenceNumber;
		sendPduWithStatus(commandId, 0, body);

		synchronized(lock) {

			// doEvents lets incoming data reach fireData; the loop ends when fireData stores this
			// sequence number or the socket closes.
			while(waitingForResponse && isConnected()) {
				doEvents();
				waitingForResponse = responseSequenceNumber != requestSequenceNumber;
				HashUtil.signal(lock);
			}
			// With dontWait the method returns instead of throwing when the server disconnects.
			if(!isConnected() && !dontWait) throw new EngineException(622, "Server disconnected before responding.");
		}

		// After a disconnect this still holds the last stored response, or EMPTY_BYTES if none was
		// ever stored.
		return new PduBuffer(responseBytes);
	}

	protected void sendPduAsync(int commandId, PduBuffer body) throws MailException {
		writePdu(commandId, sequenceNumber++, 0, body);
	}

	protected void sendPduWithStatus(int commandId, int status, PduBuffer body) throws MailException {
		writePdu(commandId, sequenceNumber++, status, body);
	}

	protected void writePdu(int commandId, int sequenceNumber, int status, PduBuffer body) throws MailException {

		// The header is written into the first 16 bytes of the array, so those bytes are reserved
		// for it; a null body gives a header-only PDU of 16 bytes, and the length field counts the
		// whole array.
		byte[] bodyBytes = body != null? body.getBytes() : new byte[16];
		ByteUtils.writeInt(bodyBytes.length, bodyBytes, 0, 4);
		ByteUtils.writeInt(commandId, bodyBytes, 4, 4);
		ByteUtils.writeInt(status, bodyBytes, 8, 4);
		ByteUtils.writeInt(sequenceNumber, bodyBytes, 12, 4);

		String commandIdDescription = describeCommand(commandId);
		String statusDescription = describeError(status);
		// The listener sees every outgoing PDU, with direction 0, before it is written.
		onPduSent(0, bodyBytes, bodyBytes.length, commandId, commandIdDescription, statusDescription, sequenceNumber);

		sendBlocks(bodyBytes, 2);
	}

	/**
	Sends a message given as a string.
	@return the last response, possibly containing message ID
	*/
	public String sendHexString(String hexString) throws MailException {
		// The bytes are not treated as Unicode; whether a leading user data header is detected
		// follows DetectCIMDUDH.
		return sendBytes(ByteUtils.toBytes(hexString), false, detectCimdUdh);
	}

	/** 
	Sends a message given as a byte array, splitting it into parts when SplitLargeMessages is set and it is too long.
	@return the response, possibly containing message IDs
	*/
	private String sendBytes(byte[] messageBytes, boolean messageBytesAreUnicode, boolean userDataHeader) throws MailException {

		checkProtocol(-1);

		String response = "";
		// Reset so a single message never carries SAR TLVs left from an earlier split.
		udhHeader = EMPTY_BYTES;
		int maxLength = protocol == 1? maxCimdSmsLength : maxSmsLength;

		// Splitting happens only when it is enabled, the request is really sent and the body
		// exceeds the limit; otherwise the body goes out as one message.
		if(splitLargeMessages && sendSubmitPdu && (messageBytes.length > maxLength)) {

			// The GSM header method sets GSMSpecificFeatures to 1 so the ESM class marks a leading
			// UDH; the setting remains after this call.
			if(protocol == 0 && splitMessageMethod == 0) setGsmSpecificFeatures(1);

			byte n = (byte)nextMessageRef();
			boolean useGsmUdh  = (protocol == 1 || splitMessageMethod == 0);
			int udhLength = useGsmUdh ? 6 : 0;
			// Ceiling division over the room left per part. Example: 300 bytes, limit 140, GSM
			// header: (300 + 133) / 134 = 3 parts of 134, 134 and 32 bytes. With TLVs: (300 + 139)
			// / 140 = 3 parts of 140, 140 and 20.
			int parts = (messageBytes.length + (maxLength - udhLength) - 1) / (maxLength - udhLength);

			// The total and the part number each travel in one byte, so at most 255 parts are
			// allowed.
			if (parts > 255) {
			  throw new EngineException(625, "Message part count cannot be longer than 0x0FF.");
			}

			if (!useGsmUdh) {
			  //construct Sar-msg-ref-num, Sar-total-segments and Sar-segment-seqnum TLVs:
			  ByteBuffer2 body = new ByteBuffer2();
			  // Three TLVs, each a 2-byte tag and a 2-byte length: 524 with the 2-byte reference,
			  // 526 with the 1-byte total and 527 with the 1-byte part number, which comes last.
			  body.appendAll(ByteUtils.intToBytes(524, 2)); 
			  body.appendAll(ByteUtils.intToBytes(2, 2)); 
			  body.appendAll(ByteUtils.intToBytes(n, 2)); 
			  body.appendAll(ByteUtils.intToBytes(526, 2)); 
			  body.appendAll(ByteUtils.intToBytes(1, 2)); 
			  body.appendAll(ByteUtils.intToBytes(parts, 1));  //(1 octet integer)
			  body.appendAll(ByteUtils.intToBytes(527, 2)); 
			  body.appendAll(ByteUtils.intToBytes(1, 2)); //sar-segment-seqnum
			  body.appendAll(ByteUtils.intToBytes(0, 1)); //part-number, set for each part below
			  udhHeader = body.toByteArray();
			}

			//then send each split message:
			for(int i = 0; i < parts; i++) {

				// Each part is the header room plus a full slice, except the last, which takes
				// what remains.
				byte[] part = new byte[udhLength +
					Math.min(messageBytes.length - (i * (maxLength - udhLength)), maxLength - udhLength)];

				if (useGsmUdh) {
				  //GSM UDH: 0x05 0x00 0x03 [reference] [total parts] [part number]
				  part[0] = 5; //UDH length
				  part[1] = 0; //concatenated message field
				  part[2] = 3; //length of the field data
				  part[3] = n; //reference
				  part[4] = (byte)parts;
				  part[5] = (byte)(i + 1); //part number
				} 
				else {
				  //update sar-segment-seqnum in TLV:
				  udhHeader[udhHeader.length - 1] = (byte)(i + 1);
				}
				HashUtil.copyBytes(messageBytes, i * (maxLength - udhLength), part, udhLength, part.length - udhLength);
				// Each part is sent separately; when not bound, sendSingle binds and unbinds
				// around every part.
				response += sendSingle(part, messageBytesAreUnicode, true);
				// Part responses are joined by single spaces, for example "id1 id2 id3", and the
				// joined text also becomes lastResponse.
				if(i != parts - 1) response += " ";
			}
			lastResponse = response;
		} 
		else {
			response = sendSingle(messageBytes, messageBytesAreUnicode, userDataHeader);
		}
		return response;
	}

	private int nextMessageRef() {
		synchronized(lock) {
			// Counts 1 to 255 and then wraps to 0, so the first reference is 1 and values repeat
			// after 256 splits.
			if(++messageCounter > 255) messageCounter = 0;
			return messageCounter;
		}
	}

	private String sendSingle(byte[] messageBytes, boolean messageBytesAreUnicode, boolean userDataHeader) throws MailException {

		checkProtocol(-1);

		// When not bound and really sending, it binds for this message only and unbinds in the
		// finally block, even if the submit throws; with SendSubmitPDU off nothing connects.
		boolean autoConnect = !connected;
		try {
			if(autoConnect && sendSubmitPdu) bind(userId, password);

			if(protocol == 0) {
				return submitMessage(messageBytes);
			} 
			else if(protocol == 1) {
				return sendCimdBody(messageBytes, messageBytesAreUnicode, userDataHeader);
			}
			return "";
		} 
		finally {
			if(autoConnect && sendSubmitPdu) disconnect();
		}
	}

	private String submitMessage(byte[] messageBytes) throws MailException {

		checkProtocol(0);

		if(messageBytes.length > 254) throw new EngineException(625, "Message body too long: cannot be longer than 254.");

		request = new PduBuffer();

		// mandatory fields:
		request.putString(serviceTypes[serviceTypeIndex]);
		request.putOctet(sourceTon);
		request.putOctet(sourceNpi);
		// The configured host goes into the source address field.
		request.putString(getHost());

		int commandId = 0;
		// A single plain address (type 0) uses Submit SM (4); several recipients, a distribution
		// list, or an empty list use Submit Multi (33), which starts with a count octet.
		if(recipients.size() == 1 && getRecipient(0).getType() == 0) {

			commandId = 4;
			request.putOctet(destTon);
			request.putOctet(destNpi);
			request.putString(getRecipient(0).getAddress());
		} 
		else {
			//submit multiple:
			commandId = 33;
			request.putOctet(recipients.size());
			for(int i = 0; i < recipients.size(); i++) {
				// Each destination is prefixed with flag 1 for an address sent with TON and NPI,
				// or 2 for a distribution list name sent alone.
				if(getRecipient(i).getType() == 0) {
					request.putOctet(1);
					request.putOctet(destTon);
					request.putOctet(destNpi);
					request.putString(getRecipient(i).getAddress());
				} 
				else {
					request.putOctet(2);
					request.putString(getRecipient(i).getAddress());
				}
			}
		}
		request.putOctet(buildEsmClass());
		request.putOctet(getProtocolId());
		request.putOctet(messagePriority);
		request.putString(destinationAddress);
		request.putString(originAddress);
		request.putByte(buildRegisteredDelivery());
		request.putBoolean(false);
		request.putOctet(dataCoding);
		request.putOctet(0); //sm-default-msg-id

		request.putMessage(messageBytes);
		// SAR TLVs follow the short message only with SplitMessageMethod 1.
		if(splitMessageMethod == 1 && udhHeader != null && udhHeader.length > 0) {
			request.putBytes(udhHeader);
		}

		if(customTlv.length() > 0) {
			request.putBytes(ByteUtils.toBytes(ByteUtils.decodeString(8, customTlv)));
		}

		// The request is returned encoded with ByteUtils.encode(8, ...) instead of being sent; the
		// sequence counter is still advanced.
		if(!sendSubmitPdu) {
			//just get the packet, don't send it
			byte[] bodyBytes = request.getBytes();
			ByteUtils.writeInt(bodyBytes.length, bodyBytes, 0, 4);
			ByteUtils.writeInt(commandId, bodyBytes, 4, 4);
			ByteUtils.writeInt(sequenceNumber++, bodyBytes, 12, 4);

			return ByteUtils.asString(ByteUtils.encode(8, request.getBytes()));

		} 
		else {
			// Asynchronous: the sequence number used for the request is returned as the message
			// ID, and the response is handled later by fireData with nobody waiting.
			if(!synchronous) {
				//send PDU but do not wait for response, return sequence number as message ID:
				int sequenceNumber2 = sequenceNumber;
				sendPduWithStatus(commandId, 0, request);
				return "" + sequenceNumber2;
			}
			PduBuffer responseBuf = sendAndAwait(commandId, request);
			if(responseBuf.getLength() == 0) throw new EngineException(622, "Server disconnected before responding.");
			lastResponse = responseBuf.readString();

			// Submit Multi answers with a count of failed destinations; each one is reported
			// through onError with code 620, and the call still returns the message ID.
			if(commandId == 33) {
				// report each unsuccessful destination:
				int unsuccess = responseBuf.readByte();
				int errorCode;
				String destAddress;
				for(int i = 0; i < unsuccess; i++) {
					responseBuf.readByte(); //dest TON
					responseBuf.readByte(); //dest NPI
					destAddress = responseBuf.readString();
					errorCode = responseBuf.readInt();
					onError(620, "Message submission failed for \"" + destAddress + "\": " + describeError(errorCode) + ".");
				}
			}
			return lastResponse;
		}
	}

	/**
	Sends a data message given as a byte array, connecting first if needed.
	@return the response, containing message ID
	*/
	public String sendDataMessage(byte[] messageBytes) throws MailException {

		checkProtocol(-1);

		boolean autoConnect = false;
		synchronized(lock) {
			try {
				// Binds for this call when not bound and unbinds in the finally block; the lock is
				// held throughout.
				autoConnect = !connected;
				if(autoConnect) bind(userId, password);

				if(protocol == 0) {
					return submitDataSm(messageBytes);
				}
				if(protocol != 1) {
					return "";
				}
				return sendDataCimd(messageBytes);
			} 
			finally {
				if(autoConnect) disconnect();
			}
		}
	}

	/** 
	Sends a Data SM; message length must not exceed 65535 bytes.
	@return the response, containing message ID
	*/
	private String submitDataSm(byte[] messageBytes) throws MailException {

		// The body travels in a TLV, so its length is limited to the 65535 that fits there.
		if(messageBytes.length > 65535) throw new EngineException(625, "Data body too long: cannot be longer than 65535.");

		synchronized(lock) {
			request = new PduBuffer();
			// mandatory fields:
			request.putString(serviceTypes[serviceTypeIndex]);
			request.putOctet(sourceTon);
			request.putOctet(sourceNpi);
			request.putString(getHost());
			request.putOctet(destTon);
			request.putOctet(destNpi);
			// Only the first recipient is used; getRecipient throws 202 when the list is empty.
			request.putString(getRecipient(0).getAddress());
			request.putOctet(buildEsmClass());
			request.putByte(buildRegisteredDelivery());
			request.putOctet(0x02); //data coding
			if(customTlv.length() > 0) {
				request.putBytes(ByteUtils.toBytes(ByteUtils.decodeString(8, customTlv)));
			}

			// The body goes into TLV 1060, which parseDeliverSm also reads as the text when the
			// short message is empty.
			request.putTlv(1060, messageBytes);
			// 259 is Data SM per describeCommand; the first string in the response is kept as the
			// message ID.
			lastResponse = sendAndAwait(259, request).readString();
			return lastResponse;
		}
	}

	/** Query the status of a previously sent message and reports it through onCimdMessage.
	
	@param protocolMessageId In CIMD2 refers to &lt;destination-address&gt;:&lt;service centre time stamp&gt;; in SMPP refers to the message-Id.
	*/
	public void queryStatus(String protocolMessageId) throws MailException {

		checkProtocol(-1);

		synchronized(lock) {

			String text = "";
			int status = 0;
			int errorCode = 0;

			// SMPP uses Query SM (3) and reads the message id, text, status and error code from
			// the response in that order.
			if(protocol == 0) {
				request = new PduBuffer();
				// mandatory fields:
				request.putString(protocolMessageId);
				request.putOctet(sourceTon);
				request.putOctet(sourceNpi);
				request.putString(getHost());

				// response fields:

				PduBuffer responseBuf = sendAndAwait(3, request);
				protocolMessageId = responseBuf.readString();
				text = responseBuf.readString();
				status = responseBuf.readByte();
				errorCode = responseBuf.readByte();

			} 
			else if(protocol == 1) {

				// The CIMD2 id needs a colon after at least one character: the text before the
				// first colon goes into tag 21 and the rest into tag 60.
				if(protocolMessageId == null || protocolMessageId.indexOf(":") <= 0) throw new EngineException(628, "Invalid CIMD2 message id. Format is <Destination address>:<Service centre time stamp>.");
				CimdPacket packet = new CimdPacket(4, nextCimdSequence());

				int separator = protocolMessageId.indexOf(":");
				packet.addParameter(21, protocolMessageId.substring(0, separator));
				packet.addParameter(60, protocolMessageId.substring(separator + 1));

				CimdPacket response = sendAndReceive(packet, false);
				checkResponse(response, true);
				// Tags 61, 62 and 63 fill status, error code and text; all other tags are skipped.
				while(response.hasMoreParameters()) {
					switch(response.nextParameter()) {
					case 61:
						status = response.readInt();
						break;
					case 62:
						errorCode = response.readInt();
						break;
					case 63:
						text = response.readString();
						break;
					default:
						response.skipParameter();
						break;
					}
				}
			}
			// Neither protocol returns the result; both report it through onCimdMessage.
			onCimdMessage(protocolMessageId, status, errorCode, text);
		}
	}


	/** Cancels a previously sent message.
	
	@param protocolMessageId In CIMD2 refers to &lt;destination address&gt;:&lt;service centre time stamp&gt;; in SMPP refers to the message-Id.*/
	public void cancelMessage(String protocolMessageId) throws MailException {
		checkProtocol(-1);
		synchronized(lock) {

			if(protocol == 0) {

				// Cancel SM (8) takes its destination from the first recipient, so one must have
				// been added.
				request = new PduBuffer();
				// mandatory fields:
				request.putString(serviceTypes[serviceTypeIndex]);
				request.putString(protocolMessageId);
				request.putOctet(sourceTon);
				request.putOctet(sourceNpi);
				request.putString(getHost());
				request.putOctet(destTon);
				request.putOctet(destNpi);
				request.putString(getRecipient(0).getAddress());
				sendAndAwait(8, request);
			} 
			else if(protocol == 1) {
				cancelCimd(protocolMessageId);
			}
		}
	}


	/** Replaces a previously sent, but not yet delivered message, with a new message (SMPP only).
		@param protocolMessageId the message-Id.
		@param messageText Message text maximum 255 bytes.
	*/
	public void replaceMessage(String protocolMessageId, String messageText) throws MailException {

		checkProtocol(0);

		// The limit applies to the character count, before conversion to bytes.
		if(messageText.length() > 255) throw new EngineException(625, "Message body too long: cannot be longer than 255.");
		synchronized(lock) {

			request = new PduBuffer();
			// mandatory fields:
			request.putString(protocolMessageId);
			request.putOctet(sourceTon);
			request.putOctet(sourceNpi);
			request.putString(getHost());
			request.putString(""); //schedule-delivery-time
			request.putString(""); //validity-period
			request.putByte(buildRegisteredDelivery());
			request.putBoolean(false);
			request.putMessage(ByteUtils.toBytes(messageText)); //message length + text
			// Command 7 is Replace SM; the schedule and validity fields are sent empty.
			sendAndAwait(7, request);
		}
	}


	private void initialize() throws MailException {
		setLineTerminator(EMPTY_BYTES);
		setTimeout(10);
		setRemoteHost("");
		// 2775 is the default port until setRemotePort changes it.
		setRemotePort(2775);
		pendingResponses.clear();
	}

	@Override
	public void fireData(byte[] input, boolean eof) {

		int offset = 0;
		int length = input.length;

		// CIMD2 input is scanned byte by byte, because a single read can hold several packets or
		// part of one.
		if(protocol == 1 && length > 0) {

			for(int i = 0; i < length; i++) {
				udhParser.append(input[i]);
				// 0x03 ends a packet; since flushOtherData removed the bytes in front of the last
				// 0x02, the buffer holds a single framed packet.
				if(input[i] == 0x03) {
					//end of packet found
					CimdPacket packet = new CimdPacket(udhParser.toByteArray());
					onPduSent(1, udhParser.toByteArray(), udhParser.length(), packet.getOperation(), packet.getOperationName(), packet.getErrorText(), packet.getSequence());
					udhParser.clear();
					try {
						// Incoming messages, status reports, keep-alives and nacks are handled
						// here; other packets, such as responses to our own requests, are queued
						// for nextCimdPacket.
						if(!handleCimdPacket(packet)) {
							pendingResponses.addElement(packet);
						}
					}
					catch(MailException e) {
						// This runs in the receive callback, so errors are stored through
						// setLastError instead of being thrown.
						setLastError(e);
					}
				} 
				else if(input[i] == 0x02) {
					// At a 0x02, any bytes received before it are reported as other data and
					// removed.
					flushOtherData();
				}
			}
		} 
		else {

			while(length > 0) {

				//Read header:
				if(readState == 0) {
					if(length > 0) {
						// Fills the 16-byte header first, because the PDU length is only known
						// from its first four bytes.
						int needed = headerBuffer.length - bufferFill;
						int valid = Math.min(needed, length);
						System.arraycopy(input, offset, headerBuffer, bufferFill, valid);
						bufferFill += valid;
						offset += valid; length -= valid;
						if(bufferFill == headerBuffer.length) {
							//done
							int pduLength = ByteUtils.readInt(headerBuffer, 0, 4);
							// A length below 16 cannot even hold the header, so the state resets
							// and the rest of this input is dropped.
							if(pduLength < headerBuffer.length) {
								readState = 0;
								bufferFill = 0;
								setLastError(new EngineException(620, "SMPP protocol error: invalid command length."));
								return;
							}
							// Example: a header declaring 17 bytes gives a 17-byte buffer already
							// holding the 16 header bytes, so state 1 reads just one more byte.
							pduBuffer = new byte[pduLength];
							System.arraycopy(headerBuffer, 0, pduBuffer, 0, bufferFill);
							readState = 1;
						}
					}
				}
				if(readState == 1) {
					//read the data:
					if(length > 0) {
						int needed = pduBuffer.length - bufferFill;
						int valid = Math.min(needed, length);
						System.arraycopy(input, offset, pduBuffer, bufferFill, valid);
						bufferFill += valid;
						offset += valid; length -= valid;
					}
				}
				// A header-only PDU is complete as soon as its header is, so it goes straight to
				// state 2.
				if(bufferFill == pduBuffer.length) readState = 2;
				if(readState == 2) {

					// set fields of fixed header:
					int commandLength = ByteUtils.readInt(pduBuffer, 0, 4);
					commandId         = ByteUtils.readInt(pduBuffer, 4, 4);
					commandStatus     = ByteUtils.readInt(pduBuffer, 8, 4);
					int sequenceNumber= ByteUtils.readInt(pduBuffer, 12, 4);

					String commandIdDescription = describeCommand(commandId);
					String statusDescription = describeError(commandStatus);
					onPduSent(1, pduBuffer, commandLength, commandId, commandIdDescription, statusDescription, sequenceNumber);

					try {
						// A non-zero status is stored through setLastError, and the PDU is not
						// treated as a response or an incoming message.
						if(commandStatus != 0) {
							String errorText = "SMPP protocol error: " + describeError(commandStatus) + ".";
							setLastError(new EngineException(620, errorText));
						} 
						else {
							// Matches only the awaited response id carrying the sequence number of
							// the last request sent.
							if(waitingForResponse && commandId == pendingCommandId && sequenceNumber == this.sequenceNumber - 1) {
								responseSequenceNumber = sequenceNumber;
								responseBytes = ByteUtils.copy(pduBuffer);
								HashUtil.signal(lock);
							} 
							else if(commandId == 5) {

								//acknowledge the incoming message
								int esmClass = buildEsmClass();
								try {
									int returnCode = parseDeliverSm(pduBuffer);
									request = new PduBuffer();
									request.putOctet(0);
									if(messageInError == 0 && returnCode == 0) {
										// -2147483643 is 0x80000005, Deliver SM Response, sent
										// with the incoming sequence number and a single zero
										// octet as body.
										writePdu(-2147483643, sequenceNumber, 0, request);
									} 
									else {
										//MessageInError, if set, takes precedence over the event's return code
										int err = messageInError; messageInError = 0;
										if(err == 0) err = returnCode;
										writePdu(-2147483643, sequenceNumber, err, request);

									}
									setLastError(null); 
								} 
								finally {
									parseEsmClass(esmClass);
								}
							} 
							else if(commandId == 21) {
								// -2147483627 is 0x80000015, Enquire Link Response, header only,
								// so the server keeps the link open without the caller's
								// involvement.
								writePdu(-2147483627, sequenceNumber, 0, null);
							} 
							else {
								// Any other PDU is stored as the latest response, whether or not
								// anyone is waiting.
								responseSequenceNumber = sequenceNumber;
								responseBytes = ByteUtils.copy(pduBuffer);
							}
						}
					}
					catch(MailException e) {
						setLastError(e);
					}
					readState = 0;
					bufferFill = 0;
				}
			}
		}
	}

	private int parseDeliverSm(byte[] bytes) {

		PduBuffer response = new PduBuffer(bytes);
		// Mandatory fields are read in Deliver SM order, after the header.
		messageInServiceType           = response.readString();
		messageInSourceTon             = response.readByte();
		messageInSourceNpi             = response.readByte();
		messageInSourceAddress         = response.readString();
		messageInDestTon               = response.readByte();
		messageInDestNpi               = response.readByte();
		messageInDestAddress           = response.readString();
		messageInEsmClass              = response.readByte(); 
		messageInProtocolId            = response.readByte(); 
		messageInPriority              = response.readByte();
		messageInScheduledDelivery     = response.readString();
		messageInValidityPeriod        = response.readString();
		messageInRegisteredDelivery    = response.readByte(); 
		messageInReplaceIfPresent      = response.readBoolean();
		messageInDataCoding            = response.readByte();
		messageInSmDefaultMsgId        = response.readByte();

		// Copies the received ESM bits into the outgoing ESM fields; the UDH check below depends
		// on this.
		parseEsmClass(messageInEsmClass);

		byte part = 0, totalParts = 0;
		short reference = 0;
		// Example UDH body 05 00 03 07 03 01 'H' 'i' gives reference 7, 3 parts, part 1 and the
		// text "Hi".
		if(gsmSpecificFeatures == 1) {
			//message starts with a UDH
			byte[] udh = response.readMessageBytes();
			if(udh != null && udh.length >= 6 
				&& udh[0] == 5 && udh[1] == 0 && udh[2] == 3) {
				reference  = udh[3];
				totalParts = udh[4];
				part = udh[5];
				messageInMessage = ByteUtils.partToString(udh, 6, udh.length - 6);
			}
			else if(udh != null && udh.length > 0) {
				// Any other header is skipped using its first byte as length: a first byte L drops
				// L + 1 bytes, capped at the body length.
				int skip = Math.min((udh[0] & 0xFF) + 1, udh.length);
				messageInMessage = ByteUtils.partToString(udh, skip, udh.length - skip);
			}
			else messageInMessage = "";
		} 
		else {
			messageInMessage = response.readMessage();
		}

		// Each remaining TLV has a 2-byte tag and a 2-byte length; tags not listed below are
		// skipped by that length.
		while(response.hasMore()) {
			//process TLVs:
			short optionCode = response.readShort();
			short optionLength = response.readShort();

			// The payload TLV is used as the text only when the short message was empty.
			if(messageInMessage.length() == 0 && optionCode == 1060) {
				messageInMessage = ByteUtils.asString(response.readBytes(optionLength));
				continue;
			} 
			if(optionCode == 30) {
				messageInReceiptedMessageId = ByteUtils.asString(response.readBytes(optionLength));
				continue;
			}
			// SAR TLVs override the reference, part and total taken from a UDH.
			if(optionCode == 524) {
				reference = response.readShort();
				continue;
			} 
			if(optionCode == 527) {
				part = response.readByte();
				continue;
			} 
			if(optionCode == 526) {
				totalParts = response.readByte();
				continue;
			} 

			response.skip(optionLength);
		}

		// A one-element array lets the listener set a return code; a non-zero value becomes the
		// acknowledgement's error status.
		int[] returnCode = {0};

		onDeliverSm(messageInSourceAddress, messageInScheduledDelivery,messageInValidityPeriod, messageInMessage, 
			part, totalParts, reference, messageInDestAddress, returnCode);
		return returnCode[0];
	}


	@Override
	public void fireStatus(String url, int code, String message, String remoteAddress) {
		if(listener != null) 
			listener.onStatus(url, code, message);
	}
	
	@Override
	public void fireError(int code, String message) {
		// Errors are forwarded as onConnected, and only while bound; bind uses this to report code
		// 0 with "OK.".
		if(listener != null && connected)
			listener.onConnected(code, message); 
	}

	@Override
	public void fireClosed(int code, String message) {
		// Clears the bound flag, so the next send binds again.
		connected = false;
		if(listener != null)
			listener.onDisconnected(code, message);
	}

	@Override
	public void fireConnected() {
		if(listener != null)
			listener.onReadyToSend();
	}

	public void onError(int code, String message) {
		if(listener != null)
			listener.onError(code, message);
	}

	public void onPduSent(int direction, byte[] pduBytes, int pduLen, int commandId, String commandIdDescription, String statusDescription, int sequenceNumber) {
		if(listener != null)
			listener.onPduTrail(direction, pduBytes, pduLen, commandId, commandIdDescription, statusDescription, sequenceNumber);
	}

	/** Generated for every incoming message. */

	public void onDeliverSm(String originAddress, String scheduledDeliveryTime,
		String validityPeriod, String messageBody, int part,
		int totalParts, int messageRef, String destAddress, int[] returnCode) {

		if(listener != null)
			listener.onMessageIn(originAddress, scheduledDeliveryTime, validityPeriod, messageBody, part, totalParts, messageRef, destAddress, returnCode);
	}

	/** Generated for every message status, queried or reported by the server. */

	public void onCimdMessage(String messageId, int status, int errorCode, String text) {
		if(listener != null)
			listener.onMessageStatus(messageId, status, errorCode, text);
	}

	//CIMD METHODS

	private void bindCimd() throws MailException {

		checkProtocol(1);

		//wait for banner:
		if(bannerText != null && bannerText.length() > 0) {
			prepareRequest();
			while(isConnected() && udhParser.indexOf(ByteUtils.getBytes(bannerText)) < 0) {
				doEvents();
			}
			if(!isConnected()) throw new EngineException(622, "Server disconnected before responding.");
		}
		// Packets received before the login are discarded so they are not taken as the login
		// response.
		pendingResponses.clear();

		// Operation 1 carries the user id in tag 10, the password in tag 11 and the sub address in
		// tag 12.
		CimdPacket packet = new CimdPacket(1, nextCimdSequence());
		packet.addParameter(10, userId);
		packet.addParameter(11, password);
		packet.addIntParameter(12, subAddress);
		CimdPacket response = sendAndReceive(packet, false);
		checkResponse(response, true);
	}

	// incoming packets aren't always directly in response to what we have just sent!
	private void checkResponse(CimdPacket response, boolean checkStatus) throws MailException {
		//also flush any pending data:
		flushOtherData();
		if(response == null) throw new EngineException(620, "No response from server.");
		if(checkStatus && response.hasError()) throw new EngineException(620, response.getErrorCode() + ": " + response.getErrorText());
	}

	private void logoutCimd() throws MailException {
		checkProtocol(1);
		// Passing true lets a server that closes the link after logout return null, which is
		// accepted.
		CimdPacket response = sendCimd(2, true);
		if(response != null) checkResponse(response, true);
	}

	private void keepAliveCimd() throws MailException {
		checkProtocol(1);
		// Keep-alive is operation 40; it does not tolerate a disconnect, so a lost link throws.
		checkResponse(sendCimd(40, false), true);
	}

	private String sendCimdBody(byte[] messageBytes, boolean messageBytesAreUnicode, boolean userDataHeader) throws MailException {

		checkProtocol(1);

		//build packet:
		CimdPacket packet = new CimdPacket(3, nextCimdSequence());
		// The configured host is sent as tag 23 only when it is not empty.
		if(getHost() != null && getHost().length() > 0) packet.addParameter(23, getHost());

		// Only plain addresses are sent; distribution list entries are skipped.
		for(int i = 0; i < recipients.size(); i++) {

			if(getRecipient(i).getType() == 0) {
				packet.addParameter(21, getRecipient(i).getAddress());
			}
		}
		packet.addIntParameter(52, getProtocolId());
		addMessagePriority(packet);
		addDestinationAddress(packet);
		addOriginAddress(packet);
		packet.addIntParameter(56, statusReportRequest);

		//detect the UDH first, if present, so we know which of the rest of the data is user data:
		byte[] udh = null;
		boolean udhPresent = false;
		// Byte 0 is taken as the UDH length, and the information elements must end exactly there.
		// Example 05 00 03 r t p: i goes 1, 2, then 2 + 3 = 5, and then 6 ends the loop; 6 - 1
		// equals the length 5, so a header is present.
		if(userDataHeader && messageBytes.length > messageBytes[0] && messageBytes[0] > 0) {
			//walk the information elements; they must end exactly at the UDH length
			int i;
			for(i = 1; i < messageBytes[0]; i++) {
				i++; i += messageBytes[i];
			}
			udhPresent = i-1 >= 2 && i-1 == messageBytes[0];
		}

		if(udhPresent && messageBytes.length > messageBytes[0]) {

			// The header, including its length byte, moves to tag 32 and only the remaining bytes
			// are sent as text.
			udh = new byte[messageBytes[0] + 1];
			HashUtil.copyBytes(messageBytes, 0, udh, 0, udh.length);
			byte[] newBytes = new byte[messageBytes.length - udh.length];
			HashUtil.copyBytes(messageBytes, udh.length, newBytes, 0, newBytes.length);
			messageBytes = newBytes;

			packet.addParameter(32, ByteUtils.encode(8, udh));

			//find the concatenation element and mark whether this is the last part:

			for(int i = 1; i < udh.length; i++) {
				if(udh[i] == 0) {
					packet.addIntParameter(44, (udh[i + 3] == udh[i + 4])? (byte)1 : (byte)0);
					break;
				}
				i++; i += udh[i];
			}
		}

		// Any non-zero data coding is sent in tag 30 and forces the encoded binary text tag 34.
		if(dataCoding != 0) {
			packet.addIntParameter(30, dataCoding); //	set data coding field
			messageBytesAreUnicode = true;
		} 
		if(messageBytesAreUnicode) {
			packet.addParameter(34, ByteUtils.encode(8, messageBytes));
		} 
		else {
			packet.addParameter(33, messageBytes);
		}

		if(customTlv.length() > 0) {
			packet.appendRaw(ByteUtils.toBytes(ByteUtils.decodeString(8, customTlv)));
		}

		// Returns the whole packet encoded with ByteUtils.encode(8, ...) without sending it.
		if(!sendSubmitPdu) {
			//just get the packet, don't send it
			return ByteUtils.asString(ByteUtils.encode(8, packet.getBytes()));

		} else {
			// Asynchronous: the packet's sequence number is returned as the message ID and the
			// response is queued later by fireData.
			if(!synchronous) {
				//send without waiting, return sequence number as message ID:

				int sequence = packet.getSequence();
				writeCimd(packet);

				return "" + sequence;

			} else {

				CimdPacket response = sendAndReceive(packet, false);
				// The status is not checked here, because errors are reported per destination
				// below.
				checkResponse(response, false);
				lastResponse = "";

				while(response.hasMoreParameters()) {
					int tag = response.nextParameter();
					switch(tag) {
					case 21:
						// A destination tag is followed by either an error (900), reported through
						// onError, or a timestamp (60) added as "destination:timestamp", which is
						// the id format that queryStatus and cancelMessage accept.
						String destAddress = response.readString();
						tag = response.nextParameter();
						if(tag == 900) {
							onError(620, "Message submission failed for \"" + destAddress + "\": " + CimdPacket.describeError(response.readInt()) + ".");
						} 
						else if(tag == 60) {
							lastResponse += destAddress + ":" + response.readString() + " ";
						} 
						else response.skipParameter();
						break;
					case 900:
						// An error outside any destination fails the whole submit.
						throw new EngineException(620, response.getErrorCode() + ": " + response.getErrorText());
					default:
						response.skipParameter();
						break;
					}
				}
				if(lastResponse.length() > 0) lastResponse = lastResponse.trim();
				return lastResponse;
			}
		}
	}

	private void addDestinationAddress(CimdPacket packet) {
		if(getDestinationAddress() != null && getDestinationAddress().length() > 0) {
			// Addresses of three characters or fewer use tag 53; longer ones use tag 54.
			if(getDestinationAddress().length() <= 3) {
				packet.addParameter(53, getDestinationAddress());
			} else {
				packet.addParameter(54, getDestinationAddress());
			}
		} else return;
	}

	private void addOriginAddress(CimdPacket packet) {
		if(getOriginAddress() != null && getOriginAddress().length() > 0) {
			if(getOriginAddress().length() <= 3) {
				packet.addParameter(50, getOriginAddress());
			} else {
				packet.addParameter(51, getOriginAddress());
			}
		} else return;
	}

	private void addMessagePriority(CimdPacket packet) {
		// Priority 1 adds no tag; 0, 2 and 3 send 9, 3 and 1 in tag 67.
		switch(getMessagePriority()) {
		case 0 : packet.addIntParameter(67, 9); break;
		case 1 : break; //default
		case 2 : packet.addIntParameter(67, 3); break;
		case 3 : packet.addIntParameter(67, 1); break;
		}
	}

	private String sendDataCimd(byte[] messageBytes) throws MailException {

		// Data coding and the synchronous flag are changed only for this send and restored in the
		// finally block, even if it throws.
		int savedDataCoding = dataCoding;
		boolean savedSynchronous = synchronous;

		try {
			dataCoding = 245;
			synchronous = true;
			return sendSingle(messageBytes, true, true);
		} finally {
			dataCoding = savedDataCoding;
			synchronous = savedSynchronous;
		}
	}

	private void cancelCimd(String text) throws MailException {
		CimdPacket packet = new CimdPacket(6, nextCimdSequence());
		// Empty text sends mode 1 alone; "destination:timestamp" sends mode 2 with both parts; a
		// bare destination sends mode 0.
		if(text == null || text.length() <= 0) {
			packet.addIntParameter(59, 1);
		} 
		else if(text.indexOf(":") > 0) {
			packet.addIntParameter(59, 2);
			int pos = text.indexOf(":");
			packet.addParameter(21, text.substring(0, pos));
			packet.addParameter(60, text.substring(pos+1));
		} 
		else {
			packet.addIntParameter(59, 0);
			packet.addParameter(21, text);
		}
		CimdPacket response = sendAndReceive(packet, false);
		checkResponse(response, true);
	}

	private byte[] sendCimdRaw(int operationCode, byte[] body) throws MailException {

		CimdPacket packet = new CimdPacket(operationCode, nextCimdSequence());
		if(body != null) packet.setData(body);
		if(synchronous) {
			//a disconnect is tolerated for operation 2
			CimdPacket response = sendAndReceive(packet, operationCode == 2);
			if(response != null) return response.getBytes();

		} else {
			writeCimd(packet);
		}
		return EMPTY_BYTES;
	}

	private CimdPacket sendCimd(int operationCode, boolean ignorePending) throws MailException {
		return sendAndReceive(new CimdPacket(operationCode, nextCimdSequence()), ignorePending);
	}

	private CimdPacket sendAndReceive(CimdPacket packet, boolean ignorePending) throws MailException {

		// Set before writing, so that nextCimdPacket and handleCimdPacket can end the wait.
		waitingForResponse = true;
		CimdPacket response = null;
		prepareRequest();

		writeCimd(packet);

		synchronized(lock) {

			try {
				while(waitingForResponse) {
					response = nextCimdPacket(ignorePending);
					if(response != null) {
						// Stops at the packet that answers this request; other packets go to
						// handleCimdPacket and are not queued again.
						if(packet.isResponseTo(response)) break;
						handleCimdPacket(response);
					}
				}
			} 
			finally {
				// Cleared even when nextCimdPacket throws, so a later call does not stay in the
				// waiting state.
				waitingForResponse = false;
				HashUtil.signal(lock);
			}
		}
		return response;
	}

	private void writeCimd(CimdPacket packet) throws MailException {
		// finish must run before getBytes so the packet is complete when it is sent and reported.
		packet.finish();
		byte[] buffer = packet.getBytes();
		// Stray received bytes are reported before the outgoing packet so the trail keeps arrival
		// order.
		flushOtherData();
		onPduSent(0, buffer, buffer.length, packet.getOperation(), packet.getOperationName(), packet.getErrorText(), packet.getSequence());
		sendBlocks(buffer, 2);
	}

	private void flushOtherData() {
		// Example: a buffer "OK" followed by 0x02 reports "OK" as Other Data with command id -1
		// and keeps the buffer from the 0x02 on.
		if(udhParser.length() > 1 && udhParser.byteAt(0) != 0x02) {
			//report any data received before the next STX
			int i = 0; for(; i < udhParser.length() && udhParser.byteAt(i) != 0x02; i++) {}
			onPduSent(1, udhParser.range(0, i), i, -1, "Other Data", "", -1);
			udhParser.remove(0, i);
		}
	}

	private CimdPacket nextCimdPacket(boolean ignorePending) throws MailException {

		synchronized(lock) {

			while(true) {

				//if we have received any responses while doing other things, process the first one now:
				if(pendingResponses.size() != 0) {
					try {
						return (CimdPacket)pendingResponses.elementAt(0);
					} 
					finally {
						pendingResponses.removeElementAt(0);
					}
				}
				//wait for next event:
				doEvents();

				// With ignorePending a closed socket ends the wait and yields null; otherwise it
				// throws 622.
				if(!isConnected()) {
					if(ignorePending) {
						waitingForResponse = false;
						return null;
					} 
					else {
						throw new EngineException(622, "Server disconnected before responding.");
					}
				}
			}
		}
	}

	private boolean handleCimdPacket(CimdPacket packet) throws MailException {

		int operationCode = packet.getOperation();

		// Returns true when the packet was handled here, false when fireData should queue it.
		switch(operationCode) {
		case 20:
			{
				byte part = 0, totalParts = 0, reference = 0;
				messageInDataCoding = 0;
				byte[] messageText = null;

				while(packet.hasMoreParameters()) {
					int tag = packet.nextParameter();
					switch(tag) {

					case 21:
						messageInDestAddress = packet.readString();
						break;
					case 23:
						messageInSourceAddress = packet.readString();
						break;
					case 60:
						messageInTimestamp = packet.readString();
						break;

					// concatenation is not managed here, text is always delivered immediately
					case 32:
						byte[] udh = packet.readBinary();
						// Reads the last four header bytes: a field length of 3, then reference,
						// total and part; for 05 00 03 07 03 02 that gives reference 7, 3 parts,
						// part 2.
						if(udh != null && udh.length >= 6 && udh[udh.length - 4] == 3) {
							reference  = udh[udh.length - 3];
							totalParts = udh[udh.length - 2];
							part = udh[udh.length - 1];
						}
						break;
					case 33:
						messageInMessage = packet.readString();
						break;
					case 34:
						messageText = packet.readBinary();
						break;
					case 52:
						messageInProtocolId = (byte)packet.readInt();
						break;
					case 30:
						messageInDataCoding = (byte)packet.readInt();
						break;
					default:
						packet.skipParameter();
						break;
					}
				}
				if(messageText != null) {

					// Data coding 0x08 decodes tag 34 as UTF-16; any other value keeps the bytes
					// as text.
					if(messageInDataCoding == 0x08) {
						messageInMessage = ByteUtils.decodeText(messageText, "UTF-16");
					} 
					else {
						messageInMessage = ByteUtils.asString(messageText);
					}
				}
				int[] returnCode = {0};

				onDeliverSm(messageInSourceAddress, "", "", messageInMessage, 
					part, totalParts, reference, messageInDestAddress, returnCode);

				CimdPacket response = packet.createResponse();
				// As with SMPP, MessageInError wins over the event's return code and is sent in
				// tag 900.
				if(messageInError != 0 || returnCode[0] != 0) {
					int err = messageInError; messageInError = 0;
					if(err == 0) err = returnCode[0];
					response.addIntParameter(900, err);
				}
				writeCimd(response);
			}
			break;
		case 23:
			{
				String message = "";
				int status = 0, errorCode = 0;
				String dataCoding = "";
				while(packet.hasMoreParameters()) {
					int tag = packet.nextParameter();
					switch(tag) {
					case 21:
						// Destination and timestamp are joined to " destination:timestamp" and
						// trimmed, matching the id format returned by submits.
						message += " " + packet.readString();
						break;
					case 60:
						message += ":" + packet.readString();
						break;
					case 61:
						status = packet.readInt();
						break;
					case 62:
						errorCode = packet.readInt();
						break;
					case 63:
						dataCoding = packet.readString();
						break;
					default:
						packet.skipParameter();
						break;
					}
				}
				// The text of tag 63 is passed as the text argument.
				onCimdMessage(message.trim(), status, errorCode, dataCoding);
				CimdPacket response = packet.createResponse();
				if(messageInError != 0) {
					response.addIntParameter(900, messageInError); messageInError = 0;
				}
				writeCimd(response);
			}
			break;
		case 40:
			// Keep-alives from the server are answered at once with an empty response.
			CimdPacket response = packet.createResponse();
			writeCimd(response);
			break;
		case 98:
			// Both error packets end any wait in sendAndReceive and store the error instead of
			// throwing.
			waitingForResponse = false;
			setLastError(new EngineException(620, packet.getErrorCode() + ": " + packet.getErrorText()));
			break;
		case 99:
			waitingForResponse = false;
			setLastError(new EngineException(620, "Nack error: " + packet.readString()));
			break;
		default:
			return false;
		}
		return true;
	}

	private int nextCimdSequence() {
		// Packet numbers are odd values from 1 to 255: counter 1 gives 1 and counter 128 gives
		// 255, after which the counter is reset to 1.
		if(sequenceNumber > 128 || sequenceNumber < 1) sequenceNumber = 1;
		return sequenceNumber++ * 2 - 1;
	}

	/**
	@param expectedProtocol -1 for any, 0 for SMPP, 1 for CIMD
	@exception EngineException
	*/
	private void checkProtocol(int expectedProtocol) throws MailException {
		// Protocol values outside -1..1 always fail; 0 or 1 as the expected value also requires an
		// exact match.
		if(protocol < -1 || protocol >= 2) throw new EngineException(626, "Invalid protocol.");
		if(expectedProtocol == -1) return; 
		if(protocol != expectedProtocol) throw new EngineException(626, "This feature is not supported for current protocol.");
	}

	private int buildEsmClass() {
		// Example: mode 0, message type index 1 (value 4), ANSI 0, GSM 1 gives 0 | 4 | 0 | 64 =
		// 68.
		return messageMode | messageTypes[messageType] | (ansiSpecificFeatures << 3) | (gsmSpecificFeatures << 6);
	}

	private void parseEsmClass(int esmClass) {

		// Reverses buildEsmClass: 68 gives GSM 1, ANSI 0, type bits 4 (index 1) and mode 0;
		// unmatched type bits leave messageType unchanged.
		gsmSpecificFeatures = (esmClass & 0xC0) >>> 6;
		ansiSpecificFeatures = (esmClass & 0x18) >>> 3;
		int type = esmClass & 0x24;
		for(int i = 0; i < messageTypes.length; i++) {
			if(type == messageTypes[i]) messageType = i;
		}
		messageMode = esmClass & 0x03;
	}

	private byte buildRegisteredDelivery() {
		// Example: MC receipt 1, SME acknowledgement 2 and intermediate notification on give 1 | 8
		// | 16 = 25.
		return (byte)((byte)(mcReceipt & 3) | (byte)((smeAcknowledgement & 3) << 2) | (byte)((intermediateNotification?1:0) << 4));
	}

	/** Gets a short text description of an SMPP command status.
	*/
	private String describeError(int error) {

		// Codes not listed fall through to a generic description.
		switch(error) {
		case 0x00000000: return "no error";
		case 0x00000001: return "message length is invalid";
		case 0x00000002: return "command length is invalid";
		case 0x00000003: return "command id is invalid";
		case 0x00000004: return "invalid bind status";
		case 0x00000005: return "already bound";
		case 0x00000006: return "invalid priority value";
		case 0x00000007: return "invalid registered delivery value";
		case 0x00000008: return "MC error (system unavailable)";
		case 0x0000000a: return "invalid source address";
		case 0x0000000b: return "invalid destination address";
		case 0x0000000c: return "invalid message id";
		case 0x0000000d: return "bind operation failed";
		case 0x0000000e: return "invalid password";
		case 0x0000000f: return "invalid user id";
		case 0x00000011: return "cancel operation failed";
		case 0x00000013: return "replace operation failed";
		case 0x00000014: return "message queue full";
		case 0x00000015: return "invalid service type";
		case 0x00000033: return "invalid number of recipients";
		case 0x00000034: return "invalid distribution list name";
		case 0x00000040: return "invalid recipient type";
		case 0x00000042: return "submit with replace option invalid";
		case 0x00000043: return "invalid esm class";
		case 0x00000044: return "cannot submit to distribution list";
		case 0x00000045: return "submit operation failed";
		case 0x00000048: return "invalid source TON (Type Of Number)";
		case 0x00000049: return "invalid source NPI (Numbering Plan Indicator)";
		case 0x00000050: return "invalid destination TON (Type Of Number)";
		case 0x00000051: return "invalid destination NPI (Numbering Plan Indicator)";
		case 0x00000053: return "invalid system type";
		case 0x00000054: return "invalid replace if present value";
		case 0x00000055: return "invalid number of messages";
		case 0x00000058: return "message throttled (exceeded message limit)";
		case 0x00000061: return "invalid scheduled delivery value";
		case 0x00000062: return "invalid expiration date";
		case 0x00000063: return "invalid message id";
		case 0x00000064: return "receiver temporary application error (retry message)";
		case 0x00000065: return "receiver permanent application error (do not retry message)";
		case 0x00000066: return "receiver reject errpr (message rejected)";
		case 0x00000067: return "query operation failed";
		case 0x000000C0: return "error in TLV options";
		case 0x000000C1: return "TLV not allowed for this PDU";
		case 0x000000C2: return "invalid TLV length";
		case 0x000000C3: return "missing an expected TLV";
		case 0x000000C4: return "invalid TLV value";
		case 0x000000FE: return "delivery failure";
		case 0x000000FF: return "unknown error";
		case 0x00000100: return "unauthorized use of service type";
		case 0x00000101: return "operation prohibited due to use";
		case 0x00000102: return "service type unavailable";
		case 0x00000103: return "service type denied due to use";
		case 0x00000104: return "invalid data coding scheme";
		case 0x00000105: return "invalid source address sub unit";
		case 0x00000106: return "invalid destination address sub unit";
		case 0x00000107: return "invalid broadcast frequency interval";
		case 0x00000108: return "invalid broadcast alias name";
		case 0x00000109: return "invalid broadcast area format";
		case 0x0000010A: return "invalid number of broadcast areas";
		case 0x0000010B: return "invalid broadcast content type";
		case 0x0000010C: return "invalid broadcast message class";
		case 0x0000010D: return "broadcast operation failed";
		case 0x0000010E: return "query broadcast operation failed";
		case 0x0000010F: return "cancel broadcast operation failed";
		}

		return "no error description available";
	}

	private String describeCommand(int commandCode) {

		String s = "";
		// A response id has the top bit set; it is stripped for the lookup and " Response" is
		// appended, so 0x80000004 reads "Submit SM Response".
		boolean isResponse = (commandCode & 0x80000000) == 0x80000000;
		if(isResponse) commandCode &= 0x7FFFFFFF;

		switch(commandCode) {
		case 0x00000000 : s = "No Operation"; break;
		case 0x00000001 : s = "Bind As Receiver"; break;
		case 0x00000002 : s = "Bind As Transmitter"; break;
		case 0x00000003 : s = "Query SM"; break;
		case 0x00000004 : s = "Submit SM"; break;
		case 0x00000005 : s = "Deliver SM"; break;
		case 0x00000006 : s = "Unbind"; break;
		case 0x00000007 : s = "Replace SM"; break;
		case 0x00000008 : s = "Cancel SM"; break;
		case 0x00000009 : s = "Bind As Transceiver"; break;
		case 0x00000015 : s = "Enquire Link"; break;
		case 0x00000021 : s = "Submit Multi"; break;
		case 0x00000103 : s = "Data SM"; break;
		default: s = "Unrecognized command"; break;
		}
		if(isResponse) s += " Response";
		return s;
	}
}
