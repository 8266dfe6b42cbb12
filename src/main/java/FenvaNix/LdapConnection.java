package FenvaNix;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * LDAP client that runs one operation at a time, encodes requests as BER, and parses responses in
 * fireData.
 */
public class LdapConnection extends BaseAgent{

    // paged results and sort request control OIDs, start TLS extended operation OID
    private static final byte[] pagedResultsOid = ByteUtils.getBytes("1.2.840.113556.1.4.319");
    private static final byte[] sortRequestOid = ByteUtils.getBytes("1.2.840.113556.1.4.473");
    private static final byte[] startTlsOid = ByteUtils.getBytes("1.3.6.1.4.1.1466.20037");

    /**
     * 0 means no Start TLS, 1 means a Start TLS response is awaited, and 2 means TLS was started
     * on the stream.
     */
    private int tlsState = 0;

    // SASL token stuff
    private byte[] saslToken = null;
    private DigestMd5Sasl saslClient = null;

    // LDAP connection stuff
    private int protocolVersion = 2;
    private int authMechanism = 0;
    private int pendingAction = 0;
    private int abandonMessageId = 0;
    /**
     * Incremented once for every request encoded, including automatic follow-up pages.
     */
    private int messageId = 1;
    /**
     * -1 means no limit on the stored attribute values per entry.
     */
    private int maxAttributes = -1;
    private Vector attributes = new Vector();
    private Vector requestedAttributes = new Vector();
    private Vector referrals = new Vector();
    private boolean followReferrals = false;
    private boolean useRequestedAttributes = false;

    // bind and search stuff
    private String dn = "";
    private String newRdn = "";
    private boolean deleteOldRdn = true;
    private String newSuperior = "";
    private String password = "";
    private int resultCode = 0;
    private String errorMessage = "";
    private String matchedDn = "";
    private int derefAliases = 0;
    private String filter = "";
    private boolean returnValues = true;
    private int scope = 2;
    private int sizeLimit = 0;
    private int timeLimit = 0;
    private Asn1Stream responseBuffer = new Asn1Stream(EMPTY_BYTES);

    private String sortKeys = "";
    private Asn1Stream sortControl = new Asn1Stream();  // sort keys control
    private int pageSize = 0;
    private byte[] pagedCookie = EMPTY_BYTES;
    private Asn1Stream pagedControl = new Asn1Stream(); // paged results control
    private byte[] extendedOid = EMPTY_BYTES;
    private byte[] extendedValue = EMPTY_BYTES;
    private boolean ignoreUnidentifiedPackets = false;
    private Vector responseControls = new Vector();     // responses controls OIDs
    private Vector responseControlValues = new Vector();// response control values
    private Vector requestControls = new Vector();      // request controls OIDs
    private Vector requestControlValues = new Vector(); // request controls values

    private boolean friendlyGuid = false;
    private boolean friendlySid = false;
    private LdapListener listener = null;
    /**
     * The response the running operation waits for; null when nothing waits.
     */
    private ResponseWaiter waiter = null;

    /**
     * The port is chosen from the effective mode at construction time: 636 for implicit TLS, 389
     * otherwise. A failure to set it is ignored.
     */
    public LdapConnection(Object aListener, Object aSessListener) {
        super(aListener, aSessListener);
        if (aListener instanceof LdapListener) listener = (LdapListener) aListener;
        try {
            int port = effectiveMode == 1 ? 636 : 389;
            setRemotePort(port);
        } catch (MailException e) { ; }
        setTimeout(60);
        // BER messages are binary: the data must not be cut into lines, and responses are taken
        // as they arrive.
        setSingleLineMode(false);
        setAutoFlush(true);
        fallbackCode = 389;
    }

    @Override
    public void bindListener(Object aListener) {
        if (aListener instanceof LdapListener) listener = (LdapListener) aListener;
        super.bindListener(aListener);
    }

    /**
     * Exact, case-sensitive name match that returns only the first value. Further values are
     * stored with empty names, so they never match. Returns an empty string when nothing matches.
     */
    public String getAttributeValue(String attrName) {
        for (int i = 0; i < attributes.size(); i++)
            if (((LdapAttribute) attributes.elementAt(i)).getName().equals(attrName))
                return decodeString(((LdapAttribute) attributes.elementAt(i)).getValue());

        return "";
    }

    public void abandon(int msgId) throws MailException {    // issue LDAP abandon request
        this.abandonMessageId = msgId;
        performAction(9);
    }

    public void add() throws MailException {                 // add entry as specified by dn and attributes
        performAction(6);
    }

    public void bind() throws MailException {                // authenticate and log in
        performAction(1);
    }

    public void compare() throws MailException {             // LDAP compare entry
        performAction(8);
    }

    public void delete() throws MailException {              // delete entry specified in dn
        performAction(7);
    }

    public void modify() throws MailException {              // modify entry specified in dn
        performAction(4);
    }

    /**
     * Clears newSuperior and forces deleteOldRdn, so any earlier setDeleteOldRdn call is
     * overridden for this request.
     */
    public void rename(String rdn) throws MailException {    // rename entry specified in dn
        newRdn = rdn;
        newSuperior = "";
        deleteOldRdn = true;
        performAction(5);
    }

    /**
     * The new RDN is the entry's current first RDN, so only the parent changes. For example, dn
     * cn=Joe,ou=A moved to ou=B sends newRdn cn=Joe.
     */
    public void move(String destFolder) throws MailException {// move entry specified in dn into destFolder
        this.newSuperior = destFolder;
        this.newRdn = extractFirstRdn(dn);
        deleteOldRdn = true;
        try { performAction(5); }
        finally { newSuperior = ""; }
    }

    /**
     * The filter is wrapped in parentheses unless it already starts and ends with one. For
     * example, cn=* becomes (cn=*). A null filter becomes empty.
     */
    public void search(String searchFilter) throws MailException {
        // LDAP search using specified filter
        if (searchFilter == null) filter = "";
        else if (searchFilter.startsWith("(") && searchFilter.endsWith(")"))
            filter = searchFilter;
        else filter = "(" + searchFilter + ")";
        performAction(3);
    }

    public void unbind() throws MailException {              // log out
        performAction(2);
    }

