package FenvaNix;

/**
 * A recipient: an address and its type (SMPP: 0 an SME address, any other a distribution list name).
 */
public class AddressEntry {
    private String address;
    private int type;

    public AddressEntry() {
        this("", 0);
    }

    public AddressEntry(String address) {
        this(address, 0);
    }

    public AddressEntry(String address, int type) {
        this.address = address == null ? "" : address;
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address == null ? "" : address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
