package FenvaNix;

/**
 * Receives field values
 */
public interface FieldSink {  
  /**
   * Receives the text for the given field
   */
  void writeText(int fieldNo, String val);
  /**
   * Receives a number of the given length
   */    
  void writeNumber(long val, int len);
}