    public void extended(String oid, byte[] value) throws MailException { // send an extended operation req
        extendedOid = ByteUtils.toBytes(oid);
        extendedValue = value;
        performAction(10);
    }

    public int getProtocolVersion() {       // get LDAP protocol version
        return protocolVersion;
    }

    public void setProtocolVersion(int protoVer) {  // set LDAP protocol version
        protocolVersion = protoVer;
    }

    @Override
    protected String handleConfig(PropertyRequest pr) throws MailException {
        if      (pr.is("IgnoreUnidentifiedPackets"))
            { if (pr.isGet()) return ignoreUnidentifiedPackets + "";
                    else ignoreUnidentifiedPackets = pr.getBoolean(); }
        else if (pr.is("RequestControls"))
            { if (pr.isGet()) return formatControls(requestControls, requestControlValues);
                    else parseControls(pr.getString(), requestControls, requestControlValues); }
        else if (pr.is("ResponseControls"))
            { if (pr.isGet()) return formatControls(responseControls, responseControlValues);
                    else parseControls(pr.getString(), responseControls, responseControlValues); }
        else if (pr.is("MaxAttributes"))
            { if (pr.isGet()) return maxAttributes + "";
                    else maxAttributes = pr.getInt(); }
        else if (pr.is("AuthMechanism") || pr.is("AuthScheme"))
            { if (pr.isGet()) return getAuthMechanism() + "";
                    else setAuthMechanism(pr.getInt()); }
        else if (pr.is("FriendlyGUID"))
            { if (pr.isGet()) return isFriendlyGuid() + "";
                    else setFriendlyGuid(pr.getBoolean()); }
        else if (pr.is("FriendlySID"))
            { if (pr.isGet()) return isFriendlySid() + "";
                    else setFriendlySid(pr.getBoolean()); }
        else return super.handleConfig(pr);    // pass thru to superclass

        return "";
    }

    @Override
    public void setAutoFlush(boolean flag) {
        super.setAutoFlush(flag);
        // An empty fireData call processes responses that were buffered while acceptance was off.
        if (isAutoFlush()) fireData(EMPTY_BYTES, false);
    }

    public boolean isIdle() {
        return pendingAction == 0;
    }

    // ======================= LDAP-specific stuff =========================

    void connect() throws MailException {        // send initial connection; issue Start TLS command if needed

        openConnection(true);
        // Mode 2 upgrades the plain connection with a Start TLS extended request. Events are then
        // pumped until the response handler moves tlsState past 1.
        if (effectiveMode == 2) {
            // upgrade to TLS
            extendedOid = startTlsOid;
            extendedValue = EMPTY_BYTES;
            tlsState = 1;
            setAutoFlush(true);
            try { sendOperation(10); }
            catch (MailException e) {
                // Code 336 is rethrown with a Start-TLS-specific message; other errors pass
                // through unchanged.
                if (e.getCode() == 336)
                    throw new MailException(e.getCode(), "Explicit SSL Failed. Protocol Error.");
                else throw e;
            }

            // process event thread messages until done with TLS
            while (tlsState == 1)
                if (isConnected()) doEvents();
                else throw new MailException(336, "Explicit SSL Failed. Protocol Error.");
            if (tlsState != 2) {
                MailException tlsError = lastError != null ? lastError
                    : new MailException(336, "Explicit SSL Failed. Protocol Error.");
                try { disconnect(); }
                catch (MailException ignore) { }
                throw tlsError;
            }
        }
    }

    void reset() {
        setLastError(null);     // reset baseclass stuff
        bytesTransferred = 0;
    }

    public void performAction(int actionCode) throws MailException {
        runAction(actionCode);
    }

    private void runAction(int actionCode) throws MailException {

        // Code 0 disconnects without taking the lock or the busy check.
        if (actionCode == 0) { disconnect(); return; }  // disconnect case

        // Only the outermost action starts and stops the timer, so the implicit bind below leaves it
        // running for the action that called it.
        boolean ownsTimer = false;
        synchronized (lock) {
            if (pendingAction != 0)  // only one action at a time
                throw new MailException(334, "Busy performing current action.");

            reset();
            if (timerStart == 0) { startTimer(); ownsTimer = true; }
            // The implicit bind runs before pendingAction is set. Otherwise the nested call would
            // hit the busy check and throw. The lock is reentrant, so the recursion does not
            // deadlock.
            if (!isConnected() && actionCode != 1 &&
                actionCode != 2)
                runAction(1);     // authenticate if not connected
            pendingAction = actionCode;
        }

        // Result fields are cleared so values from an earlier operation never show through. The
        // cookie reset makes a new search start at the first page.
        matchedDn = "";
        errorMessage = "";
        resultCode = 0;
        pagedCookie = EMPTY_BYTES;

        try {
            switch (actionCode) {
            case 1:     // bind
                // make sure we are connected...
                boolean savedFlag = isAutoFlush();
                try {
                    if (!isConnected()) connect();
                    setAutoFlush(true);
                    saslToken = null;

                    // The first pass starts from a null token so the mechanism builds its initial
                    // response. Each later pass uses the server credentials stored by fireData, and
                    // the loop repeats while the server answers 14.
                    do { nextSaslToken(); sendOperation(actionCode); }
                    while (isConnected() && resultCode == 14);    // SASL bind in progress
                }
                finally { setAutoFlush(savedFlag); }
                break;

            case 2:     // unbind
                if (isConnected()) {
                    sendOperation(actionCode);
                    // mark the connection as closed after the unbind request
                    disconnect();
                }
                break;

            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                sendOperation(actionCode);
                break;
            }
        }
        finally {

            synchronized (lock) {
                try {
                    if (lastError != null) {
                        // Error 201 also closes the connection before the error is rethrown.
                        if (lastError.getCode() == 201) {
                            try { disconnect(); }
                            catch (MailException ignore) { }
                        }
                        throw lastError;
                    }
                }
                finally {
                    // Always cleared, even when the last error is rethrown, so a failed action
                    // never leaves the connection busy.
                    pendingAction = 0;
                    if (ownsTimer) timerStart = 0L;
                }
            }
        }
    }

