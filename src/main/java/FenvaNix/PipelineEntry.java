package FenvaNix;

/**
 * A property of the current OData entry, under the names ClientFacade gives it: method is the
 * property's name (a path such as "Address/City" for nested elements), option whether it is null,
 * vary its m:type, independent its attributes as written, argument list its value and response
 * headers its path in the entry document.
 */
public class PipelineEntry extends ODataProperty {

  public PipelineEntry() {
  }

  public PipelineEntry(String method, String argumentlist) {
    setName(method == null ? "" : method);
    setValue(argumentlist == null ? "" : argumentlist);
  }

  /** Copies a property read from an entry. */
  PipelineEntry(ODataProperty p) {
    this(p.getName(), p.getValue());
    setType(p.getType());
    setNull(p.isNull());
    setAttributes(p.getAttributes());
    setPath(p.getPath());
  }

  public String getMethod() {
    return getName();
  }

  public void setMethod(String method) {
    setName(method == null ? "" : method);
  }

  public boolean isOption() {
    return isNull();
  }

  public void setOption(boolean option) {
    setNull(option);
  }

  public String getVary() {
    return getType();
  }

  public void setVary(String vary) {
    setType(vary == null ? "" : vary);
  }

  public String getIndependent() {
    return getAttributes();
  }

  public void setIndependent(String independent) {
    setAttributes(independent == null ? "" : independent);
  }

  public String getArgumentList() {
    return getValue();
  }

  public void setArgumentList(String argumentlist) {
    setValue(argumentlist == null ? "" : argumentlist);
  }

  public String getResponseHeaders() {
    return getPath();
  }
}
