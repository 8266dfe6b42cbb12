// Stand-in for the Xero accounting API (https://api.xero.com/api.xro/2.0/ and its OAuth 1.0a
// endpoints /oauth/RequestToken, /oauth/Authorize, /oauth/AccessToken) that the driver's Xero
// operations (FenvaNix/XeroOps, XeroSelectOperation, XeroProcedure, XeroOAuthAuthorizer) call.
// It keeps the resources the table scripts name in memory, empty at start:
//   GET  /api.xro/2.0/<Resource>[/<id>]   ?where=&order=&page=&includeArchived=  (If-Modified-Since)
//   PUT  /api.xro/2.0/<Resource>          create the entities of the XML body
//   POST /api.xro/2.0/<Resource>[/<id>]   create, or update those that carry a known id
// Answers are <Response><Resource><Element>...</Element></Resource></Response>; faults are
// <ApiException><ErrorNumber/><Type/><Message/>...</ApiException>. Every request must carry an
// OAuth 1.0a HMAC-SHA1 signature made with the consumer key and secret the stub was started with
// and with a token it knows (the access token given at start, or one it issued); any other request
// is refused with 401 and oauth_problem=... .
// Run: java stubs/XeroApiStub.java <port> <consumerKey> <consumerSecret> [<accessToken> <accessTokenSecret>
// [<keyStore.p12> <storePassword>]] (listens on 127.0.0.1 only; with a PKCS#12 key store, on TLS)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serves the driver's Xero calls from static in-memory maps: the OAuth endpoints issue and swap
 * the tokens that verify later checks, and api reads and writes DOM elements in store, so every
 * token, nonce and entity is lost when the process stops. The synchronized handle serves one
 * request at a time, routes by path to oauth or, after an access-token check, to api, and turns
 * each Fault into its status, content type and body.
 */
public class XeroApiStub {
  static String consumerKey, consumerSecret;
  /** The scheme of the URLs the requests are signed for. */
  static String scheme = "http://";
  /** token -> secret, for access tokens (and the request tokens in requestTokens). */
  static final Map<String, String> accessTokens = new HashMap<>();
  static final Map<String, String> requestTokens = new HashMap<>();
  static final Map<String, String> verifiers = new HashMap<>();   // request token -> verifier
  static final Map<String, String> callbacks = new HashMap<>();   // request token -> callback
  static final Map<String, String> sessions = new HashMap<>();    // refresh handle -> access token
  static final Set<String> nonces = new HashSet<>();

  /** Resource -> element name; the id element is element + "ID" unless named in ID_FIELDS. */
  static final Map<String, String> ELEMENTS = new LinkedHashMap<>();
  static final Map<String, String> ID_FIELDS = new HashMap<>();
  static {
    String[][] r = {{"Accounts", "Account"}, {"BankTransactions", "BankTransaction"}, {"BankTransfers", "BankTransfer"},
        {"BrandingThemes", "BrandingTheme"}, {"ContactGroups", "ContactGroup"}, {"Contacts", "Contact"},
        {"CreditNotes", "CreditNote"}, {"Currencies", "Currency"}, {"Employees", "Employee"},
        {"ExpenseClaims", "ExpenseClaim"}, {"Invoices", "Invoice"}, {"Items", "Item"}, {"Journals", "Journal"},
        {"ManualJournals", "ManualJournal"}, {"Organisations", "Organisation"}, {"Payments", "Payment"},
        {"Receipts", "Receipt"}, {"RepeatingInvoices", "RepeatingInvoice"}, {"TaxRates", "TaxRate"},
        {"TrackingCategories", "TrackingCategory"}, {"Users", "User"}};
    for (String[] x : r) ELEMENTS.put(x[0].toLowerCase(), x[1]);
    ID_FIELDS.put("currencies", "Code");
    ID_FIELDS.put("organisations", "ShortCode");
    ID_FIELDS.put("taxrates", "TaxType");
  }
  /** Resource (lower case) -> entities in creation order; each entity is a DOM element. */
  static final Map<String, List<Element>> store = new HashMap<>();
  static Document storeDoc;