    /**
     * The challenge is the previous server credential, or empty on the first round. DIGEST-MD5
     * keeps one client across rounds. Mechanisms 2, 3 and 6 get a token from createAuthToken, and
     * only 2 is named NTLM. Mechanism 0 yields no token.
     */
    private void nextSaslToken() throws MailException {
        // build the next SASL token for the selected auth mechanism
        String challenge = java.util.Base64.getEncoder().encodeToString(saslToken == null ? EMPTY_BYTES : saslToken);
        String clientId = "u:" + getDn();
        String response = null;
        switch (getAuthMechanism()) {
            case 1:     // DIGEST-MD5
                if (saslToken == null) {
                    saslClient = new DigestMd5Sasl();
                    saslClient.setMode(1);
                    saslClient.setChallenge(challenge);
                    response = saslClient.buildResponse(getDn(), getPassword(), clientId);
                }
                else {
                    saslClient.setChallenge(challenge);
                    response = saslClient.nextResponse();
                }
                break;

            case 2:     // NTLM
            case 3:     // Kerberos
            case 6:
                String spn = getKerberosSpn();
                // With no service principal set, it defaults to "LDAP/" plus the remote host, e.g.
                // "LDAP/dc1".
                if (spn == null || spn.length() == 0) spn = "LDAP/" + getRemoteHost();
                String method = getAuthMechanism() == 2 ? "NTLM" : "Kerberos";
                response = buildNtlmToken(method, getDn(), getPassword(), spn, challenge);
                break;
        }

        if (response != null) saslToken = java.util.Base64.getDecoder().decode(response);
        else saslToken = null;
    }

    private void sendOperation(int actionCode) throws MailException {

        // The waiter takes messageId before encodeAndSend writes and increments it, so the
        // waiter's id equals the id of the request about to be sent. No waiter means the call
        // returns without waiting for a response.
        waiter = timerStart != 0 ? new ResponseWaiter(messageId) : null;

        encodeAndSend(actionCode, waiter);
    }

    private void encodeAndSend(int actionCode, ResponseWaiter aWaiter) throws MailException {

        responseControls.setSize(0);
        responseControlValues.setSize(0);

        Asn1Stream reqMsg = new Asn1Stream();
        Asn1Stream reqMessage = new Asn1Stream();
        Asn1Stream reqControls = new Asn1Stream();

        // generate the LDAPRequest

        reqMsg.writeInteger(messageId++);

        switch (actionCode) {
        case 1:     // bind
            reqMessage.writeInteger(protocolVersion);
            reqMessage.writeOctetString(encodeString(dn));
            // Mechanism 0 is a simple bind with the password as context tag [0]. Any other
            // mechanism sends a SASL [3] element holding the mechanism name and, if present, the
            // credentials.
            if (getAuthMechanism() == 0)
                reqMessage.writeBytesWithTag(encodeString(password), 0x80);
            else {
                // for sasl authentication we must provide mechanism and credential
                Asn1Stream seq = new Asn1Stream();
                String mech = null;
                switch (getAuthMechanism()) {
                case 1: mech = "DIGEST-MD5";      break;
                case 6:                           // intentional fall-through
                case 2:                           // intentional fall-through
                case 3: mech = "GSS-SPNEGO";      break;
                }
                seq.writeOctetString(encodeString(mech));
                if (saslToken != null) seq.writeOctetString(saslToken);
                reqMessage.writeTagged(seq.toByteArray(), 0xa3);
            }
            reqMessage.setTag(0x60);  // LDAPBind [APPLICATION 0]
            break;

        case 2:     // unbind
            reqMessage.writeEmpty(0x42);  // LDAPUnbind [APPLICATION 2]
            break;

        case 3:     // search
            reqMessage.writeOctetString(encodeString(dn));  // baseObject
            reqMessage.writeEnumerated(scope); // scope enumer
            reqMessage.writeEnumerated(derefAliases);   // derefAliases enumer
            reqMessage.writeInteger(sizeLimit);
            reqMessage.writeInteger(timeLimit);
            // attrsOnly is the inverse of returnValues.
            reqMessage.writeBooleanDefault(!returnValues);      // attrsOnly
            reqMessage.writeRaw(new FilterEncoder(encodeString(filter), 0).encode());

            // On a follow-up page the attributes vector already holds the values parsed from the
            // last returned entry, so the names saved from the first request are sent instead.
            // Without this, later pages would ask for whatever attributes the last entry happened
            // to carry.
            if (useRequestedAttributes) {
                // next page: reuse the attribute names of the first request
                for (int i = 0; i < requestedAttributes.size(); i++)
                    reqControls.writeOctetString(encodeString((String) requestedAttributes.get(i)));
            }
            else {
                for (int i = 0; i < getAttributeCount(); i++)
                    reqControls.writeOctetString(encodeString(getAttribute(i).getName()));

                // Names are saved only when paging, since only automatic follow-up pages reuse
                // them.
                if (pageSize > 0) {
                    // keep track of requested attributes across multiple requests
                    requestedAttributes.clear();
                    for (int i = 0; i < getAttributeCount(); i++)
                        requestedAttributes.add(getAttribute(i).getName());
                }
            }

            reqControls.setSequenceTag();
            reqMessage.writeSubStream(reqControls);    // attributes
            reqMessage.setTag(0x63);  // LDAPSearch [APPLICATION 3]
            break;

        case 4:     // modify
            reqMessage.writeOctetString(encodeString(dn));
            reqMessage.writeSubStream(buildAttributes(true));
            reqMessage.setTag(0x66);  // LDAPModifyRequest [APPLICATION 6]
            break;

        case 6:     // add
            reqMessage.writeOctetString(encodeString(dn));
            reqMessage.writeSubStream(buildAttributes(false));
            reqMessage.setTag(0x68);  // LDAPAddRequest [APPLICATION 8]
            break;

        case 7:     // delete
            reqMessage.writeBytesWithTag(encodeString(dn), 0x4A);
                // LDAPDelRequest [APPLICATION 10] (IMPLICIT)
            break;

        case 5:     // rename / move
            reqMessage.writeOctetString(encodeString(dn));
            reqMessage.writeOctetString(encodeString(newRdn));
            reqMessage.writeBooleanDefault(deleteOldRdn);
            if (newSuperior.length() != 0)
                reqMessage.writeBytesWithTag(encodeString(newSuperior), 0x80);
            reqMessage.setTag(0x6C);  // LDAPModifyDNRequest [APPLICATION 12]
            break;

        case 8:     // compare
            // Compare uses the name and value of attribute 0 and fails with 202 when the list is
            // empty.
            reqControls.writeOctetString(encodeString(getAttribute(0).getName()));
            reqControls.writeOctetString(getAttribute(0).getValue());
            reqControls.setSequenceTag();

            reqMessage.writeOctetString(encodeString(dn));
            reqMessage.writeSubStream(reqControls);
            reqMessage.setTag(0x6E);  // LDAPCompareRequest [APPLICATION 14]
            break;

        case 9:     // abandon
            reqMessage.writeIntValue(abandonMessageId, 0x50); // LDAPAbandonRequest [APPLICATION 16] (IMPLICIT)
            break;

        case 10:    // extended
            reqMessage.setTag(0x77);  // LDAPExtendRequest [APPLICATION 23]
            reqMessage.writeBytesWithTag(extendedOid, 0x80);
            if (extendedValue != null && extendedValue.length > 0)
                reqMessage.writeBytesWithTag(extendedValue, 0x81);
            break;
        }

        reqMsg.writeSubStream(reqMessage);

        // request controls for LDAPv3
        Asn1Stream msgBody = null;

        // paged and sorted search
        if (actionCode == 3 &&
            (pagedControl.getTag() != 0 || sortControl.getTag() != 0)) {
            msgBody = new Asn1Stream();
            msgBody.writeSubStream(pagedControl);
            msgBody.writeSubStream(sortControl);
        }

        // other controls
        if (requestControls.size() > 0) {
            if (msgBody == null) msgBody = new Asn1Stream();
            // encode user-specified controls
            for (int i = 0; i < requestControls.size(); i++) {
                // encode as SEQUENCE {controlType (octet str), critical (bool), value (opt octet str)}
                reqMessage = new Asn1Stream();
                reqMessage.writeOctetString((byte[]) requestControls.elementAt(i));
                reqMessage.writeBooleanDefault(false);
                byte[] cval = ((byte[]) requestControlValues.elementAt(i));
                if (cval.length > 0) reqMessage.writeOctetString(cval);
                reqMessage.setSequenceTag();
                msgBody.writeSubStream(reqMessage);
            }
        }

        // The controls element [0] is written only when at least one control exists.
        if (msgBody != null) {
            msgBody.setTag(0xA0);
            reqMsg.writeSubStream(msgBody);
        }

        reqMsg.setSequenceTag();
        sendBytes(reqMsg.toByteArray());

        // wait for synchronous response
        if (actionCode != 2 &&
            aWaiter != null)
            while (!aWaiter.done) {
                // process event thread messages while waiting
                if (isConnected()) doEvents();
                else throw new MailException(336, "Protocol error.");
            }
    }

