/*
 * Sends an XML document through ConnectionSettings4 to a CGI echo that returns it, then walks the
 * parsed reply with XPath. setCertificatePath gives the request content type and setBody the
 * payload, and setBoundary sends the request and reports HTTP 200 through onResult. setRemotePath
 * then selects a node whose name, text and attribute are read back.
 */
package FenvaNix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The REST job through ConnectionSettings4 and its engine (ConnectionConfig on FeedReader), against
 * apache2's CGI echo on 127.0.0.1:9501 (.ci/services/E_http.sh), which answers with the body and
 * Content-Type it is sent.
 */
class RestJobTest {

  @Test
  void aPostedXmlDocumentComesBackParsedAndIsWalkedByXPath() {
    List<Integer> statuses = new ArrayList<>();
    ConnectionSettings4 rest = new ConnectionSettings4(new RestListener() {
      @Override
      public void onResult(String httpVersion, int statusCode, String description) {
        statuses.add(statusCode);
      }
    });
    rest.setCertificatePath("text/xml");
    rest.setBody("<order id=\"7\"><item sku=\"A1\">Pen</item><item sku=\"B2\">Ink</item></order>"
        .getBytes(StandardCharsets.UTF_8));
    rest.setBoundary("http://127.0.0.1:9501/cgi-bin/echo");
    assertEquals(List.of(200), statuses);

    // /order/item[2] selects the second item, so its name is item, its text Ink and its sku
    // attribute B2.
    rest.setRemotePath("/order/item[2]");
    assertEquals("item", rest.getLocalPath());
    assertEquals("Ink", rest.getRemoteKey());
    assertEquals("B2", rest.formatValue("sku"));
    // isValidName reports whether a path matches a node: the order has two items, so item[3]
    // matches nothing.
    assertTrue(rest.isValidName("/order/item[1]"));
    assertFalse(rest.isValidName("/order/item[3]"));

    ConnectionSettings4 missing = new ConnectionSettings4();
    // setFooter fetches a document, and a 404 from the server becomes a ConnectionRuntimeException
    // whose message carries the status.
    ConnectionRuntimeException e = assertThrows(ConnectionRuntimeException.class,
        () -> missing.setFooter("http://127.0.0.1:9501/no-such-document.xml"));
    assertTrue(e.getMessage().contains("404"), e.getMessage());
  }
}
