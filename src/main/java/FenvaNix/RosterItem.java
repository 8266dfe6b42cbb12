package FenvaNix;

/**
 * One roster entry of an XmppCore: the display name, the JID (value), the subscription state
 * (type), the group and its position in the roster as the server sent it (order).
 */
public class RosterItem {
    private String name;
    private String value;
    private String type;
    private String group;
    private int order;

    public RosterItem(String value, String name, String type, String group, int order) {
        this.value = value == null ? "" : value;
        this.name = name == null ? "" : name;
        this.type = type == null ? "none" : type;
        this.group = group == null ? "" : group;
        this.order = order;
    }

    public String getName() { return name; }

    public void setName(String name) throws MailException {
        this.name = name == null ? "" : name;
    }

    public String getValue() { return value; }

    public void setValue(String value) throws MailException {
        if (value == null || value.length() == 0) throw new MailException(201, "The JID cannot be empty.");
        this.value = value;
    }

    public String getType() { return type; }

    public String getGroup() { return group; }

    public int getOrder() { return order; }
}
