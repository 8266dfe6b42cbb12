package FenvaNix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Atom client over HTTP: reads a feed into its channel (an AtomFeed) and entries (AtomEntry), and
 * gets, posts, puts, patches and deletes single entries (Atom Publishing Protocol). The entry
 * sent by post/put/patch is the update entry, or the update file's content when that is set; the
 * entry a server returns is read back into the update entry.
 */
public class HttpSession extends HttpConnection {

    static final String ATOM_NS = "http://www.w3.org/2005/Atom";
    private AtomFeed channel = new AtomFeed();
    private Vector entries = new Vector();
    private Vector namespaces = new Vector();
    private AtomEntry updateEntry = new AtomEntry();
    private String updateFile = "";
    private String slug = "";

    public HttpSession(Object listener, Object config) {
        super(listener, config);
    }

    public AtomFeed getChannel() {
        return channel;
    }

    public void setChannel(AtomFeed channel) {
        this.channel = channel != null ? channel : new AtomFeed();
    }

    /** The feed's entries (AtomEntry), in document order. */
    public Vector getEntries() {
        return entries;
    }

    /** The namespaces (XmlNamespace) declared on the feed element besides the Atom one. */
    public Vector getNamespaces() {
        return namespaces;
    }

    public void addNamespace(String prefix, String uri) {
        namespaces.add(new XmlNamespace(uri, prefix));
    }

    public AtomEntry getUpdateEntry() {
        return updateEntry;
    }

    public void setUpdateEntry(AtomEntry entry) {
        updateEntry = entry != null ? entry : new AtomEntry();
    }

    public String getUpdateFile() {
        return updateFile;
    }

    public void setUpdateFile(String file) {
        updateFile = ByteUtils.nullToEmpty(file);
    }

