package FenvaNix;

import java.io.Reader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads items from a file for rsb:read (FileReadOperation) and pushes each as an output of the
 * operation. The XML format (the default) holds one element per item under the root, and in it
 * one element per attribute whose text is the value. Other formats are refused.
 */
class ResultReader {

  private final OperationInput input;

  private ResultReader(OperationInput input) {
    this.input = input;
  }

  /**
   * A reader for the format input (XML when not given); an unsupported format is an error.
   */
  static ResultReader create(OperationInput input) throws FunctionException {
    String format = input.getValue("format");
    if (format != null && format.length() > 0 && !format.equalsIgnoreCase("XML")) {
      throw new FunctionException("rsb:read", "The format " + format + " is not supported.");
    }
    return new ResultReader(input);
  }

  void read(Reader reader) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    factory.setExpandEntityReferences(false);
    Document doc = factory.newDocumentBuilder().parse(new InputSource(reader));
    NodeList items = doc.getDocumentElement().getChildNodes();
    for (int i = 0; i < items.getLength(); i++) {
      if (items.item(i).getNodeType() != Node.ELEMENT_NODE) {
        continue;
      }
      NodeList attrs = items.item(i).getChildNodes();
      for (int j = 0; j < attrs.getLength(); j++) {
        if (attrs.item(j).getNodeType() == Node.ELEMENT_NODE) {
          Element attr = (Element) attrs.item(j);
          input.setOutput(attr.getTagName(), attr.getTextContent());
        }
      }
      input.push();
    }
  }
}
