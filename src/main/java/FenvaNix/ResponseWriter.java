package FenvaNix;

import java.util.List;

/**
 * Writes a response document: a header, one entry per value and a footer, into output.
 * write gives the whole document; subclasses give the format and its content type.
 */
abstract class ResponseWriter {

  protected StringBuilder output = new StringBuilder();

  protected abstract void writeHeader(String rootElement, String version);

  protected abstract void writeEntry(String output);

  protected abstract void writeFooter();

  protected abstract String getContentType();

  protected abstract String getVersion();

  /**
   * The document with rootElement and entries.
   */
  public String write(String rootElement, List<String> entries) {
    output.setLength(0);
    writeHeader(rootElement, getVersion());
    for (String entry : entries) {
      writeEntry(entry);
    }
    writeFooter();
    return output.toString();
  }
}
