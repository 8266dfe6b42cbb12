/*
 * Turns an LDAP string filter into BER bytes by recursive descent over a single shared cursor,
 * pos, into text. encode starts at parseFilter, which takes one parenthesized filter and either
 * builds an and, or or not element around nested filters or hands a simple comparison to
 * parseItem. Each element is built bottom-up by element, which puts the tag and a definite length
 * in front of already-encoded contents. pos is never reset, so each instance can encode only once.
 * Every syntax problem goes through error(), which quotes the whole filter.
 */
package FenvaNix;

import java.io.ByteArrayOutputStream;

/**
 * Encodes an LDAP string filter (RFC 4515), such as (&(objectClass=person)(cn=J*)), as the BER
 * Filter element of a search request. A malformed filter is error 444.
 */
class FilterEncoder {
    private final byte[] text;
    private int pos;

    /**
     * @param text  the filter in the connection's string encoding
     * @param start the offset at which the filter starts
     */
    FilterEncoder(byte[] text, int start) {
        this.text = text;
        this.pos = start;
    }

    /** The whole encoded Filter element. */
    byte[] encode() throws MailException {
        byte[] filter = parseFilter();
        // The filter must use up the whole array, so trailing bytes after the closing parenthesis
        // are an error.
        if (pos != text.length) throw error();
        return filter;
    }

    private byte[] parseFilter() throws MailException {
        expect('(');
        if (pos >= text.length) throw error();
        byte[] result;
        switch (text[pos]) {
            // parseList collects zero or more nested filters, so "(&)" encodes as A0 00.
            case '&': pos++; result = element(0xA0, parseList()); break;
            case '|': pos++; result = element(0xA1, parseList()); break;
            // A not wraps exactly one nested filter, not a list.
            case '!': pos++; result = element(0xA2, parseFilter()); break;
            default: result = parseItem(); break;
        }
        expect(')');
        return result;
    }

