package FenvaNix;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Writes an XML document element by element into a UTF-8 buffer. A start tag stays open for
 * writeAttribute until text, a child or its end follows. Names are written as given (prefix
 * included); the caller declares namespaces with xmlns attributes, so the namespace arguments
 * are not written. With an indent set, each tag that starts a line is put on a new line,
 * indented once per level.
 */
class XmlWriter {
    private final StringBuilder out = new StringBuilder();
    private final Vector open = new Vector();
    private String indent = "";
    private boolean tagOpen = false;
    private boolean hasText = false;

    /** The arguments stand for the event handler and owner of the components; none is used. */
    XmlWriter(Object handler, Object owner) {
    }

    void setIndent(String indent) {
        this.indent = indent == null ? "" : indent;
    }

    /** Writes the XML declaration, with encoding="utf-8" and standalone="yes" when asked. */
    void writeDeclaration(String version, boolean withEncoding, boolean standalone) {
        out.append("<?xml version=\"").append(version).append("\"");
        if (withEncoding)
            out.append(" encoding=\"utf-8\"");
        if (standalone)
            out.append(" standalone=\"yes\"");
        out.append("?>");
    }

    void startElement(String name, String namespace) {
        closeStartTag();
        newLine(open.size());
        out.append('<').append(name);
        open.add(name);
        tagOpen = true;
        hasText = false;
    }

    /** Adds an attribute to the open start tag; without one it throws KeyDecodeException. */
    void writeAttribute(String name, String namespace, String value) {
        if (!tagOpen)
            throw new KeyDecodeException(201, "No start tag is open for attribute " + name + ".");
        out.append(' ').append(name).append("=\"").append(escape(value, true)).append('"');
    }

    void writeText(String text) {
        closeStartTag();
        out.append(escape(text, false));
        hasText = true;
    }

    /** Ends the innermost open element; one with no content is written as an empty tag. */
    void endElement() {
        if (open.isEmpty())
            throw new KeyDecodeException(201, "No element is open.");
        String name = (String) open.remove(open.size() - 1);
        if (tagOpen) {
            out.append("/>");
            tagOpen = false;
        } else {
            if (!hasText)
                newLine(open.size());
            out.append("</").append(name).append('>');
        }
        hasText = false;
    }

    /** An element holding only the given text. */
    void writeElement(String name, String namespace, String text) {
        startElement(name, namespace);
        writeText(text);
        endElement();
    }

    byte[] toByteArray() {
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void closeStartTag() {
        if (tagOpen) {
            out.append('>');
            tagOpen = false;
        }
    }

    private void newLine(int level) {
        if (indent.length() == 0 || out.length() == 0)
            return;
        out.append("\r\n");
        for (int i = 0; i < level; i++)
            out.append(indent);
    }

    static String escape(String s, boolean attribute) {
        if (s == null)
            return "";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '&') b.append("&amp;");
            else if (c == '<') b.append("&lt;");
            else if (c == '>') b.append("&gt;");
            else if (c == '"' && attribute) b.append("&quot;");
            else b.append(c);
        }
        return b.toString();
    }
}
