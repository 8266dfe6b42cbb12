package FenvaNix;

/**
 * One address of a message: display name, address, options (the text added after the RCPT TO
 * address) and type, 0 for To, 1 for Cc, 2 for Bcc.
 */
public class Recipient {
    private String name = "";
    private String address = "";
    private String options = "";
    private int type = 0;

    public Recipient() {
    }

    public Recipient(String address) {
        this("", address, "", 0);
    }

    public Recipient(String address, int type) {
        this("", address, "", type);
    }

    public Recipient(String name, String address, String options, int type) {
        this.name = name == null ? "" : name;
        this.address = address == null ? "" : address;
        this.options = options == null ? "" : options;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) throws EngineException {
        this.name = name == null ? "" : name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) throws EngineException {
        this.address = address == null ? "" : address;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) throws EngineException {
        this.options = options == null ? "" : options;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) throws EngineException {
        this.type = type;
    }

    /* "name <address>", or the address alone when there is no name. */
    public String format() {
        return name.length() == 0 ? address : name + " <" + address + ">";
    }
}
