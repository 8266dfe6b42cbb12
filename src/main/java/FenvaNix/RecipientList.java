package FenvaNix;

import java.util.Vector;

/**
 * Reads and writes the recipients of one type (0 To, 1 Cc, 2 Bcc) as a comma-separated address
 * list such as "Ann <ann@example.com>, bob@example.com".
 */
final class RecipientList {

    private RecipientList() {
    }

    /* Replaces the recipients of the given type with the addresses in the list. */
    static void set(Vector recipients, String list, int type) {
        for (int i = recipients.size() - 1; i >= 0; i--) {
            Recipient r = (Recipient) recipients.elementAt(i);
            if (r == null || r.getType() == type)
                recipients.removeElementAt(i);
        }
        parse(recipients, list, type);
    }

    /*
     * Adds the addresses in the list that recipients does not already hold with that type. An
     * unclosed quote or angle bracket is an error.
     */
    static void add(Vector recipients, String list, int type) throws EngineException {
        Vector parsed = new Vector();
        if (!parse(parsed, list, type))
            throw new EngineException(1, "Malformed address list: " + list);
        for (int i = 0; i < parsed.size(); i++) {
            Recipient p = (Recipient) parsed.elementAt(i);
            boolean known = false;
            for (int j = 0; j < recipients.size() && !known; j++) {
                Recipient r = (Recipient) recipients.elementAt(j);
                known = r != null && r.getType() == type && r.getAddress().equalsIgnoreCase(p.getAddress());
            }
            if (!known)
                recipients.add(p);
        }
    }

    /* Appends the addresses of the list; false when a quote or angle bracket is left open. */
    private static boolean parse(Vector recipients, String list, int type) {
        StringBuffer cur = new StringBuffer();
        boolean quoted = false;
        int angle = 0;
        for (int i = 0; i <= list.length(); i++) {
            char c = i < list.length() ? list.charAt(i) : ',';
            if (c == '"')
                quoted = !quoted;
            else if (c == '<' && !quoted)
                angle++;
            else if (c == '>' && !quoted && angle > 0)
                angle--;
            if (c == ',' && !quoted && angle == 0) {
                String entry = cur.toString().trim();
                cur.setLength(0);
                if (entry.length() == 0)
                    continue;
                String name = "";
                String address = entry;
                int lt = entry.lastIndexOf('<');
                int gt = entry.lastIndexOf('>');
                if (lt >= 0 && gt > lt) {
                    name = entry.substring(0, lt).trim();
                    address = entry.substring(lt + 1, gt).trim();
                }
                recipients.add(new Recipient(name, address, "", type));
            } else
                cur.append(c);
        }
        return !quoted && angle == 0;
    }

    /* The recipients of the given type, formatted and joined with ", ". */
    static String get(Vector recipients, int type) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < recipients.size(); i++) {
            Recipient r = (Recipient) recipients.elementAt(i);
            if (r == null || r.getType() != type)
                continue;
            if (sb.length() > 0)
                sb.append(", ");
            sb.append(r.format());
        }
        return sb.toString();
    }
}
