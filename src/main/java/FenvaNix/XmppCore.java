/*
 * Runs one XMPP client session over a ProxySocket and turns its traffic into calls on an
 * XmppEventSink. Bytes from the socket's reading thread enter received, which cuts them into whole
 * top-level elements. stanza parses each one and either drops it into a slot (features, control,
 * or answers keyed by IQ id) or raises an event at once. Calling threads write with send and block
 * in await until their slot fills, the stream closes, the time runs out or interrupt is called.
 * The buffer, the slots and the closed and interrupted flags are shared under one lock, which
 * received notifies after every chunk. Stanza senders such as sendTo and addSource refuse to run
 * until start has made the object active, while the IQ-based calls check nothing themselves.
 */
package FenvaNix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XMPP client engine (RFC 6120/6121) over a ProxySocket: opens the stream, takes STARTTLS as the
 * auth mode says (0 automatic, 1 implicit TLS, 2 explicit, 3 none), logs in with SASL PLAIN, binds
 * a resource, starts the session, reads the roster and sends presence. Incoming messages, presence,
 * subscription requests and roster pushes are raised as XmppEventSink events.
 * <p>
 * The property names follow XmppAgent: Host is the server, Timeout the server port (5222 by
 * default), ReceiveTimeout the seconds an answer is waited for, User the local part and Domain the
 * domain of the JID ("*" takes the host), Resource the resource asked for at bind (BindResource the
 * one the server gave), PresenceType/PresenceStatus the availability and status text sent.
 */
public class XmppCore {

    /** Raised by XmppAgent while it applies its defaults. */
    public boolean initializing = false;

    /**
     * Null when the object given to the constructor is not an XmppEventSink; every event raise
     * tests for that and then raises nothing.
     */
    private final XmppEventSink sink;
    /**
     * Monitor shared with the socket: it guards the receive buffer, the slots and the flags; await
     * waits on it, and received, closed and interrupt notify it.
     */
    private final Object lock;
    private final ProxySocket socket;

    private String host = "";
    private String domain = "*";
    private int port = 5222;
    private String resource = "";
    private String statusText = "";
    private String password = "";
    private String user = "";
    private String nickname = "";
    private String serverName = "";
    private String language = "";
    private String subject = "";
    private String agentName = "";
    private int messageType = 1;
    private String rosterGroup = "";
    private int presenceType = 1;
    private String presenceStatus = "";
    private String securityName = "";
    private int authMode = 0;
    private String bindResource = "";
    private int receiveTimeout = 60;
    private String userId = "";
    private String zone = "";

    private boolean active = false;
    private boolean quietLogin = false;
    /**
     * Replaced as a whole by messageIn on the socket's thread; volatile so getMessage on another
     * thread sees the latest one.
     */
    private volatile XmppMessage message = new XmppMessage();
    private final Vector items = new Vector(); // of RosterItem
    private final Hashtable registrationFields = new Hashtable();

    /**
     * Bytes received but not yet part of a complete top-level element; received keeps this tail
     * for the next chunk.
     */
    private final ByteArrayOutputStream in = new ByteArrayOutputStream();
    private Element features = null;   // last stream:features
    private Element control = null;    // last SASL / TLS answer or stream error
    /**
     * IQ results and errors keyed by their id. iq removes its own answer; an answer nobody waits
     * for stays here until the next connection clears the table.
     */
    private final Map<String, Element> answers = new Hashtable<>();
    /**
     * Set by a closing stream tag or a socket close; await then fails with 208 instead of waiting
     * out the timeout.
     */
    private boolean streamClosed = false;
    private int nextId = 0;
    /**
     * Set by interrupt and cleared by the await that throws for it, or by the next connection.
     */
    private boolean interrupted = false;

    public XmppCore(Object sink, Object lock) {
        this.sink = sink instanceof XmppEventSink ? (XmppEventSink) sink : null;
        this.lock = lock != null ? lock : this;
        // The socket's callbacks run on its own thread: data goes to received, and closure goes to
        // closed.
        socket = new ProxySocket(null, this.lock) {
            @Override
            public void fireData(byte[] data, boolean eol) {
                received(data);
            }

            @Override
            public void fireClosed(int code, String description) {
                closed(code, description);
            }

            @Override
            public void certificateReceived(byte[] der, String status, String subject, String issuer, boolean[] accept) {
                // The socket's base handling runs first; the sink is asked only when accept[0] is
                // still false after it.
                super.certificateReceived(der, status, subject, issuer, accept);
                if (!accept[0] && XmppCore.this.sink != null) XmppCore.this.sink.onCertificateCheck(der, status, subject, issuer, accept);
            }
        };
    }

    // ---- properties

