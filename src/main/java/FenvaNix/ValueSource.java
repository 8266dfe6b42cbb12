package FenvaNix;

/**
 * Provides up to three values
 */
public interface ValueSource {  
  /**
   * Gets the first value
   */
  public Object getFirst();
  
  /**
   * Gets the second value
   */
  public Object getSecond();
  
  /**
   * Gets the third value
   */
  public Object getThird();
}
