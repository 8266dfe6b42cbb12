package FenvaNix;

import java.util.Vector;

/**
 * An XmlParser that also gives the parsed document as a TreeNode tree (root), as the Atom entry
 * model keeps it. An element's local name is both its name and its prefix field, its namespace
 * URI both its uri and its value; elements in no namespace get the one set by setNamespace. The
 * attributes become the node's params, its xmlns declarations the node's attributes (prefix as
 * name, URI as value), so prefixed path steps resolve through TreeNode.getAttribute.
 */
class SchemaReader extends XmlParser {
    TreeNode root = null;
    private String namespace = "";

    SchemaReader(Object handler, Object owner) {
        super(handler, owner);
    }

    void setNamespace(String uri) {
        namespace = uri == null ? "" : uri;
    }

    /**
     * Parses xml (finish and check as in parseDocumentChecked) and builds root from it. A
     * malformed document throws KeyDecodeException with the parser's code.
     */
    void parse(String xml, boolean finish, boolean check) {
        try {
            parseDocumentChecked(xml, finish, check);
        } catch (MailException e) {
            throw new KeyDecodeException(e.getCode(), e.getMessage());
        }
        root = documentRoot == null ? null : toTree(null, documentRoot);
    }

    private TreeNode toTree(TreeNode parent, XmlNode node) {
        String uri = node.getNamespace().length() > 0 ? node.getNamespace() : namespace;
        Vector decls = new Vector();
        for (int i = 0; i < node.namespaces.size(); i++) {
            XmlNamespace ns = (XmlNamespace) node.namespaces.get(i);
            decls.add(new XmlAttribute(ns.getPrefix(), "", "xmlns", ns.getUri()));
        }
        TreeNode t = new TreeNode(parent, node.getName(), node.getName(), uri, uri,
                new Vector(node.attributes), decls, node.getLevel(), node.start);
        t.setContent(node.getText());
        for (XmlNode c = node.getFirstChild(); c != null; c = c.getNextSibling())
            t.appendChild(toTree(t, c));
        return t;
    }
}
