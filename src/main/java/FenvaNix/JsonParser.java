/*
 * Parses JSON text by recursive descent over one shared position and builds a tree of ItemInfo
 * nodes, in which objects and arrays keep their raw text as their value. setInput must run first:
 * it resets the position, parses one value, rejects trailing text unless relaxed, and makes the
 * root the selection. setXPath then walks member names from the root to move the selection, and
 * the getX methods read the selected node; hasXPath tests a path and puts the old selection back.
 * Failures are MailException with code 210, 207 or 211.
 */
package FenvaNix;

import java.util.Vector;

/**
 * Parses a JSON document (RFC 8259) into a tree of ItemInfo nodes and selects a node by path
 * ("/" the root, "/a/b" member b of member a). Relaxed parsing ignores text after the document.
 */
class JsonParser {
    /**
     * When false, setInput still parses and checks the text but keeps no root, so a later setXPath
     * fails with code 210.
     */
    private boolean buildTree = true;
    private boolean relaxed = false;
    private ItemInfo root = null;
    /** The node selected by the last setXPath. */
    ItemInfo currentItem = null;
    private String text = "";
    /**
     * Path of the last successful setXPath; reset leaves it as it is.
     */
    private String xpath = "/";
    /**
     * Index in text of the next unread character; all parse helpers read and advance this one
     * cursor, and error reports it.
     */
    private int pos = 0;

    JsonParser(Object owner, Object config) {
    }

    /**
     * Clears the document and the selection; buildTree, relaxed and xpath keep their values.
     */
    void reset() {
        root = null;
        currentItem = null;
        text = "";
        pos = 0;
    }

    void setBuildTree(boolean buildTree) {
        this.buildTree = buildTree;
    }

    void setRelaxed(boolean relaxed) {
        this.relaxed = relaxed;
    }

    /** Parses the document; with BuildTree off it is only checked. */
    void setInput(String json) throws MailException {
        // Null input is parsed as empty text, which fails in parseValue with "Unexpected end of
        // JSON text".
        text = json == null ? "" : json;
        pos = 0;
        // The root has the empty name, so getXElement at the root gives "".
        ItemInfo node = new ItemInfo("");
        parseValue(node);
        skipSpace();
        // Only whitespace may follow the value in strict mode: "[1] x" fails at position 4, while
        // relaxed mode accepts it and ignores the x.
        if (pos < text.length() && !relaxed)
            throw error("Unexpected text after the document");
        // The tree is always built while parsing; with BuildTree off it is dropped here, after the
        // whole text has been checked.
        root = buildTree ? node : null;
        currentItem = root;
    }

    void setXPath(String path) throws MailException {
        // Also reached after setInput with BuildTree off, or after reset.
        if (root == null)
            throw new MailException(210, "No JSON document has been parsed.");
        ItemInfo node = root;
        // Empty steps are skipped, so "" and "/" select the root and "//a" acts like "/a"; array
        // elements, whose names are "", therefore cannot be reached by a path.
        for (String step : path.split("/")) {
            if (step.length() == 0)
                continue;
            // Each step takes the first child of that name, so only the first of duplicate members
            // is reachable; a failing step throws before currentItem is changed, so the old
            // selection stays.
            node = node.child(step);
            if (node == null)
                throw new MailException(207, "Invalid XPath: " + path);
        }
        currentItem = node;
        xpath = path;
    }

    // What FeedReader (the REST component) reads from a parsed JSON document.

    /** Whether path selects a node; the selection is left unchanged. */
    boolean hasXPath(String path) {
        // The finally block restores both fields even on success, so a probe never moves the
        // selection; a missing root also yields false through the caught exception.
        ItemInfo keep = currentItem;
        String keepPath = xpath;
        try {
            setXPath(path);
            return true;
        } catch (MailException e) {
            return false;
        } finally {
            currentItem = keep;
            xpath = keepPath;
        }
    }

    /** Strict parsing (no text after the document) is the validating mode. */
    boolean isValidating() {
        return !relaxed;
    }

    String getXPath() {
        return xpath;
    }

    /** The selected node's name. */
    String getXElement() {
        return currentItem == null ? "" : currentItem.getName();
    }

    /** The selected node's text: a string unescaped, other values as their JSON text. */
    String getXText() {
        return currentItem == null ? "" : currentItem.getValue();
    }

    /** The selected node with its content, as JSON text for objects and arrays. */
    String getXSubTree() {
        return getXText();
    }

    /** The name of the selected node's parent; "" at the root. */
    String getXParent() {
        // The parent is found by searching the tree from the root for this very node object; the
        // root has none and gives "", and a parent that is an array element gives "" too.
        ItemInfo parent = findParent(root, currentItem);
        return parent == null ? "" : parent.getName();
    }

