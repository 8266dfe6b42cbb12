package FenvaNix;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Models the nodes of a tree, such as the elements of an XML document.
 */
public class TreeNode extends TreeBase {
	/**
	 * Children form a doubly linked list from firstChild to lastChild, and childCount must equal
	 * its length.
	 */
	private TreeNode parent, prevSibling, nextSibling, firstChild, lastChild;

  /** The attributes of this node, searched by name or value. */
  Vector attributes;
  /** The parameters of this node. */
  Vector params;
  StringBuffer content = new StringBuffer(16);
  /**The depth of this node in the hierarchy.*/
  int nestingDepth;
  /**The column number of this node. */
  int column;
  /**The position in the file. */
  int position;
  /**The relative position of this tag within the node, starting at 1. */
  int rank;
  private int childCount;
  /** Is the data owned by this node rather than shared? */ 
  private boolean isSharing;
  /** The data managed by this node. */
  private NodeData data;

  /**Construct an empty tag node. */
  public TreeNode() {
    attributes = new Vector();
    params = new Vector();
    data       = new NodeData();
    // true here marks the data as the node's own, so ownProperties() edits it without replacing
    // it.
    isSharing   = true;
  }

  /**Object constructor. Create a TreeNode. 
   * The vectors are supplied by the client so they can be shared. */
  public TreeNode ( TreeNode parentNode, String n,
		    String ns, String ns_prefix, String value,
		    Vector newparams, Vector newattrs,
		    int ndepth, int npos)
  {
    // params and attributes keep the caller's vectors by reference, so later changes made by the
    // caller show up in this node.
    parent     = parentNode;
    data   	= new NodeData(ns_prefix, value, n, ns);
    isSharing    = true;
    params      = newparams;
    attributes      = newattrs;
    nestingDepth   = ndepth;
    position    = npos;
  }

  /**Object constructor with shared data. */
  TreeNode ( TreeNode par,
	     NodeData props,
	     Vector newparams, Vector newattrs,
	     int ndepth, int npos)
  {
    // The given data is marked shared. The first write through ownProperties() swaps in a new
    // NodeData built from it.
    parent     = par;
    data   = props;
    isSharing   = false;
    params      = newparams;
    attributes      = newattrs;
    nestingDepth   = ndepth;
    position    = npos;
  }

  /** get the name of the node.
   * @return node name (attribute-less)
   */			   
  public String getName()           { return data.name; }
  
  /** get the value of the node.
   */		   
  public String getValue()           { return data.value; }
  /** set the value of the node. */		   
  public void setValue(String value) {
    // Writes through ownProperties(), so a NodeData shared with other nodes is not changed.
    ownProperties().value = value;
  }
  
  public String getUri() {
    return data.uri;
  }
  public String getPrefix() {		   
    return data.prefix;
  }
  public void   setUri(String value)   {
      ownProperties().setUri(value);
  }

  /** Obtain the XPath representation of this entry in the tree.
   * @return path in the XML tree
   */
  public String getPath() {
    // Recurses up to the root. Root "a" with child "b" gives "/a/b" for the child.
    String s = "";
    if (parent != null) {
      s = parent.getPath();
    }
    return (s + "/" + getName());
  }
  /**Get the number of children*/
  public int getChildCount() { return childCount; }
  /**@return the first child, or <code>null</code>.*/
  public TreeNode getFirstChild() { return firstChild; }
  /**@return the following sibling, or <code>null</code>.*/
  public TreeNode getNextSibling() { return nextSibling; }
  /**@return the parent, or <code>null</code>.*/
  public TreeNode getParent() { return parent; }
  
  /**obtain a data object owned by this node, copying shared data first. 
   */
  NodeData ownProperties() {
    // After the first call isSharing is true, so later calls return the same object.
    if ( (data == null) || !isSharing ) {
      //create or replace the data
      data = new NodeData(data);
      isSharing = true;
    }
    return data;
  }
  
  public void setData(String ns, String ns_prefix, String value)
  {
    data = new NodeData(ns, ns_prefix, value);
    isSharing = true;
  }
  
  /**count immediate children.*/
  public int countChildren() { return childCount; }

  /**
   *@return  a vector of children. This does not maintain children after the call.
   */
  public Vector getChildren() {
    // A snapshot only. Later inserts or removals do not change the returned vector.
    Vector childList = new Vector(childCount);		   // init capa
    for (TreeNode child = firstChild; child != null; child = child.nextSibling) {
      childList.add(child);
    }
    return childList;
  }

