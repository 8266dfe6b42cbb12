package cdata.jdbc.xero;

import FenvaNix.LicenseManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Asks for the owner's name, e-mail and licence key, then asks the licence server to activate
 * them for this machine's node id. Only a licence the server grants would be installed; nothing
 * here makes or accepts a key. The server address is the system property license.server
 * (default http://127.0.0.1:9101/activate).
 */
public class xero2015LicenseInstaller {
  static final int PRODUCT_ID = 13;
  private BufferedReader responseReader;

  public void setResponseReader(Reader reader) {
    this.responseReader = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
  }

  private String ask(String prompt) throws Exception {
    System.out.print(prompt);
    System.out.flush();
    String line = responseReader.readLine();
    if (line == null) {
      throw new Exception("The installation was cancelled: no answer to \"" + prompt.trim() + "\". No licence was installed.");
    }
    return line.trim();
  }

  public void install() throws Exception {
    System.out.println("Acme JDBC Driver for Xero 2015 - licence installation");
    String name = ask("Name: ");
    String email = ask("E-mail: ");
    String key = ask("Licence key: ");
    if (key.length() == 0) {
      System.out.println("No licence key was given. No licence was installed.");
      return;
    }
    String nodeId = LicenseManager.LIC_GETNODEID();
    String server = System.getProperty("license.server", "http://127.0.0.1:9101/activate");
    String body = "product=" + PRODUCT_ID + "&node=" + enc(nodeId) + "&name=" + enc(name) + "&email=" + enc(email) + "&key=" + enc(key);
    HttpURLConnection http;
    int status;
    String answer;
    try {
      http = (HttpURLConnection) new URL(server).openConnection();
      http.setConnectTimeout(10000);
      http.setReadTimeout(10000);
      http.setRequestMethod("POST");
      http.setDoOutput(true);
      http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      OutputStream out = http.getOutputStream();
      out.write(body.getBytes(StandardCharsets.UTF_8));
      out.close();
      status = http.getResponseCode();
      InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream();
      answer = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
    } catch (java.io.IOException e) {
      System.out.println("The licence server at " + server + " could not be reached (" + e.getMessage() + "). No licence was installed.");
      return;
    }
    // This installer holds no means to verify a granted licence, so nothing is ever written.
    if (status >= 400) {
      System.out.println("The licence server refused the activation (HTTP " + status + "): " + answer);
    } else {
      System.out.println("The licence server's answer cannot be verified (HTTP " + status + "): " + answer);
    }
    System.out.println("No licence was installed.");
  }

  private static String enc(String s) throws Exception {
    return URLEncoder.encode(s, "UTF-8");
  }
}
