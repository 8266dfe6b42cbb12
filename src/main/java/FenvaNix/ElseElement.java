package FenvaNix;

import java.util.Enumeration;

/**
 * An else tag. It is valid only directly inside a BaseTag, NodeTag, ExpressionTag or BodyTag, and
 * only with no attributes.
 */
public class ElseElement implements Executable {
  private TagContext source;	// else context for emitting.

  /**
   * Create an else tag.
   * @param sourceTag Else tag context from whence came this code.
   * @exception TagException Thrown if the sourceTag given cannot have an
   * else tag within it or has attributes.
   */
  public ElseElement(TagContext sourceTag) throws TagException {
    source = sourceTag;
    TagUtils.checkContext(source.getParent());
    if (!(source.getParent().executable instanceof BaseTag  )
	&& !(source.getParent().executable instanceof NodeTag  )
	&& !(source.getParent().executable instanceof ExpressionTag)
	&& !(source.getParent().executable instanceof BodyTag  )) {
      throw new TagException("rsb:else", "rsb:else can not be used here.", source);
    }
    if ( (source.attributes != null) && (source.attributes.size() != 0) ) {
      throw new TagException("rsb:else",
			     "rsb:else should not have any attributes.", source);
    }
  }

  /**
   * Evaluate the code embedded in this else element.
   * @param rexeReq RequestExecutor.
   * @exception FunctionException If any errors are returned by the contained code.
   */
  public void emit(RequestExecutor rexeReq) throws FunctionException {
    // The block and position are set before any child emits. Children run in order, and those with
    // a null executable are skipped.
    rexeReq.beginBlock();
    rexeReq.setPosition(source.position);
    Enumeration en = source.getChildren().elements();	// Emit contained code.
    while (en.hasMoreElements()) {
      TagContext tc = (TagContext) en.nextElement();
      Executable exe = (Executable) tc.executable;
      if (exe != null) {
	exe.emit(rexeReq);
      }
    }
  }
}