    private byte[] parseList() throws MailException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (pos < text.length && text[pos] == '(') out.writeBytes(parseFilter());
        return out.toByteArray();
    }

    private byte[] parseItem() throws MailException {
        int start = pos;
        while (pos < text.length && text[pos] != '=' && text[pos] != ')') pos++;
        // There must be an '=' before any ')' and a non-empty left side, so "(=x)" and "(cn)"
        // fail.
        if (pos >= text.length || text[pos] != '=' || pos == start) throw error();
        int end = pos;
        int tag = 0xA3;                       // equalityMatch
        // The byte before '=' picks the operator and is dropped from the attribute, so "age>=5"
        // gives the attribute "age" with tag A5.
        byte before = text[end - 1];
        if (before == '>') { tag = 0xA5; end--; }        // greaterOrEqual
        else if (before == '<') { tag = 0xA6; end--; }   // lessOrEqual
        else if (before == '~') { tag = 0xA8; end--; }   // approxMatch
        else if (before == ':') { tag = 0xA9; end--; }   // extensibleMatch
        byte[] attr = copy(start, end);
        pos++;                                 // '='
        int valueStart = pos;
        while (pos < text.length && text[pos] != ')') pos++;
        if (pos >= text.length) throw error();
        int valueEnd = pos;

        if (tag == 0xA9) return extensible(attr, unescape(valueStart, valueEnd));
        if (tag != 0xA3) return element(tag, concat(element(4, attr), element(4, unescape(valueStart, valueEnd))));
        // "(cn=*)" is a present test: tag 87 with the attribute bytes as its contents and no
        // value.
        if (valueEnd - valueStart == 1 && text[valueStart] == '*') return element(0x87, attr);   // present

        boolean hasStar = false;
        for (int i = valueStart; i < valueEnd; i++) if (text[i] == '*') hasStar = true;
        if (!hasStar) return element(tag, concat(element(4, attr), element(4, unescape(valueStart, valueEnd))));

        // substrings: initial [0], any [1], final [2]
        ByteArrayOutputStream parts = new ByteArrayOutputStream();
        int partStart = valueStart;
        boolean first = true;
        // The loop runs one step past the value, so the last piece is closed at valueEnd. Tracing
        // "J*n*": "J" becomes initial (80) and "n" becomes any (81); there is no final. "*x" gives
        // only final (82) "x". Empty pieces between stars are skipped, but the first star still
        // ends the initial position.
        for (int i = valueStart; i <= valueEnd; i++) {
            if (i == valueEnd || text[i] == '*') {
                if (i > partStart) {
                    int partTag = first ? 0x80 : (i == valueEnd ? 0x82 : 0x81);
                    parts.writeBytes(element(partTag, unescape(partStart, i)));
                }
                first = false;
                partStart = i + 1;
            }
        }
        return element(0xA4, concat(element(4, attr), element(0x30, parts.toByteArray())));
    }

    /** attr[:dn][:rule]:=value, where attr may be empty. */
    private byte[] extensible(byte[] left, byte[] value) throws MailException {
        // The split limit of -1 keeps empty fields. A left side of "cn:dn:rule" (its last ':' was
        // already removed) gives type "cn", the dn flag, and rule "rule". If several non-dn fields
        // appear, the last one wins as the rule.
        String[] parts = new String(left, java.nio.charset.StandardCharsets.ISO_8859_1).split(":", -1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String type = parts[0];
        String rule = "";
        boolean dnAttributes = false;
        for (int i = 1; i < parts.length; i++) {
            if (parts[i].equalsIgnoreCase("dn")) dnAttributes = true;
            else rule = parts[i];
        }
        if (type.length() == 0 && rule.length() == 0) throw error();
        // The fields are written in the order rule [1], type [2], value [3], dn flag [4]; the rule
        // and type are each left out when empty.
        if (rule.length() > 0) out.writeBytes(element(0x81, latin1(rule)));
        if (type.length() > 0) out.writeBytes(element(0x82, latin1(type)));
        out.writeBytes(element(0x83, value));
        if (dnAttributes) out.writeBytes(element(0x84, new byte[] {(byte) 0xFF}));
        return element(0xA9, out.toByteArray());
    }

    /** Copies text[start, end) and turns each \XX escape into the byte it names. */
    private byte[] unescape(int start, int end) throws MailException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = start; i < end; i++) {
            if (text[i] == '\\') {
                // An escape needs two more bytes inside the range, so a trailing "\4" is an error.
                if (i + 2 >= end) throw error();
                int hi = Character.digit(text[i + 1], 16);
                int lo = Character.digit(text[i + 2], 16);
                if (hi < 0 || lo < 0) throw error();
                // For example, "\2a" yields the byte 0x2A, which lets a value contain a literal
                // '*'.
                out.write(hi * 16 + lo);
                i += 2;
            } else out.write(text[i]);
        }
        return out.toByteArray();
    }

    private void expect(char c) throws MailException {
        if (pos >= text.length || text[pos] != c) throw error();
        pos++;
    }

    private byte[] copy(int start, int end) {
        byte[] result = new byte[end - start];
        System.arraycopy(text, start, result, 0, result.length);
        return result;
    }

    private static byte[] latin1(String s) {
        return s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /** tag, definite length, contents. */
    private static byte[] element(int tag, byte[] contents) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = contents.length;
        // Lengths below 128 use the short form. Longer ones use 0x80 plus a byte count, then the
        // length in big-endian order, so 300 gives 82 01 2C.
        if (length < 128) out.write(length);
        else {
            int count = length > 0xFFFFFF ? 4 : length > 0xFFFF ? 3 : length > 0xFF ? 2 : 1;
            out.write(0x80 | count);
            for (int i = count - 1; i >= 0; i--) out.write(length >>> (8 * i));
        }
        out.writeBytes(contents);
        return out.toByteArray();
    }

    private MailException error() {
        // ISO-8859-1 maps each byte to one character, so the message shows the raw filter whatever
        // its encoding.
        return new MailException(444, "Invalid search filter: \"" + new String(text, java.nio.charset.StandardCharsets.ISO_8859_1) + "\".");
    }
}
