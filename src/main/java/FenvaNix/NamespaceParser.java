package FenvaNix;

/**
 * Parses a namespace declaration "xmlns:prefix=uri" into prefix and uri; prefix stays null when
 * the text declares none.
 */
class NamespaceParser {
  public String prefix = null;
  public String uri = null;

  public void parse(String declaration) {
    int eq = declaration.indexOf('=');
    if (eq >= 0 && declaration.substring(0, eq).trim().equals("xmlns")) {
      uri = declaration.substring(eq + 1).trim();
      return;
    }
    if (!declaration.startsWith("xmlns:") || eq < 0) {
      return;
    }
    String p = declaration.substring("xmlns:".length(), eq).trim();
    if (p.length() == 0) {
      return;
    }
    prefix = p;
    uri = declaration.substring(eq + 1).trim();
  }
}
