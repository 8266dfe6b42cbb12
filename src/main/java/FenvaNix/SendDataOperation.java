package FenvaNix;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Sends one entity to a Xero resource: the XML body is built from the input pairs
 * xmlRequestPath# / xmlRequestPathValue# (paths such as /Account/Code or
 * /Invoice/LineItems/LineItem[1]/Description, an index picking the 0-based sibling), signed like
 * every Xero request, with PUT for Operation=INSERT and POST to Resource/ResourceId for UPDATE.
 * The result record carries the answer as responseXML; an ApiException answer is thrown with its
 * number and validation message.
 */
class SendDataOperation extends XeroOps implements Operation, OperationListener {
  private Record errorNode = null;

  public void execute(OperationInput input) throws XeroException {
    this.settings = input;
    authType = FormatterUtil.defaultIfEmpty(input.get("XeroAppAuthentication"), "PUBLIC");
    String resource = FormatterUtil.defaultIfEmpty(input.get("Resource"), "");
    if (FormatterUtil.isEmpty(resource)) {
      throw new XeroException("XeroOpsSendData", "Resource must be set.");
    }
    if (input.count("xmlRequestPath") != input.count("xmlRequestPathValue")) {
      throw new XeroException("XeroOpsSendData", "You must specify an xmlRequestPathValue for each xmlRequestPath, and vice versa.");
    }
    boolean update = "UPDATE".equalsIgnoreCase(input.get("Operation"));
    String url = baseUrl(apiBaseUrl) + resource;
    String id = FormatterUtil.defaultIfEmpty(input.get("ResourceId"), "");
    if (update && !FormatterUtil.isEmpty(id)) {
      url += "/" + UrlEncoder.encode(id);
    }
    String method = update ? "POST" : "PUT";
    HttpRequest client = new HttpRequest(input.getContext());
    client.setUrl(url);
    client.setMethod(method);
    client.setBody(body(input), "application/xml");
    client.setAuthorization(signRequest(method, url));
    String response;
    try {
      response = client.send();
    } catch (XeroException e) {
      XmlResponseParser parser = new XmlResponseParser(input);
      parser.setListener(this);
      parser.configure(null, "/ApiException", true);
      parser.setInput(client.getResponseText());
      try {
        parser.process();
      } catch (XeroException notXml) {
        // An error page that is not XML (a proxy's) holds no ApiException; its text is reported below.
      }
      if (errorNode == null) {
        throw new XeroException("XeroSendData", e.getMessage() + ":" + FormatterUtil.toMessageText(client.getResponseText()));
      }
      String validation = errorNode.get("Elements_DataContractBase_ValidationErrors_ValidationError_Message");
      throw new XeroException("XeroSendData", errorNode.get("ErrorNumber") + ":" + (FormatterUtil.isEmpty(validation) ? errorNode.get("Message") : validation));
    } finally {
      client.close();
    }
    input.set("responseXML", response);
    input.push();
  }

  public void onResult(OperationInput input) {
    errorNode = input.currentRecord();
  }

  private static String body(OperationInput input) throws XeroException {
    try {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      for (int i = 0; i < input.count("xmlRequestPath"); i++) {
        String[] steps = input.getIndexed("xmlRequestPath", i).replaceAll("^/+", "").split("/");
        Node current = doc;
        for (String step : steps) {
          int index = 0;
          int b = step.indexOf('[');
          if (b > 0 && step.endsWith("]")) {
            index = Integer.parseInt(step.substring(b + 1, step.length() - 1));
            step = step.substring(0, b);
          }
          Element found = null;
          int k = 0;
          for (Node n = current.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(step) && k++ == index) {
              found = (Element) n;
              break;
            }
          }
          while (found == null) {
            if (current == doc && doc.getDocumentElement() != null) {
              throw new XeroException("XeroOpsSendData", "The request paths name more than one root element: " + step);
            }
            Element e = doc.createElement(step);
            current.appendChild(e);
            if (k++ == index) {
              found = e;
            }
          }
          current = found;
        }
        current.setTextContent(FormatterUtil.orDefault(input.getIndexed("xmlRequestPathValue", i), ""));
      }
      if (doc.getDocumentElement() == null) {
        throw new XeroException("XeroOpsSendData", "There is nothing to send: no xmlRequestPath was given.");
      }
      java.io.StringWriter out = new java.io.StringWriter();
      javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      t.transform(new DOMSource(doc), new StreamResult(out));
      return out.toString();
    } catch (XeroException e) {
      throw e;
    } catch (Exception e) {
      throw new XeroException("XeroOpsSendData", "The request body could not be built: " + e.getMessage());
    }
  }
}
