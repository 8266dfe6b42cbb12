/*
 * Integration tests that drive the LDAP and FTP engines, and the facades built over them, against
 * live local servers. They check server result codes, returned entries and transferred bytes. The
 * ldap helper builds a connection whose listener writes each search result into a list the caller
 * supplies, and attributes loads the request attributes that every operation reads, so tests set
 * the DN before each bind, search, add, modify, rename or delete. The FTP tests share the ftp
 * factory, the names reader for the last listing and the roundTrip upload-then-download check.
 * Several tests first remove what an earlier failed run may have left and swallow the errors a
 * clean server gives, so they can rerun against the same servers.
 */
package FenvaNix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * LDAP and FTP against the servers of .ci/services/G_ldap_ftp.sh: slapd on 127.0.0.1:9701
 * (dc=test,dc=local, admin password "secret") and vsftpd (ftptest/ftppass) on 127.0.0.1:9721, and
 * on 127.0.0.1:9722 where it requires TLS on the control and data connections; proftpd with
 * mod_deflate (MODE Z) for the same user on 127.0.0.1:9723.
 */
@Timeout(60)
class LdapFtpJobsTest {
    /**
     * Bind DN of the directory administrator. PEOPLE below is the search base and the parent of
     * every entry the tests add.
     */
    private static final String ADMIN = "cn=admin,dc=test,dc=local";
    private static final String PEOPLE = "ou=people,dc=test,dc=local";

    /** Collects the search entries as "dn|mail values" while the search runs. */
    private static LdapConnection ldap(List<String> found) throws Exception {
        // The anonymous listener is created before the connection, and a captured local must be
        // effectively final, so the connection is stored in this one-element holder afterwards and
        // read through self[0] when results arrive.
        LdapConnection[] self = new LdapConnection[1];
        LdapListener listener = new LdapListener() {
            public void onConnected(int statusCode, String description) { }
            public void onConnectionStatus(String event, int statusCode, String description) { }
            public void onDisconnected(int statusCode, String description) { }
            public void onError(int errorCode, String description) { }
            public void onExtendedResponse(int id, String dn, int code, String text, String name, byte[] value) { }
            public void onResult(int id, String dn, int code, String text) { }
            public void onSearchComplete(int id, String dn, int code, String text) { }
            public void onSearchPage(int id, String dn, int code, String text, boolean[] handled) { }
            public void onSearchResultReference(int id, String url) { }
            public void onSslServerAuthentication(byte[] cert, String subject, String issuer, String status, boolean[] accept) { }
            public void onSslStatus(String message) { }
            public void onSearchResult(int id, String dn) {
                StringBuilder mails = new StringBuilder();
                // Each attribute value arrives as its own list element, so an entry with two mail
                // values yields two appended values. Trim removes the leading space from the first
                // append.
                for (int i = 0; i < self[0].getAttributeCount(); i++) {
                    LdapAttribute a = (LdapAttribute) self[0].getAttributes().get(i);
                    mails.append(' ').append(new String(a.getValue(), StandardCharsets.UTF_8));
                }
                found.add(dn + "|" + mails.toString().trim());
            }
        };
        // Returned without connecting or binding; each test sets the DN and password and binds
        // itself.
        LdapConnection c = new LdapConnection(listener, new Object());
        self[0] = c;
        c.setHost("127.0.0.1");
        c.setPort(9701);
        // Protocol version 3. The Start TLS extended operation used by the refused-TLS test exists
        // only in LDAPv3.
        c.setProtocolVersion(3);
        return c;
    }

    /**
     * Replaces the connection's request attributes with triples of name, value and flag; for
     * example ("mail", "", 0) asks a search to return mail. Clearing first keeps an earlier
     * operation's attributes out of the next request. The varargs length must be a multiple of
     * three and every third item an Integer, or the loop throws an index or cast exception.
     */
    private static void attributes(LdapConnection c, Object... nameValueFlags) {
        c.getAttributes().clear();
        for (int i = 0; i < nameValueFlags.length; i += 3)
            c.getAttributes().add(new LdapAttribute((String) nameValueFlags[i], (String) nameValueFlags[i + 1], (Integer) nameValueFlags[i + 2]));
    }