    /**
     * A flat attribute list is grouped here: an entry with a name starts a new attribute, and
     * entries with an empty name add values to the one before. For example, [mail=a, ""=b, cn=c]
     * becomes {mail: {a, b}}, {cn: {c}}. For modify, each group is wrapped with its change type as
     * an ENUMERATED.
     */
    private Asn1Stream buildAttributes(boolean useChangeTypes) throws MailException {
        // build the operation list (change attribute list for modify)
        Asn1Stream seq = new Asn1Stream();
        Asn1Stream chs = null;
        Asn1Stream avs = null;      // one attribute-value as sequence
        Asn1Stream avset = null;    // all values of one attribute in a set
        int oldChtype = -1;

        // output all the data in a set for one attribute-value
        for (int i = 0; i <= getAttributeCount(); i++) {
            if (i == getAttributeCount() || getAttribute(i).getName().length() > 0) {
                // the attribute has changed, so flush the set
                if (avset != null) {
                    avset.setSetTag();
                    avs.writeSubStream(avset);
                    avs.setSequenceTag();
                    if (oldChtype != -1) {
                        chs = new Asn1Stream();
                        chs.writeIntValue(oldChtype, 0x0A);
                        chs.writeSubStream(avs);    // output change type and 'avs' sequence
                        chs.setSequenceTag();
                        seq.writeSubStream(chs);
                    }
                    else seq.writeSubStream(avs);
                }

                avs = new Asn1Stream();     // start rebuilding avs sequence
                avset = new Asn1Stream();   // start rebuilding set of values

                // setup new attribute-value sequence
                if (i < getAttributeCount()) {
                    // only if not at end of list
                    avs.writeOctetString(encodeString(getAttribute(i).getName()));   // attrType

                    oldChtype = useChangeTypes ? getAttribute(i).getFlags() : -1;
                }
            }

            // add each value in this selected attribute-value set
            if (i < getAttributeCount()) {
                byte[] data = getAttribute(i).getValue();
                // do not add an empty value to a delete modification
                if (pendingAction != 4 ||
                    oldChtype != 1 || (data != null && data.length > 0))
                    avset.writeOctetString(data);
            }
        }

        seq.setSequenceTag();
        return seq;
    }

    /**
     * Copies the DN up to the first comma that comes after '=' and lies outside double quotes. For
     * example, cn="Doe, J",ou=x gives cn="Doe, J". An input without a comma is returned whole.
     */
    private String extractFirstRdn(String curDn) throws MailException {
        // naming is basically cn=blah,ou=something,o=something,cn=etc.etc.
        String firstRdn = "";

        // go until a valid comma or end of line
        boolean collectingAttrName = true;
        boolean withinEscapedValue = false;
        for (int i = 0; i < curDn.length(); i++) {
            char c = curDn.charAt(i);
            if (collectingAttrName) {
                if (c == '=') collectingAttrName = false;
                firstRdn += c;
            }
            else if (withinEscapedValue) {
                if (c == '\"') withinEscapedValue = false;
                firstRdn += c;
            }
            else if (c == '\"') {
                withinEscapedValue = true;
                firstRdn += c;
            }
            else {
                if (c == ',') { collectingAttrName = true; break; }
                firstRdn += c;
            }
        }

        return firstRdn;
    }

