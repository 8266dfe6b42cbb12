package FenvaNix;

/**
 * A named record: its name, its value and a third text given with them.
 */
public class RecordBase implements Cloneable {
  private String recordName;
  private String recordValue;
  private String recordParam;

  public RecordBase(String name, String value, String param) {
    this.recordName = name;
    this.recordValue = value;
    this.recordParam = param;
  }

  public String getRecordName() { return recordName; }

  public void setRecordName(String name) { this.recordName = name; }

  public String getRecordValue() { return recordValue; }

  public void setRecordValue(String value) { this.recordValue = value; }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
