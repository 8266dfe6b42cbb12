// Stand-in for a SOAP 1.1/1.2 web service endpoint, for the SoapCall tests (no Debian package serves SOAP).
// Usage: java stubs/SoapStub.java <port>
// Listens on 127.0.0.1 and answers POSTs whose body is a SOAP envelope. The first element of the
// Body names the method; its child elements are the parameters. Methods (any namespace URI):
//   Add      -> <AddResponse><sum>total of the numeric parameters</sum>
//   Reverse  -> <ReverseResponse> each parameter with its text reversed (same element names)
// With SOAP 1.1 the SOAPAction header, when sent, must be "<method namespace>#<method>" (or the
// namespace followed by the method name). Anything else, an unknown method, or a body that is not
// a SOAP envelope gives a SOAP Fault with HTTP status 500.
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import javax.xml.parsers.*;
import org.w3c.dom.*;

/**
 * Skips any SOAP Header, so a mustUnderstand header block never gets the MustUnderstand fault that
 * SOAP requires. A SOAP 1.1 request with no SOAPAction header is accepted, although SOAP 1.1
 * clients must send one.
 */
public class SoapStub {
    static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.parseInt(args[0])), 50);
        server.createContext("/", SoapStub::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, "text/plain", "POST a SOAP envelope");
                return;
            }
            String envNs = SOAP11;
            try {
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                f.setNamespaceAware(true);
                Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
                Element env = doc.getDocumentElement();
                envNs = env.getNamespaceURI();
                if (!"Envelope".equals(env.getLocalName()) || !(SOAP11.equals(envNs) || SOAP12.equals(envNs))) {
                    envNs = SOAP11;
                    // An Envelope in any other namespace gets a Client fault here, where SOAP
                    // answers with a VersionMismatch fault.
                    fault(ex, envNs, "Client", "Not a SOAP envelope");
                    return;
                }
                Element bodyEl = firstChild(env, "Body");
                Element method = bodyEl == null ? null : firstChild(bodyEl, null);
                if (method == null) {
                    fault(ex, envNs, "Client", "Empty SOAP Body");
                    return;
                }
                String ns = method.getNamespaceURI() == null ? "" : method.getNamespaceURI();
                String name = method.getLocalName();
                String action = ex.getRequestHeaders().getFirst("SOAPAction");
                if (SOAP11.equals(envNs) && action != null) {
                    action = action.replace("\"", "");
                    if (!action.isEmpty() && !action.equals(ns + "#" + name) && !action.equals(ns + name) && !action.equals(ns + "/" + name)) {
                        fault(ex, envNs, "Client", "SOAPAction " + action + " does not name method " + name);
                        return;
                    }
                }
                StringBuilder result = new StringBuilder();
                switch (name) {
                    case "Add": {
                        java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
                        for (Element p = firstChild(method, null); p != null; p = next(p)) {
                            try {
                                sum = sum.add(new java.math.BigDecimal(p.getTextContent().trim()));
                            } catch (NumberFormatException e) {
                                fault(ex, envNs, "Client", "Parameter " + p.getLocalName() + " is not a number: " + p.getTextContent());
                                return;
                            }
                        }
                        result.append("<sum>").append(sum.toPlainString()).append("</sum>");
                        break;
                    }
                    case "Reverse":
                        for (Element p = firstChild(method, null); p != null; p = next(p)) {
                            String n = p.getLocalName();
                            result.append('<').append(n).append('>')
                                  .append(escape(new StringBuilder(p.getTextContent()).reverse().toString()))
                                  .append("</").append(n).append('>');
                        }
                        break;
                    default:
                        fault(ex, envNs, "Client", "Unknown method " + name);
                        return;
                }
                String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + envNs + "\"><soap:Body>"
                        + "<m:" + name + "Response xmlns:m=\"" + escape(ns) + "\">" + result + "</m:" + name + "Response>"
                        + "</soap:Body></soap:Envelope>";
                send(ex, 200, contentType(envNs), xml);
            } catch (org.xml.sax.SAXException | ParserConfigurationException e) {
                fault(ex, envNs, "Client", "Malformed XML: " + e.getMessage());
            }
        }
    }

    static String contentType(String envNs) {
        return SOAP12.equals(envNs) ? "application/soap+xml; charset=utf-8" : "text/xml; charset=utf-8";
    }

    static void fault(HttpExchange ex, String envNs, String code, String text) throws IOException {
        String f;
        if (SOAP12.equals(envNs))
            f = "<soap:Fault><soap:Code><soap:Value>soap:" + (code.equals("Client") ? "Sender" : "Receiver")
                + "</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"en\">" + escape(text) + "</soap:Text></soap:Reason></soap:Fault>";
        else
            f = "<soap:Fault><faultcode>soap:" + code + "</faultcode><faultstring>" + escape(text) + "</faultstring></soap:Fault>";
        // Every fault is sent with HTTP 500, while the SOAP 1.2 HTTP binding uses 400 for a Sender
        // fault.
        send(ex, 500, contentType(envNs), "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + envNs + "\"><soap:Body>" + f + "</soap:Body></soap:Envelope>");
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }

    static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName())))
                return (Element) n;
        return null;
    }

    static Element next(Element e) {
        for (Node n = e.getNextSibling(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                return (Element) n;
        return null;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
