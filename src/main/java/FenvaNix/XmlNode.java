package FenvaNix;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An element of the tree that XmlParser builds. Offsets count characters fed since the last
 * reset: start is the '<' of the start tag, contentStart just past its '>', contentEnd the '<'
 * of the end tag and end just past the end tag.
 */
public class XmlNode {
    private final XmlNode parent;
    private final ResourceLocation name;
    private final Vector children = new Vector();
    private final int level;
    private XmlNode nextSibling;

    public Vector attributes;
    public Vector namespaces;
    public StringBuffer text = new StringBuffer();
    public int start, contentStart, contentEnd, end;

    /**
     * @param parent the enclosing element, null for the root
     * @param name prefix (host), local name (name), namespace URI (folder) and qualified name (key)
     */
    public XmlNode(XmlNode parent, ResourceLocation name, Vector attributes, Vector namespaces, int start, int contentStart) {
        this.parent = parent;
        this.name = name;
        this.attributes = attributes == null ? new Vector() : attributes;
        this.namespaces = namespaces == null ? new Vector() : namespaces;
        this.start = start;
        this.contentStart = contentStart;
        this.contentEnd = contentStart;
        this.end = contentStart;
        this.level = parent == null ? 1 : parent.level + 1;
    }

    /** Appends a child after the present ones. */
    public void addChild(XmlNode child) {
        if (!children.isEmpty()) ((XmlNode) children.lastElement()).nextSibling = child;
        children.add(child);
    }

    public XmlNode getParent() {
        return parent;
    }

    public Vector getChildNodes() {
        return children;
    }

    public XmlNode getFirstChild() {
        return children.isEmpty() ? null : (XmlNode) children.firstElement();
    }

    public XmlNode getNextSibling() {
        return nextSibling;
    }

    /** The local name. */
    public String getName() {
        return name.name;
    }

    /** The namespace URI, "" when none. */
    public String getNamespace() {
        return name.folder;
    }

    /** The prefix of the qualified name. */
    public String getSuffix() {
        return name.host;
    }

    public String getPrefix() {
        return name.host;
    }

    /** The qualified name as written in the document. */
    public String getQualifiedName() {
        return name.key.length() > 0 ? name.key : name.name;
    }

    /** 1 for the root, one more for each level below. */
    public int getLevel() {
        return level;
    }

    /** The node's own text (with CDATA sections). */
    public String getText() {
        return text.toString();
    }

    /** The node's own text followed by the content of its children, in document order. */
    public String getContent() {
        StringBuilder sb = new StringBuilder(text);
        for (int i = 0; i < children.size(); i++) sb.append(((XmlNode) children.get(i)).getContent());
        return sb.toString();
    }

    /** The absolute path of the node, each step with its position among same-named siblings: /a/b[2]. */
    public String getXPath() {
        if (parent == null) return "/" + getQualifiedName();
        int position = 1;
        Vector siblings = parent.children;
        for (int i = 0; i < siblings.size() && siblings.get(i) != this; i++) {
            if (((XmlNode) siblings.get(i)).getQualifiedName().equals(getQualifiedName())) position++;
        }
        return parent.getXPath() + "/" + getQualifiedName() + "[" + position + "]";
    }

    /**
     * Follows the steps of a path. Steps are a name (local or qualified), "*", either with an
     * optional position [n] or [last()], a position alone ("[2]": the second child of any name),
     * and "." and "..". With fromRoot the first step names this
     * node (the document root) itself; otherwise steps start with this node's children.
     *
     * @return the node reached, or null when a step matches nothing
     */
    public XmlNode find(StringTokenizer path, boolean fromRoot) {
        XmlNode node = this;
        boolean atRoot = fromRoot;
        while (path.hasMoreTokens()) {
            String step = path.nextToken();
            if (step.equals(".")) continue;
            if (step.equals("..")) {
                node = node.parent;
                if (node == null) return null;
                continue;
            }
            String stepName = step;
            String position = null;
            int bracket = step.indexOf('[');
            if (bracket >= 0 && step.endsWith("]")) {
                stepName = bracket > 0 ? step.substring(0, bracket) : "*";
                position = step.substring(bracket + 1, step.length() - 1).trim();
            }
            if (atRoot) {
                atRoot = false;
                if (!node.nameMatches(stepName) || !(position == null || position.equals("1") || position.equals("last()")))
                    return null;
                continue;
            }
            node = node.child(stepName, position);
            if (node == null) return null;
        }
        return node;
    }

    private XmlNode child(String stepName, String position) {
        Vector matches = new Vector();
        for (int i = 0; i < children.size(); i++) {
            XmlNode c = (XmlNode) children.get(i);
            if (c.nameMatches(stepName)) matches.add(c);
        }
        if (matches.isEmpty()) return null;
        if (position == null) return (XmlNode) matches.firstElement();
        if (position.equals("last()")) return (XmlNode) matches.lastElement();
        try {
            int n = Integer.parseInt(position);
            return n >= 1 && n <= matches.size() ? (XmlNode) matches.get(n - 1) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private boolean nameMatches(String stepName) {
        return stepName.equals("*") || stepName.equals(getName()) || stepName.equals(getQualifiedName());
    }

    // ConnectionSettings4's names for the text, the namespace and the prefix.

    public String getValue() {
        return getText();
    }

    public String getType() {
        return getNamespace();
    }

    public String getLabel() {
        return getPrefix();
    }
}
