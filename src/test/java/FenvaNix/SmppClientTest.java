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
        String id = c.sendHexString("hello");
        assertFalse(id.isEmpty());
        c.queryStatus(id);
        assertEquals(List.of(id + " 2 0"), statuses); // DELIVERED, as the SMSC keeps it
        c.disconnect();
        assertFalse(c.isConnected());
    }

    @Test
    void wrongPasswordIsRefused() throws Exception {
        SmppClient c = client(null);
        MailException e = assertThrows(MailException.class, () -> c.bind("esme", "wrong"));
        assertEquals(620, e.getCode());
    }
}
