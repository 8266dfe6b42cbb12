/*
 * Evaluates POWER for a formatter call: both string arguments are parsed as numbers, and Math.pow
 * of them is returned as text, while getInfo describes the function and its inputs.
 */
package FenvaNix;

public class PowerFunction extends FunctionBase implements Formatter
{
  public String getInfo()
  {
    return "<rsb:info title='POWER ( float_expression , y )'"
           + " desc='Returns the value of the specified expression raised to the specified power.'>"
           + "<ns prefix=SqlMath        name=http://www.vendor.example/formatters/string />"
           + "<input name='float_expression' desc='The float expression.' required='true' />"
           + "<input name='y' desc='The power to raise float_expression to.' required='true' />"
           + "<output desc='The value of the specified expression raised to the specified power.'"
           + " xs:type='double'/>"
           + "</rsb:info>";
  }

  @Override
  public String formatArgs(String[] args) throws XeroException
  {
    final String LITERAL = "POWER";

    if (args.length != 2)
      throw Localizer.createError(LITERAL, "Two parameters are required.");

    // A one-element array receives each value parsed by tryParse, so b is copied out before the
    // second parse overwrites it.
    double[] result = new double[1];

    // parse the base expression.
    if (!NumberParser.tryParse(args[0], result))
      NumberParser.reportInvalid(LITERAL, args[0]);

    double b = result[0];

    if (!NumberParser.tryParse(args[1], result))
      NumberParser.reportInvalid(LITERAL, args[1]);

    double e = result[0];

    // Java's text form of a double is returned, so POWER(2, 10) gives "1024.0", and a negative
    // base with a fractional exponent gives "NaN".
    return "" + Math.pow(b, e);
  }
}
