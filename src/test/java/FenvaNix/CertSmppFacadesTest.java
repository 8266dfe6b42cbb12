/*
 * JUnit tests that drive three facades end to end through real sockets and real tool output. The
 * CertStore tests wire an Events listener that holds a reference back to the server, so each line
 * a client sends comes back to it prefixed with "re: ". The TLS test borrows SocketJobsTest's
 * helpers to make PFX files and TLS clients. The SMPP tests share the smpp() builder and record
 * what the facade reports in SmppEvents. The certificate-manager tests run keytool and openssl
 * through run() in the per-test temporary directory and compare the manager's output with what
 * those tools print.
 */
package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.net.ssl.SSLSocket;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Facades doing their work through their engines: CertificateStoreWrapper
 * (certificate manager on CertificateSession, with stores made by keytool and openssl), CertStore
 * (a TCP server on ConnectionManager), ConnectionSettings2 (SMPP on SmppClient, against the SMSC stand-in of
 * .ci/services/B_smpp.sh on 127.0.0.1:9275, esme / secret).
 */
class CertSmppFacadesTest {
  /** Records the server events; answers each line it receives through the server. */
  static class Events implements StoreListener {
    /**
     * Synchronized because the server reports events on its own thread while the test thread reads
     * and filters this list.
     */
    final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Set after construction, because the server needs this listener to be built first; onDataIn
     * calls sendLine on it, so it must be assigned before listening starts.
     */
    CertStore server;

    public void onConnected(String id, int code, String text) { seen.add("connected " + code); }
    public void onConnectionRequest(String address, int port, boolean[] accept) { seen.add("request " + address); }
    /**
     * The line arrives without its line end: the client sends "hello\r\n" and the list gets "data
     * hello". The answer is sent as "re: hello", which is what the client's readLine waits for.
     */
    public void onDataIn(String id, byte[] data, boolean eol) {
      String line = new String(data, StandardCharsets.US_ASCII);
      seen.add("data " + line);
      server.sendLine(id, "re: " + line);
    }
    public void onDisconnected(String id, int code, String text) { seen.add("disconnected"); }
    public void onError(String id, int code, String text) { seen.add("error " + text); }
    public void onReadyToSend(String id) { seen.add("ready"); }
    /**
     * Records the subject and sets accept[0] to true, so every client that presents a certificate
     * is let in by this listener.
     */
    public void onSslClientAuthentication(String id, byte[] cert, String subject, String issuer, String status, boolean[] accept) {
      seen.add("client " + subject);
      accept[0] = true;
    }
    public void onSslStatus(String id, String message) { }
  }

  @Test
  void certStoreServesLinesToClients() throws Exception {
    Events events = new Events();
    CertStore server = new CertStore(events);
    // Must come before setListening(true), or the first received line would reach sendLine on a
    // null server.
    events.server = server;
    server.setDefaultEol("\r\n");
    server.setLocalHost("127.0.0.1");
    // Port 0 leaves the choice of a free port to the system; getLocalPort then gives the port
    // actually bound, and the client connects to that.
    server.setLocalPort(0);
    server.setListening(true);
    try (Socket client = new Socket("127.0.0.1", server.getLocalPort())) {
      // A ten-second read timeout makes a missing reply fail the test instead of hanging it.
      client.setSoTimeout(10000);
      OutputStream out = client.getOutputStream();
      BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
      out.write("hello\r\n".getBytes(StandardCharsets.US_ASCII));
      assertEquals("re: hello", in.readLine());
      // Only this one socket is connected, so exactly one id is listed and ids[0] is its
      // connection.
      Object[] ids = server.getConnectionIds();
      assertEquals(1, ids.length);
      assertTrue(server.isConnected(ids[0]));
      assertEquals("127.0.0.1", server.getRemoteHost(ids[0]));
      // The text is sent with its own "\r\n", so readLine returns just "direct".
      server.setDataToSend(ids[0], "direct\r\n");
      assertEquals("direct", in.readLine());
      // Once the server has closed the connection, readLine sees the end of the stream and returns
      // null.
      server.disconnect((String) ids[0]);
      assertNull(in.readLine());
      assertTrue(events.seen.contains("request 127.0.0.1"), events.seen.toString());
      assertTrue(events.seen.contains("data hello"), events.seen.toString());
    } finally {
      // Runs even when an assertion fails, so the listening socket does not outlive the test;
      // isListening is checked after it.
      server.setListening(false);
    }
    assertFalse(server.isListening());
  }

