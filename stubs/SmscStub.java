// Stand-in for an SMSC (short message service centre) speaking SMPP 3.4, for the SmppClient tests.
// Usage: java stubs/SmscStub.java <port> <system_id> <password>
// Listens on 127.0.0.1. Accepts bind_transmitter/receiver/transceiver with the given system_id and
// password (else status ESME_RINVPASWD / ESME_RINVSYSID), keeps every submit_sm it is sent under a
// new message id in state DELIVERED, answers query_sm with the state it keeps for the message
// (final date = the time it was kept or cancelled; an unknown id gets ESME_RINVMSGID) and cancel_sm
// by keeping the message as DELETED; enquire_link and unbind are answered, anything
// else gets generic_nack. Every PDU before a bind, except enquire_link, gets ESME_RINVBNDSTS.
// submit_multi keeps the message for its good SME addresses under one message id as submit_sm
// does, and answers each empty address as unsuccessful with ESME_RINVDSTADR and each distribution
// list name (it holds none) with ESME_RINVDLNAME; one with no destination gets ESME_RINVNUMDESTS.
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class SmscStub {
    static String systemId, password;
    static final Map<String, String[]> messages = new ConcurrentHashMap<>(); // id -> source, dest, text, date, state
    static int nextId = 1;

    public static void main(String[] args) throws IOException {
        systemId = args[1];
        password = args[2];
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
        while (true) {
            Socket s = server.accept();
            new Thread(() -> serve(s)).start();
        }
    }

    static void serve(Socket s) {
        try (s) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = s.getOutputStream();
            boolean bound = false;
            while (true) {
                int length = in.readInt(), command = in.readInt(), status = in.readInt(), seq = in.readInt();
                if (length < 16 || length > 65536) return;
                byte[] body = new byte[length - 16];
                in.readFully(body);
                Body b = new Body(body);
                ByteArrayOutputStream r = new ByteArrayOutputStream();
                int rs = 0;
                switch (command) {
                    case 0x01: case 0x02: case 0x09: { // bind_receiver, bind_transmitter, bind_transceiver
                        String id = b.cstring(), pw = b.cstring();
                        if (!id.equals(systemId)) rs = 0x0F;
                        else if (!pw.equals(password)) rs = 0x0E;
                        else bound = true;
                        cstring(r, "SmscStub");
                        break;
                    }
                    case 0x04: { // submit_sm
                        if (!bound) { rs = 0x04; break; }
                        b.cstring(); b.octet(); b.octet();
                        String source = b.cstring();
                        b.octet(); b.octet();
                        String dest = b.cstring();
                        b.octet(); b.octet(); b.octet(); b.cstring(); b.cstring(); b.octet(); b.octet(); b.octet(); b.octet();
                        int smLength = b.octet();
                        String text = new String(body, b.pos, smLength, StandardCharsets.ISO_8859_1);
                        if (dest.isEmpty()) { rs = 0x0B; break; } // ESME_RINVDSTADR
                        String id;
                        synchronized (SmscStub.class) { id = Integer.toHexString(nextId++).toUpperCase(); }
                        messages.put(id, new String[] { source, dest, text,
                            new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + "000+", "2" }); // DELIVERED
                        cstring(r, id);
                        break;
                    }
                    case 0x21: { // submit_multi
                        if (!bound) { rs = 0x04; break; }
                        b.cstring(); b.octet(); b.octet();
                        String source = b.cstring();
                        List<String> dests = new ArrayList<>();
                        ByteArrayOutputStream unsuccess = new ByteArrayOutputStream();
                        int n = b.octet(), failed = 0;
                        if (n == 0) { rs = 0x33; break; } // ESME_RINVNUMDESTS
                        for (int i = 0; i < n; i++) {
                            int flag = b.octet(), ton = flag == 1 ? b.octet() : 0, npi = flag == 1 ? b.octet() : 0;
                            String dest = b.cstring(); // dest_flag 1: SME address, 2: distribution list name
                            if (flag == 1 && !dest.isEmpty()) { dests.add(dest); continue; }
                            unsuccess.write(ton);
                            unsuccess.write(npi);
                            cstring(unsuccess, dest);
                            new DataOutputStream(unsuccess).writeInt(flag == 1 ? 0x0B : 0x34); // ESME_RINVDSTADR, ESME_RINVDLNAME
                            failed++;
                        }
                        b.octet(); b.octet(); b.octet(); b.cstring(); b.cstring(); b.octet(); b.octet(); b.octet(); b.octet();
                        int smLength = b.octet();
                        String text = new String(body, b.pos, smLength, StandardCharsets.ISO_8859_1);
                        String id;
                        synchronized (SmscStub.class) { id = Integer.toHexString(nextId++).toUpperCase(); }
                        messages.put(id, new String[] { source, String.join(",", dests), text,
                            new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + "000+", "2" }); // DELIVERED
                        cstring(r, id);
                        r.write(failed);
                        unsuccess.writeTo(r);
                        break;
                    }
                    case 0x03: { // query_sm
                        if (!bound) { rs = 0x04; break; }
                        String id = b.cstring();
                        b.octet(); b.octet();
                        String source = b.cstring();
                        String[] m = messages.get(id);
                        if (m == null) { rs = 0x0C; break; } // ESME_RINVMSGID
                        if (!m[0].equals(source)) { rs = 0x67; break; } // ESME_RQUERYFAIL
                        cstring(r, id);
                        cstring(r, m[3]);
                        r.write(Integer.parseInt(m[4]));
                        r.write(0);
                        break;
                    }
                    case 0x08: { // cancel_sm
                        if (!bound) { rs = 0x04; break; }
                        b.cstring();
                        String id = b.cstring();
                        String[] m = messages.get(id);
                        if (m == null || m[4].equals("4")) { rs = 0x11; break; } // ESME_RCANCELFAIL
                        m[3] = new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + "000+";
                        m[4] = "4"; // DELETED
                        break;
                    }
                    case 0x15: // enquire_link
                        break;
                    case 0x06: // unbind
                        bound = false;
                        break;
                    default:
                        command = 0; // generic_nack
                        rs = 0x03; // ESME_RINVCMDID
                }
                byte[] rb = r.toByteArray();
                DataOutputStream d = new DataOutputStream(out);
                d.writeInt(16 + rb.length);
                d.writeInt(command | 0x80000000);
                d.writeInt(rs);
                d.writeInt(seq);
                d.write(rb);
                d.flush();
                if (command == 0x06) return;
            }
        } catch (IOException e) {
            // connection closed
        }
    }

    static void cstring(ByteArrayOutputStream r, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        r.write(b, 0, b.length);
        r.write(0);
    }

    static class Body {
        final byte[] data;
        int pos;

        Body(byte[] data) {
            this.data = data;
        }

        int octet() {
            return pos < data.length ? data[pos++] & 0xff : 0;
        }

        String cstring() {
            int start = pos;
            while (pos < data.length && data[pos] != 0) pos++;
            String s = new String(data, start, pos - start, StandardCharsets.ISO_8859_1);
            if (pos < data.length) pos++;
            return s;
        }
    }
}