    @Test
    void ldapBindSearchAddModifyRenameDelete() throws Exception {
        List<String> found = new ArrayList<>();
        LdapConnection c = ldap(found);

        // The wrong password fails and the right one then succeeds on the same connection, so a
        // failed bind leaves the connection usable.
        c.setDn(ADMIN);
        c.setPassword("wrong");
        c.bind();
        assertEquals(49, c.getResultCode(), c.getErrorMessage());   // invalidCredentials

        c.setPassword("secret");
        c.bind();
        assertEquals(0, c.getResultCode(), c.getErrorMessage());

        // The DN now serves as the search base, and only the mail attribute is requested, with an
        // empty value.
        c.setDn(PEOPLE);
        attributes(c, "mail", "", 0);
        c.search("(&(objectClass=inetOrgPerson)(sn=Smi*))");
        assertEquals(0, c.getResultCode());
        // Exactly one entry matches the filter, and both its mail values are joined in the order
        // the server sent them.
        assertEquals(List.of("cn=Alice Smith,ou=people,dc=test,dc=local|alice@test.local asmith@test.local"), found);

        String carol = "cn=Carol White," + PEOPLE;
        // Both the original and the renamed DN are deleted without checking results. On a clean
        // directory each delete fails with noSuchObject, which is expected here.
        for (String left : new String[] {carol, "cn=Caroline White," + PEOPLE}) {   // an earlier run's
            c.setDn(left);
            c.delete();
        }
        c.setDn(carol);
        // The request attributes become the new entry's content. inetOrgPerson needs cn and sn,
        // and both are supplied.
        attributes(c, "objectClass", "inetOrgPerson", 0, "cn", "Carol White", 0, "sn", "White", 0);
        c.add();
        assertEquals(0, c.getResultCode(), c.getErrorMessage());

        // modify acts on the DN still set from the add and replaces mail with a single value.
        attributes(c, "mail", "carol@test.local", 2);                // replace
        c.modify();
        assertEquals(0, c.getResultCode(), c.getErrorMessage());

        // rename takes only the new RDN. The entry keeps its parent, which the search below
        // confirms by finding the new DN under PEOPLE.
        c.rename("cn=Caroline White");
        assertEquals(0, c.getResultCode(), c.getErrorMessage());

        found.clear();
        c.setDn(PEOPLE);
        attributes(c, "mail", "", 0);
        // A filter without enclosing parentheses is accepted and still finds the renamed entry.
        c.search("cn=Caroline*");
        assertEquals(List.of("cn=Caroline White,ou=people,dc=test,dc=local|carol@test.local"), found);

        // The DN was last set to the search base, so it is set back to the renamed entry before
        // deleting.
        c.setDn("cn=Caroline White," + PEOPLE);
        c.delete();
        assertEquals(0, c.getResultCode(), c.getErrorMessage());
        // A second delete of the same DN shows that the entry is gone.
        c.delete();
        assertEquals(32, c.getResultCode());                          // noSuchObject
        c.unbind();
    }

    /**
     * The LDAP job through the LdapClient facade, whose members stand for the engine's under other
     * names: KeyAlias/KeyLength are the server and port, TimeLimit the protocol version, BindDn the
     * DN, Filter the password, ConnectTimeout the result code; disconnect binds, connect adds,
     * abandon modifies, compare(rdn) renames, rename(filter) searches and unbind deletes.
     */
    @Test
    void ldapJobThroughLdapClient() {
        List<String> found = new ArrayList<>();
        // Only the search callback is overridden. It keeps the value at index 0, which is enough
        // here because the matched entry has a single mail value.
        LdapClient c = new LdapClient() {
            @Override public void onSearchResult(int id, String dn) { found.add(dn + "|" + getAttributeValue(0)); }
        };
        c.setKeyAlias("127.0.0.1");
        c.setKeyLength(9701);
        c.setMode(3);                     // no TLS (AUTOMATIC would take TLS on a port other than 389)
        c.setTimeLimit(3);
        c.setBindDn(ADMIN);
        c.setFilter("wrong");
        c.disconnect();
        assertEquals(49, c.getConnectTimeout(), c.getHost());
        c.setFilter("secret");
        c.disconnect();
        assertEquals(0, c.getConnectTimeout(), c.getHost());

        // This DN is the search base, and addAttribute with a name alone requests that attribute
        // in the results.
        c.setBindDn(PEOPLE);
        c.clearAttributes();
        c.addAttribute("mail");
        c.rename("sn=Jon*");
        assertEquals(List.of("cn=Bob Jones,ou=people,dc=test,dc=local|bob@test.local"), found);

        String dave = "cn=Dave Brown," + PEOPLE;
        c.setBindDn("cn=David Brown," + PEOPLE);
        c.unbind();                                                  // an earlier run's
        c.setBindDn(dave);
        c.clearAttributes();
        c.addAttribute("objectClass", "inetOrgPerson");
        c.addAttribute("sn", "Brown");
        c.connect();
        assertEquals(0, c.getConnectTimeout(), c.getHost());
        // Cleared so that the modify request carries only the mail change and not the attributes
        // used for the add.
        c.clearAttributes();
        c.addAttribute("mail", "dave@test.local", 2);                // replace
        c.abandon();
        assertEquals(0, c.getConnectTimeout(), c.getHost());
        // Renames the entry under the DN set for the add. The object's DN is then set to the new
        // name before the deletes.
        c.compare("cn=David Brown");
        assertEquals(0, c.getConnectTimeout(), c.getHost());
        c.setBindDn("cn=David Brown," + PEOPLE);
        c.unbind();
        assertEquals(0, c.getConnectTimeout(), c.getHost());
        c.unbind();
        assertEquals(32, c.getConnectTimeout());                     // noSuchObject
        c.close();

        c.setKeyLength(9499);                                        // nothing listens there
        // A refused connection surfaces as an LdapRuntimeException from the call, not as a result
        // code read afterwards.
        LdapRuntimeException refused = assertThrows(LdapRuntimeException.class, c::disconnect);
        assertEquals(10061, refused.getCode(), refused.getMessage());
    }

