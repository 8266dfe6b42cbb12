package FenvaNix;

import java.util.Vector;

/**
 * Parses the multistatus answer of a PROPFIND or PROPPATCH as it arrives, chunk by chunk. Each
 * property under a propstat's prop goes into the WebDavResource's property list (one entry a
 * name: a later resource overwrites an earlier one's value) with the propstat's status; each
 * response goes to addResultEntry; each namespace declared goes to the namespace list (the first
 * URI a prefix is bound to).
 */
class PropertyHandler extends XmlParser {
    private WebDavResource dav;

    // Path of open DAV: elements (local names), and the property being read.
    private Vector path = new Vector();
    private String propNamespace = null;
    private String propName = null;
    private int propDepth = 0;
    private StringBuffer propText = new StringBuffer();
    private StringBuffer propChildren = new StringBuffer();
    private StringBuffer text = new StringBuffer();

    // Properties of the current propstat, written out when its status is known.
    private Vector pending = new Vector();
    private String propstatStatus = "";

    // Fields of the current response.
    private String href = "";
    private String status = "";
    private String firstPropstatStatus = "";
    private String error = "";
    private String description = "";
    private String location = "";

    PropertyHandler(WebDavResource dav, Object owner) {
        super(null, owner);
        this.dav = dav;
        setNamespaceAware(true);
    }

    /** Forgets any half-parsed answer before the next request. */
    @Override
    public void reset() {
        clearParser();
        path.clear();
        pending.clear();
        propName = null;
        propDepth = 0;
        clearResponse();
    }

    /** Feeds the next chunk of the answer. */
    void parse(String chunk) throws MailException {
        feed(chunk);
    }

    private void clearResponse() {
        href = status = firstPropstatStatus = error = description = location = "";
    }

    private boolean inside(String name) {
        return path.size() > 0 && path.lastElement().equals(name);
    }

    @Override
    public void onAttribute(String prefix, String uri) {
        Vector namespaces = dav.resetConnectionState();
        for (int i = 0; i < namespaces.size(); i++) {
            XmlNamespace ns = (XmlNamespace) namespaces.get(i);
            // One entry a prefix: the list is written back as declarations on the next request body.
            if (ns.getPrefix().equals(prefix))
                return;
        }
        namespaces.add(new XmlNamespace(uri, prefix));
    }

    @Override
    public void onStartElement(String namespace, String name, String qName, boolean emptyElement) {
        if (propName != null) {
            // A child of a property, such as resourcetype/collection: its name becomes the value
            // when the property has no text of its own.
            propDepth++;
            if (propDepth == 1)
                propChildren.append(propChildren.length() > 0 ? " " : "").append(name);
            return;
        }
        if (inside("prop") && path.size() >= 2 && path.elementAt(path.size() - 2).equals("propstat")) {
            propNamespace = namespace;
            propName = name;
            propDepth = 0;
            propText.setLength(0);
            propChildren.setLength(0);
            return;
        }
        if (!"DAV:".equals(namespace)) {
            path.add("");
            return;
        }
        if (name.equals("response"))
            clearResponse();
        else if (name.equals("propstat")) {
            pending.clear();
            propstatStatus = "";
        }
        else if (inside("error") && error.length() == 0)
            error = name;
        text.setLength(0);
        path.add(name);
    }

    @Override
    public void onText(String s) {
        if (propName != null)
            propText.append(s);
        else
            text.append(s);
    }

    @Override
    public void onEndElement(String namespace, String name, String qName, boolean emptyElement) {
        if (propName != null) {
            if (propDepth > 0) {
                propDepth--;
                return;
            }
            String value = propText.toString().trim();
            if (value.length() == 0)
                value = propChildren.toString();
            pending.add(new String[] { propNamespace, propName, value });
            dav.forwardProperty(propNamespace, propName);
            propName = null;
            return;
        }
        if (path.size() == 0)
            return;
        String open = (String) path.remove(path.size() - 1);
        String content = text.toString().trim();
        text.setLength(0);
        if (open.equals("href")) {
            if (inside("response"))
                href = content;
            else if (inside("location"))
                location = content;
        }
        else if (open.equals("status")) {
            if (inside("propstat"))
                propstatStatus = content;
            else if (inside("response"))
                status = content;
        }
        else if (open.equals("responsedescription") && inside("response"))
            description = content;
        else if (open.equals("propstat")) {
            if (firstPropstatStatus.length() == 0)
                firstPropstatStatus = propstatStatus;
            storeProperties();
        }
        else if (open.equals("response")) {
            // "HTTP/1.1 200 OK" gives code "200" and text "OK".
            String line = status.length() > 0 ? status : firstPropstatStatus;
            String[] parts = line.split(" ", 3);
            dav.addResultEntry(href, error, parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "",
                               description, location);
        }
    }

    private void storeProperties() {
        try {
            for (int i = 0; i < pending.size(); i++) {
                String[] p = (String[]) pending.elementAt(i);
                int pos = dav.indexOfProperty(p[1]);
                AttributeEntry entry = new AttributeEntry(p[0], p[1], 0, propstatStatus, p[2], "");
                if (pos == -1)
                    dav.getProperties().addElement(entry);
                else
                    dav.getProperties().setElementAt(entry, pos);
            }
        } catch (MailException e) {
            // indexOfProperty throws only for a bad index, which its own loop never passes.
        }
        pending.clear();
    }
}
