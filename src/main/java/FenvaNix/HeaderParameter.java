/*
 * Parses a header's parameter list into name/value pairs. splitParameters scans with a two-state
 * tokenizer, then joins numbered continuation parts into their first part and percent-decodes
 * values whose name ends in an asterisk, using the charset given before the first quote. Name
 * lookups ignore case.
 */
package FenvaNix;

import java.util.Vector;

class HeaderParameter
{
	private String name = "";
	private String value = "";
	private String charset;
	private String language;
	private boolean encoded = false;

	private static String trimSlice(char[] chars, int start, int end, boolean trimSpaces, boolean trimQuotes)
	{
		// Whitespace is trimmed first, then one quote at each end, so a slice holding "a b" with
		// surrounding spaces yields a b.
		if(trimSpaces)
		{
			while(start < chars.length && Character.isWhitespace(chars[start])) start++;
			while(end > start && Character.isWhitespace(chars[end - 1])) end--;
		}

		if(trimQuotes)
		{
			if(start < end && chars[start] == '"') start++;
			if(start < end && chars[end - 1] == '"') end--;
		}

		return new String(chars, start, end - start);
	}

	public static Vector parseParameters(String header) throws EncodingException {
		return splitParameters(header, ';');
	}

	private static String decodePercent(String source, String charSet, String lang)
	{
		byte[] str = StringUtil.toBytes(source);
		ByteBuffer2 b = new ByteBuffer2();
		b.setCharset(charSet);

		int fromIndex = 0;
		while (fromIndex < str.length) {
			byte ch = str[fromIndex++];
			if (ch == '%') {
				// A percent sign and the two hex digits after it become one byte; other bytes are
				// copied as they are, and the result is read in the given charset.
				ch = HexUtil.parseByte(str, fromIndex);
				fromIndex+=2;
			}
			b.append(ch);
		}
		return b.getText();
	}

	public static Vector splitParameters(String header, char delim)
            throws EncodingException {
        Vector params = new Vector();
        final int stateName = 0;
        final int stateValue = 1;
        int state = stateName;
        int start = 0;
        int cRead = 0;
        int cWrite = 0;

        String name = "";
        String value = "";
        boolean quoted = false;

        char[] chars = new char[0];
        if (header != null && header.length() > 0) {
            chars = header.toCharArray();
        }

        while (cRead < chars.length) {
            char c = chars[cRead];
            switch (state) {
            case stateName:
                // A semicolon in the name state restarts the name, so a leading token without = is
                // dropped: "text/plain; charset=utf-8" yields only charset.
                if (c == ';') {
                    start = cRead + 1;
                }
                else if (c == '=') {
                    name = trimSlice(chars, start, cRead, true, false);
                    start = cRead + 1;
                    state = stateValue;
                }
                break;
            case stateValue:
                // Quotes toggle quoting so a delimiter inside a quoted value is kept; b="x;y"
                // stays one value x;y.
                if (c == '"')
                    quoted = !quoted;
                else if (c == delim && !quoted) {
                    value = trimSlice(chars, start, cRead, true, true);
                    HeaderParameter param = new HeaderParameter(name, value);
                    params.addElement(param);
                    start = cRead + 1;
                    state = stateName;
                }
            }
            cRead++;
        }

        // The last value runs to the end of the header; a trailing name without = is dropped.
        if (state == stateValue) {
            value = trimSlice(chars, start, cRead, true, true);
            HeaderParameter param = new HeaderParameter(name, value);
            params.addElement(param);
        }

        String multipartEncodingSequence = "";
        String multipartEncodingLang = "";
        String multipartEncodingChar = "";
        HeaderParameter sourceParameter = null;
        for (int i = 0; i < params.size(); i++) {
            HeaderParameter p = (HeaderParameter) params.elementAt(i);
            name = p.getName();
            value = p.getValue();
            // For title*0*=us-ascii'en'a%20 the sequence key becomes title* and the name becomes
            // title.
            int starPos = name.indexOf("*0");
            if (starPos > 0) {
                multipartEncodingSequence = name.substring(0, starPos + 1);
                sourceParameter = p;
                p.setName(name.substring(0, starPos));
            }

            if (name.endsWith("*")) {
                if (starPos < 0) {
                    p.setName(name.substring(0, name.length() - 1));
                }

                // A value shaped charset'language'text keeps only the text, here a%20; charset and
                // language are stored only when the charset part is nonempty.
                int q1 = value.indexOf('\'', 0);
                int q2 = value.indexOf('\'', q1 + 1);
                if (q1 >= 0 && q2 > q1) {
                    String cs = value.substring(0, q1);
                    String lang = value.substring(q1 + 1, q2);
                    value = value.substring(q2 + 1);
                    if (q1 > 0) {
                        p.charset = cs;
                        p.language = lang;
                    }
                }
                p.encoded = true;
                p.setValue(value);
            }

            // Continuation parts are appended to the first part of the sequence.
            if (sourceParameter != null && starPos < 0) {
                if (name.startsWith(multipartEncodingSequence)) {
                    sourceParameter.setValue(sourceParameter.getValue() + value);
                    params.removeElementAt(i);
                }
                else {
                    sourceParameter = null;
                    multipartEncodingSequence = "";
                }

                // The decrement offsets the removal, or re-examines the current element once its
                // sequence has ended.
                i--;
            }
        }

        for (int i = 0; i < params.size(); i++) {
            HeaderParameter param = (HeaderParameter) params.elementAt(i);
            if (param.encoded) {
                param.decodeValue();
            }
        }
        return params;
    }

	public static String findParameterValue(Vector parameters, String name)
	{
		for(int i = 0; i < parameters.size(); i++)
		{
			HeaderParameter p = (HeaderParameter)parameters.elementAt(i);
			// Matching ignores case; an absent name gives an empty string.
			if(p.matchesName(name)) return p.getValue();
		}
		return "";
	}

	public HeaderParameter(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}

	public boolean matchesName(String toFind)
	{
		return toFind.equalsIgnoreCase(name);
	}

	@Override
	public String toString()
	{
		return name + "=\"" + value + "\"";
	}

	private void decodeValue()
	{
		if (!this.encoded) return;

		this.value = decodePercent(this.value, this.charset, this.language);
	}
}