    public String getHost() { return host; }
    public void setHost(String host) throws MailException { checkIdle("Host"); this.host = host == null ? "" : host; }
    public String getDomain() { return domain; }
    public void setDomain(String domain) throws MailException { checkIdle("Domain"); this.domain = domain == null ? "" : domain; }
    public int getTimeout() { return port; }
    /**
     * The port is read only when connecting, so a change while connected takes effect at the next
     * start; unlike Host, it is not refused then.
     */
    public void setTimeout(int port) throws MailException {
        if (port < 0 || port > 65535) throw new MailException(202, "Invalid port: " + port + ".");
        this.port = port;
    }
    public String getResource() { return resource; }
    public void setResource(String resource) throws MailException { this.resource = resource == null ? "" : resource; }
    public String getStatusText() { return statusText; }
    public void setStatusText(String statusText) throws MailException { this.statusText = statusText == null ? "" : statusText; }
    public String getPassword() { return password; }
    public void setPassword(String password) throws MailException { this.password = password == null ? "" : password; }
    public String getUser() { return user; }
    public void setUser(String user) throws MailException { checkIdle("User"); this.user = user == null ? "" : user; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) throws MailException { this.nickname = nickname == null ? "" : nickname; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) throws MailException { this.serverName = serverName == null ? "" : serverName; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) throws MailException { this.language = language == null ? "" : language; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) throws MailException { this.subject = subject == null ? "" : subject; }
    public String getAgentName() { return agentName; }
    public void setAgentName(String agentName) throws MailException { this.agentName = agentName == null ? "" : agentName; }
    public int getMessageType() { return messageType; }
    /**
     * The type indexes sendTo's table: 0 normal, 1 chat, 2 groupchat, 3 headline, 4 error.
     */
    public void setMessageType(int type) throws MailException {
        if (type < 0 || type > 4) throw new MailException(202, "Invalid message type.");
        messageType = type;
    }
    public String getRosterGroup() { return rosterGroup; }
    public void setRosterGroup(String group) throws MailException { rosterGroup = group == null ? "" : group; }
    public int getPresenceType() { return presenceType; }
    /**
     * The type indexes sendPresenceStanza's show table, so this range guards that lookup: 0 sends
     * type='unavailable', 1 chat, 2 away, 3 xa, 4 dnd. While connected, the new presence goes out
     * at once.
     */
    public void setPresenceType(int type) throws MailException {
        if (type < 0 || type > 4) throw new MailException(202, "Invalid presence type.");
        presenceType = type;
        if (active) sendPresenceStanza();
    }
    public String getPresenceStatus() { return presenceStatus; }
    public void setPresenceStatus(String status) throws MailException {
        presenceStatus = status == null ? "" : status;
        if (active) sendPresenceStanza();
    }
    public String getSecurityName() { return securityName; }
    public void setSecurityName(String name) throws MailException { securityName = name == null ? "" : name; }
    public int getAuthMode() { return authMode; }
    public void setAuthMode(int mode) throws MailException {
        // The range is checked before the idle test, so a bad mode fails with 202 even while
        // connected.
        if (mode < 0 || mode > 3) throw new MailException(202, "Invalid auth mode.");
        checkIdle("AuthMode");
        authMode = mode;
    }
    public String getBindResource() { return bindResource; }
    public void setBindResource(String resource) throws MailException { bindResource = resource == null ? "" : resource; }
    public int getReceiveTimeout() { return receiveTimeout; }
    /**
     * Zero makes await wait with no limit; the value also becomes the socket's own timeout.
     */
    public void setReceiveTimeout(int seconds) throws MailException {
        if (seconds < 0) throw new MailException(202, "Invalid timeout.");
        receiveTimeout = seconds;
        socket.setTimeout(seconds);
    }
    public String getUserId() { return userId; }
    public void setUserId(String userId) throws MailException { this.userId = userId == null ? "" : userId; }
    public String getZone() { return zone; }
    public void setZone(String zone) throws MailException { this.zone = zone == null ? "" : zone; }

    /**
     * The live Vector, not a copy: roster pushes change it from the socket's thread under the
     * lock.
     */
    public Vector getItems() { return items; }
    public Hashtable getRegistrationFields() { return registrationFields; }

    /** The firewall (proxy) the connection goes through. */
    public DefaultSettings getProxy() { return socket.getFirewall(); }
    /** Sends the presence that PresenceType and PresenceStatus hold (the settings carry none of it). */
    public void sendPresence(DefaultSettings settings) throws MailException {
        checkActive();
        sendPresenceStanza();
    }

    /** The last message received. */
    public XmppMessage getMessage() { return message; }
    /** The server certificate to accept even when the system does not trust it. */
    public void sendMessage(CertificateEntry2 cert) throws MailException { socket.setClientCertificate(cert); }
    /** The certificate this client presents; an empty entry when none is set, as getReceived gives. */
    public CertificateEntry2 getReply() { return socket.getSslCertificate() != null ? socket.getSslCertificate() : new CertificateEntry2(); }
    public void sendReply(CertificateEntry2 cert) throws MailException { socket.setSslCertificate(cert); }
    /** The certificate the server presented. */
    public CertificateEntry2 getReceived() {
        CertificateEntry2 peer = socket.getPeerCertificate();
        return peer != null ? peer : new CertificateEntry2();
    }

    /**
     * Whether the login leaves out the presence (PresenceType, PresenceStatus) that an XMPP client
     * announces right after it; without that presence the server sends no live messages.
     */
    public void setInitialOption(boolean quiet) throws MailException { quietLogin = quiet; }

    public boolean isActive() { return active; }

    public void setActive(boolean active) throws MailException {
        if (active) start();
        else stop();
    }

    /**
     * Host, Domain, User and AuthMode shape the login, so they are refused with 203 while
     * connected.
     */
    private void checkIdle(String name) throws MailException {
        if (active) throw new MailException(203, "You cannot change " + name + " while connected.");
    }

    /**
     * An empty Domain or "*" falls back to Host; the result is the stream's to address and the
     * domain a roster push must come from.
     */
    private String jidDomain() {
        return domain.length() == 0 || domain.equals("*") ? host : domain;
    }

    // ---- connection

