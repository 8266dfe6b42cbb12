/*
 * Drives SmppClient against a local SMSC: binding with a system id and password, submitting
 * messages, querying and cancelling them, and disconnecting. client() fixes the address, the
 * timeout, the value given to setHost and a first recipient, so each test starts with one
 * destination. Status reports arrive on onMessageStatus and the refusal of a single bad
 * destination on onError, while refused operations throw MailException.
 */
package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Needs the SMSC stand-in of .ci/services/B_smpp.sh on 127.0.0.1:9275 (esme / secret). */
class SmppClientTest {

    private static SmppClient client(SmppListener listener) throws Exception {
        SmppClient c = new SmppClient(listener, null);
        c.setRemoteHost("127.0.0.1");
        c.setRemotePort(9275);
        c.setTimeout(10);
        c.setHost("111");
        c.addRecipient(0, "222");
        return c;
    }

    @Test
    void bindSubmitQueryUnbind() throws Exception {
        List<String> statuses = new ArrayList<>();
        SmppClient c = client(new SmppListener() {
            public void onMessageStatus(String id, int status, int errorCode, String text) {
                statuses.add(id + " " + status + " " + errorCode);
            }
        });
        c.bind("esme", "secret");
        // Submits the text and returns the message id the SMSC assigned; it must be non-empty so
        // it can be queried.
        String id = c.sendHexString("hello");
        assertFalse(id.isEmpty());
        c.queryStatus(id);
        assertEquals(List.of(id + " 2 0"), statuses); // DELIVERED, as the SMSC keeps it
        c.disconnect();
        assertFalse(c.isConnected());
    }

    /** submit_multi: one message id for all recipients, which query_sm and cancel_sm take; onError reports a bad one. */
    @Test
    void submitMultiQueryCancel() throws Exception {
        List<String> seen = new ArrayList<>();
        SmppClient c = client(new SmppListener() {
            public void onMessageStatus(String id, int status, int errorCode, String text) {
                seen.add(id + " " + status);
            }
            public void onError(int code, String message) {
                seen.add(code + " " + message);
            }
        });
        // With a second recipient added, the next submission goes to two numbers under one message
        // id.
        c.addRecipient(0, "333");
        c.bind("esme", "secret");
        String id = c.sendHexString("to two");
        c.queryStatus(id);
        // After the cancel, the next query reports status 4 instead of 2, as the expected list
        // shows.
        c.cancelMessage(id);
        c.queryStatus(id);
        // An empty number is added as a third recipient; the submission still returns an id, and
        // the refusal of the empty address arrives on onError with code 620.
        c.addRecipient(0, "");
        String other = c.sendHexString("to three");
        c.getRecipients().clear(); // no recipient is refused, and the session stays bound
        MailException e = assertThrows(MailException.class, () -> c.sendHexString("to none"));
        assertTrue(e.getMessage().contains("invalid number of recipients"), e.getMessage());
        c.addRecipient(0, "444");
        assertFalse(c.sendHexString("to one").isEmpty());
        c.disconnect();
        // The two submissions must have distinct, non-empty ids.
        assertFalse(id.isEmpty() || other.isEmpty() || other.equals(id), id + " / " + other);
        assertEquals(List.of(id + " 2", id + " 4", "620 Message submission failed for \"\": invalid destination address."), seen);
    }

    @Test
    void wrongPasswordIsRefused() throws Exception {
        SmppClient c = client(null);
        MailException e = assertThrows(MailException.class, () -> c.bind("esme", "wrong"));
        // A refused bind throws MailException with code 620, the same code onError reports for a
        // bad destination.
        assertEquals(620, e.getCode());
    }
}