  /**follow parent uplink to find an attribute by name.
   * @return the node's attribute or findAttribute up a level.
   */ 
  public String getAttribute(String name) {
    // Matches on either the attribute name or its value, then walks up the parents. Returns ""
    // when the root has no match either.
    for (int i=0; i<attributes.size(); i++) {
      XmlAttribute attr = (XmlAttribute) attributes.get(i);
      if (attr.getName().equals(name) || attr.getValue().equals(name)) {
        return attr.getValue();
      }
    }
    if (parent != null) { return parent.getAttribute(name); }
    return "";
  }
  /** find a Node in the tree selected by expression from
   * its current context.
   * @param expression  Expression to use.
   * @return Selected tag node, or <nil>.
   */
  public TreeNode select(String expression) {
    // StringTokenizer skips empty tokens, so "/a/b", "a//b" and "a/b" all select the same node.
    // The expression needs at least one non-slash character.
    StringTokenizer tokens = new StringTokenizer(expression, "/");
    return selectFrom(tokens);
  }

  /** find a tree node selected by tokens from its current context.
   * @param tokens  Tokenizer for slash-delimited expression.
   * @return Selected tag node, or <nil>.
   */
  public TreeNode selectFrom(StringTokenizer tokens) {
    return selectPath(tokens, false);
  }

  /** find a tree node selected by tokens from its current context.
   * @param tokens Tokenizer for slash-delimited expression.
   * @param verify True if node verification is going on.
   * @return Selected tag node, or <nil>.
   */
  public TreeNode selectPath(StringTokenizer tokens, boolean verify) {
    TreeNode result = null;
    // A token is ".", "..", or a name with an optional prefix "p:" and an optional "[n]",
    // "[@id=value]" or "[last()-n]".
    String name = tokens.nextToken();
    if (name.equals(".")) {
      result = this;
    } else if (name.equals("..")) {
      result = parent;
    } else {
      String index = "";

      // Check for tag index expression.
      int indexFrom;

      if ((indexFrom = name.indexOf("[")) > -1) {
        if (name.indexOf("]", indexFrom) < 0) {
          return null;
        }
        // "item[2]" splits into name "item" and index "2".
        index = name.substring(indexFrom + 1, name.indexOf("]", indexFrom)).trim();
        name = name.substring(0, indexFrom).trim();
      }

      // Check for attribute.
      int colon;

      // The prefix's attribute value, with a trailing "/", replaces the prefix. If attribute "x"
      // holds "urn:a", then "x:item" becomes "urn:a/item". An unknown prefix selects nothing.
      if ((colon = name.indexOf(":")) != -1) {
        String attrName = getAttribute(name.substring(0, colon).trim());

        if (attrName.length() == 0) {
          return null;
        }

        if (!attrName.endsWith("/")) {
          attrName += "/";
        }

        name = attrName + name.substring(colon + 1).trim();
      }

      // If verify true, then check if name for matches.
      if ((name.length() > 0) && verify && !matchesName(name)) {
        return null;
      }

      // Check for index expression. If none, return first match
      if ((index.length() > 0) && (firstChild != null)) {
        if (isNumeric(index)) {
          // The index is 1-based and counts only children whose name matches. The range check uses
          // all children, so "b[3]" with only two b children yields null.
          int indexVal = parseIndex(index);

          if ((indexVal < 1) || (indexVal > childCount)) {
            return null;
          }

          if (!verify) {
            for (TreeNode node = firstChild; node != null;
                node = node.nextSibling) {
              if (node.matchesName(name)) {
                indexVal--;
              }

              if (indexVal == 0) {
                result = node;

                break;
              }
            }
          } else {
            // In verify mode this node stands alone, so only [1] can match.
            if (indexVal != 1) {
              return null;
            }
          }
        } else if (index.startsWith("@")) {
          String propertyId = index.substring(1).trim();
          String propertyValue = "";

          int eq;

          // "@lang='en'" gives id "lang" and value "en", with the quotes stripped. A bare "@lang"
          // compares against "".
          if ((eq = index.indexOf("=", 1)) > 1) {
            // Have attrName="attrValue" or attrName=attrValue.
            propertyId = index.substring(1, eq).trim();
            eq++;

            int eon = index.length() - 1;
            char quoteChar = index.charAt(eon);
            if ((quoteChar == '"') || (quoteChar == '\'')) {
              while (eq < eon && index.charAt(eq) == quoteChar) {
                eq++;
              }
            }
            quoteChar = index.charAt(eon);
            if ((quoteChar == '"') || (quoteChar == '\'')) {
              while (eon >= eq && index.charAt(eon) == quoteChar) {
                eon--;
              }
            }

            propertyValue = index.substring(eq, eon + 1).trim();
          }

          if (!verify) {
            for (TreeNode node = firstChild;
		 node != null;
                 node = node.nextSibling) {
              if (!node.matchesName(name)) {
                continue;
              }

              if (node.hasProperty(propertyId, propertyValue)) {
                result = node;

                break;
              }
            }
          } else if (!hasProperty(propertyId, propertyValue)) {
            return null;
          }
        } else if (index.startsWith("last()")) {
          // Counts back from lastChild among matching children. "last()" is the last match and
          // "last()-1" the one before it.
          int indexValue = 0;

          int indexMinus;

          if ((indexMinus = index.indexOf("-")) > -1) {
            String indexString = index.substring(indexMinus + 1).trim();

            if (!isNumeric(indexString)) {
              return null;
            }

            indexValue = parseIndex(indexString);
          }

          for (TreeNode node = lastChild; node != null;
              node = node.prevSibling) {
            if (node.matchesName(name)) {
              if (indexValue == 0) {
                result = node;

                break;
              }

              indexValue--;
            }
          }
        } else {
          return null;
        }
      } else if (!verify) {
        for (TreeNode node = firstChild; node != null;
            node = node.nextSibling) {
          if (node.matchesName(name)) {
            result = node;

            break;
          }
        }
      }
    }
    
    // Reaching here in verify mode means every check above passed for this node.
    if (verify) {
      result = this;
    }

    if (tokens.hasMoreTokens() && (result != null)) {
      // The remaining tokens resolve from the chosen node, always without verify.
      result = result.selectPath(tokens, false);
    }

    return result;
  }

