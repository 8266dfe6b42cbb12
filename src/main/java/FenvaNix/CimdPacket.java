package FenvaNix;

import java.io.ByteArrayOutputStream;

/**
 * A CIMD2 packet: STX, "OO:SSS" (operation code, sequence number), TAB, then parameters
 * "PPP:value" each ended by TAB, and ETX. A response has the operation code plus 50; 98 is a
 * general error response and 99 a NACK. Parameters are read in order with nextParameter and then
 * readString, readInt or readBinary (hex digits), or skipParameter.
 */
class CimdPacket {
    private static final byte STX = 0x02, ETX = 0x03, TAB = 0x09;

    private int operation;
    private int sequence;
    private final ByteArrayOutputStream params = new ByteArrayOutputStream();
    private boolean checksum;

    // parsing state
    private String[] fields = new String[0];
    private int fieldIndex;
    private String currentValue = "";

    CimdPacket(int operation, int sequence) {
        this.operation = operation;
        this.sequence = sequence;
    }

    /** Parses a received packet, STX to ETX; unreadable text gives operation -1. */
    CimdPacket(byte[] raw) {
        String text = ByteUtils.toText(raw);
        int start = text.indexOf(STX), end = text.lastIndexOf(ETX);
        if (start < 0) start = -1;
        if (end < 0) end = text.length();
        String inner = text.substring(start + 1, end);
        String[] parts = inner.split("\t", -1);
        operation = -1;
        if (parts.length > 0) {
            String[] head = parts[0].split(":");
            try {
                operation = Integer.parseInt(head[0].trim());
                sequence = head.length > 1 ? Integer.parseInt(head[1].trim()) : 0;
            } catch (NumberFormatException e) {
                operation = -1;
            }
        }
        // the last part is empty or a checksum
        int n = Math.max(0, parts.length - 2);
        fields = new String[n];
        System.arraycopy(parts, 1, fields, 0, n);
        for (int i = 1; i <= n; i++) params.write(ByteUtils.toBytes(parts[i] + "\t"), 0, parts[i].length() + 1);
    }

    int getOperation() {
        return operation;
    }

    int getSequence() {
        return sequence;
    }

    String getOperationName() {
        int op = operation >= 50 && operation < 98 ? operation - 50 : operation;
        String name;
        switch (op) {
            case 1: name = "Login"; break;
            case 2: name = "Logout"; break;
            case 3: name = "Submit message"; break;
            case 4: name = "Enquire message status"; break;
            case 5: name = "Delivery request"; break;
            case 6: name = "Cancel message"; break;
            case 8: name = "Set"; break;
            case 9: name = "Get"; break;
            case 20: name = "Deliver message"; break;
            case 23: name = "Deliver status report"; break;
            case 40: name = "Alive"; break;
            case 98: return "General error response";
            case 99: return "Nack";
            default: name = "Operation " + op;
        }
        return operation >= 50 && operation < 98 ? name + " response" : name;
    }

    /** An error response, or a response that carries error code parameter 900. */
    boolean hasError() {
        return operation == 98 || operation == 99 || getErrorCode() != 0;
    }

    /** Parameter 900, 0 when absent. */
    int getErrorCode() {
        String v = find(900);
        try {
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Parameter 901, else the text for the error code. */
    String getErrorText() {
        String v = find(901);
        if (v != null) return v;
        int code = getErrorCode();
        return code == 0 ? "" : describeError(code);
    }

    private String find(int tag) {
        for (String f : fields) {
            int colon = f.indexOf(':');
            if (colon > 0) {
                try {
                    if (Integer.parseInt(f.substring(0, colon)) == tag) return f.substring(colon + 1);
                } catch (NumberFormatException e) {
                    // not a parameter
                }
            }
        }
        return null;
    }

    // ---- building

    void addParameter(int tag, String value) {
        appendRaw(ByteUtils.toBytes(pad3(tag) + ":" + value + "\t"));
    }

    /** A binary parameter, written as hex digits. */
    void addParameter(int tag, byte[] value) {
        addParameter(tag, ByteUtils.encode(ByteUtils.HEX, ByteUtils.toText(value)));
    }

    void addIntParameter(int tag, int value) {
        addParameter(tag, Integer.toString(value));
    }

    /** Appends parameter text as it is ("PPP:value" and TAB). */
    void appendRaw(byte[] raw) {
        params.write(raw, 0, raw.length);
    }

    /** Replaces the parameters by raw parameter text. */
    void setData(byte[] raw) {
        params.reset();
        appendRaw(raw);
    }

    /** Whether other answers this packet: same sequence, and the response operation, 98 or 99. */
    boolean isResponseTo(CimdPacket other) {
        return other.sequence == sequence
            && (other.operation == operation + 50 || other.operation == 98 || other.operation == 99);
    }

    /** Completes the packet: getBytes then adds the checksum before ETX. */
    void finish() {
        checksum = true;
    }

    /** The response packet to this one: same sequence, operation plus 50. */
    CimdPacket createResponse() {
        return new CimdPacket(operation + 50, sequence);
    }

    byte[] getBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(STX);
        byte[] head = ByteUtils.toBytes(pad2(operation) + ":" + pad3(sequence) + "\t");
        out.write(head, 0, head.length);
        byte[] p = params.toByteArray();
        out.write(p, 0, p.length);
        if (checksum) {
            // sum of the bytes from STX to the last TAB, modulo 256, as two hex digits
            int sum = 0;
            for (byte b : out.toByteArray()) sum += b & 0xff;
            byte[] cc = ByteUtils.toBytes(ByteUtils.toHex((byte) sum));
            out.write(cc, 0, 2);
        }
        out.write(ETX);
        return out.toByteArray();
    }

    private static String pad2(int n) {
        return n < 10 ? "0" + n : Integer.toString(n);
    }

    private static String pad3(int n) {
        return n < 10 ? "00" + n : n < 100 ? "0" + n : Integer.toString(n);
    }

    // ---- reading

    boolean hasMoreParameters() {
        return fieldIndex < fields.length;
    }

    /** Moves to the next parameter and returns its tag; -1 when it has none. */
    int nextParameter() {
        String f = fields[fieldIndex++];
        int colon = f.indexOf(':');
        currentValue = colon < 0 ? "" : f.substring(colon + 1);
        try {
            return colon < 0 ? -1 : Integer.parseInt(f.substring(0, colon));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    String readString() {
        return currentValue;
    }

    int readInt() {
        try {
            return Integer.parseInt(currentValue.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value's hex digits as bytes. */
    byte[] readBinary() {
        return ByteUtils.decode(ByteUtils.HEX, ByteUtils.toBytes(currentValue));
    }

    void skipParameter() {
        currentValue = "";
    }

    /** The text of a CIMD2 error code. */
    static String describeError(int code) {
        switch (code) {
            case 0: return "No error";
            case 1: return "Unexpected operation";
            case 2: return "Syntax error";
            case 3: return "Unsupported parameter error";
            case 4: return "Connection to message center lost";
            case 5: return "No response from message center";
            case 6: return "General system error";
            case 7: return "Cannot find information";
            case 8: return "Parameter formatting error";
            case 9: return "Requested operation failed";
            case 100: return "Invalid login";
            case 101: return "Incorrect access type";
            case 102: return "Too many users with this login ID";
            case 103: return "Login refused by message center";
            case 300: return "Incorrect destination address";
            case 301: return "Incorrect number of destination addresses";
            case 302: return "Syntax error in user data parameter";
            case 400: return "Incorrect address";
            case 500: return "Incorrect address";
            default: return "Error " + code;
        }
    }
}