    /**
     * Depth-first search for the node whose direct child is node, compared by identity; null when
     * node is the root, is null or is not in the tree.
     */
    private ItemInfo findParent(ItemInfo from, ItemInfo node) {
        for (ItemInfo c = from == null ? null : from.firstChild(); c != null; c = c.nextSibling()) {
            if (c == node)
                return from;
            ItemInfo p = findParent(c, node);
            if (p != null)
                return p;
        }
        return null;
    }

    /** The selected node's children (ItemInfo). */
    Vector getXChildren() {
        Vector v = new Vector();
        for (ItemInfo c = currentItem == null ? null : currentItem.firstChild(); c != null; c = c.nextSibling())
            v.add(c);
        return v;
    }

    void release() {
        reset();
    }

    private MailException error(String message) {
        // pos is the 0-based character index where parsing stopped.
        return new MailException(211, message + " at position " + pos + ".");
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            pos++;
    }

    private void parseValue(ItemInfo node) throws MailException {
        skipSpace();
        // Reached for empty or all-whitespace input, and when the text ends where a value is due,
        // e.g. after ':' or ','.
        if (pos >= text.length())
            throw error("Unexpected end of JSON text");
        // start lets objects and arrays store their own text, from the opening bracket through the
        // closing one.
        int start = pos;
        char c = text.charAt(pos);
        if (c == '{') {
            pos++;
            skipSpace();
            // An empty object closes at once, with no children and the value "{}".
            if (!consume('}')) {
                do {
                    skipSpace();
                    // Member names must be quoted strings; the name is unescaped before it becomes
                    // the child's name.
                    if (pos >= text.length() || text.charAt(pos) != '"')
                        throw error("Member name expected");
                    ItemInfo child = new ItemInfo(parseString());
                    skipSpace();
                    if (!consume(':'))
                        throw error("':' expected");
                    // Nested values are handled by recursion, one stack frame per nesting level.
                    parseValue(child);
                    node.addChild(child);
                    skipSpace();
                } while (consume(','));
                if (!consume('}'))
                    throw error("'}' expected");
            }
            // The value keeps the raw text with its inner whitespace: for {"a": [1,2]} the root
            // holds that whole text and child a holds "[1,2]", with two children named "" holding
            // "1" and "2".
            node.setValue(text.substring(start, pos));
        } else if (c == '[') {
            pos++;
            skipSpace();
            if (!consume(']')) {
                do {
                    ItemInfo child = new ItemInfo("");
                    parseValue(child);
                    node.addChild(child);
                    skipSpace();
                } while (consume(','));
                // A trailing comma as in [1,] fails earlier: the next parseValue finds ']' and
                // reads an empty literal, reported as "Invalid value ''".
                if (!consume(']'))
                    throw error("']' expected");
            }
            node.setValue(text.substring(start, pos));
        } else if (c == '"') {
            node.setValue(parseString());
        } else {
            // A bare literal runs up to the next structural character, space, tab, CR or LF.
            while (pos < text.length() && "{}[],: \t\r\n".indexOf(text.charAt(pos)) < 0)
                pos++;
            String literal = text.substring(start, pos);
            // Only true, false, null and numbers in JSON grammar pass; e.g. -0.5e3 is accepted,
            // while 01, +1 and nul are not.
            if (!literal.equals("true") && !literal.equals("false") && !literal.equals("null")
                    && !literal.matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?"))
                throw error("Invalid value '" + literal + "'");
            // Scalars keep their literal text, so getXText gives e.g. "12.0" exactly as written.
            node.setValue(literal);
        }
    }

    /**
     * Advances only on a match, so callers can probe for ',' or a closing bracket without losing
     * the character.
     */
    private boolean consume(char c) {
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private String parseString() throws MailException {
        pos++; // opening quote
        StringBuilder sb = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == '"')
                return sb.toString();
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            // A backslash as the last character leaves the loop and ends in the
            // unterminated-string error.
            if (pos >= text.length())
                break;
            char e = text.charAt(pos++);
            switch (e) {
            case 'b': sb.append('\b'); break;
            case 'f': sb.append('\f'); break;
            case 'n': sb.append('\n'); break;
            case 'r': sb.append('\r'); break;
            case 't': sb.append('\t'); break;
            case 'u':
                if (pos + 4 > text.length())
                    throw error("Bad \\u escape");
                try {
                    sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                } catch (NumberFormatException ex) {
                    throw error("Bad \\u escape");
                }
                pos += 4;
                break;
            // Any other escaped character is kept as itself, which covers \", \\ and \/.
            default: sb.append(e); break;
            }
        }
        // Reached when the text ends before the closing quote.
        throw error("Unterminated string");
    }
}