  public static void main(String[] args) throws Exception {
    int port = Integer.parseInt(args[0]);
    consumerKey = args[1];
    consumerSecret = args[2];
    if (args.length >= 5) accessTokens.put(args[3], args[4]);
    storeDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    HttpServer server = args.length >= 7 ? tls(port, args[5], args[6]) : HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", XeroApiStub::handle);
    server.start();
    System.out.println("XeroApiStub listening on 127.0.0.1:" + port);
  }

  /** An HTTPS server whose certificate and key are the first entry of the PKCS#12 key store. */
  static HttpServer tls(int port, String keyStore, String password) throws Exception {
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(keyStore)) { ks.load(in, password.toCharArray()); }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, password.toCharArray());
    SSLContext ctx = SSLContext.getInstance("TLS");
    ctx.init(kmf.getKeyManagers(), null, null);
    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ctx));
    scheme = "https://";
    return server;
  }

  static class Fault extends Exception {
    final int status; final String body; final String type;
    Fault(int status, String type, String body) { super(body); this.status = status; this.body = body; this.type = type; }
  }

  static synchronized void handle(HttpExchange ex) {
    // Answers here are always XML; Xero also returns JSON when the request's Accept header asks
    // for application/json, and this stub ignores that header.
    String type = "text/xml; charset=utf-8";
    int status = 200;
    String answer;
    try {
      byte[] raw = ex.getRequestBody().readAllBytes();
      String body = new String(raw, StandardCharsets.UTF_8);
      String path = ex.getRequestURI().getPath();
      Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
      String contentType = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
      Map<String, String> form = contentType.startsWith("application/x-www-form-urlencoded") ? parseForm(body) : new HashMap<>();
      if (path.startsWith("/oauth/")) {
        type = "application/x-www-form-urlencoded";
        answer = oauth(ex, path, query, form);
        if (answer.startsWith("REDIRECT ")) {
          ex.getResponseHeaders().set("Location", answer.substring(9));
          status = 302;
          answer = "";
        }
      } else if (path.startsWith("/api.xro/2.0/")) {
        String token = verify(ex, query, form, false);
        if (!accessTokens.containsKey(token)) throw new Fault(401, "application/x-www-form-urlencoded", "oauth_problem=token_rejected&oauth_problem_advice=" + enc("Unknown access token " + token));
        String xml = form.containsKey("xml") ? form.get("xml") : body;
        answer = api(ex, path.substring("/api.xro/2.0/".length()), query, xml);
      } else {
        throw new Fault(404, "text/plain", "No such service: " + path);
      }
    } catch (Fault f) {
      status = f.status; type = f.type; answer = f.body;
    } catch (Exception e) {
      status = 500; type = "text/plain"; answer = "Stand-in error: " + e;
    }
    try {
      byte[] out = answer.getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().set("Content-Type", type);
      ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
      if (out.length > 0) ex.getResponseBody().write(out);
    } catch (Exception ignored) {
    }
    ex.close();
  }

  // ---------------------------------------------------------------- OAuth 1.0a

  static Map<String, String> parseForm(String s) throws Exception {
    Map<String, String> m = new LinkedHashMap<>();
    if (s == null || s.isEmpty()) return m;
    for (String pair : s.split("&")) {
      if (pair.isEmpty()) continue;
      int eq = pair.indexOf('=');
      String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
      String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
      m.put(k, v);
    }
    return m;
  }

  /** RFC 3986 percent-encoding, as OAuth 1.0a signs with. */
  static String enc(String s) {
    try {
      return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  static Map<String, String> authHeader(HttpExchange ex) throws Exception {
    String h = ex.getRequestHeaders().getFirst("Authorization");
    Map<String, String> m = new LinkedHashMap<>();
    if (h == null || !h.regionMatches(true, 0, "OAuth ", 0, 6)) return m;
    for (String part : h.substring(6).split(",")) {
      part = part.trim();
      int eq = part.indexOf('=');
      if (eq < 0) continue;
      String k = URLDecoder.decode(part.substring(0, eq).trim(), "UTF-8");
      String v = part.substring(eq + 1).trim();
      if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
      if (!k.equals("realm")) m.put(k, URLDecoder.decode(v.replace("+", "%2B"), "UTF-8"));
    }
    return m;
  }

  /**
   * Checks the request's OAuth signature (header, else query/form oauth_ parameters) and returns
   * its oauth_token. requestToken: the token is a request token (AccessToken exchange) rather
   * than an access token; null token allowed only for RequestToken.
   */
  static String verify(HttpExchange ex, Map<String, String> query, Map<String, String> form, boolean requestToken) throws Exception {
    Map<String, String> oauth = authHeader(ex);
    boolean fromHeader = !oauth.isEmpty();
    if (!fromHeader) {
      for (Map<String, String> src : List.of(query, form))
        for (Map.Entry<String, String> e : src.entrySet()) if (e.getKey().startsWith("oauth_")) oauth.put(e.getKey(), e.getValue());
    }
    if (!oauth.containsKey("oauth_signature")) throw problem("parameter_absent", "No OAuth signature on the request.");
    if (!consumerKey.equals(oauth.get("oauth_consumer_key"))) throw problem("consumer_key_unknown", "Unknown consumer key " + oauth.get("oauth_consumer_key"));
    // Only HMAC-SHA1 passes here, whereas Xero also accepts RSA-SHA1, which its private and
    // partner applications sign with, so such a client gets signature_method_rejected from this
    // stub.
    if (!"HMAC-SHA1".equals(oauth.get("oauth_signature_method"))) throw problem("signature_method_rejected", "Only HMAC-SHA1 is accepted, not " + oauth.get("oauth_signature_method"));
    long ts;
    try { ts = Long.parseLong(oauth.getOrDefault("oauth_timestamp", "")); } catch (NumberFormatException e) { throw problem("timestamp_refused", "Missing or bad oauth_timestamp"); }
    if (Math.abs(Instant.now().getEpochSecond() - ts) > 600) throw problem("timestamp_refused", "oauth_timestamp is more than 10 minutes off");
    String nonce = oauth.getOrDefault("oauth_nonce", "");
    if (nonce.isEmpty() || !nonces.add(ts + ":" + nonce)) throw problem("nonce_used", "The oauth_nonce was missing or used before");
    String token = oauth.get("oauth_token");
    String tokenSecret = "";
    if (token != null && !token.isEmpty()) {
      Map<String, String> known = requestToken ? requestTokens : accessTokens;
      if (!known.containsKey(token)) throw problem("token_rejected", "Unknown token " + token);
      tokenSecret = known.get(token);
    }
    // Signature base string: METHOD & base URL & sorted parameters (query, form, oauth_* but the signature).
    List<String[]> params = new ArrayList<>();
    for (Map<String, String> src : fromHeader ? List.of(query, form, oauth) : List.of(query, form))
      for (Map.Entry<String, String> e : src.entrySet())
        if (!e.getKey().equals("oauth_signature")) params.add(new String[] {enc(e.getKey()), enc(e.getValue())});
    params.sort((a, b) -> a[0].equals(b[0]) ? a[1].compareTo(b[1]) : a[0].compareTo(b[0]));
    StringBuilder norm = new StringBuilder();
    for (String[] p : params) norm.append(norm.length() == 0 ? "" : "&").append(p[0]).append('=').append(p[1]);
    String host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1").toLowerCase();
    String base = ex.getRequestMethod().toUpperCase() + "&" + enc(scheme + host + ex.getRequestURI().getRawPath()) + "&" + enc(norm.toString());
    Mac mac = Mac.getInstance("HmacSHA1");
    mac.init(new SecretKeySpec((enc(consumerSecret) + "&" + enc(tokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
    String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
    if (!expected.equals(oauth.get("oauth_signature"))) throw problem("signature_invalid", "Failed to validate signature; base string was: " + base);
    return token;
  }

  static Fault problem(String problem, String advice) {
    return new Fault(401, "application/x-www-form-urlencoded", "oauth_problem=" + problem + "&oauth_problem_advice=" + enc(advice));
  }

  static String newToken() {
    return UUID.randomUUID().toString().replace("-", "").toUpperCase().substring(0, 30);
  }

  static String oauth(HttpExchange ex, String path, Map<String, String> query, Map<String, String> form) throws Exception {
    Map<String, String> oauth = authHeader(ex);
    Map<String, String> all = new HashMap<>(query);
    all.putAll(form);
    all.putAll(oauth);
    switch (path) {
      case "/oauth/RequestToken": {
        verify(ex, query, form, false);
        String t = newToken(), s = newToken();
        requestTokens.put(t, s);
        callbacks.put(t, all.getOrDefault("oauth_callback", "oob"));
        return "oauth_token=" + t + "&oauth_token_secret=" + s + "&oauth_callback_confirmed=true";
      }
      case "/oauth/Authorize": {
        // The stand-in's user approves at once: the verifier goes to the callback (or is shown).
        String t = query.getOrDefault("oauth_token", "");
        if (!requestTokens.containsKey(t)) throw new Fault(400, "text/plain", "Unknown request token " + t);
        String v = String.valueOf(1000000 + new Random().nextInt(9000000));
        verifiers.put(t, v);
        String cb = callbacks.getOrDefault(t, "oob");
        if (cb.equals("oob")) return "oauth_token=" + t + "&oauth_verifier=" + v;
        return "REDIRECT " + cb + (cb.contains("?") ? "&" : "?") + "oauth_token=" + enc(t) + "&oauth_verifier=" + v;
      }
      case "/oauth/AccessToken": {
        String handle = all.containsKey("oauth_session_handle") ? all.get("oauth_session_handle") : all.get("refresh_token");
        String old;
        if (handle != null) {
          // Refresh: signed with the access token whose session handle is given.
          old = verify(ex, query, form, false);
          if (!sessions.containsKey(handle)) throw problem("token_rejected", "Unknown session handle " + handle);
          accessTokens.remove(sessions.remove(handle));
        } else {
          old = verify(ex, query, form, true);
          String v = verifiers.get(old);
          if (v == null || !v.equals(all.get("oauth_verifier"))) throw problem("verifier_invalid", "The oauth_verifier does not match the request token " + old);
          requestTokens.remove(old);
          verifiers.remove(old);
        }
        String t = newToken(), s = newToken(), h = newToken();
        accessTokens.put(t, s);
        sessions.put(h, t);
        return "oauth_token=" + t + "&oauth_token_secret=" + s + "&oauth_expires_in=1800&oauth_session_handle=" + h
            + "&refresh_token=" + h + "&xero_org_muid=" + enc(consumerKey.toUpperCase() + "-ORG");
      }
      default:
        throw new Fault(404, "text/plain", "No such OAuth endpoint: " + path);
    }
  }

  // ---------------------------------------------------------------- API

  static String api(HttpExchange ex, String rest, Map<String, String> query, String xml) throws Exception {
    String[] parts = rest.split("/");
    String resource = parts[0];
    String element = ELEMENTS.get(resource.toLowerCase());
    if (element == null) throw apiError(404, 17, "NotFoundException", "The resource " + resource + " does not exist.", null);
    String idField = ID_FIELDS.getOrDefault(resource.toLowerCase(), element + "ID");
    String id = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : null;
    List<Element> items = store.computeIfAbsent(resource.toLowerCase(), k -> new ArrayList<>());
    String method = ex.getRequestMethod().toUpperCase();
    List<Element> result = new ArrayList<>();
    if (method.equals("GET")) {
      if (id != null) {
        Element e = find(items, idField, id);
        if (e == null) throw apiError(404, 17, "NotFoundException", "No " + element + " with " + idField + " " + id + " was found.", null);
        result.add(e);
      } else {
        boolean archived = "true".equalsIgnoreCase(query.get("includeArchived"));
        String since = ex.getRequestHeaders().getFirst("If-Modified-Since");
        Filter where = query.containsKey("where") && !query.get("where").isBlank() ? new Filter(query.get("where")) : null;
        for (Element e : items) {
          if (!archived && "ARCHIVED".equalsIgnoreCase(text(e, "Status"))) continue;
          if (since != null && text(e, "UpdatedDateUTC").compareTo(normalizeDate(since)) < 0) continue;
          if (where != null && !where.matches(e)) continue;
          result.add(e);
        }
        if (query.containsKey("order") && !query.get("order").isBlank()) order(result, query.get("order"));
        if (query.containsKey("page")) {
          int page;
          try { page = Integer.parseInt(query.get("page")); } catch (NumberFormatException nfe) { throw apiError(400, 10, "ValidationException", "page must be a number.", null); }
          int from = Math.min(result.size(), Math.max(0, (page - 1) * 100));
          result = new ArrayList<>(result.subList(from, Math.min(result.size(), from + 100)));
        }
      }
    } else if (method.equals("PUT") || method.equals("POST")) {
      if (xml == null || xml.isBlank()) throw apiError(400, 10, "ValidationException", "The request has no " + element + " in its body.", null);
      Document doc;
      try {
        doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
      } catch (Exception pe) {
        throw apiError(400, 14, "PostDataInvalidException", "The XML body could not be read: " + pe.getMessage(), null);
      }
      List<Element> sent = new ArrayList<>();
      Element root = doc.getDocumentElement();
      if (root.getTagName().equals(element)) sent.add(root);
      else for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
        if (n instanceof Element && ((Element) n).getTagName().equals(element)) sent.add((Element) n);
      if (sent.isEmpty()) throw apiError(400, 10, "ValidationException", "The body holds no <" + element + "> element.", null);
      // Milliseconds, as Xero writes its timestamps (the driver reads datetime columns to the millisecond).
      String now = LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"));
      for (Element s : sent) {
        String sid = id != null ? id : text(s, idField);
        Element target = sid.isEmpty() ? null : find(items, idField, sid);
        if (target == null && (method.equals("POST") && id != null)) throw apiError(404, 17, "NotFoundException", "No " + element + " with " + idField + " " + sid + " was found.", null);
        if (target == null) {
          target = storeDoc.createElement(element);
          if (sid.isEmpty()) sid = idField.endsWith("ID") ? UUID.randomUUID().toString() : "";
          if (sid.isEmpty()) throw apiError(400, 10, "ValidationException", idField + " must be given.", idField + " is required.");
          setChild(target, idField, sid);
          // Every new entity sent without a Status is given ACTIVE, whatever the resource; Xero
          // picks the default per resource, so an invoice created there without Status is stored
          // as DRAFT.
          if (text(s, "Status").isEmpty()) setChild(target, "Status", "ACTIVE");
          items.add(target);
        }
        merge(target, s);
        setChild(target, "UpdatedDateUTC", now);
        result.add(target);
      }
    } else {
      // Every method other than GET, PUT and POST, DELETE included, gets 405 here, whereas Xero
      // accepts DELETE on some resources, such as Items and TrackingCategories.
      throw apiError(405, 20, "MethodNotAllowed", method + " is not allowed on " + resource + ".", null);
    }
    StringBuilder sb = new StringBuilder("<Response xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"><Id>")
        .append(UUID.randomUUID()).append("</Id><Status>OK</Status><ProviderName>XeroApiStub</ProviderName><DateTimeUTC>")
        .append(LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)).append("</DateTimeUTC><")
        .append(resource).append(">");
    for (Element e : result) sb.append(serialize(e));
    sb.append("</").append(resource).append("></Response>");
    return sb.toString();
  }

  static Fault apiError(int status, int number, String type, String message, String validation) {
    StringBuilder sb = new StringBuilder("<ApiException xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"><ErrorNumber>")
        .append(number).append("</ErrorNumber><Type>").append(type).append("</Type><Message>").append(esc(message)).append("</Message>");
    if (validation != null)
      sb.append("<Elements><DataContractBase><ValidationErrors><ValidationError><Message>").append(esc(validation))
          .append("</Message></ValidationError></ValidationErrors></DataContractBase></Elements>");
    sb.append("</ApiException>");
    return new Fault(status, "text/xml; charset=utf-8", sb.toString());
  }

  static Element find(List<Element> items, String idField, String id) {
    for (Element e : items) if (text(e, idField).equalsIgnoreCase(id)) return e;
    return null;
  }

  /** Text of a child path such as "Contact.Name" or "Contact/Name"; "" when absent. */
  static String text(Element e, String path) {
    Element cur = e;
    for (String step : path.split("[./]")) {
      Element next = null;
      for (Node n = cur.getFirstChild(); n != null; n = n.getNextSibling())
        if (n instanceof Element && ((Element) n).getTagName().equalsIgnoreCase(step)) { next = (Element) n; break; }
      if (next == null) return "";
      cur = next;
    }
    return cur.getTextContent().trim();
  }

  static void setChild(Element e, String name, String value) {
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && ((Element) n).getTagName().equals(name)) { n.setTextContent(value); return; }
    Element c = storeDoc.createElement(name);
    c.setTextContent(value);
    e.appendChild(c);
  }

  /** Copies each child element sent over the stored one of the same name. */
  static void merge(Element target, Element sent) {
    for (Node n = sent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element)) continue;
      Node copy = storeDoc.importNode(n, true);
      Node old = null;
      for (Node o = target.getFirstChild(); o != null; o = o.getNextSibling())
        if (o instanceof Element && ((Element) o).getTagName().equals(((Element) n).getTagName())) { old = o; break; }
      if (old != null) target.replaceChild(copy, old); else target.appendChild(copy);
    }
  }

  static String serialize(Node n) {
    if (n instanceof Element) {
      Element e = (Element) n;
      StringBuilder sb = new StringBuilder("<").append(e.getTagName()).append(">");
      for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) sb.append(serialize(c));
      return sb.append("</").append(e.getTagName()).append(">").toString();
    }
    return n.getNodeType() == Node.TEXT_NODE ? esc(n.getNodeValue()) : "";
  }

  static String esc(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  static String normalizeDate(String s) {
    return s.trim().replace(' ', 'T');
  }

  static void order(List<Element> list, String order) {
    Comparator<Element> cmp = null;
    for (String term : order.split(",")) {
      String[] t = term.trim().split("\\s+");
      String field = t[0];
      boolean desc = t.length > 1 && t[1].equalsIgnoreCase("DESC");
      Comparator<Element> c = (a, b) -> compareValues(text(a, field), text(b, field));
      if (desc) c = c.reversed();
      cmp = cmp == null ? c : cmp.thenComparing(c);
    }
    if (cmp != null) list.sort(cmp);
  }

  static int compareValues(String a, String b) {
    try {
      return new java.math.BigDecimal(a).compareTo(new java.math.BigDecimal(b));
    } catch (NumberFormatException e) {
      return a.compareToIgnoreCase(b);
    }
  }

  /**
   * The where filter: comparisons Field op value (op ==, !=, <, <=, >, >=; value "text", a number,
   * true/false, null or DateTime(y,m,d)), Field.Contains("x") / StartsWith / EndsWith, joined by
   * AND / OR (or && / ||), NOT / !, and parentheses. Field may be a path such as Contact.Name.
   */
  static class Filter {
    final List<String> tokens = new ArrayList<>();
    int pos;
    final String source;

    Filter(String s) throws Fault {
      source = s;
      int i = 0;
      while (i < s.length()) {
        char c = s.charAt(i);
        if (Character.isWhitespace(c)) { i++; continue; }
        if (c == '"') {
          StringBuilder sb = new StringBuilder("\"");
          i++;
          while (i < s.length() && s.charAt(i) != '"') { if (s.charAt(i) == '\\' && i + 1 < s.length()) i++; sb.append(s.charAt(i++)); }
          if (i >= s.length()) throw bad("unterminated string");
          i++;
          tokens.add(sb.toString());
        } else if ("=!<>&|".indexOf(c) >= 0) {
          int j = i + 1;
          if (j < s.length() && "=&|".indexOf(s.charAt(j)) >= 0) j++;
          tokens.add(s.substring(i, j));
          i = j;
        } else if ("(),".indexOf(c) >= 0) {
          tokens.add(String.valueOf(c));
          i++;
        } else {
          int j = i;
          while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || "._-:+".indexOf(s.charAt(j)) >= 0)) j++;
          if (j == i) throw bad("unexpected character '" + c + "'");
          tokens.add(s.substring(i, j));
          i = j;
        }
      }
    }

    Fault bad(String why) {
      return apiError(400, 10, "ValidationException", "The where filter [" + source + "] cannot be read: " + why + ".", null);
    }

    Element current;

    boolean matches(Element e) throws Fault {
      current = e;
      pos = 0;
      boolean r = or();
      if (pos != tokens.size()) throw bad("unexpected " + tokens.get(pos));
      return r;
    }

    String peek() { return pos < tokens.size() ? tokens.get(pos) : ""; }

    boolean or() throws Fault {
      boolean r = and();
      while (peek().equalsIgnoreCase("OR") || peek().equals("||")) { pos++; boolean b = and(); r = r || b; }
      return r;
    }

    boolean and() throws Fault {
      boolean r = unary();
      while (peek().equalsIgnoreCase("AND") || peek().equals("&&")) { pos++; boolean b = unary(); r = r && b; }
      return r;
    }

    boolean unary() throws Fault {
      if (peek().equalsIgnoreCase("NOT") || peek().equals("!")) { pos++; return !unary(); }
      if (peek().equals("(")) {
        pos++;
        boolean r = or();
        if (!peek().equals(")")) throw bad("missing )");
        pos++;
        return r;
      }
      return comparison();
    }

    boolean comparison() throws Fault {
      String field = peek();
      if (field.isEmpty() || field.startsWith("\"")) throw bad("expected a field name");
      pos++;
      for (String m : new String[] {".Contains", ".StartsWith", ".EndsWith"}) {
        if (field.endsWith(m) && peek().equals("(")) {
          pos++;
          String arg = value();
          if (!peek().equals(")")) throw bad("missing )");
          pos++;
          String v = text(current, field.substring(0, field.length() - m.length())).toLowerCase();
          String a = arg == null ? "" : arg.toLowerCase();
          return m.equals(".Contains") ? v.contains(a) : m.equals(".StartsWith") ? v.startsWith(a) : v.endsWith(a);
        }
      }
      String op = peek();
      if (!List.of("==", "!=", "<", "<=", ">", ">=", "=").contains(op)) throw bad("expected a comparison after " + field);
      pos++;
      String v = value();
      String actual = text(current, field);
      if (v == null) return op.equals("!=") ? !actual.isEmpty() : actual.isEmpty();
      int c = compareValues(actual, v);
      switch (op) {
        case "==": case "=": return c == 0;
        case "!=": return c != 0;
        case "<": return c < 0;
        case "<=": return c <= 0;
        case ">": return c > 0;
        default: return c >= 0;
      }
    }

    /** A literal; null for null. */
    String value() throws Fault {
      String t = peek();
      if (t.isEmpty()) throw bad("expected a value");
      pos++;
      if (t.startsWith("\"")) return t.substring(1);
      if (t.equalsIgnoreCase("null")) return null;
      if (t.equalsIgnoreCase("DateTime") || t.equalsIgnoreCase("DateTime.Parse")) {
        if (!peek().equals("(")) throw bad("DateTime needs (y,m,d)");
        pos++;
        List<Integer> parts = new ArrayList<>();
        while (!peek().equals(")")) {
          if (peek().equals(",")) { pos++; continue; }
          try { parts.add(Integer.parseInt(peek())); } catch (NumberFormatException e) { throw bad("DateTime needs numbers"); }
          pos++;
        }
        pos++;
        while (parts.size() < 3) parts.add(1);
        return String.format("%04d-%02d-%02dT00:00:00", parts.get(0), parts.get(1), parts.get(2));
      }
      return t;
    }
  }
}