  /** Implicit TLS with SslAuthenticateClients: a client with a certificate is let in by the event, one without is refused. */
  @Test
  void certStoreTlsServerTakesOnlyClientsWithCertificates() throws Exception {
    Path serverPfx = SocketJobsTest.pfx(dir, "localhost");
    Path clientPfx = SocketJobsTest.pfx(dir, "client");
    Events events = new Events();
    CertStore server = new CertStore(events);
    events.server = server;
    server.setDefaultEol("\r\n");
    server.setLocalHost("127.0.0.1");
    server.setSslCert(2, serverPfx.toString(), "secret", "*");
    server.setSslStartMode("IMPLICIT");
    // With client authentication on, each client is asked for a certificate and
    // onSslClientAuthentication decides. The client without one fails its first exchange with an
    // IOException.
    server.setSslAuthenticateClients(true);
    server.setListening(true);
    try (SSLSocket with = SocketJobsTest.tlsClient(serverPfx, clientPfx, server.getLocalPort());
        SSLSocket without = SocketJobsTest.tlsClient(serverPfx, null, server.getLocalPort())) {
      assertEquals("re: hello", SocketJobsTest.ask(with, "hello"));
      assertThrows(IOException.class, () -> SocketJobsTest.ask(without, "hello"));
      // the refusal is reported on the server's own thread; wait for it before the first client leaves
      for (int i = 0; i < 100 && !events.seen.contains("connected 280"); i++) Thread.sleep(50);
    } finally {
      server.shutdown();
      server.setListening(false);
    }
    // "request" entries are filtered out, so only the order of the other events is compared. The
    // client with a certificate passes client authentication, connects with code 0, becomes ready
    // and sends its line. The refused client then reports code 280, and a single "disconnected"
    // follows.
    assertEquals(List.of("client CN=client", "connected 0", "ready", "data hello", "connected 280", "disconnected"),
        events.seen.stream().filter(e -> !e.startsWith("request")).toList());
  }

  /** Keeps the message statuses and the bind result that the SMPP facade reports. */
  static class SmppEvents implements ConnectorEventListener {
    final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Each callback writes a fixed form: the bind result becomes "bound code", a close becomes
     * "closed code description", and a message state becomes "id status error".
     */
    public void onStatus(int code, String description) { seen.add("bound " + code); }
    public void onDetail(String event, int code, String description) { }
    public void onError(int code, String description) { seen.add("closed " + code + " " + description); }
    public void onWarning(int code, String description) { seen.add("warning " + code); }
    public void onSubmit(String origin, String scheduled, String validity, String message, int part, int parts, int reference, String destination, int[] returnCode) { }
    public void onDeliver(String messageId, int status, int errorCode, String text) { seen.add(messageId + " " + status + " " + errorCode); }
    public void onData(int direction, byte[] pdu, int length, int commandId, String command, String status, int sequence) { }
    public void onReady() { }
    public void onResponse(byte[] cert, String subject, String issuer, String status, boolean[] accept) { }
    public void onText(String message) { }
  }

  /**
   * Configures the connection without binding it; each test binds by calling setHeader with a
   * system id and password.
   */
  static ConnectionSettings2 smpp(SmppEvents events) {
    ConnectionSettings2 smpp = new ConnectionSettings2(events);
    smpp.setHost("127.0.0.1");
    smpp.setPort(9275);
    smpp.setRetryCount(10);
    smpp.setAuthMode("NONE"); // the stand-in speaks plain SMPP
    smpp.setSessionName("111");
    smpp.setRecipient(0, "222");
    return smpp;
  }