    /**
     * Replaces the attributes vector with this entry's contents. The first value is stored under
     * the attribute type, and each further value is stored with an empty name, which matches the
     * layout buildAttributes expects.
     */
    private void parseSearchEntries(Asn1Stream searchEntries) throws MailException {

        attributes = new Vector();

        int i = 0;  // index thru sequence of attributes in stream

        // iterate attributes of the entry
        while (true) {
            Asn1Stream nextEntry = searchEntries.getOptionalSubStream(i, 447);
            if (nextEntry == null) return;           // no next attribute; all done

            // first value is stored with the attribute type, further values with an empty name
            Asn1Stream nextAttrList = nextEntry.getSubStream(1);
            byte[] firstValue = EMPTY_BYTES;
            // An attribute with no values still gets an entry, with an empty value.
            try { firstValue = nextAttrList.readBytesAt(0); }
            catch (MailException ignore) { ; }
            // maxAttributes of -1 means no cap. The cap counts every stored value, not distinct
            // attributes, so once it is reached later values are read but dropped.
            if (maxAttributes == -1 || attributes.size() < maxAttributes)
                attributes.add(
                    new LdapAttribute(
                        decodeString(nextEntry.readBytesAt(0)), firstValue, 0));

            // list remaining values of this attribute
            int j = 1;
            while (true) {
                byte[] nextVal = nextAttrList.tryReadBytesAt(j++, 447);
                if (nextVal == null) { ++i; break; }  // no next value; on to next attribute
                if (maxAttributes != -1 && attributes.size() >= maxAttributes) continue;
                attributes.add(new LdapAttribute("", nextVal, 0));
            }     // next value
        }     // next attribute

    }


    public LdapAttribute getAttribute(int index) throws MailException {             // get information about an attribute
        checkAttributeIndex(index);
        return (LdapAttribute) attributes.elementAt(index);
    }

    void checkAttributeIndex(int index) throws MailException {
        if (index < 0 || index >= attributes.size()) throw new MailException(202, "Invalid LDAPAttributeIndex.");
    }

    public Vector getAttributes() {        // get all returned attributes
        return attributes;
    }

    public int getAttributeCount() {        // get count of returned attributes
        return attributes.size();
    }

    public Vector getReferrals() {         // get referrals
        return referrals;
    }

    public String getDn() {                 // get bind or search DN
        return dn;
    }

    public void setDn(String aDn) {         // set bind or search DN
        dn = aDn != null ? aDn : "";
    }

    public boolean isDeleteOldRdn() {      // get flag determining whether old rdn should be deleted
        return deleteOldRdn;
    }

    public void setDeleteOldRdn(boolean flag) {    // set flag determining whether old rdn should be deleted
        deleteOldRdn = flag;
    }

    public int getMessageId() {            // get operation message ID
        return messageId;
    }

    public void setMessageId(int msgId) {   // set operation message ID
        messageId = msgId;
    }

    public String getPassword() {          // get bind password
        return password;
    }

    public void setPassword(String pass) {  // set bind password
        password = pass != null ? pass : "";
    }

    /**
     * 0 simple bind, 1 DIGEST-MD5, 2 NTLM, 3 Kerberos, 6 Kerberos (SPNEGO).
     */
    public int getAuthMechanism() {
        return authMechanism;
    }

    public void setAuthMechanism(int value) {
        // Only 0 to 3 and 6 are kept; any other value becomes 0.
        if (value != 6 && (value < 0 || value >= 4)) value = 0;
        authMechanism = value;
    }

    public int getResultCode() {           // get operation result code
        return resultCode;
    }

    public String getErrorMessage() {      // get operation error message
        return errorMessage;
    }

    public String getMatchedDn() {         // get matched DN
        return matchedDn;
    }

    public int getDerefAliases() {         // get dereference aliases flag
        return derefAliases;
    }

    public void setDerefAliases(int derAlFlag) { // set dereference aliases flag
        derefAliases = derAlFlag;
    }

    public boolean isReturnValues() {       // get flag indicating whether search returns attribute values
        return returnValues;
    }

    public void setReturnValues(boolean retFlag) {   // set flag indicating whether search returns attribute values
        returnValues = retFlag;
    }

    public int getScope() {                // get search scope
        return scope;
    }

    public void setScope(int aScope) {      // set search scope
        scope = aScope;
    }

    public int getSizeLimit() {            // get search size limit
        return sizeLimit;
    }

    public void setSizeLimit(int sizeLim) {  // set search size limit
        sizeLimit = sizeLim;
    }

    public int getTimeLimit() {            // get search time limit
        return timeLimit;
    }

    public void setTimeLimit(int timeLim) {  // set search time limit
        timeLimit = timeLim;
    }

    public String getHost() {               // get host
        return getRemoteHost();
    }

    public void setHost(String addr) throws MailException { // set host
        setRemoteHost(addr);
    }

    public int getPort() {                 // get port
        return getRemotePort();
    }

    public void setPort(int aPort) throws MailException {    // set port
        setRemotePort(aPort);
    }

    /**
     * Tokens are read as pairs of OID and encoded value. A trailing OID without a value gets an
     * empty value. Both vectors are emptied first.
     */
    public void parseControls(String theControls, Vector ctrlOids, Vector ctrlVals) throws MailException {
        // build vector of control identifiers and values from formatted string

        StringTokenizer lineTokens = new StringTokenizer(theControls);

        SecurityContext sc = new SecurityContext(null, lock);
        sc.mode = 8;

        ctrlOids.setSize(0);
        ctrlVals.setSize(0);

        String name;
        byte[] value;

        while (lineTokens.hasMoreTokens()) {
            name = lineTokens.nextToken();
            value = EMPTY_BYTES;
            if (lineTokens.hasMoreTokens()) {
                sc.setEncodedData(ByteUtils.getBytes(lineTokens.nextToken()));
                sc.convert(1); // decode the data
                value = sc.getDecodedData();
            }

            ctrlOids.addElement(ByteUtils.getBytes(name));
            ctrlVals.addElement(value);
        }
    }

