// Stand-in for an OAuth 2.0 authorization server and a protected resource (RFC 6749 authorization
// code and refresh token grants, RFC 6750 Bearer tokens), for the OAuth tests; a sign-in service is
// not rebuilt here: there is no user and no login page, the authorization is granted at once.
// Usage: java stubs/OAuthStub.java <port> <client_id> <client_secret>
// On 127.0.0.1:
//   GET  /authorize?response_type=code&client_id=..&redirect_uri=..[&scope=..][&state=..]
//        known client: 302 to redirect_uri?code=<new random code>[&state=..]; else 400.
//   POST /token (form: grant_type=authorization_code&code&redirect_uri, or grant_type=refresh_token
//        &refresh_token; client_id/client_secret in the form or Basic auth): checks the client, the
//        code (once, same client and redirect_uri) or the refresh token, and issues a new random
//        access token (and refresh token) as JSON; errors as JSON {"error":..} with 400/401.
//   GET  /resource with "Authorization: Bearer <token>": 200 JSON naming the client and scope for
//        an issued token, else 401 with WWW-Authenticate: Bearer error="invalid_token".
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class OAuthStub {
    static String clientId, clientSecret;
    static final SecureRandom random = new SecureRandom();
    /** code -> {client_id, redirect_uri, scope} */
    static final Map<String, String[]> codes = new ConcurrentHashMap<>();
    /** access token -> {client_id, scope} */
    static final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    /** refresh token -> {client_id, scope} */
    static final Map<String, String[]> refreshTokens = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        clientId = args[1];
        clientSecret = args[2];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.parseInt(args[0])), 50);
        server.createContext("/authorize", OAuthStub::authorize);
        server.createContext("/token", OAuthStub::token);
        server.createContext("/resource", OAuthStub::resource);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    static String newToken() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            m.put(k, v);
        }
        return m;
    }

    static void authorize(HttpExchange ex) throws IOException {
        try (ex) {
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            String redirect = q.get("redirect_uri");
            if (!clientId.equals(q.get("client_id"))) {
                send(ex, 400, "text/plain", "unknown client_id");
                return;
            }
            if (redirect == null || redirect.isEmpty() || !"code".equals(q.get("response_type"))) {
                send(ex, 400, "text/plain", "redirect_uri and response_type=code are required");
                return;
            }
            String code = newToken();
            codes.put(code, new String[] {q.get("client_id"), redirect, q.getOrDefault("scope", "")});
            String loc = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + URLEncoder.encode(code, StandardCharsets.UTF_8);
            if (q.containsKey("state")) loc += "&state=" + URLEncoder.encode(q.get("state"), StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Location", loc);
            send(ex, 302, "text/plain", "redirecting");
        }
    }

    static void token(HttpExchange ex) throws IOException {
        try (ex) {
            if (!ex.getRequestMethod().equals("POST")) {
                error(ex, 405, "invalid_request", "POST required");
                return;
            }
            Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String id = p.get("client_id"), secret = p.get("client_secret");
            String basic = ex.getRequestHeaders().getFirst("Authorization");
            if (basic != null && basic.regionMatches(true, 0, "Basic ", 0, 6)) {
                String[] cs = new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
                id = URLDecoder.decode(cs[0], StandardCharsets.UTF_8);
                secret = cs.length > 1 ? URLDecoder.decode(cs[1], StandardCharsets.UTF_8) : "";
            }
            if (!clientId.equals(id) || !clientSecret.equals(secret)) {
                // This 401 carries no WWW-Authenticate header, unlike OAuth 2.0, which requires
                // one when the client authenticated through the Authorization header.
                error(ex, 401, "invalid_client", "client authentication failed");
                return;
            }
            String scope;
            String grant = p.getOrDefault("grant_type", "");
            if (grant.equals("authorization_code")) {
                String[] c = codes.remove(p.getOrDefault("code", ""));
                if (c == null || !c[0].equals(id) || !c[1].equals(p.getOrDefault("redirect_uri", ""))) {
                    error(ex, 400, "invalid_grant", "unknown or used code, or redirect_uri differs");
                    return;
                }
                scope = c[2];
            } else if (grant.equals("refresh_token")) {
                String[] r = refreshTokens.remove(p.getOrDefault("refresh_token", ""));
                if (r == null || !r[0].equals(id)) {
                    error(ex, 400, "invalid_grant", "unknown refresh_token");
                    return;
                }
                scope = r[1];
            } else {
                error(ex, 400, "unsupported_grant_type", "grant_type " + grant);
                return;
            }
            String access = newToken(), refresh = newToken();
            tokens.put(access, new String[] {id, scope});
            refreshTokens.put(refresh, new String[] {id, scope});
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            // expires_in is always 3600, yet the access token stays in tokens and /resource
            // accepts it for as long as the process runs, unlike a real authorization server,
            // which refuses it once that time has passed.
            send(ex, 200, "application/json", "{\"access_token\":\"" + access + "\",\"token_type\":\"Bearer\",\"expires_in\":3600,"
                    + "\"refresh_token\":\"" + refresh + "\",\"scope\":\"" + json(scope) + "\"}");
        }
    }

    static void resource(HttpExchange ex) throws IOException {
        try (ex) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String[] t = null;
            if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7))
                t = tokens.get(auth.substring(7).trim());
            if (t == null) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"invalid_token\"");
                error(ex, 401, "invalid_token", "missing or unknown access token");
                return;
            }
            send(ex, 200, "application/json", "{\"client_id\":\"" + json(t[0]) + "\",\"scope\":\"" + json(t[1])
                    + "\",\"path\":\"" + json(ex.getRequestURI().getPath()) + "\"}");
        }
    }

    static void error(HttpExchange ex, int status, String code, String text) throws IOException {
        send(ex, status, "application/json", "{\"error\":\"" + code + "\",\"error_description\":\"" + json(text) + "\"}");
    }

    static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }
}