  /** A refused submit leaves the session working; the SMSC keeps each message's state. */
  @Test
  void smppFacadeBindsSubmitsQueriesCancelsAndUnbinds() {
    SmppEvents events = new SmppEvents();
    ConnectionSettings2 smpp = smpp(events);
    // After this call isActive is true and the listener has recorded "bound 0".
    smpp.setHeader("esme", "secret");
    assertTrue(smpp.isActive());
    // An empty entry address makes the next transform throw with "invalid destination address".
    // The session stays bound, and the submits after it succeed.
    smpp.setEntryAddress(0, "");
    MailRuntimeException refused = assertThrows(MailRuntimeException.class, () -> smpp.transform("to nobody"));
    assertTrue(refused.getMessage().contains("invalid destination address"), refused.getMessage());
    smpp.setEntryAddress(0, "222");
    // transform returns the id the SMSC gave the message; the two ids must be non-empty and
    // differ.
    String id = smpp.transform("hello through the facade");
    String other = smpp.transform("to be cancelled");
    assertFalse(id.isEmpty() || id.equals(other), id + " / " + other);
    // After two submits, getSystemType equals the id of the last one.
    assertEquals(other, smpp.getSystemType());
    // setLocation reports a message's state through onDeliver, and setBearer cancels a message. A
    // second cancel of the same id throws.
    smpp.setLocation(id);
    smpp.setBearer(other);
    assertThrows(MailRuntimeException.class, () -> smpp.setBearer(other));  // a second cancel
    smpp.setLocation(other);
    // Called last here, start leaves the session inactive, and onError reports code 0 with "OK".
    smpp.start();
    assertFalse(smpp.isActive());
    // DELIVERED (2), DELETED (4) after the cancel; the disconnect (the facade's onError) carries no error
    assertEquals(List.of("bound 0", id + " 2 0", other + " 4 0", "closed 0 OK"), events.seen);
  }

  @Test
  void smppFacadeWrongPasswordIsRefused() {
    ConnectionSettings2 smpp = smpp(new SmppEvents());
    // The bind is refused with code 620, and the exception is thrown by setHeader itself.
    MailRuntimeException e = assertThrows(MailRuntimeException.class, () -> smpp.setHeader("esme", "wrong"));
    assertEquals(620, e.getCode(), e.getMessage());
  }

  /**
   * JUnit gives each test a fresh directory. run uses it as the working directory, so the relative
   * file names in the commands resolve there.
   */
  @TempDir
  Path dir;

  String run(String... cmd) throws Exception {
    // Merging stderr into stdout lets one read drain all output. Reading to the end before waitFor
    // keeps the child from blocking on a full pipe.
    Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // A non-zero exit code fails the test, showing the command and its output.
    assertEquals(0, p.waitFor(), String.join(" ", cmd) + "\n" + out);
    return out;
  }

  /** Keeps the certificates the manager lists or shows, as "subject|issuer|key or trust". */
  static class CertEvents implements CertificateEventListener {
    final List<String> seen = new ArrayList<String>();

    /**
     * There are two overloads: this one records the trust number, the next one the key flag. The
     * first recorded event ends in "true", so the keytool store is reported through the boolean
     * overload.
     */
    public void onCertificate(byte[] encoded, String subject, String issuer, String serial, int trust, int info) { seen.add(subject + "|" + issuer + "|" + trust); }
    public void onCertificate(byte[] encoded, String subject, String issuer, String serial, boolean key) { seen.add(subject + "|" + issuer + "|" + key); }
    public void onEvent(int code, String description) { }
    public void onEvent(String container, int type, String algorithm, int length) { }
    public void onMessage(String store) { }
  }

