package FenvaNix;

public class IsNullFunction extends FunctionBase implements Formatter {

	public String getDocumentation() {
		String xml = "<rsb:info title='ISNULL ( check_expression , replacement_value )' desc='Replaces null with the specified replacement value.'>";
		xml += "<ns prefix=SqlString         name=http://www.vendor.example/formatters/string />";
		xml += "<input name='check_expression' desc='The expression to be checked for null.' required='true' />";
		xml += "<input name='replacement_value' desc='The expression to be returned if check_expression is null.' required='true' />";
		xml += "<output desc='Returns the value of check_expression if it is not null; otherwise, replacement_value is returned.'/>";
		xml += "</rsb:info>";
		return xml;
	}


	@Override
	public String formatArgs(String[] parameters) throws FunctionException {
		if (parameters.length != 2) {
			throw Localizer.createFunctionException("isnull", "Two parameters are required.", new Object[0]);
		}

		// An empty string counts as null here, so ("", "x") gives "x" and ("a", "x") gives "a";
		// the replacement is returned as it is, even if it is null.
		if (parameters[0] != null && parameters[0].length() > 0) {
			return parameters[0];
		}

		return parameters[1];
	}

}