    /** slapd here has no TLS: it answers Start TLS with protocolError, so the bind fails and the socket closes. */
    @Test
    void ldapRefusedStartTlsFailsTheBind() throws Exception {
        LdapConnection c = ldap(new ArrayList<>());
        c.setConnectMode(2);
        // Bounds each wait, so a stalled negotiation ends the call instead of holding it.
        c.setTimeout(5);
        c.setDn(ADMIN);
        c.setPassword("secret");
        // The failure is thrown as a MailException rather than reported through the result code,
        // and the next check shows the socket was closed.
        assertEquals(336, assertThrows(MailException.class, c::bind).getCode());
        assertFalse(c.isConnected());
    }

    @Test
    void ldapFilterSyntaxErrorIsRejected() {
        // The filter opens two parentheses but closes only one, so encode throws instead of
        // returning bytes.
        MailException e = assertThrows(MailException.class,
            () -> new FilterEncoder("(&(cn=a)".getBytes(StandardCharsets.UTF_8), 0).encode());
        assertEquals(444, e.getCode());
    }

    @Test
    void ldapSubstringFilterEncoding() throws Exception {
        // (cn=J*n): [4] SEQUENCE { "cn", SEQUENCE { [0] "J", [2] "n" } }
        byte[] expected = {(byte) 0xA4, 12, 4, 2, 'c', 'n', 0x30, 6, (byte) 0x80, 1, 'J', (byte) 0x82, 1, 'n'};
        // Length 12 is the 4 bytes of the attribute OCTET STRING (04 02 'c' 'n') plus the 8 bytes
        // of the inner SEQUENCE: its 30 06 header and two 3-byte choices, [0] for the initial part
        // and [2] for the final part.
        assertArrayEquals(expected, new FilterEncoder("(cn=J*n)".getBytes(StandardCharsets.UTF_8), 0).encode());
    }

    /**
     * Builds an unconnected client with no listener for the shared test account. The caller
     * chooses passive or active data connections and the port, which selects the plain, TLS-only
     * or MODE Z server.
     */
    private static FtpClient ftp(boolean passive, int port) throws Exception {
        FtpClient f = new FtpClient(null, new Object());
        f.setRemoteHost("127.0.0.1");
        f.setRemotePort(port);
        f.setUserName("ftptest");
        f.setPassword("ftppass");
        f.setPassiveMode(passive);
        f.setTransferType(2);
        return f;
    }

    /**
     * Reads the entries of the most recent listDirectory call, so call it only after listing.
     */
    private static List<String> names(FtpClient f) {
        List<String> names = new ArrayList<>();
        for (Object e : f.getEntries()) names.add(((DirEntry) e).getName());
        return names;
    }