    /** Sent as the Slug header (the name the client suggests for a posted resource). */
    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = ByteUtils.nullToEmpty(slug);
    }

    /** The whole feed document built from the channel, the namespaces and the entries. */
    public byte[] getAtomData() {
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<feed xmlns=\"" + ATOM_NS + "\"");
        for (int i = 0; i < namespaces.size(); i++) {
            XmlNamespace ns = (XmlNamespace) namespaces.elementAt(i);
            sb.append(" xmlns:" + ns.getPrefix() + "=\"" + ns.getUri() + "\"");
        }
        sb.append(">");
        ByteAccumulator acc = new ByteAccumulator();
        channel.writeTo(acc);
        sb.append(acc.getText());
        for (int i = 0; i < entries.size(); i++) {
            String xml = ((AtomEntry) entries.elementAt(i)).toXml();
            // A standalone entry starts with its own XML declaration, which cannot stand inside
            // the feed.
            if (xml.startsWith("<?xml"))
                xml = xml.substring(xml.indexOf("?>") + 2);
            sb.append(xml);
        }
        sb.append("\r\n</feed>\r\n");
        return utf8(sb.toString());
    }

    /** Replaces the channel, namespaces and entries with those of the given feed document. */
    public void setAtomData(byte[] data) throws MailException {
        parseFeed(data == null ? "" : text(data));
    }

    private void parseFeed(String xml) throws MailException {
        channel = new AtomFeed();
        entries.clear();
        namespaces.clear();
        if (xml.trim().length() == 0)
            return;
        TreeNode root = parse(xml);
        if (!"feed".equals(root.getName()))
            throw new MailException(301, "The document is not an Atom feed.");
        // The reader keeps the root's namespace declarations as "xmlns" attributes named by
        // prefix; the default (Atom) namespace is written by getAtomData itself.
        for (int i = 0; i < root.attributes.size(); i++) {
            XmlAttribute a = (XmlAttribute) root.attributes.elementAt(i);
            if ("xmlns".equals(a.getPrefix()) && a.getName().length() > 0 && !"xmlns".equals(a.getName()))
                namespaces.add(new XmlNamespace(a.getValue(), a.getName()));
        }
        // Entries are kept apart from the channel's tree, so getAtomData writes each one once.
        for (int i = 0; i < root.getChildCount(); ) {
            TreeNode t = root.childAt(i);
            if ("entry".equals(t.getName())) {
                root.removeAt(i);
                AtomEntry e = new AtomEntry(t, root, -1, "");
                e.setNamespaces(new Vector());
                entries.add(e);
            } else {
                i++;
            }
        }
        channel.setFeed(root);
    }

    private static TreeNode parse(String xml) throws MailException {
        SchemaReader reader = new SchemaReader(null, new Object());
        reader.setNamespace(ATOM_NS);
        try {
            reader.parse(xml, true, false);
        } catch (KeyDecodeException e) {
            throw new MailException(e.getCode(), e.getMessage());
        }
        if (reader.root == null)
            throw new MailException(301, "No XML document found.");
        return reader.root;
    }

    /** Value of a channel element or attribute, by path such as "title" or "link@href". */
    public String getProperty(String name) {
        return channel.getValue(name);
    }

    public void setProperty(String name, String value) {
        channel.setValue(name, ByteUtils.nullToEmpty(value));
    }

    /** Gets the feed at url into the channel and entries (unless LocalFile takes the body). */
    public void getFeed(String url) throws MailException {
        setUrl(url);
        runAction(1);
        if (getOutputFileName().length() == 0)
            parseFeed(text(getTransferredData()));
    }

    /** Gets the entry at url into the update entry. */
    public void getResource(String url) throws MailException {
        setUrl(url);
        runAction(1);
        readUpdateEntry();
    }

    public void postResource(String url) throws MailException {
        sendEntry(url, 2, null);
    }

    public void putResource(String url) throws MailException {
        sendEntry(url, 5, null);
    }

    public void patchResource(String url) throws MailException {
        sendEntry(url, 2, "PATCH");
    }

    public void deleteResource(String url) throws MailException {
        setUrl(url);
        runAction(6);
    }

    /** Sends the update file's bytes, or else the update entry, and reads back the answer. */
    private void sendEntry(String url, int action, String method) throws MailException {
        byte[] body;
        if (updateFile.length() > 0) {
            body = readAll(updateFile);
        } else {
            // A standalone entry declares the Atom namespace and the session's own ones.
            Vector ns = new Vector();
            ns.add(new XmlNamespace(ATOM_NS, "xmlns"));
            ns.addAll(namespaces);
            updateEntry.setNamespaces(ns);
            updateEntry.dirty = true;
            body = utf8(updateEntry.toXml());
        }
        String contentType = getContentType();
        String headers = getOtherHeaders();
        String overrideMethod = getOverrideUrl();
        byte[] postData = getPostData();
        try {
            if (contentType.length() == 0)
                setContentType(updateFile.length() > 0 ? "application/octet-stream" : "application/atom+xml;type=entry");
            if (slug.length() > 0)
                setOtherHeaders(headers + (headers.length() > 0 && !headers.endsWith("\n") ? "\r\n" : "") + "Slug: " + slug + "\r\n");
            if (method != null)
                setOverrideUrl(method);
            setPostData(body);
            setUrl(url);
            runAction(action);
        } finally {
            setContentType(contentType);
            setOtherHeaders(headers);
            setOverrideUrl(overrideMethod);
            setPostData(postData);
        }
        readUpdateEntry();
    }

    private void readUpdateEntry() throws MailException {
        if (getOutputFileName().length() > 0)
            return;
        String xml = text(getTransferredData());
        // Only an entry document replaces the update entry; other answers (empty, a feed) leave it.
        if (xml.indexOf("<entry") < 0 || xml.indexOf("<feed") >= 0)
            return;
        AtomEntry e = new AtomEntry();
        e.setNamespaces(new Vector());
        e.fromXml(xml);
        updateEntry = e;
    }

    /** Loads a feed document from a local file. */
    public void readFile(String fileName) throws MailException {
        parseFeed(text(readAll(fileName)));
    }

    /** Saves the feed document (see getAtomData) to a local file. */
    public void writeFile(String fileName) throws MailException {
        try (OutputStream out = new FileOutputStream(fileName)) {
            out.write(getAtomData());
        } catch (IOException e) {
            throw new MailException(302, "Could not write file \"" + fileName + "\": " + e.getMessage());
        }
    }

    private static String text(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(String fileName) throws MailException {
        File f = new File(fileName);
        try (InputStream in = new FileInputStream(f)) {
            byte[] data = new byte[(int) f.length()];
            int off = 0, n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0)
                off += n;
            return data;
        } catch (IOException e) {
            throw new MailException(302, "Could not read file \"" + fileName + "\": " + e.getMessage());
        }
    }
}
