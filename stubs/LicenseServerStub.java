// Stand-in for the licence activation server that the driver's licence installer
// (cdata.jdbc.xero.xero2015LicenseInstaller, option -license) asks. It always refuses: it reads
// the activation request (form fields product, node, name, email, key) and answers 403 with a
// refusal that names what it was sent. No licence is ever issued.
// Run: java stubs/LicenseServerStub.java <port>   (listens on 127.0.0.1 only)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class LicenseServerStub {
  public static void main(String[] args) throws Exception {
    int port = Integer.parseInt(args[0]);
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", LicenseServerStub::handle);
    server.start();
    System.out.println("LicenseServerStub listening on 127.0.0.1:" + port);
  }

  static void handle(HttpExchange ex) throws java.io.IOException {
    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    Map<String, String> form = new LinkedHashMap<>();
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
      }
    }
    String answer;
    int status;
    if (!"POST".equals(ex.getRequestMethod()) || !ex.getRequestURI().getPath().equals("/activate")) {
      status = 404;
      answer = "No such service: " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
    } else if (!form.containsKey("node") || !form.containsKey("product")) {
      status = 400;
      answer = "Activation request without node or product.";
    } else {
      status = 403;
      answer = "Activation refused for product " + form.get("product") + " on node " + form.get("node")
          + " (" + form.getOrDefault("name", "") + " <" + form.getOrDefault("email", "") + ">"
          + "): this server issues no licences.";
    }
    byte[] out = answer.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
    ex.sendResponseHeaders(status, out.length);
    ex.getResponseBody().write(out);
    ex.close();
  }
}