    /**
     * Values are encoded in format 8, and an empty value is written as "-".
     */
    public String formatControls(Vector ctrlOids, Vector ctrlVals) throws MailException {
        // convert control values and identifiers to formatted string

        StringBuffer outStr = new StringBuffer();
        SecurityContext sc = new SecurityContext(null, lock);
        sc.mode = 8;

        for (int i = 0; i < ctrlOids.size(); i++) {
            sc.setDecodedData((byte[]) ctrlVals.elementAt(i));
            sc.convert(2);    // encode the data
            if (i > 0) outStr.append(' ');
            outStr.append(ByteUtils.toText((byte[]) ctrlOids.elementAt(i)));
            outStr.append(' ');
            byte[] val = sc.getEncodedData();
            outStr.append(val.length > 0 ? ByteUtils.toText(val) : "-");
        }

        return outStr.toString();
    }

    public String getSortKeys() {
        return sortKeys;
    }

    /**
     * Whitespace-separated keys, each written as [-]attr[/orderingRule]. For example, "-cn/rule1
     * sn" gives cn reversed with ordering rule rule1, then sn. An empty string clears the control.
     * The control is always sent as non-critical.
     */
    public void setSortKeys(String keys) throws MailException {
        // Replaced first so that an empty or whitespace-only input leaves no sort control.
        sortControl = new Asn1Stream();
        sortKeys = ByteUtils.trim(keys);

        // empty string is valid to empty sort control
        if (sortKeys.length() == 0) return;

        StringTokenizer st = new StringTokenizer(ByteUtils.trim(sortKeys));
        Asn1Stream aKeys = new Asn1Stream();
        Asn1Stream aKey;

        String sk;
        String so;
        boolean rev;
        int sepIndex;

        while (st.hasMoreTokens()) {
            // parse: [-]k[/o] from input string
            so = null;
            sk = st.nextToken();
            rev = sk.startsWith("-");
            if (rev) sk = sk.substring(1);
            sepIndex = sk.indexOf("/");
            if (sepIndex != -1) {
                so = sk.substring(sepIndex + 1);
                sk = sk.substring(0, sepIndex);
            }

            // build sort key items
            aKey = new Asn1Stream();
            aKey.writeOctetString(codec.encode(sk));

            // optional ordering rule
            if (so != null) aKey.writeBytesWithTag(codec.encode(so), 0x80);
            // reverse the sort order
            aKey.writeBoolean(rev, 0x81);
            aKey.setSequenceTag();
            aKeys.writeSubStream(aKey);
        }

        // set sort control
        aKeys.setSequenceTag();
        sortControl.writeOctetString(sortRequestOid);
        sortControl.writeBooleanDefault(false);
        sortControl.writeOctetString(aKeys.toByteArray());
        sortControl.setSequenceTag();
    }

    /**
     * A page size of 0 leaves an empty stream whose tag is 0. Tag 0 is what encodeAndSend and
     * parseResponseControls test to mean "no paging".
     */
    void buildPagedControl() throws MailException {
        pagedControl = new Asn1Stream();
        if (pageSize == 0) return;

        Asn1Stream aValue = new Asn1Stream();
        aValue.writeInteger(pageSize);
        aValue.writeOctetString(pagedCookie);
        aValue.setSequenceTag();
        pagedControl.writeOctetString(pagedResultsOid);
        pagedControl.writeBooleanDefault(false);
        pagedControl.writeOctetString(aValue.toByteArray());
        pagedControl.setSequenceTag();
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int size) throws MailException {
        pageSize = size;
        // A new page size always restarts at the first page.
        pagedCookie = EMPTY_BYTES; // start at the beginning
        buildPagedControl();
    }

    /**
     * Codes not listed return an empty string.
     */
    static String resultCodeText(int resCode) {
        // return LDAP result message text from code
        switch (resCode) {
        case 0x00: return "[ok]";
        case 0x01: return "[operations error]";
        case 0x02: return "[protocol error]";
        case 0x03: return "[time limit exceeded]";
        case 0x04: return "[size limit exceeded]";
        case 0x05: return "[false]";
        case 0x06: return "[true]";
        case 0x07: return "[auth method not supported]";
        case 0x08: return "[strong auth required]";
        case 0x10: return "[no such attribute]";
        case 0x11: return "[undefined attribute type]";
        case 0x12: return "[inappropriate matching]";
        case 0x13: return "[constraint violation]";
        case 0x14: return "[attribute or value exists]";
        case 0x15: return "[invalid attribute syntax]";
        case 0x20: return "[no such object]";
        case 0x21: return "[alias problem]";
        case 0x22: return "[invalid dn syntax]";
        case 0x23: return "[is leaf]";
        case 0x24: return "[alias dereferencing problem]";
        case 0x30: return "[inappropriate authentication]";
        case 0x31: return "[invalid credentials]";
        case 0x32: return "[insufficient access rights]";
        case 0x33: return "[busy]";
        case 0x34: return "[unavailable]";
        case 0x35: return "[unwilling to perform]";
        case 0x36: return "[loop detect]";
        case 0x40: return "[naming violation]";
        case 0x41: return "[object class violation]";
        case 0x42: return "[not allowed on non leaf]";
        case 0x43: return "[not allowed on rdn]";
        case 0x44: return "[entry already exists]";
        case 0x45: return "[object class mods prohibited]";
        case 0x50: return "[other]";
        default:   return "";
        }
    }

    /**
     * Each control is a SEQUENCE of OID, an optional BOOLEAN criticality, and an optional value.
     * Parsing stops quietly at the first control that cannot be read.
     */
    void parseResponseControls(Asn1Stream controls)
    {
        // parse response controls. this method SHOULD NOT throw an exception

        Asn1Stream ctrls = null;
        byte[] controlOid, controlValue;

        int i = 0;

        // iterate result controls
        while (true)
        {
            try
            {
                Asn1Stream control = controls.getSubStream(i);
                controlOid = control.readBytesAt(0);

                int valueIndex = 1;
                ctrls = null;
                try { ctrls = control.getSubStream(valueIndex); }
                catch (MailException ignore) { ; }
                // skip the optional criticality flag
                if (ctrls != null && ctrls.getIdentifier() == 1)
                    try { valueIndex++; ctrls = control.getSubStream(valueIndex); }
                    catch (MailException ignore) { ; }

                controlValue = ctrls != null ? control.readBytesAt(valueIndex) : EMPTY_BYTES;
            }
            catch (MailException ignore) { return; }

            try
            {
                if (java.util.Arrays.equals(controlOid, pagedResultsOid))
                {
                    // pagedResultsControl ::= SEQUENCE { size INTEGER, cookie OCTETSTRING }
                    ctrls.trimToValue();

                    // ignore the size estimate, store and pass on cookie
                    pagedCookie = ctrls.readBytesAt(1);

                    // report the control only when no paging was requested
                    if (pagedControl.getTag() == 0)
                    {
                        responseControls.addElement(controlOid);
                        responseControlValues.addElement(controlValue);
                    }
                }
                    else
                {
                    responseControls.addElement(controlOid);
                    responseControlValues.addElement(controlValue);
                }
            }
            catch (MailException ignore)
            {
            }
            i++;
        }   // next control
    }

