package FenvaNix;

/**
 * One input or output of a stored procedure (.RSB) script; type is "input" or "output".
 */
class ParamInfo {
  public String name;
  public String description;
  public String required;
  public String type;
  public String defaultValue;
}
