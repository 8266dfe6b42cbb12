package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * SELECT at the operation level: XeroSelectOperation sends a signed GET (with where and
 * order) to the Xero API stand-in (127.0.0.1:9100, see .ci/services/A_driver.sh) reached through
 * Other=BaseURL=..., and gives one result per repeat element, named by the script's xPaths.
 */
class XeroSelectOperationTest {

  /**
   * Only the client secret varies, so a test can pass a wrong one and get a signature failure.
   */
  private static Properties connection(String secret) {
    Properties conn = new Properties();
    conn.setProperty("OAuthClientId", "XEROTESTKEY");
    conn.setProperty("OAuthClientSecret", secret);
    conn.setProperty("OAuthAccessToken", "XEROTESTTOKEN");
    conn.setProperty("OAuthAccessTokenSecret", "XEROTESTTOKENSECRET");
    conn.setProperty("Other", "BaseURL=http://127.0.0.1:9100");
    return conn;
  }

  /**
   * Each numbered pair maps one element path to a result name, giving each row an AccountId and a
   * Name.
   */
  private static Item select(String where) {
    Item in = new Item();
    in.setValue("Resource", "Accounts");
    in.setValue("RepeatElement", "/Response/Accounts/Account");
    in.setValue("xmlResponsePath#1", "/Response/Accounts/Account/AccountID");
    in.setValue("xmlResponseAttrName#1", "AccountId");
    in.setValue("xmlResponsePath#2", "/Response/Accounts/Account/Name");
    in.setValue("xmlResponseAttrName#2", "Name");
    in.setValue("Where", where);
    in.setValue("Order", "Name DESC");
    return in;
  }

  @Test
  void selectGivesTheStandInsRowsFilteredAndOrdered() throws Exception {
    // The 8-character tag is new each run, so the where clause matches only this run's accounts.
    String tag = UUID.randomUUID().toString().substring(0, 8);
    XeroOps signer = new XeroOps();
    // The signer needs only the connection's credentials, so its input item is empty.
    signer.settings = new OperationInput(new Item(), connection("XEROTESTSECRET"));
    signer.authType = "PUBLIC";
    String url = "http://127.0.0.1:9100/api.xro/2.0/Accounts";
    String body = "<Accounts><Account><Code>A" + tag + "</Code><Name>Alpha " + tag + "</Name><Type>BANK</Type></Account>"
        + "<Account><Code>B" + tag + "</Code><Name>Beta " + tag + "</Name><Type>BANK</Type></Account>"
        + "<Account><Code>C" + tag + "</Code><Name>Gamma " + tag + "</Name><Type>SALES</Type></Account></Accounts>";
    // The three accounts are written with a signed PUT, so the select below finds them.
    HttpResponse<String> put = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url))
        .header("Authorization", signer.signRequest("PUT", url)).PUT(HttpRequest.BodyPublishers.ofString(body)).build(),
        HttpResponse.BodyHandlers.ofString());
    assertEquals(200, put.statusCode(), put.body());

    // Type BANK with the tag excludes Gamma, which is SALES; with "Name DESC", Beta comes before
    // Alpha.
    Item in = select("Type==\"BANK\" AND Name.EndsWith(\"" + tag + "\")");
    in.setValue("Page", "1");
    OperationInput input = new OperationInput(in, connection("XEROTESTSECRET"));
    new XeroSelectOperation().execute(input);
    List<Item> rows = input.getResults();
    assertEquals(2, rows.size());
    // The last row carries nextPage "-1" when page 1 holds all matches.
    assertEquals("-1", rows.get(1).getValue("nextPage"));
    assertEquals("Beta " + tag, rows.get(0).getValue("Name"));
    assertEquals("Alpha " + tag, rows.get(1).getValue("Name"));
    // Each AccountID is 36 characters long.
    assertEquals(36, rows.get(0).getValue("AccountId").length());
  }

  @Test
  void aRefusedSignatureReachesTheCaller() {
    // The wrong secret makes the server reject the signature, and its 401 body is passed on in the
    // message.
    OperationInput input = new OperationInput(select(""), connection("WRONG"));
    XeroException e = assertThrows(XeroException.class, () -> new XeroSelectOperation().execute(input));
    assertTrue(e.getMessage().startsWith("HTTP 401:oauth_problem=signature_invalid"), e.getMessage());
  }

  @Test
  void theApiExceptionsMessageReachesTheCaller() {
    Item in = select("");
    in.setValue("Resource", "NoSuchResource");
    XeroException e = assertThrows(XeroException.class, () -> new XeroSelectOperation().execute(new OperationInput(in, connection("XEROTESTSECRET"))));
    // The API's error number and message are joined with a colon.
    assertEquals("17:The resource NoSuchResource does not exist.", e.getMessage());
  }

  @Test
  void anEmptyClientIdIsRefusedBeforeAnyRequest() {
    Properties conn = connection("XEROTESTSECRET");
    conn.setProperty("OAuthClientId", "");
    XeroException e = assertThrows(XeroException.class, () -> new XeroSelectOperation().execute(new OperationInput(select(""), conn)));
    // The empty client id is refused with this message before any request is sent.
    assertEquals("OAuthClientId must be set.", e.getMessage());
  }

  @Test
  void aResponsePathWithATrailingSlashStillNamesItsValue() throws Exception {
    // Parsing needs no connection settings, so empty Properties are enough.
    OperationInput input = new OperationInput(new Item(), new Properties());
    XmlResponseParser parser = new XmlResponseParser(input);
    // Each parsed record is pushed into the input's results, where the assertion reads it.
    parser.setListener(OperationInput::push);
    java.util.Hashtable<String, String> renames = new java.util.Hashtable<>();
    // The key ends in "/" but still names the Name element's value.
    renames.put("/Response/Accounts/Account/Name/", "AccountName");
    parser.parse("<Response><Accounts><Account><Name>Cash</Name></Account></Accounts></Response>", renames,
        "/Response/Accounts/Account", true);
    assertEquals("Cash", input.getResults().get(0).getValue("AccountName"));
  }
}
