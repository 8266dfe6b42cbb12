package FenvaNix;

import java.util.Vector;

/**
 * Holds raw header text and the name/value lines parsed from it. The list reflects the text only
 * as of the last parse().
 */
class Headers {
  private String text;
  private Vector   headers;

  Headers() { 
    text = "";
    headers  = new Vector(); 
  }

  /**
   * Parses at once, so size(), getName() and getValue() work right after construction.
   */
  Headers(String hdrText) {
    this();
    setText(hdrText);
    parse();
  }

  /**
   * Only replaces the text. The parsed lines keep their old contents until parse() runs again.
   */
  public void setText(String hdrText) {
    text = hdrText;
  }

  public int  size () { return headers.size(); }
  public String getName(int idx) { return ((CertificateEntry)headers.elementAt(idx)).getName(); }
  public String getValue(int idx) { return ((CertificateEntry)headers.elementAt(idx)).getValue(); }

  public void parse() {
    parseInto(headers, text);
  }

  /** Is this a space or a tab? Used by this class. */
  private static boolean isSpaceOrTab(char h) {
    return (h == ' ') || (h == '\t');
  }

  /** Get the name of a header such as "User-Agent", based on the field
    * data itself. This does a linear scan of the field to look for a
    * colon character.
    * @param field the data for this header.
    * @return the header name, or "" if it can not be found.
    */
  static String getHeaderName(String field) {
    // A field starting with a space or tab continues the previous header and has no name of its
    // own. With no colon, the whole field is the name.
    if ((field == null)
	|| (field.length() == 0)
	|| isSpaceOrTab(field.charAt(0))) {
      return "";
    }
    int colon = field.indexOf(':');
    if (colon == -1) { colon = field.length(); }
    return field.substring(0, colon);
  }

  /** Get the value of a header such as "Mozilla 4.04", based on the field
    * data itself. This does a linear scan of the field to look for a
    * colon character.
    * @param field the data for this header.
    * @return the header value, or "" if no colon can be found.
    */
  static String getHeaderValue(String field) {
    // A continuation line is returned unchanged as its own value.
    if ((field == null)
	|| (field.length() == 0)
	|| isSpaceOrTab(field.charAt(0))) {
      return (field == null) ? "" : field.substring(0);
    }
    // One space after the first colon is dropped. Both "Host: a" and
    // "Host:a" yield "a".
    int colon = field.indexOf(':');
    if (colon == -1) { return ""; }
    if ((colon + 1 < field.length()) && (field.charAt(colon + 1) == ' ')) {
      // skip ':' and one space after it
      return field.substring(colon + 2);
    }
    return field.substring(colon + 1);
  }

  /** Parse the headers into this vector. Headers are given by the
    * concatenation of 'name' ':' 'value'.
    * Lines that begin with white space are considered to be continuation
    * lines of the previous header.
    */
  public static void parseInto(Vector headers, String hdrText) {
    // Clearing first means null or empty text leaves the vector empty rather than holding older
    // lines.
    headers.clear();
    if ((hdrText == null) || (hdrText.length() == 0 )) {
      return ;
    }
    /** Combine continuation lines into a single line. */ 
    int    offset = 0;

    while (offset < hdrText.length()) {
      String fullLine = "";
      String subLine;
      boolean didContinue = true;

      // Joins physical lines while the next one starts with a space or tab. The CRLF between them
      // stays inside fullLine.
      while ((offset < hdrText.length()) && didContinue) {
        int eolat = hdrText.indexOf("\r\n", offset);
        if (eolat == -1) {
          subLine   = hdrText.substring(offset);
          offset    = hdrText.length();
        } else {
          subLine   = hdrText.substring(offset, eolat);
          offset    = eolat + 2;
        }
        fullLine += subLine;

        //check for a continuation line for the next chunk
        didContinue = ((offset != hdrText.length())
		       && isSpaceOrTab(hdrText.charAt(offset)));
        if (didContinue) {
          fullLine += "\r\n";
	}
      } //end while did a continuation line

      //empty header
      if (fullLine.length() == 0) {
        continue;
      }

      /** Split up this line */
      boolean    inQuote = false;
      int        pos = 0;

      // A colon inside double quotes does not end the name, so "\"a:b\": c" gives key "\"a:b\""
      // and value "c".
      while (pos < fullLine.length()) {
        if (fullLine.charAt(pos) == '"') { inQuote = !inQuote; }
        if ((fullLine.charAt(pos) == ':') && !inQuote) { break; }
        pos++;
      }
      // A line with no unquoted colon is dropped.
      if (pos >= fullLine.length()) { 
	continue;
      }
      String key = fullLine.substring(0,pos++).trim();
      // skip blanks after the colon
      while ((pos < fullLine.length()) 
             && isSpaceOrTab(fullLine.charAt(pos))) { 
        pos++;
      }
      String val  = fullLine.substring(pos).trim();
      // An empty key, as in ": more", appends the value to the previous header instead of adding a
      // line.
      if ((key.length() == 0) && !headers.isEmpty()) {
        ((CertificateEntry)headers.lastElement()).appendValue(val);
        continue;
      }
      headers.addElement(new CertificateEntry(key, val));
    } //end while more text
  }

  /** Format header lines to their string form */
  public static String format(Vector headers) {
    // Each line ends in CRLF. Name "A" with value "b" gives "A: b\r\n", and a nameless line gives
    // " b\r\n".
    String s = "";
    for (int i = 0; i < headers.size(); i++) {
      CertificateEntry f = (CertificateEntry)headers.elementAt(i);
      if (f.getName().length() > 0) {
        s += f.getName() + ":";
      }
      s += " " + f.getValue() + "\r\n";
    }
    return s;
  }

  /** Does the list of headers contain any line with this name?
   * @param name The name to look for.
   * @return whether this list of headers contains such a header.
   */
  public static boolean containsName(Vector headers, String name) {
    for (int i = 0; i < headers.size(); i++) {
      if (((CertificateEntry)headers.elementAt(i)).hasName(name)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Attempt to find a header by the name name in the headers.
   * If the header is present, this returns a parsed representation
   * of it.
   * @param name the name of the header to find, such as "User-Agent".
   */
  public static CertificateEntry findHeader(Vector headers, String name) {
    if (headers == null) { return null; }
    for (int i = 0; i < headers.size(); i++) {
      CertificateEntry f = (CertificateEntry)headers.elementAt(i);
      if (f.hasName(name)) {
        return f;
      }
    }
    return null;
  }

  /**
   * Join continuation lines of a header into the line they continue.
   * @param field A single header. May contain line breaks.
   * @return unfolded lines.
   */
  public static String unfoldLines(String field) {
    // Drops a CRLF that is followed by a space or tab and keeps the others. "a\r\n b\r\nc" becomes
    // "a b\r\nc", and a CRLF at the very end is dropped.
    String s = "";
    int offset = 0;
    while (offset < field.length()) {
      int eolat = field.indexOf("\r\n", offset);
      if (eolat < 0) {
        s += field.substring(offset);
        offset = field.length();
        continue;
      }
      s += field.substring(offset, eolat);
      offset = eolat + 2;
      if ((offset < field.length()) 
	  && !isSpaceOrTab(field.charAt(offset))) {
        s += "\r\n";
      }
    }
    return s;
  }
}
