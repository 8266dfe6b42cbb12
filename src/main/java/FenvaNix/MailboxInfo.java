package FenvaNix;

/**
 * One mailbox of a LIST reply: its name, hierarchy delimiter and flags.
 */
public class MailboxInfo {
    private final String name;
    private final String delimiter;
    private final String flags;

    public MailboxInfo(String name, String delimiter, String flags) {
        this.name = name;
        this.delimiter = delimiter;
        this.flags = flags;
    }

    public String getName() {
        return name;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public String getFlags() {
        return flags;
    }
}
