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