    /**
     * Reads referral URLs until a read fails, which ends the loop. Only search result references
     * (0x73) fire events; referrals inside a result are only recorded.
     */
    private void parseReferrals(int responseType, Asn1Stream referralStream, int msgId) {
        // callbacks are made here, so no exception may escape
        try {
            referrals.clear();
            String url;

            int i = 0;

            while (true) {          // iterate referrals
                url = decodeString(referralStream.readBytesAt(i));
                referrals.add(new ReferralUrl(url));

                // only search result references fire events
                if (responseType == 0x73) {
                    notifyReferral(msgId, url);
                    if (followReferrals) notifyEntry(msgId, url);
                }
                ++i;
            }   // next referral
        }
        catch (MailException ignore) { ; }
    }

    /**
     * Protocol version 3 and above uses UTF-8, and lower versions use Latin-1. The default version
     * is 2.
     */
    private String decodeString(byte[] bytes) {

        if (protocolVersion >= 3) return ByteUtils.fromUtf8(bytes);
        else return ByteUtils.fromLatin1(bytes);
    }

    private byte[] encodeString(String aString) {

        if (protocolVersion >= 3) return ByteUtils.toUtf8(aString);
        else return ByteUtils.toLatin1(aString);
    }

    public boolean isFriendlyGuid() {
        return friendlyGuid;
    }

    public void setFriendlyGuid(boolean friendlyGuid) {
        this.friendlyGuid = friendlyGuid;
    }

    public boolean isFriendlySid() {
        return friendlySid;
    }

    public void setFriendlySid(boolean friendlySid) {
        this.friendlySid = friendlySid;
    }

    // ----- members of the LdapClient facade -----

    /** Raised by LdapClient while it applies its defaults: setEnabled then leaves the connection alone. */
    boolean initializing = false;

    /** true opens the connection (with Start TLS in mode 2), false closes it. */
    public void setEnabled(boolean value) throws MailException {
        if (initializing) return;
        if (value && !isConnected()) connect();
        else if (!value && isConnected()) disconnect();
    }

    /** The charset of strings on the wire: UTF-8 from protocol version 3, Latin-1 below. */
    public String getCharset() {
        return protocolVersion >= 3 ? "UTF-8" : "ISO-8859-1";
    }

    public void dispose() throws MailException {
        if (isConnected()) disconnect();
        dispose(true);
    }