  /**
   * Lists a PFX of keytool, one of openssl's old encryption (read by CertificateStore), one of
   * openssl 3 (PBES2/AES, read by the JDK), a PEM file and a P7B bundle; a wrong password is refused.
   */
  @Test
  void certificateManagerListsStoresAndRefusesWrongPassword() throws Exception {
    run("keytool", "-genkeypair", "-storetype", "PKCS12", "-keystore", "store.pfx", "-storepass", "secret",
        "-alias", "one", "-dname", "CN=Store One, O=Fenva", "-keyalg", "RSA", "-keysize", "2048");
    run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "k1.pem", "-out", "c1.pem", "-days", "5", "-subj", "/CN=Pem One/O=Fenva");
    run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "k2.pem", "-out", "c2.pem", "-days", "5", "-subj", "/CN=Pem Two/O=Fenva");
    run("openssl", "pkcs12", "-export", "-legacy", "-in", "c1.pem", "-inkey", "k1.pem", "-out", "old.pfx", "-passout", "pass:secret");
    run("openssl", "pkcs12", "-export", "-in", "c1.pem", "-inkey", "k1.pem", "-out", "new.pfx", "-passout", "pass:secret");
    // two.pem holds the two certificates one after the other, with no keys.
    Files.write(dir.resolve("two.pem"), (Files.readString(dir.resolve("c1.pem")) + Files.readString(dir.resolve("c2.pem"))).getBytes());
    run("openssl", "crl2pkcs7", "-nocrl", "-certfile", "c1.pem", "-certfile", "c2.pem", "-out", "two.p7b");
    CertEvents events = new CertEvents();
    CertificateStoreWrapper mgr = new CertificateStoreWrapper(events);
    // Each row gives the store kind, the file and the expected listing, one subject per "\r\n"
    // line. The keytool store shows O before CN, while the openssl stores show CN first, as given
    // in -subj.
    String[][] stores = { { "PFXFILE", "store.pfx", "O=Fenva, CN=Store One\r\n" }, { "PFXFILE", "old.pfx", "CN=Pem One, O=Fenva\r\n" },
        { "PFXFILE", "new.pfx", "CN=Pem One, O=Fenva\r\n" }, { "PEMKEY_FILE", "two.pem", "CN=Pem One, O=Fenva\r\nCN=Pem Two, O=Fenva\r\n" },
        { "P7BFILE", "two.p7b", "CN=Pem One, O=Fenva\r\nCN=Pem Two, O=Fenva\r\n" } };
    for (String[] store : stores) {
      mgr.setStoreKind(store[0]);
      mgr.setStoreData(dir.resolve(store[1]).toString());
      // setStoreUri receives the password here. The store is read when getLastDebug is called, so
      // with a wrong password that call, not the setters, throws code 271.
      mgr.setStoreUri("secret");
      assertEquals(store[2], mgr.getLastDebug(), store[1]);
    }
    // The keytool entry is self-signed, so subject and issuer match; its key flag is true.
    assertEquals("O=Fenva, CN=Store One|O=Fenva, CN=Store One|true", events.seen.get(0));
    for (String pfx : new String[] { "store.pfx", "old.pfx", "new.pfx" }) {
      mgr.setStoreKind("PFXFILE");
      mgr.setStoreData(dir.resolve(pfx).toString());
      mgr.setStoreUri("wrong");
      CertificateRuntimeException e = assertThrows(CertificateRuntimeException.class, () -> mgr.getLastDebug());
      assertEquals(271, e.getCode(), e.getMessage());
    }
  }

  /**
   * Each certificate of a PFX (a CA and the leaf it signed) gives through the manager's getters
   * what openssl prints for it; reset writes nothing to the store.
   */
  @Test
  void certificateManagerGettersGiveWhatOpensslPrintsAndResetWritesNothing() throws Exception {
    run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "ca.key", "-out", "ca.pem", "-days", "5", "-subj", "/CN=Fenva CA/O=Fenva");
    run("openssl", "req", "-newkey", "rsa:2048", "-nodes", "-keyout", "leaf.key", "-out", "leaf.csr", "-subj", "/CN=Leaf/O=Fenva");
    // -CAcreateserial writes the CA's serial file next to ca.pem, so the signing works without an
    // existing serial file.
    run("openssl", "x509", "-req", "-in", "leaf.csr", "-CA", "ca.pem", "-CAkey", "ca.key", "-CAcreateserial", "-days", "5", "-out", "leaf.pem");
    run("openssl", "pkcs12", "-export", "-legacy", "-in", "leaf.pem", "-inkey", "leaf.key", "-certfile", "ca.pem", "-out", "two.pfx", "-passout", "pass:secret");
    // The PFX bytes are kept so the end of the test can show that reset left the file unchanged.
    byte[] before = Files.readAllBytes(dir.resolve("two.pfx"));
    CertificateStoreWrapper mgr = new CertificateStoreWrapper();
    for (String[] cert : new String[][] { { "leaf.pem", "CN=Leaf, O=Fenva" }, { "ca.pem", "CN=Fenva CA, O=Fenva" } }) {
      // The certificate is selected by its subject, as printed by openssl for the same file.
      mgr.addEntry(2, dir.resolve("two.pfx").toString(), "secret", cert[1]);
      // openssl prints "subject = CN = Leaf, O = Fenva"; replacing " = " with "=" gives
      // "subject=CN=Leaf, O=Fenva". Its lines come in the order of the flags: subject, issuer,
      // serial, fingerprint.
      String[] printed = run("openssl", "x509", "-in", cert[0], "-noout", "-subject", "-issuer", "-serial", "-fingerprint", "-sha1")
          .replace(" = ", "=").split("\n");
      assertEquals(printed[0], "subject=" + mgr.getSubject());
      assertEquals(printed[1], "issuer=" + mgr.getIssuer());
      assertEquals(printed[2], "serial=" + mgr.getSerial());
      // The regex drops everything up to the last "=" and every colon: "sha1 Fingerprint=AB:CD"
      // becomes "ABCD".
      assertEquals(printed[3].replaceAll(".*=|:", ""), mgr.getThumbprint());
      // Resets the manager before the next certificate is selected.
      mgr.reset();
    }
    assertArrayEquals(before, Files.readAllBytes(dir.resolve("two.pfx")));
  }

  @Test
  void certificateManagerSignsOpensslRequestThatOpensslVerifies() throws Exception {
    CertEvents events = new CertEvents();
    CertificateStoreWrapper mgr = new CertificateStoreWrapper(events);
    // ca.pem does not exist before these two calls. Afterwards openssl reads it as the CA, and the
    // listener shows CN=Test CA as its own issuer, so the calls leave a self-signed CA certificate
    // in that file.
    mgr.setStoreOption("CN=Test CA", 1);
    mgr.setSecret(dir.resolve("ca.pem").toString());
    run("openssl", "req", "-new", "-newkey", "rsa:2048", "-nodes", "-keyout", "client.key", "-subj", "/CN=client", "-out", "client.csr");
    // The 7 becomes the serial of the signed certificate, which openssl prints as "serial=07".
    String pem = mgr.decodeData(Files.readAllBytes(dir.resolve("client.csr")), 7);
    Files.writeString(dir.resolve("client.pem"), pem);
    assertTrue(run("openssl", "verify", "-CAfile", "ca.pem", "client.pem").contains("client.pem: OK"));
    assertTrue(run("openssl", "x509", "-in", "client.pem", "-noout", "-subject", "-serial").contains("serial=07"));
    // After this call getVersion lists two subjects, the leaf and the CA. The listener got both
    // with issuer CN=Test CA and trust 0; the client certificate signed above is not among them.
    mgr.setOption("CN=Leaf", 9);
    assertEquals("CN=Leaf\r\nCN=Test CA\r\n", mgr.getVersion());
    assertEquals(List.of("CN=Leaf|CN=Test CA|0", "CN=Test CA|CN=Test CA|0"), events.seen);
  }
}