    /**
     * Uploads the text from memory under the given name, downloads it back and asserts that the
     * UTF-8 bytes are unchanged. Setting the remote file again before downloading keeps the
     * download independent of any state uploadFile leaves behind.
     */
    private static void roundTrip(FtpClient f, String name, String text) throws Exception {
        f.setRemoteFile(name);
        f.setInputStream(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        f.uploadFile();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        f.setOutputStream(out);
        f.setRemoteFile(name);
        f.downloadFile();
        assertEquals(text, out.toString(StandardCharsets.UTF_8));
    }

    @Test
    void ftpListTransferRenameDeleteFolders() throws Exception {
        // Starts in passive mode; active mode is switched on for the second round trip.
        FtpClient f = ftp(true, 9721);
        f.connect();
        f.changeDirectory("docs");
        for (String left : new String[] {"renamed.txt", "passive.txt", "active.txt"})   // an earlier run's
            try { f.deleteFile(left); } catch (MailException e) { }
        try { f.removeDirectory("sub"); } catch (MailException e) { }
        // An empty remote file makes the listing cover the current folder, docs.
        f.setRemoteFile("");
        f.listDirectory();
        assertTrue(names(f).contains("readme.txt"), names(f).toString());

        // The mixed CRLF and LF line ends compare equal only if the transfer leaves line ends
        // untouched.
        roundTrip(f, "passive.txt", "passive data\r\nline 2\n");
        f.setPassiveMode(false);
        roundTrip(f, "active.txt", "active data");

        // renameFile renames the file set as the remote file to the name it is given.
        f.setRemoteFile("active.txt");
        f.renameFile("renamed.txt");
        f.makeDirectory("sub");
        f.setRemoteFile("");
        f.listDirectory();
        assertTrue(names(f).containsAll(List.of("renamed.txt", "sub", "passive.txt")), names(f).toString());
        // Only the sub entry is checked, and it must be flagged as a folder.
        for (Object e : f.getEntries())
            if (((DirEntry) e).getName().equals("sub")) assertTrue(((DirEntry) e).isDirectory());

        f.deleteFile("renamed.txt");
        f.deleteFile("passive.txt");
        f.removeDirectory("sub");
        // Deleting a file that is already gone must carry the server's 550 reply in the exception
        // message.
        MailException gone = assertThrows(MailException.class, () -> f.deleteFile("renamed.txt"));
        assertTrue(gone.getMessage().contains("550"), gone.getMessage());
        f.setOutputStream(new ByteArrayOutputStream());
        f.setRemoteFile("renamed.txt");
        assertEquals(141, assertThrows(MailException.class, f::downloadFile).getCode());   // the wrapped error's
        f.setRemoteFile("");
        f.listDirectory();
        // The folder ends as it began, holding only readme.txt, so the next run starts from the
        // same state.
        assertEquals(List.of("readme.txt"), names(f));
        f.quit();
    }

    /**
     * The FTP job through FtpClientWrapper, whose members stand for FtpClient's under other names:
     * Account/Timeout/RemoteHost/LocalPath are host, port, user and password, LogLevel the TLS
     * mode, Command the remote folder, Charset the remote file; renameFile logs on, removeDirectory
     * lists, resumeTransfer uploads, listFiles downloads, appendFile renames, uploadFile and
     * downloadFile make and remove folders, login deletes and deleteFile logs off. The session takes
     * explicit TLS: the server certificate reaches the listener, which accepts it.
     */
    @Test
    void ftpJobThroughFtpClientWrapper() {
        List<String> reported = new ArrayList<>();
        // Only the certificate callback does anything: it records the subject and accepts the
        // certificate by setting accept[0].
        FtpClientWrapper w = new FtpClientWrapper(new FtpListener() {
            public void onReply(String connectionEvent, int statusCode, String description) { }
            public void onProgress(String dirEntry, String fileName, boolean isDir, long fileSize, String fileTime) { }
            public void onStatus(int direction) { }
            public void onMessage(int errorCode, String description) { }
            public void onError(int direction, String message) { }
            public void onData(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) { reported.add(certSubject); accept[0] = true; }
            public void onText(String message) { }
            public void onCode(int direction) { }
            public void onBlock(int direction, long bytesTransferred, int percentDone, byte[] text) { }
        });
        w.setAccount("127.0.0.1");
        w.setTimeout(9721);
        w.setRemoteHost("ftptest");
        w.setLocalPath("wrong");
        w.setLogLevel(FtpClientWrapper.SSL_MODE_EXPLICIT);
        w.setTransferMode(FtpClientWrapper.TRANSFER_BINARY);
        // A wrong password fails the logon with an exception carrying 141, the same code the
        // engine test gets for a wrapped server error.
        assertEquals(141, assertThrows(MailRuntimeException.class, w::renameFile).getCode());   // 530
        w.setLocalPath("ftppass");
        w.renameFile();
        // The certificate was reported at least once, and its subject contains a CN.
        assertTrue(!reported.isEmpty() && reported.get(0).contains("CN="), reported.toString());
        w.setCommand("docs");
        for (String left : new String[] {"w1.txt", "w2.txt"})           // an earlier run's
            try { w.login(left); } catch (MailRuntimeException e) { }
        try { w.downloadFile("wsub"); } catch (MailRuntimeException e) { }

        // Sets the remote file to w1.txt for the upload and the rename that follow.
        w.setCharset("w1.txt");
        w.uploadFromStream(new ByteArrayInputStream("wrapper data".getBytes(StandardCharsets.UTF_8)));
        w.resumeTransfer();
        // w1.txt is renamed, so the later listing must show w2.txt and no w1.txt.
        w.appendFile("w2.txt");
        w.uploadFile("wsub");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        w.setCharset("w2.txt");
        // Registers the target stream first; the download runs on the next call, and only after
        // that is out checked.
        w.downloadToStream(out);
        w.listFiles();
        assertEquals("wrapper data", out.toString(StandardCharsets.UTF_8));

        // An empty remote file makes the listing cover the whole current folder.
        w.setCharset("");
        w.removeDirectory();
        List<String> listed = new ArrayList<>();
        // Folders get a trailing slash, so wsub/ is told apart from a file of the same name.
        for (int i = 0; i < w.getEntryCount(); i++) listed.add(w.getEntryName(i) + (w.isEntryDirectory(i) ? "/" : ""));
        assertTrue(listed.containsAll(List.of("w2.txt", "wsub/", "readme.txt")) && !listed.contains("w1.txt"), listed.toString());
        w.login("w2.txt");
        w.downloadFile("wsub");
        // w2.txt was deleted just above, so deleting it a second time must throw.
        assertThrows(MailRuntimeException.class, () -> w.login("w2.txt"));
        w.deleteFile();
    }

    @Test
    void ftpDisconnectClosesTheControlConnection() throws Exception {
        FtpClient f = ftp(true, 9721);
        f.connect();
        // disconnect is used here instead of the quit the other tests use, and it must still leave
        // the client disconnected.
        f.disconnect();
        assertFalse(f.isConnected());
    }

    /** MODE Z against proftpd with mod_deflate (127.0.0.1:9723, same user): the download is inflated. */
    @Test
    void ftpModeZDownload() throws Exception {
        FtpClient f = ftp(true, 9723);
        f.connect();
        // 2000 lines of 19 characters each, 38,000 in all, repetitive enough for deflate to
        // compress well.
        String text = "compressible line\r\n".repeat(2000);
        roundTrip(f, "modez.txt", text);   // stored in stream mode, read back in MODE Z below
        // Only the download uses MODE Z, and the inflated bytes must equal what was uploaded.
        f.setModeZ(true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        f.setOutputStream(out);
        f.setRemoteFile("modez.txt");
        f.downloadFile();
        assertEquals(text, out.toString(StandardCharsets.UTF_8));
        f.deleteFile("modez.txt");
        f.quit();
    }

    /** The listener given to the engine accepts the server's self-signed certificate. */
    @Test
    void ftpsExplicitTlsTransfer() throws Exception {
        // Without TLS the server refuses the login, and the text of its 530 reply reaches the
        // exception message.
        MailException plain = assertThrows(MailException.class, () -> ftp(false, 9722).connect());
        assertTrue(plain.getMessage().contains("530 Non-anonymous sessions must use encryption."), plain.getMessage());

        List<String> heard = new ArrayList<>();
        FtpClient f = ftp(false, 9722);       // the server refuses plain logins and data
        // The listener is bound after construction because the ftp factory passes none.
        f.bindListener(new FtpListener() {
            public void onReply(String connectionEvent, int statusCode, String description) { }
            public void onProgress(String dirEntry, String fileName, boolean isDir, long fileSize, String fileTime) { heard.add("entry " + fileName); }
            public void onStatus(int direction) { }
            public void onMessage(int errorCode, String description) { }
            public void onError(int direction, String message) { }
            public void onData(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) { heard.add("cert " + certSubject); accept[0] = true; }
            public void onText(String message) { }
            public void onCode(int direction) { }
            public void onBlock(int direction, long bytesTransferred, int percentDone, byte[] text) { }
        });
        f.setConnectMode(2);                  // AUTH TLS, then PBSZ 0 / PROT P
        f.connect();
        f.changeDirectory("docs");
        f.setRemoteFile("");
        f.listDirectory();
        // The exact list shows one certificate report, made before any entry, and docs holding
        // only readme.txt.
        assertEquals(List.of("cert CN=127.0.0.1", "entry readme.txt"), heard);
        // The round trip shows that data transfers also work in the TLS session.
        roundTrip(f, "secure.txt", "over TLS");
        f.deleteFile("secure.txt");
        f.quit();
    }
}
