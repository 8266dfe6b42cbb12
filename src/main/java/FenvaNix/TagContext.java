package FenvaNix;

import java.util.Vector;

/**
 * A tag of a compiled script: its attributes, position, parent, children and the executable
 * compiled from it.
 */
class TagContext {
  public Vector<TagAttribute> attributes = new Vector<TagAttribute>();
  public int position;
  public Object executable;
  private final TagContext parent;
  private final Vector<TagContext> children = new Vector<TagContext>();

  TagContext(TagContext parent, int position) {
    this.parent = parent;
    this.position = position;
    if (parent != null) {
      parent.children.add(this);
    }
  }

  public TagContext getParent() {
    return parent;
  }

  public Vector getChildren() {
    return children;
  }
}
