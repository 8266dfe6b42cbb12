package FenvaNix;

/**
 * ToFileTimeFunction function which returns a filetime format
 */
public class ToFileTimeFunction extends FormatterBase implements Formatter {
  /**
   * Gets the information for this function
   */
  public String getInfo() {
    return("<rsb:info title='[rss:attr | tofiletime([inputformat])]' desc='Converts a valid datetime to a valid file-time value.'>" +
      "<ns prefix='Date' " +
      "          name='http://www.rssbus.com/formatters/date'" +
      " />" +
      "<input name='inputformat' desc='The input format specifier. Default is autodetected.'/>" + 
      "<output desc='The datetime string converted to a valid file-time string.'/>" +
      "</rsb:info>"
      );  
  }

  /**
   * Executes the formatter function by evaluating it with the attribute and arguments
   * 
   * The attribute is an XPath item and the arguments comes from the brackets ([...])
   * 
   * For example: rss:value | FN(3)
   * 
   * The attribute sent is the value of rss:value from the current
   * rss:item or feed reader
   * 
   * The argument is 3
   * 
   * @param attr Attribute value
   * @param args Arguments
   *
   * @returns The value to replace the function with
   */
  @Override
  public String evaluate(String attr, String[] args) throws FunctionException {
    try {
      String inputFormat = null;         
      
      if (args != null && args.length > 0) { 
        inputFormat  = args[0];
      }
      
      return FormatterUtil.parseDateTime(attr, Environment.getDefault(), inputFormat).format("file");
    }
    catch (Exception ex) {
      throw new FunctionException(FormatterUtil.nameOf(this), FormatterUtil.messageOf(ex));
    }   
  }
}
