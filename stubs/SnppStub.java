// Stand-in for an SNPP (Simple Network Paging Protocol, RFC 1861) server, for the SnppClient tests.
// Usage: java stubs/SnppStub.java <port> <dir>
// Speaks the level 1/2 commands the client uses (LOGI, CALL, PAGE, MESS, DATA, SEND, RESE, HELP,
// QUIT) on 127.0.0.1 and keeps every page it is sent as a file in <dir> ("Pager:", "Login:",
// "Call:" lines, a blank line, then the message). A pager id that is not digits is refused with 550.
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

/**
 * Accepts any LOGI login and password, and ignores a password or PIN after the PAGE pager id,
 * where an RFC 1861 server checks them. Pages are written to files instead of being delivered.
 * Level 2 commands that are not handled here, such as SUBJ, LEVE or HOLD, get 500.
 */
public class SnppStub {
    static Path dir;
    static int count = 0;

    public static void main(String[] args) throws IOException {
        dir = Paths.get(args[1]);
        Files.createDirectories(dir);
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
        while (true) {
            Socket s = server.accept();
            new Thread(() -> serve(s)).start();
        }
    }

    static void serve(Socket s) {
        try (s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.ISO_8859_1);
            reply(out, "220 SNPP stand-in ready");
            List<String> pagers = new ArrayList<>();
            String login = "", call = "", message = null;
            String line;
            while ((line = in.readLine()) != null) {
                int sp = line.indexOf(' ');
                String cmd = (sp < 0 ? line : line.substring(0, sp)).toUpperCase();
                String arg = sp < 0 ? "" : line.substring(sp + 1).trim();
                switch (cmd) {
                    case "LOGI":
                        login = arg;
                        reply(out, "250 Login accepted");
                        break;
                    case "CALL":
                        call = arg;
                        reply(out, "250 Caller ID accepted");
                        break;
                    case "PAGE":
                        // PAGE <pager id> [password/PIN]; a pager id is digits
                        if (!arg.split("\\s+")[0].matches("[0-9]+")) {
                            reply(out, "550 Error, invalid pager ID");
                        } else {
                            pagers.add(arg.split("\\s+")[0]);
                            reply(out, "250 Pager ID accepted");
                        }
                        break;
                    case "MESS":
                        if (message != null) {
                            reply(out, "503 Error, message already entered");
                        } else {
                            message = arg;
                            reply(out, "250 Message OK");
                        }
                        break;
                    case "DATA": {
                        reply(out, "354 Begin input; end with <CRLF>'.'<CRLF>");
                        StringBuilder sb = new StringBuilder();
                        String l;
                        while ((l = in.readLine()) != null && !l.equals(".")) {
                            if (l.startsWith(".")) l = l.substring(1);
                            if (sb.length() > 0) sb.append("\n");
                            sb.append(l);
                        }
                        message = sb.toString();
                        reply(out, "250 Message OK");
                        break;
                    }
                    case "SEND":
                        if (pagers.isEmpty() || message == null) {
                            reply(out, "503 Error, pager ID or message incomplete");
                        } else {
                            for (String p : pagers) store(p, login, call, message);
                            pagers.clear();
                            message = null;
                            reply(out, "250 Message sent successfully");
                        }
                        break;
                    case "RESE":
                        pagers.clear();
                        message = null;
                        reply(out, "250 Reset OK");
                        break;
                    case "HELP":
                        reply(out, "214 LOGI CALL PAGE MESS DATA SEND RESE HELP QUIT");
                        reply(out, "250 End of help");
                        break;
                    case "QUIT":
                        reply(out, "221 OK, goodbye");
                        return;
                    default:
                        reply(out, "500 Command not implemented");
                }
            }
        } catch (IOException e) {
            // connection ended
        }
    }

    static synchronized void store(String pager, String login, String call, String message) throws IOException {
        String text = "Pager: " + pager + "\nLogin: " + login + "\nCall: " + call + "\n\n" + message + "\n";
        Path tmp = dir.resolve("page-" + (++count) + "-" + System.nanoTime() + ".tmp");
        Files.write(tmp, text.getBytes(StandardCharsets.ISO_8859_1));
        Files.move(tmp, dir.resolve(tmp.getFileName().toString().replace(".tmp", ".txt")));
    }

    static void reply(Writer out, String text) throws IOException {
        out.write(text + "\r\n");
        out.flush();
    }
}