    /** Connects, logs in, binds, reads the roster and sends presence. */
    public void start() throws MailException {
        // Already active is a no-op; a missing Host fails with 204 before any connection is made.
        if (active) return;
        if (host.length() == 0) throw new MailException(204, "No XMPP server given (Host).");
        connectAndLogin(user, password);
        // Set before refresh and the presence, because sendPresenceStanza sends nothing while
        // inactive.
        active = true;
        fireConnected(0, "OK");
        try {
            refresh();
            if (!quietLogin) sendPresenceStanza();
        } catch (MailException e) {
            // A failed roster read or presence drops the connection, so onReady comes only after
            // every step has worked.
            disconnectQuietly();
            throw e;
        }
        if (sink != null) sink.onReady();
    }

    private void connectAndLogin(String login, String secret) throws MailException {
        // Stale features, control answers or buffered bytes from an earlier session would
        // otherwise satisfy the first waits.
        synchronized (lock) {
            streamClosed = false;
            interrupted = false;
            features = null;
            control = null;
            answers.clear();
            in.reset();
        }
        socket.setTimeout(receiveTimeout);
        // Auth mode 1 selects socket connect mode 1; every other mode uses 3.
        socket.setConnectMode(authMode == 1 ? 1 : 3);
        try {
            socket.connect(host, port);
            openStream();
            Element f = awaitFeatures();
            Element tls = child(f, "starttls");
            // Mode 2 insists on STARTTLS, mode 0 takes it when offered, and modes 1 and 3 skip it.
            if (authMode == 2 && tls == null) throw new MailException(270, "The server does not offer STARTTLS.");
            if (tls != null && (authMode == 2 || authMode == 0)) {
                // Cleared before sending, so an older control element cannot pass for this answer.
                control = null;
                send("<starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
                Element answer = awaitControl();
                if (!"proceed".equals(local(answer))) throw new MailException(270, "STARTTLS refused by the server.");
                // Bytes already buffered belong to the plaintext stream and must not be read as
                // part of the TLS one. After the handshake the stream restarts, and the server
                // sends new features.
                synchronized (lock) { in.reset(); }
                socket.startSsl();
                openStream();
                f = awaitFeatures();
            }
            // An empty login stops once the transport is set up: no SASL, bind or session.
            // registerUser relies on this to talk to the server before any account exists.
            if (login.length() > 0) {
                Element mechanisms = child(f, "mechanisms");
                if (mechanisms == null || !text(mechanisms).contains("PLAIN"))
                    throw new MailException(271, "The server offers no SASL PLAIN login" + (socket.isConnected() ? " on this connection." : "."));
                // SASL PLAIN message: empty authorization identity, NUL, login, NUL, password,
                // then Base64. For login "a" and password "b", the bytes 00 61 00 62 encode to
                // AGEAYg==.
                String auth = "\0" + login + "\0" + secret;
                control = null;
                send("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
                        + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)) + "</auth>");
                Element answer = awaitControl();
                if (!"success".equals(local(answer))) {
                    // The failure's first child element names the reason, e.g. not-authorized
                    // gives "Authentication failed: not-authorized."; with no child element the
                    // reason reads failure.
                    Node reason = answer.getFirstChild();
                    while (reason != null && reason.getNodeType() != Node.ELEMENT_NODE) reason = reason.getNextSibling();
                    String why = reason == null ? "failure" : local((Element) reason);
                    throw new MailException(272, "Authentication failed: " + why + ".");
                }
                // SASL success restarts the stream, so buffered bytes are dropped and new features
                // are awaited.
                synchronized (lock) { in.reset(); }
                openStream();
                f = awaitFeatures();
                // child and text turn a missing bind or jid into "", so an answer without a JID
                // leaves BindResource empty rather than failing.
                Element bind = iq("set", null, "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'>"
                        + (resource.length() > 0 ? "<resource>" + escape(resource) + "</resource>" : "") + "</bind>");
                String jid = text(child(child(bind, "bind"), "jid"));
                // For a bound JID "u@d/r1" the resource is r1, everything after the first slash.
                int slash = jid.indexOf('/');
                bindResource = slash < 0 ? "" : jid.substring(slash + 1);
                // The session IQ is sent only when the server lists a session feature that is not
                // marked optional.
                if (child(f, "session") != null && child(child(f, "session"), "optional") == null)
                    iq("set", null, "<session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>");
            }
        } catch (MailException e) {
            // Any failure closes the socket and reports its code through onStatusDescription
            // before it is rethrown; active is still false here, so disconnectQuietly raises
            // nothing itself.
            disconnectQuietly();
            fireConnected(e.getCode(), e.getMessage());
            throw e;
        }
    }

    /**
     * start reports success here as code 0 with "OK".
     */
    private void fireConnected(int code, String text) {
        if (sink != null) sink.onStatusDescription(code, text);
    }

    private void openStream() throws MailException {
        // The to address is jidDomain, and xml:lang is added only when Language is set. Each
        // stream restart sends this header again.
        send("<?xml version='1.0'?><stream:stream to='" + escape(jidDomain()) + "' xmlns='jabber:client'"
                + " xmlns:stream='http://etherx.jabber.org/streams' version='1.0'"
                + (language.length() > 0 ? " xml:lang='" + escape(language) + "'" : "") + ">");
    }

    /** Closes the stream and the connection. */
    public void stop() throws MailException {
        // With no socket connection there is nothing to close; only the flag is cleared.
        if (!socket.isConnected()) {
            active = false;
            return;
        }
        try {
            // Unavailable presence and the closing stream tag go in one write; the socket is
            // closed in the finally even when the write fails.
            send("<presence type='unavailable'/></stream:stream>");
        } finally {
            disconnectQuietly();
        }
    }

    private void disconnectQuietly() {
        try {
            if (socket.isConnected()) socket.disconnect();
        } catch (MailException e) {
            // already gone
        }
        // onStatusUpdate fires only for a connection that had been active, so a failed login is
        // reported once, through fireConnected.
        boolean was = active;
        active = false;
        if (was && sink != null) sink.onStatusUpdate(0, "Disconnected.");
    }

    private void closed(int code, String description) {
        // Waiters are woken at once, so await fails with 208 instead of running out its timeout.
        synchronized (lock) {
            streamClosed = true;
            lock.notifyAll();
        }
        // Reported only when the loss ends an active session; a close during login surfaces as the
        // waiter's exception instead.
        if (active) {
            active = false;
            if (sink != null) sink.onStatusUpdate(code, description);
        }
    }

    /** Makes the operation that waits for the server give up. */
    public void interrupt() throws MailException {
        // The flag stays set until an await finds nothing ready, which clears it and throws 207;
        // an answer already waiting is still returned first.
        synchronized (lock) {
            interrupted = true;
            lock.notifyAll();
        }
    }

    /**
     * The socket is disposed even when stop throws.
     */
    public void dispose() throws MailException {
        try {
            stop();
        } finally {
            socket.dispose(true);
        }
    }

    /** Forgets the roster, the registration fields and the message settings. */
    public void reset() throws MailException {
        // Host, user, password and the other connection settings are kept; only the roster, the
        // registration data and the message and presence settings return to their defaults.
        if (active) stop();
        items.clear();
        registrationFields.clear();
        subject = "";
        messageType = 1;
        presenceType = 1;
        presenceStatus = "";
        bindResource = "";
    }

    // ---- roster and presence

    /** Reads the roster from the server into the item list. */
    public void refresh() throws MailException {
        // No active check: this needs only a logged-in socket, and start calls it right after
        // login.
        Element result = iq("get", null, "<query xmlns='jabber:iq:roster'/>");
        Vector fresh = new Vector();
        Element query = child(result, "query");
        if (query != null) {
            // Matches every element named item below the query, at any depth.
            NodeList list = query.getElementsByTagName("item");
            for (int i = 0; i < list.getLength(); i++) {
                Element item = (Element) list.item(i);
                // The order is the index in the kept list, so entries the sink drops leave no
                // gaps.
                RosterItem r = toItem(item, fresh.size());
                boolean[] drop = {false};
                if (sink != null) sink.onRosterEntry(r.getValue(), r.getName(), r.getType(), r.getGroup(), drop);
                if (!drop[0]) fresh.addElement(r);
            }
        }
        // The new list replaces the old in one step under the lock, because roster pushes change
        // items on the socket's thread.
        synchronized (lock) {
            items.clear();
            items.addAll(fresh);
        }
        if (sink != null) sink.onFinished();
    }

    /**
     * A missing subscription attribute counts as none. Only the first group element is read, and
     * no group gives "".
     */
    private static RosterItem toItem(Element item, int order) {
        return new RosterItem(item.getAttribute("jid"), item.getAttribute("name"),
                item.hasAttribute("subscription") ? item.getAttribute("subscription") : "none",
                text(child(item, "group")), order);
    }

    /** Adds a contact to the roster (name and group as given) and asks to see its presence. */
    public void registerUserInGroup(String jid, String name, String group) throws MailException {
        // An empty or null group falls back to RosterGroup; an empty name or group is left out of
        // the item.
        String g = group != null && group.length() > 0 ? group : rosterGroup;
        iq("set", null, "<query xmlns='jabber:iq:roster'><item jid='" + escape(jid) + "'"
                + (name != null && name.length() > 0 ? " name='" + escape(name) + "'" : "") + ">"
                + (g.length() > 0 ? "<group>" + escape(g) + "</group>" : "") + "</item></query>");
        // The presence subscription is asked for after the roster set, so the contact is already
        // added even if this request fails.
        addSource(jid);
    }

    /** Asks to see the presence of the given JID. */
    public void addSource(String jid) throws MailException {
        checkActive();
        send("<presence to='" + escape(jid) + "' type='subscribe'/>");
    }

    /** Stops seeing the presence of the given JID and removes it from the roster. */
    public void removeSource(String jid) throws MailException {
        checkActive();
        // The unsubscribe goes out before the roster removal request.
        send("<presence to='" + escape(jid) + "' type='unsubscribe'/>");
        iq("set", null, "<query xmlns='jabber:iq:roster'><item jid='" + escape(jid) + "' subscription='remove'/></query>");
    }

    /** Withdraws the given JID's permission to see this client's presence. */
    public void submitAuthPoint(String jid) throws MailException {
        checkActive();
        send("<presence to='" + escape(jid) + "' type='unsubscribed'/>");
    }

    /** Asks the server for the current presence of the given JID. */
    public void lookupUser(String jid) throws MailException {
        checkActive();
        send("<presence to='" + escape(jid) + "' type='probe'/>");
    }

    /**
     * Does nothing while inactive, which lets the setters call it at any time.
     */
    private void sendPresenceStanza() throws MailException {
        if (!active) return;
        StringBuilder sb = new StringBuilder("<presence");
        if (presenceType == 0) sb.append(" type='unavailable'");
        sb.append('>');
        // Example: PresenceType 2 with status "Out" sends
        // <presence><show>away</show><status>Out</status></presence>; type 1 sends
        // <show>chat</show>, and type 0 sends type='unavailable' with no show.
        String[] show = {null, "chat", "away", "xa", "dnd"};
        if (show[presenceType] != null) sb.append("<show>").append(show[presenceType]).append("</show>");
        if (presenceStatus.length() > 0) sb.append("<status>").append(escape(presenceStatus)).append("</status>");
        sb.append("</presence>");
        send(sb.toString());
    }

    // ---- messages

    /** Sends a message with the given body to the JID, with the Subject and MessageType set. */
    public void sendTo(String recipient, String body) throws MailException {
        checkActive();
        // messageType indexes this table. The id comes from the shared counter, so it never equals
        // an IQ id of this object.
        String[] types = {"normal", "chat", "groupchat", "headline", "error"};
        StringBuilder sb = new StringBuilder("<message to='").append(escape(recipient)).append("' type='")
                .append(types[messageType]).append("' id='").append(newId()).append("'>");
        if (subject.length() > 0) sb.append("<subject>").append(escape(subject)).append("</subject>");
        // A null body is sent as an empty body element; the subject element is added only when
        // Subject is set.
        sb.append("<body>").append(escape(body == null ? "" : body)).append("</body></message>");
        send(sb.toString());
    }

    /** Sends raw XML on the stream. */
    public void sendData(String xml) throws MailException {
        checkActive();
        send(xml);
    }

    /** Sends an IQ get with the given child XML to the server and returns the answer as XML. */
    public String queryItem(String childXml) throws MailException {
        // Any error answer is thrown by iq; a result comes back serialised without an XML
        // declaration.
        return toXml(iq("get", null, childXml));
    }

    /** Sends an IQ set with the given child XML to the server. */
    public void sendParameters(String childXml) throws MailException {
        iq("set", null, childXml);
    }

    /** Asks the given JID (the server when empty) for its features and raises one event for each. */
    public void openStream(String jid) throws MailException {
        // Each feature element in the disco#info answer raises onService with its position and its
        // var attribute.
        Element result = iq("get", jid, "<query xmlns='http://jabber.org/protocol/disco#info'/>");
        NodeList list = result.getElementsByTagName("feature");
        for (int i = 0; i < list.getLength(); i++) {
            if (sink != null) sink.onService(i, jid, ((Element) list.item(i)).getAttribute("var"), true);
        }
    }

    /** Sends an IQ ping to the given JID (the server when empty). */
    public void sendStreamData(int timeoutSeconds, String jid) throws MailException {
        // The waiting limit is swapped for this one call and restored in the finally; zero or
        // below keeps the current one. The socket's own timeout is left as it was.
        int saved = receiveTimeout;
        if (timeoutSeconds > 0) receiveTimeout = timeoutSeconds;
        try {
            iq("get", jid, "<ping xmlns='urn:xmpp:ping'/>");
        } finally {
            receiveTimeout = saved;
        }
    }

    /** Returns a configuration value ("name") or sets one ("name=value"). */
    public String getItemInfo(String setting) throws MailException {
        return socket.config(setting);
    }

    // ---- accounts (jabber:iq:register)

    /** Creates an account on the server with the registration fields added. */
    public void registerUser(String newUser, String newPassword, String email) throws MailException {
        // A socket that is not connected is opened here without login and closed again afterwards;
        // an existing connection is used as it is.
        boolean connectedHere = !socket.isConnected();
        if (connectedHere) connectAndLogin("", "");
        try {
            StringBuilder sb = new StringBuilder("<query xmlns='jabber:iq:register'><username>").append(escape(newUser))
                    .append("</username><password>").append(escape(newPassword)).append("</password>");
            if (email != null && email.length() > 0) sb.append("<email>").append(escape(email)).append("</email>");
            // Each registration field becomes an element named by the field, with its value
            // escaped; the Hashtable gives no fixed order.
            for (Object f : registrationFields.values()) {
                RegistrationField field = (RegistrationField) f;
                sb.append('<').append(field.getName()).append('>').append(escape(field.getValue())).append("</").append(field.getName()).append('>');
            }
            iq("set", null, sb.append("</query>").toString());
        } finally {
            if (connectedHere) stop();
        }
    }

    /** Changes the password of the logged-in account. */
    public void submitPassword(String newPassword) throws MailException {
        setUserPassword(newPassword, user);
    }

    /** Changes the password of the given account (the logged-in one on most servers). */
    public void setUserPassword(String newPassword, String account) throws MailException {
        iq("set", null, "<query xmlns='jabber:iq:register'><username>" + escape(account) + "</username><password>"
                + escape(newPassword) + "</password></query>");
        // The stored password follows the change only for the logged-in account, compared
        // case-sensitively, so the next start logs in with it.
        if (account.equals(user)) password = newPassword;
    }

    /** Logs in once with the current user and the given password and reports whether it is right. */
    public void verifyPassword(String secret) throws MailException {
        // A right password returns normally after stop closes the stream again. A wrong one ends
        // in MailException 272 from connectAndLogin, which has already closed the socket. Either
        // way, active stays false.
        if (active) throw new MailException(203, "Already connected.");
        connectAndLogin(user, secret);
        stop();
    }

    /** Writes the roster as lines "jid TAB name TAB subscription TAB group". */
    public void writeTo(OutputStream out) throws MailException {
        try {
            // Each item becomes one UTF-8 line, so readFrom can split it on tabs.
            for (Object o : items) {
                RosterItem r = (RosterItem) o;
                out.write((r.getValue() + "\t" + r.getName() + "\t" + r.getType() + "\t" + r.getGroup() + "\n").getBytes(StandardCharsets.UTF_8));
            }
            out.flush();
        } catch (IOException e) {
            // Write failures surface as MailException 205, with the cause kept.
            throw new MailException(e, 205, e.getMessage());
        }
    }

    /** Reads lines written by writeTo and adds each whose group matches (all when null or empty). */
    public void readFrom(InputStream stream, String group) throws MailException {
        try {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            // The whole stream is read before any line is parsed.
            stream.transferTo(all);
            for (String line : all.toString(StandardCharsets.UTF_8).split("\n")) {
                // The -1 limit keeps trailing empty fields, so "a@b\tA\tboth\t" still has four
                // fields, with an empty group.
                String[] f = line.split("\t", -1);
                // Short lines and lines without a JID are skipped; matching lines are appended
                // after the current items and numbered on from their count.
                if (f.length < 4 || f[0].length() == 0) continue;
                if (group != null && group.length() > 0 && !group.equals(f[3])) continue;
                items.addElement(new RosterItem(f[0], f[1], f[2], f[3], items.size()));
            }
        } catch (IOException e) {
            throw new MailException(e, 205, e.getMessage());
        }
    }

    // ---- wire

    private void checkActive() throws MailException {
        if (!active) throw new MailException(206, "Not connected.");
    }

    /**
     * Ids run j1, j2, and so on, and the counter is never reset, so ids stay unique for the
     * object's life and one answer cannot be taken for another request's.
     */
    private String newId() {
        synchronized (lock) {
            return "j" + (++nextId);
        }
    }

    private void send(String xml) throws MailException {
        // Every write made here is logged through onLog before it reaches the socket; the
        // automatic replies in iqIn and presenceIn bypass this method and are not logged.
        if (sink != null) sink.onLog("SEND: " + xml);
        socket.sendBytes(xml.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends an IQ and waits for its result; an error answer is thrown. */
    private Element iq(String type, String to, String childXml) throws MailException {
        String id = newId();
        send("<iq type='" + type + "' id='" + id + "'" + (to != null && to.length() > 0 ? " to='" + escape(to) + "'" : "")
                + ">" + childXml + "</iq>");
        // The check removes the answer from the table, so each answer is taken exactly once.
        Element answer = await(() -> answers.remove(id));
        // For an error, the first child of error other than text names the condition, e.g.
        // item-not-found gives "The server refused the request: item-not-found."
        if ("error".equals(answer.getAttribute("type"))) {
            Element error = child(answer, "error");
            String why = "error";
            if (error != null) {
                for (Node n = error.getFirstChild(); n != null; n = n.getNextSibling())
                    if (n.getNodeType() == Node.ELEMENT_NODE && !"text".equals(local((Element) n))) { why = local((Element) n); break; }
            }
            throw new MailException(273, "The server refused the request: " + why + ".");
        }
        return answer;
    }

    private Element awaitFeatures() throws MailException {
        // The slot is cleared as it is read, so each features element answers one wait and every
        // stream restart needs a fresh one.
        return await(() -> { Element f = features; features = null; return f; });
    }

    private Element awaitControl() throws MailException {
        return await(() -> { Element c = control; control = null; return c; });
    }

    private interface Check { Element get(); }

    private Element await(Check check) throws MailException {
        // The limit is in milliseconds as a long, e.g. 60 seconds gives now plus 60000.
        long end = System.currentTimeMillis() + receiveTimeout * 1000L;
        synchronized (lock) {
            while (true) {
                // The check runs under the lock, the same one received holds while it fills the
                // slots.
                Element e = check.get();
                if (e != null) {
                    // A stream error reaches only the control slot, because stanza files every
                    // unknown element there, so only awaitControl sees it here; other waits end
                    // through the closed or timeout checks.
                    if ("error".equals(local(e)) && e.getTagName().startsWith("stream"))
                        throw new MailException(274, "Stream error: " + toXml(e));
                    return e;
                }
                if (interrupted) { interrupted = false; throw new MailException(207, "Interrupted."); }
                if (streamClosed || !socket.isConnected()) throw new MailException(208, "The server closed the connection.");
                long left = end - System.currentTimeMillis();
                if (receiveTimeout > 0 && left <= 0) throw new MailException(301, "Timeout.");
                try {
                    // Waiting in slices of at most 200 ms rechecks the flags even without a
                    // notify; with a zero timeout it loops in such slices until an answer, a close
                    // or an interrupt.
                    lock.wait(receiveTimeout > 0 ? Math.min(left, 200) : 200);
                } catch (InterruptedException ie) {
                    throw new MailException(ie, 207, "Interrupted.");
                }
            }
        }
    }

    /** Called with the bytes read: cuts them into whole top-level elements and handles each. */
    private void received(byte[] data) {
        // Runs on the socket's thread under the lock, and stanza and the events it raises run
        // inside it too.
        synchronized (lock) {
            in.write(data, 0, data.length);
            byte[] buf = in.toByteArray();
            int pos = 0, start = -1, depth = 0;
            int i = 0;
            // Scans tag by tag; text between tags is stepped over and stays part of the enclosing
            // stanza. depth counts the open elements of the current stanza, start marks its first
            // byte, and pos marks the end of what has been consumed.
            while (i < buf.length) {
                if (buf[i] != '<') { i++; continue; }
                int end = tagEnd(buf, i);
                // A tag cut off at the end of the chunk stops the scan; the bytes from pos on wait
                // for the next chunk.
                if (end < 0) break;
                boolean closing = buf[i + 1] == '/';
                boolean special = buf[i + 1] == '?' || buf[i + 1] == '!';
                boolean empty = buf[end - 1] == '/';
                String name = tagName(buf, i);
                // Declarations and comments between stanzas are consumed; inside a stanza they
                // stay part of its text.
                if (special) {
                    if (depth == 0) pos = end + 1;
                } else if (name.equals("stream:stream")) {
                    if (closing) streamClosed = true;
                    pos = end + 1;
                } else if (closing) {
                    depth--;
                    // When depth returns to 0, the whole stanza from start to this tag goes to
                    // stanza. Example: "<message><body>hi</body></message><pre" yields one message
                    // and keeps "<pre" for later.
                    if (depth == 0) { stanza(new String(buf, start, end + 1 - start, StandardCharsets.UTF_8)); pos = end + 1; }
                } else {
                    if (depth == 0) start = i;
                    if (empty) {
                        // A self-closing top-level element such as <success/> is a complete stanza
                        // by itself.
                        if (depth == 0) { stanza(new String(buf, start, end + 1 - start, StandardCharsets.UTF_8)); pos = end + 1; }
                    } else depth++;
                }
                i = end + 1;
            }
            // Only the unconsumed tail is kept; a half-received stanza is rescanned from its start
            // with the next chunk.
            in.reset();
            in.write(buf, pos, buf.length - pos);
            // Wakes every await so it rechecks its slot.
            lock.notifyAll();
        }
    }

    /**
     * Returns the index of the '>' that ends the tag at from, skipping any '>' inside quoted
     * attribute values: for <a b='x>y'> it is the last character. -1 means the tag is not complete
     * yet.
     */
    private static int tagEnd(byte[] buf, int from) {
        byte quote = 0;
        for (int i = from + 1; i < buf.length; i++) {
            byte b = buf[i];
            if (quote != 0) { if (b == quote) quote = 0; }
            else if (b == '"' || b == '\'') quote = b;
            else if (b == '>') return i;
        }
        return -1;
    }

    /**
     * Reads from after '<' (and a '/') up to whitespace, '>' or '/'; one char per byte is enough
     * for comparing names such as stream:stream.
     */
    private static String tagName(byte[] buf, int from) {
        int i = from + 1;
        if (i < buf.length && buf[i] == '/') i++;
        int s = i;
        while (i < buf.length && buf[i] != ' ' && buf[i] != '>' && buf[i] != '/' && buf[i] != '\t' && buf[i] != '\r' && buf[i] != '\n') i++;
        return new String(buf, s, i - s, StandardCharsets.ISO_8859_1);
    }

    private void stanza(String xml) {
        if (sink != null) sink.onLog("RECV: " + xml);
        Element e;
        try {
            // The default factory is not namespace-aware, so prefixed names such as
            // stream:features parse on their own, and xmlns stays a plain attribute that iqIn can
            // read.
            e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception ex) {
            // An unreadable stanza is reported and dropped; a request waiting for it runs into its
            // timeout.
            if (sink != null) sink.onError(275, "Unreadable stanza: " + ex.getMessage());
            return;
        }
        String name = local(e);
        // Routing by local name: features and control are slots that await reads, while iq,
        // message and presence are handled at once.
        if (name.equals("features")) features = e;
        else if (name.equals("iq")) iqIn(e);
        else if (name.equals("message")) messageIn(e);
        else if (name.equals("presence")) presenceIn(e);
        else control = e; // SASL, TLS and stream errors
    }

    private void iqIn(Element e) {
        String type = e.getAttribute("type");
        // Results and errors answer this client's requests and go into the table by id for iq to
        // collect.
        if (type.equals("result") || type.equals("error")) {
            answers.put(e.getAttribute("id"), e);
            return;
        }
        Element query = child(e, "query");
        // onRequestFrom gets 0 for a get and 1 for a set, together with the whole stanza.
        int code = type.equals("get") ? 0 : 1;
        if (sink != null) sink.onRequestFrom(code, toXml(e));
        try {
            String sender = e.getAttribute("from");
            // A roster push is taken only from the server itself (no from) or from this account's
            // bare JID, compared case-insensitively, and is answered with an empty result.
            if (type.equals("set") && query != null && "jabber:iq:roster".equals(query.getAttribute("xmlns"))
                    && (sender.length() == 0 || sender.equalsIgnoreCase(user + "@" + jidDomain()))) {
                NodeList list = query.getElementsByTagName("item");
                for (int i = 0; i < list.getLength(); i++) rosterPush((Element) list.item(i));
                socket.sendBytes(("<iq type='result' id='" + escape(e.getAttribute("id")) + "'/>").getBytes(StandardCharsets.UTF_8));
            } else if (child(e, "ping") != null) {
                socket.sendBytes(("<iq type='result' id='" + escape(e.getAttribute("id")) + "' to='" + escape(e.getAttribute("from")) + "'/>").getBytes(StandardCharsets.UTF_8));
            } else {
                socket.sendBytes(("<iq type='error' id='" + escape(e.getAttribute("id")) + "' to='" + escape(e.getAttribute("from"))
                        + "'><error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>").getBytes(StandardCharsets.UTF_8));
            }
        } catch (MailException ex) {
            // A failed reply cannot reach a caller on this thread, so it is reported through
            // onError.
            if (sink != null) sink.onError(ex.getCode(), ex.getMessage());
        }
    }

    private void rosterPush(Element item) {
        String jid = item.getAttribute("jid");
        int index = -1;
        // The loop keeps the last matching index, and matching ignores case.
        for (int i = 0; i < items.size(); i++)
            if (((RosterItem) items.elementAt(i)).getValue().equalsIgnoreCase(jid)) index = i;
        // remove deletes a known entry, a known JID is replaced in place at its position, and a
        // new one is appended. onStatus gets the position, or -1 when an unknown JID is removed.
        if ("remove".equals(item.getAttribute("subscription"))) {
            if (index >= 0) items.removeElementAt(index);
        } else if (index >= 0) {
            items.setElementAt(toItem(item, index), index);
        } else {
            index = items.size();
            items.addElement(toItem(item, index));
        }
        if (sink != null) sink.onStatus(index);
    }

    private void messageIn(Element e) {
        String[] types = {"normal", "chat", "groupchat", "headline", "error"};
        int type = 0;
        // A missing or unknown type counts as 0, normal.
        for (int i = 0; i < types.length; i++) if (types[i].equals(e.getAttribute("type"))) type = i;
        String[] from = splitJid(e.getAttribute("from"));
        Element html = child(e, "html");
        Element error = "error".equals(e.getAttribute("type")) ? child(e, "error") : null;
        // For an error message, the first element inside error names the condition; other messages
        // leave it empty.
        Node condition = error == null ? null : error.getFirstChild();
        while (condition != null && condition.getNodeType() != Node.ELEMENT_NODE) condition = condition.getNextSibling();
        message = new XmppMessage(e.getAttribute("id"), e.getAttribute("from"), e.getAttribute("to"), text(child(e, "subject")),
                text(child(e, "thread")), text(child(e, "body")), e.getAttribute("xml:lang"),
                condition == null ? "" : local((Element) condition), toXml(e));
        // onPresenceDetails carries the id, bare JID, domain, resource, type index, subject,
        // thread, body, the html element as XML (or ""), and the whole stanza.
        if (sink != null)
            sink.onPresenceDetails(e.getAttribute("id"), from[0], from[1], from[2], type, text(child(e, "subject")),
                    text(child(e, "thread")), text(child(e, "body")), html == null ? "" : toXml(html), toXml(e));
    }

    private void presenceIn(Element e) {
        String type = e.getAttribute("type");
        String[] from = splitJid(e.getAttribute("from"));
        // Subscription requests are answered at once: subscribed, or unsubscribed when the sink
        // set refuse[0].
        if (type.equals("subscribe")) {
            boolean[] refuse = {false};
            if (sink != null) sink.onRequest(from[0], from[1], refuse);
            try {
                socket.sendBytes(("<presence to='" + escape(from[0]) + "' type='" + (refuse[0] ? "unsubscribed" : "subscribed") + "'/>")
                        .getBytes(StandardCharsets.UTF_8));
            } catch (MailException ex) {
                if (sink != null) sink.onError(ex.getCode(), ex.getMessage());
            }
            return;
        }
        // Other typed presence, such as subscribed, unsubscribe, probe or error, raises nothing.
        if (type.length() > 0 && !type.equals("unavailable")) return;
        // Availability mirrors PresenceType: unavailable 0, no show or chat 1, away 2, xa 3, dnd
        // 4; an unknown show stays 1. onMessageHeader gets the bare JID, domain, resource, this
        // value and the status text.
        int availability = 1;
        if (type.equals("unavailable")) availability = 0;
        else {
            String show = text(child(e, "show"));
            String[] shows = {"", "chat", "away", "xa", "dnd"};
            for (int i = 1; i < shows.length; i++) if (shows[i].equals(show)) availability = i;
        }
        if (sink != null) sink.onMessageHeader(from[0], from[1], from[2], availability, text(child(e, "status")));
    }

    /** "user@domain/resource" to {bare JID, domain, resource}. */
    private static String[] splitJid(String jid) {
        // Example: "u@d/r" gives {"u@d", "d", "r"}, and a server JID "d" gives {"d", "d", ""}. The
        // resource starts after the first slash.
        int slash = jid.indexOf('/');
        String bare = slash < 0 ? jid : jid.substring(0, slash);
        String res = slash < 0 ? "" : jid.substring(slash + 1);
        int at = bare.indexOf('@');
        return new String[] {bare, at < 0 ? bare : bare.substring(at + 1), res};
    }

    // ---- XML helpers

    private static String local(Element e) {
        // Drops a prefix, so stream:features and features both give features.
        String n = e.getTagName();
        int colon = n.indexOf(':');
        return colon < 0 ? n : n.substring(colon + 1);
    }

    /**
     * Returns the first direct child element with that local name; a null input gives null, so
     * chains such as child(child(x, a), b) never throw.
     */
    private static Element child(Element e, String localName) {
        if (e == null) return null;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE && local((Element) n).equals(localName)) return (Element) n;
        return null;
    }

    /**
     * Null gives "", so a missing element reads as empty text.
     */
    private static String text(Element e) {
        return e == null ? "" : e.getTextContent();
    }

    private static String toXml(Element e) {
        try {
            javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
            java.io.StringWriter w = new java.io.StringWriter();
            t.transform(new javax.xml.transform.dom.DOMSource(e), new javax.xml.transform.stream.StreamResult(w));
            return w.toString();
        } catch (Exception ex) {
            // If serialising fails, the element's text is returned instead of its markup.
            return e.getTextContent();
        }
    }

    /**
     * Both quote kinds are escaped, so the result fits single- and double-quoted attribute values
     * as well as text.
     */
    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '\'': sb.append("&apos;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