    /**
     * Appends incoming bytes and handles every complete message. Errors go to handleError instead
     * of propagating, because this runs as a data callback.
     */
    @Override
    public void fireData(byte[] received, boolean discardedMoreData) {
        // handle LDAP responses by appending to tcp stream and processing

        responseBuffer.append(received);

        try {
        while (responseBuffer.hasMore()) {   // iterate response messages in buffer

            // When data acceptance is off, processing stops and the unread messages stay in
            // responseBuffer. setAcceptData resumes them later.
            if (!isAutoFlush()) return;

            Asn1Stream respMessage = responseBuffer.nextSubStream();
                    // LDAPMessage = SEQUENCE {messageID INTEGER, protocolOp tag, controls SEQUENCE OPT}
            int msgId = respMessage.readIntAt(0);

            // skip non-primary packet
            if (ignoreUnidentifiedPackets && waiter != null &&
                (waiter.messageId != msgId || waiter.done)) continue;

            Asn1Stream operation = respMessage.getSubStream(1);

            int tagValue = operation.getTag();

            switch (tagValue) {        // process operation

            case 0x61:  // bind response [APPLICATION 1]
            case 0x65:  // search result done [APPLICATION 5]
            // LDAPResult ::= SEQUENCE OF resultCode INTEGER,
            //		matchedDN OCTETSTRING, errorMessage OCTETSTRING, optional extras
            case 0x67:  // modify response [APPLICATION 7]
            case 0x69:  // add response [APPLICATION 9]
            case 0x6B:  // delete response [APPLICATION 11]
            case 0x6D:  // modify DN response [APPLICATION 13]
            case 0x6F:  // compare response [APPLICATION 15]

                resultCode = operation.readIntAt(0);
                matchedDn = decodeString(operation.readBytesAt(1));
                errorMessage = decodeString(operation.readBytesAt(2));
                // An empty server message is replaced with the text for the result code.
                if (errorMessage.length() == 0) errorMessage = resultCodeText(resultCode);

                // SASL bind in progress: the server credentials are kept as the next challenge,
                // and no result event fires. The bind loop in runAction then sends the next token.
                if (resultCode == 14) {    // SASL bind in progress
                    saslToken = operation.readBytesAt(3);   // server SASL credentials
                    if (waiter != null) waiter.done = true;
                    break;
                }

                // referrals returned with the result
                try { parseReferrals(0x65, operation.getSubStream(3), msgId); }
                catch (Exception ignore) { ; }

                // Search-done results are not reported here. The paging logic in the second switch
                // decides between a page event and a completion event, and marks the waiter done.
                if (tagValue != 0x65) {
                    notifyResult(msgId, matchedDn, resultCode, errorMessage);
                    referrals = new Vector();
                    if (waiter != null) waiter.done = true;
                }
                break;

            case 0x64:  // search result entry [APPLICATION 4]
                // ldapEntry ::= SEQUENCE {objectName OCTETSTRING, attributes SEQUENCE OF values}
                matchedDn = decodeString(operation.readBytesAt(0));
                // parseSearchEntries replaces the attributes vector, so each entry event sees only
                // that entry's attributes.
                parseSearchEntries(operation.getSubStream(1));
                notifyEntry(msgId, matchedDn);
                break;

            case 0x73:  // search result reference [APPLICATION 19]
                parseReferrals(0x73, operation, msgId);
                break;

            case 0x78: // extended response [APPLICATION 24]
                //   LDAPExtendedResponse ::= [APPLICATION 24] SEQUENCE {
                //        COMPONENTS OF LDAPResult,
                //        responseName [0] LDAPOID OPTIONAL,
                //        responseValue [1] OCTET STRING OPTIONAL }

                resultCode = operation.readIntAt(0);
                matchedDn = decodeString(operation.readBytesAt(1));
                errorMessage = decodeString(operation.readBytesAt(2));
                if (errorMessage.length() == 0)
                    errorMessage = resultCodeText(resultCode);
                try { extendedOid = operation.readBytesAt(3); }
                catch (MailException ignore) { extendedOid = EMPTY_BYTES; }
                try { extendedValue = operation.readBytesAt(4); }
                catch (MailException ignore) { extendedValue = EMPTY_BYTES; }

                // During Start TLS the response is consumed here and no extended-result event
                // fires. An empty response name is accepted. On success, tlsState 2 ends the wait
                // loop in connect.
                if (tlsState == 1) {
                    if (extendedOid.length != 0 && !java.util.Arrays.equals(extendedOid, startTlsOid))
                        reportError(new MailException(336, "Protocol error."));
                    else if (resultCode != 0) {
                        String tlsErrorMessage =
                            "Cannot establish secure connection. Server error code [" +
                            resultCode + "]";
                        reportError(
                            new MailException(
                                336, tlsErrorMessage));
                    }
                    else {
                        startSsl();    // start tls on stream
                        tlsState = 2;
                    }
                    if (tlsState == 1) tlsState = 0;

                    // Cleared so the Start TLS OID is not left as the caller's extended operation
                    // data.
                    extendedOid = extendedValue = EMPTY_BYTES;
                }
                else
                    notifyExtendedResult(
                        msgId, matchedDn, resultCode, errorMessage,
                        codec.decode(extendedOid), extendedValue);

                if (waiter != null) waiter.done = true;
                break;

            default:
                // capture the event that we receive garbage
                resultCode = 336;
                errorMessage = "unknown response type: " + operation.getTag() + ".";
                reportError(new MailException(336, "LDAP protocol error. " + errorMessage));
                onSocketError(lastError);
                // A malformed response records result code 336 and passes the error on.
                break;
            }

            switch (tagValue)
            {
            case 0x61:
            case 0x67:
            case 0x69:
            case 0x6B:
            case 0x6D:
            case 0x6F:
                try { parseResponseControls(respMessage.getSubStream(2)); }
                catch (MailException ignore) { ; }
                break;

            case 0x65:
            {
                // search done: read controls and continue paging if needed
                pagedCookie = EMPTY_BYTES;
                try { parseResponseControls(respMessage.getSubStream(2)); }
                catch (MailException ignore) { ; }

                // non-empty cookie indicates more pages to come
                if (pagedCookie.length > 0) {
                    // One-element array used as an out-parameter: the listener sets it to true to
                    // take over paging itself.
                    boolean[] pagedHandled = new boolean[1];
                    pagedHandled[0] = false;
                    notifySearchPage(msgId, matchedDn, resultCode, errorMessage, pagedHandled);

                    // Automatic paging runs only when paging was requested and the listener left
                    // the flag false. The control is rebuilt with the new cookie and the search is
                    // resent with no waiter, so the original waiter stays pending until the final
                    // page arrives.
                    if (pagedControl.getTag() != 0 && !pagedHandled[0]) {
                        buildPagedControl();
                        try {
                            useRequestedAttributes = true;
                            encodeAndSend(3, null);
                        }
                        finally { useRequestedAttributes = false; }
                    }
                    else if (waiter != null) waiter.done = true;
                }
                else {
                    notifySearchComplete(msgId, matchedDn, resultCode, errorMessage);
                    // The cookie is empty at this point, so the rebuilt control starts the next
                    // search at the first page again.
                    buildPagedControl();
                    referrals = new Vector();
                    if (waiter != null) waiter.done = true;
                }
                break;
            }
            }
        }       // end while msgs in buffer
        } catch (MailException e) {
            onSocketError(e);
        }

        // Drops the bytes of messages already processed, so the buffer keeps only unread data.
        responseBuffer.discardConsumed();
    }           // end message processing code

    @Override
    public void fireConnected() {
        if (listener != null) listener.onConnected(0, "");
    }

    @Override
    public void fireStatus(String status, int code, String description, String detail) {
        if (listener != null) listener.onConnectionStatus(status, code, description);
    }

    @Override
    public void fireClosed(int eventNumber, String data) {
        if (listener != null) listener.onDisconnected(eventNumber, data);
    }

    @Override
    public void fireError(int eventNumber, String data) {
        if (listener != null) listener.onError(eventNumber, data);
    }

    public void notifyResult(int msgId, String matchedDN, int resultCode, String errorMessage) {
        if (listener != null) listener.onResult(msgId, matchedDN, resultCode, errorMessage);
    }

    public void notifyEntry(int msgId, String dn) {
        if (listener != null) listener.onSearchResult(msgId, dn);
    }

    public void notifyReferral(int msgId, String referralUrl) {
        if (listener != null) listener.onSearchResultReference(msgId, referralUrl);
    }

    public void notifySearchComplete(int msgId, String matchedDN, int resultCode, String errorMessage) {
        if (listener != null) listener.onSearchComplete(msgId, matchedDN, resultCode, errorMessage);
    }

    public void notifySearchPage(int msgId, String matchedDN, int resultCode, String matchedText, boolean[] handled) {
        if (listener != null) listener.onSearchPage(msgId, matchedDN, resultCode, matchedText, handled);
    }

    public void notifyExtendedResult(int messageId, String matchedDN, int resultCode, String errorMessage, String extendedOid, byte[] extendedValue) {
        if (listener != null) listener.onExtendedResponse(messageId, matchedDN, resultCode, errorMessage, extendedOid, extendedValue);
    }
}
