/*
 * Formatter that HTML-decodes an attribute value through StringUtil.htmlDecode, ignoring its
 * arguments and returning an empty string for null or empty input; getInfo returns its descriptor
 * markup.
 */
package FenvaNix;

/**
 * Converts the attribute value to an HTML-decoded string.
 * 
 */
public class HtmlDecodeFunction extends FormatterBase implements Formatter {

	public String getInfo() {
		return "<rsb:info title = '[rss:attr | htmldecode()]' desc='Converts the attribute value to an HTML-decoded string.'><ns prefix=HTML"
				+ "             name=http://www.vendor.example/formatters/html /><output desc='The result of HTML decoding.'/></rsb:info>";
	}

	@Override
	public String evaluate(String value, String[] args) throws XeroException {
		if (StringUtil.isNullOrEmpty(value)) {
			return "";
		}
		return StringUtil.htmlDecode(value);
	}

}