  /**compare the node name with the name passed in parameter.
   */
  public boolean matchesName(String name) {
    // An empty name or "*" matches any node.
    if ((name.length() == 0) || name.equals("*")) {
      return true;
    }

    return data.nameMatches(name);
  }

  /**
   * Returns true for "", so "last()-" acts like "last()".
   */
  private static boolean isNumeric(String stringValue) {
    for (int i = 0; i < stringValue.length(); i++) {
      if (!Character.isDigit(stringValue.charAt(i))) {
        return false;
      }
    }

    return true;
  }

  /**
   * Expects digits only. "42" gives 4*10+2 = 42, and int arithmetic wraps past Integer.MAX_VALUE.
   */
  private static int parseIndex(String indexValue) {
    int intValue = 0;

    for (int i = 0; i < indexValue.length(); i++) {
      intValue = (intValue * 10) + (indexValue.charAt(i) - '0');
    }

    return intValue;
  }

  /** Does a parameter with the given name and value exist?
   * @param name  Name of the parameter to search for.
   * @param value Value of the parameter to search for.
   * @return True if a parameter (name, value) exists in params, False
   * otherwise.
   * <p>if name is prefixed with a namespace and a colon, then the
   * condition includes the namespace.
   */
  public boolean hasProperty(String name, String value) {
    // "ns:name" also requires the parameter prefix to equal ns. Only params are searched, not
    // attributes.
    String ns = "";
    int nsSeparator = name.indexOf(":");
    if (nsSeparator >= 0) {
      ns = name.substring(0, nsSeparator);
      /*will be used in search if not empty string*/
      name  = name.substring(nsSeparator+1);
    }
    for (int i=0; i<params.size(); i++) {
      XmlAttribute param = (XmlAttribute) params.elementAt(i);
      if ( (ns.length() <= 0 || param.getPrefix().equals(ns))
	   && param.getName().equals(name) && param.getValue().equals(value)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Add a new TreeNode after the last child of this node.
   *@param newChild  Node to add
   */
  public void appendChild(TreeNode newChild) {
    // parent must be set, because removeChild only unlinks nodes whose parent is this node.
    newChild.parent  = this;
    insertAfter(lastChild, newChild);
  }

  /**
   * Insert a TreeNode object after another 
   * in the parent's child list.
   *@param goingBefore  Node to insert after; if null the node is put first.
   *@param childToAdd  Node to add.
   */
  private void insertAfter(TreeNode goingBefore, TreeNode childToAdd) {
    // With an empty list or no anchor, linkLast is used, and it puts the node first in a non-empty
    // list.
    childCount++;

    if ((firstChild == null) || (lastChild == null) || (goingBefore == null)) {
      linkLast(childToAdd);

      return;
    }

    TreeNode siblingFollowing = goingBefore.nextSibling;
    goingBefore.nextSibling = childToAdd;
    childToAdd.prevSibling = goingBefore;
    childToAdd.nextSibling = siblingFollowing;

    if (siblingFollowing == null) {
      lastChild = childToAdd;
    } else {
      siblingFollowing.prevSibling = childToAdd;
    }
  }

  /**
   * Change some links in order to add a TreeNode
   * at first position.
   *@param newNode the Node to add.
   */
  private void linkLast(TreeNode newNode) {
    if (firstChild == null) {
      /*empty list, first and last are the same*/
      this.lastChild = newNode;
      this.firstChild = newNode;
      newNode.nextSibling = null;
      newNode.prevSibling = null;
    } else {
      /*non empty list, add new item to begining of list*/
      newNode.nextSibling = this.firstChild;
      this.firstChild.prevSibling = newNode;
      this.firstChild = newNode;
    }
  }

 /**
  * Remove a Node. 
  * @param path xpath to the node. 
 */ 
  public void removePath(String path) {
    TreeNode node = select(path);
    if (node != null) {
      removeChild(node);
    }
  }
  
  /**
   * Remove a Node from the parent.
   *@param childNode  Node to remove.
   */
  public void removeChild(TreeNode childNode) {
    // The removed node keeps its own parent and sibling fields.
    if (childNode.parent != this) {
      /*then node does not belong to children*/
      return;
    }

    childCount--;

    TreeNode siblingBefore = childNode.prevSibling;
    TreeNode siblingFollowing = childNode.nextSibling;

    if (siblingBefore == null) {
      firstChild = siblingFollowing;
    } else {
      siblingBefore.nextSibling = siblingFollowing;
    }

    if (siblingFollowing == null) {
      lastChild = siblingBefore;
    } else {
      siblingFollowing.prevSibling = siblingBefore;
    }
  }

  /**
   * Remove a Node.
   *@param pos  Index of Node to remove.
   */
  public void removeAt(int pos) {
    // pos is 0-based. An index past the end removes nothing.
    TreeNode childAtPos = childAt(pos);

    if (childAtPos != null) {
      removeChild(childAtPos);
    }
  }

  /**
   * Locate a child at the first level.
   *@param name Name of node to locate.
   *@return child Node found, or null.
   */
  public TreeNode findChild(String name)  {
    for (TreeNode node = firstChild; node != null; node = node.nextSibling) {
      if (node.matchesName(name)) {
        return node;
      }
    }
    return null;
  }

  /**
   * Locate a child at desired position.
   * <br><strong>note that complexity is in O(n)!!
   *@param i  Index to look at.
   *@return Node at desired position, or <code>null</code> if i >
   *  getChildCount() - 1.
   */
  public TreeNode childAt(int i) {
    //descend to node.
    TreeNode iterator = this.firstChild;
    // 0-based. An index past the end gives null, and a negative index gives firstChild.
    for ( ; i-- > 0; ) {
      if (iterator == null) { return iterator; }
      iterator = iterator.nextSibling;
    }
    return iterator;
  }
 
  /**
   * Tag node at desired position
   * <br><strong>note that complexity is in O(n)!!
   *@param node  Node to add.
   *@param i  Index if node  within this parent.
   */
  public void insertAt(TreeNode node, int i) {
    // The node goes after child i, so i = 0 places it second. An index past the end or an empty
    // list puts it first.
    node.parent = this;
    insertAfter(childAt(i), node);
  }

  /**
   * Tag node at desired position
   * <br><strong>note that complexity is in O(n)!!
   *@param node  Node to add.
   *@param position  the position in the tree.
   */
  public void addAt(TreeNode node, int position) {
    insertAt(node, position);
  }

  /**
   * Get the content of the node.
   */
  public String getContent() {
    return content.toString();
  }

  /**
   * Replace the content of the node.
   */
  public void setContent(String _content) {
    // Reuses the existing buffer instead of allocating a new one.
    content.setLength(0);
    content.append(_content);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Starts from the superclass clone, then gives the clone its own data and content.
    TreeNode result = (TreeNode)super.clone();
    result.data = new NodeData(data);
    result.content = new StringBuffer(content.toString());
    return result;
  }
}
