/*
 * Holds one registration name and value, storing null inputs as empty strings so that neither
 * getter ever returns null.
 */
package FenvaNix;

/** A field sent with an in-band registration (jabber:iq:register): its element name and value. */
public class RegistrationField {
    private String name = "";
    private String value = "";

    public RegistrationField() {
    }

    public RegistrationField(String name, String value) {
        this.name = name == null ? "" : name;
        this.value = value == null ? "" : value;
    }

    public String getName() { return name; }

    /**
     * Like setValue, this maps null to the empty string instead of rejecting it.
     */
    public void setName(String name) throws MailException {
        this.name = name == null ? "" : name;
    }

    public String getValue() { return value; }

    public void setValue(String value) throws MailException {
        this.value = value == null ? "" : value;
    }
}
