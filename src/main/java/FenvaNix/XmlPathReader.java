package FenvaNix;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads an XML document (a feed) and selects its elements by slash paths. A path step with a
 * prefix ("m:properties") matches that qualified name; one without ("properties") matches the
 * local name under any prefix. Every step matches all elements it can, in document order. The
 * document is read without namespace checks, so prefixes need no declaration.
 *
 * The reader keeps what it builds: the parsed elements and, for each selection, its path, its
 * result list and every table selectNodes returns; nodeCount counts them.
 */
class XmlPathReader {
    private final XmlNode root;
    private int elementCount = 0;
    private final Vector held = new Vector();

    XmlPathReader(Object handler, String xml) throws MailException {
        XmlParser parser = new XmlParser(handler, new Object());
        parser.setNamespaceAware(false);
        parser.parseDocument(xml, true);
        root = parser.documentRoot;
        elementCount = count(root);
    }

    private static int count(XmlNode node) {
        if (node == null)
            return 0;
        int n = 1;
        for (XmlNode c = node.getFirstChild(); c != null; c = c.getNextSibling())
            n += count(c);
        return n;
    }

    int nodeCount() {
        return elementCount + held.size();
    }

    private static boolean matches(XmlNode node, String step) {
        String qName = node.getQualifiedName();
        if (step.equals("*") || qName.equals(step))
            return true;
        return step.indexOf(':') < 0 && qName.substring(qName.indexOf(':') + 1).equals(step);
    }

    /** The elements the path names, in document order. */
    private Vector select(String path) {
        Vector current = new Vector();
        StringTokenizer steps = new StringTokenizer(path, "/");
        if (root == null || !steps.hasMoreTokens() || !matches(root, steps.nextToken())) {
            held.add(path);
            return current;
        }
        current.add(root);
        while (steps.hasMoreTokens() && current.size() > 0) {
            String step = steps.nextToken();
            Vector next = new Vector();
            for (int i = 0; i < current.size(); i++)
                for (XmlNode c = ((XmlNode) current.get(i)).getFirstChild(); c != null; c = c.getNextSibling())
                    if (matches(c, step))
                        next.add(c);
            current = next;
        }
        held.add(path);
        return current;
    }

    /**
     * One Hashtable for each element the path names, mapping the qualified name of each child to
     * a Vector of the children's trimmed text, in document order.
     */
    Vector selectNodes(String path) {
        Vector nodes = select(path);
        Vector result = new Vector();
        for (int i = 0; i < nodes.size(); i++) {
            Hashtable table = new Hashtable();
            for (XmlNode c = ((XmlNode) nodes.get(i)).getFirstChild(); c != null; c = c.getNextSibling()) {
                Vector values = (Vector) table.get(c.getQualifiedName());
                if (values == null)
                    table.put(c.getQualifiedName(), values = new Vector());
                values.add(c.getContent().trim());
            }
            result.add(table);
            held.add(table);
        }
        held.add(result);
        return result;
    }

    /**
     * The indexed paths (/feed/entry[1]/content[1]/a:properties[2]) of the children of the
     * elements the path names; with a non-empty name only the children that step matches.
     */
    Vector selectValues(String path, String name) {
        Vector nodes = select(path);
        Vector result = new Vector();
        for (int i = 0; i < nodes.size(); i++)
            for (XmlNode c = ((XmlNode) nodes.get(i)).getFirstChild(); c != null; c = c.getNextSibling())
                if (name.length() == 0 || matches(c, name))
                    result.add(c.getXPath());
        held.add(result);
        return result;
    }
}
