package FenvaNix;

import java.nio.charset.StandardCharsets;

/**
 * One attribute value of an LDAP entry. A further value of the same attribute has an empty name.
 * The flags are the modify change type: 0 add, 1 delete, 2 replace.
 */
public class LdapAttribute {
    private String name = "";
    private byte[] value = new byte[0];
    private int flags = 0;

    public LdapAttribute() {
    }

    public LdapAttribute(String name) {
        setName(name);
    }

    public LdapAttribute(String name, String value) {
        this(name, value, 0);
    }

    public LdapAttribute(String name, String value, int flags) {
        this(name, value == null ? null : value.getBytes(StandardCharsets.UTF_8), flags);
    }

    public LdapAttribute(String name, byte[] value, int flags) {
        setName(name);
        setValue(value);
        this.flags = flags;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value == null ? new byte[0] : value;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
