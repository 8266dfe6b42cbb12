/*
 * Holds one iCalendar VTIMEZONE as strings: an id, last-modified, URL, raw source text, and a
 * STANDARD and a DAYLIGHT part, each with start, recurrence rule, offsets and name. parse fills
 * the fields from an XmlParser view of /VCALENDAR/VTIMEZONE, the setters fill them one at a time,
 * and toIcal writes them out through IcalWriter as BEGIN/END-framed properties. reset, which the
 * constructor runs, makes every field a non-null string, and hasData, toIcal and equalContent rely
 * on that. copyOf and clone give separate copies, and equalContent compares two definitions field
 * by field.
 */
package FenvaNix;

public class TimeZoneDefinition implements Cloneable {
    private String tzId;
    private String version;
    private String lastModified;
    private String url;
    private String standardDtStart;
    private String standardRrule;
    private String standardOffsetFrom;
    private String standardOffsetTo;
    private String standardName;
    private String daylightDtStart;
    private String daylightRrule;
    private String daylightOffsetFrom;
    private String daylightOffsetTo;
    private String daylightName;
    /**
     * Raw node value of the VTIMEZONE element as parse read it; it counts toward hasData but
     * toIcal never writes it.
     */
    private String sourceText;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public TimeZoneDefinition() {
        super();
        reset();
    }

    /**
     * A null argument gives null. Any other non-TimeZoneDefinition object gives a fresh reset
     * definition, not null.
     */
    public static TimeZoneDefinition copyOf(Object obj) {
        if (obj == null) {
            return null;
        }
        TimeZoneDefinition tz = new TimeZoneDefinition();
        // Every field is copied, including version, which no setter can change.
        if (obj instanceof TimeZoneDefinition) {
            TimeZoneDefinition d = (TimeZoneDefinition) obj;
            tz.tzId = d.tzId;
            tz.version = d.version;
            tz.lastModified = d.lastModified;
            tz.url = d.url;
            tz.standardDtStart = d.standardDtStart;
            tz.standardRrule = d.standardRrule;
            tz.standardOffsetFrom = d.standardOffsetFrom;
            tz.standardOffsetTo = d.standardOffsetTo;
            tz.standardName = d.standardName;
            tz.daylightDtStart = d.daylightDtStart;
            tz.daylightRrule = d.daylightRrule;
            tz.daylightOffsetFrom = d.daylightOffsetFrom;
            tz.daylightOffsetTo = d.daylightOffsetTo;
            tz.daylightName = d.daylightName;
            tz.sourceText = d.sourceText;
        }
        return tz;
    }

    /**
     * A null argument stands for a freshly reset definition, so equalContent(null, new
     * TimeZoneDefinition()) is true. A non-null argument of another type fails the cast with
     * ClassCastException.
     */
    public static boolean equalContent(Object obj1, Object obj2) {
        TimeZoneDefinition d1 = (obj1 == null) ? new TimeZoneDefinition() : (TimeZoneDefinition) obj1;
        TimeZoneDefinition d2 = (obj2 == null) ? new TimeZoneDefinition() : (TimeZoneDefinition) obj2;
        // Fields are compared with equals, which needs every field of obj1 to be non-null, as
        // reset leaves them.
        return d1.tzId.equals(d2.tzId) && d1.version.equals(d2.version) && d1.lastModified.equals(d2.lastModified) && d1.url.equals(d2.url) && d1.standardDtStart.equals(d2.standardDtStart) && d1.standardRrule.equals(d2.standardRrule) && d1.standardOffsetFrom.equals(d2.standardOffsetFrom) && d1.standardOffsetTo.equals(d2.standardOffsetTo) && d1.standardName.equals(d2.standardName) && d1.daylightDtStart.equals(d2.daylightDtStart) && d1.daylightRrule.equals(d2.daylightRrule) && d1.daylightOffsetFrom.equals(d2.daylightOffsetFrom) && d1.daylightOffsetTo.equals(d2.daylightOffsetTo) && d1.daylightName.equals(d2.daylightName) && d1.sourceText.equals(d2.sourceText);
    }

    /**
     * Every field becomes "" except version, which becomes "2.0"; hasData ignores version, so a
     * reset instance reports no data.
     */
    public void reset() {
        this.tzId = "";
        this.version = "2.0";
        this.lastModified = "";
        this.url = "";
        this.standardDtStart = "";
        this.standardRrule = "";
        this.standardOffsetFrom = "";
        this.standardOffsetTo = "";
        this.standardName = "";
        this.daylightDtStart = "";
        this.daylightRrule = "";
        this.daylightOffsetFrom = "";
        this.daylightOffsetTo = "";
        this.daylightName = "";
        this.sourceText = "";
    }

    /**
     * Checks every field except version. Any non-empty one counts, including url and sourceText,
     * which toIcal does not write.
     */
    boolean hasData() {
        if (this.tzId.length() > 0 || this.lastModified.length() > 0 || this.url.length() > 0 || this.sourceText.length() > 0 || this.standardDtStart.length() > 0 || this.standardRrule.length() > 0 || this.standardOffsetFrom.length() > 0 || this.standardOffsetTo.length() > 0 || this.standardName.length() > 0 || this.daylightDtStart.length() > 0 || this.daylightRrule.length() > 0 || this.daylightName.length() > 0 || this.daylightOffsetTo.length() > 0 || this.daylightOffsetFrom.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" when hasData is false. Example: with only tzId set, the output is
     * BEGIN:VTIMEZONE, the TZID and LAST-MODIFIED properties, then END:VTIMEZONE, with no STANDARD
     * or DAYLIGHT block.
     */
    public String toIcal() {
        if (!hasData()) {
            return "";
        }
        IcalBuilder ret = new IcalBuilder();
        IcalWriter.writeProperty(ret, "BEGIN", "VTIMEZONE");
        // TZID and LAST-MODIFIED are passed to writeProperty even when empty; whether an empty
        // value is emitted is up to IcalWriter.
        IcalWriter.writeProperty(ret, "TZID", this.tzId);
        IcalWriter.writeProperty(ret, "LAST-MODIFIED", this.lastModified);
        // The STANDARD block is written only if at least one of its five fields is non-empty; once
        // it is written, all five properties are passed on.
        if (this.standardDtStart.length() > 0 || this.standardRrule.length() > 0 || this.standardOffsetFrom.length() > 0 || this.standardOffsetTo.length() > 0 || this.standardName.length() > 0) {
            IcalWriter.writeProperty(ret, "BEGIN", "STANDARD");
            IcalWriter.writeProperty(ret, "DTSTART", this.standardDtStart);
            IcalWriter.writeProperty(ret, "RRULE", this.standardRrule);
            IcalWriter.writeProperty(ret, "TZOFFSETFROM", this.standardOffsetFrom);
            IcalWriter.writeProperty(ret, "TZOFFSETTO", this.standardOffsetTo);
            IcalWriter.writeProperty(ret, "TZNAME", this.standardName);
            IcalWriter.writeProperty(ret, "END", "STANDARD");
        }
        // The DAYLIGHT block follows the same rule as STANDARD, on its own five fields.
        if (this.daylightDtStart.length() > 0 || this.daylightRrule.length() > 0 || this.daylightOffsetFrom.length() > 0 || this.daylightOffsetTo.length() > 0 || this.daylightName.length() > 0) {
            IcalWriter.writeProperty(ret, "BEGIN", "DAYLIGHT");
            IcalWriter.writeProperty(ret, "DTSTART", this.daylightDtStart);
            IcalWriter.writeProperty(ret, "RRULE", this.daylightRrule);
            IcalWriter.writeProperty(ret, "TZOFFSETFROM", this.daylightOffsetFrom);
            IcalWriter.writeProperty(ret, "TZOFFSETTO", this.daylightOffsetTo);
            IcalWriter.writeProperty(ret, "TZNAME", this.daylightName);
            IcalWriter.writeProperty(ret, "END", "DAYLIGHT");
        }
        IcalWriter.writeProperty(ret, "END", "VTIMEZONE");
        return ret.getText();
    }

    /**
     * Without a /VCALENDAR/VTIMEZONE node, returns with every field unchanged. Otherwise it
     * overwrites every field except version, giving "" for each missing property, and leaves the
     * parser's XPath set to /VCALENDAR/VTIMEZONE.
     */
    public void parse(XmlParser xml) throws MailException {
        PropertyReader readXmlStr2 = new PropertyReader();
        if (!xml.hasXPathNode("/VCALENDAR/VTIMEZONE")) {
            return;
        }
        xml.setXPath("/VCALENDAR/VTIMEZONE");
        this.sourceText = xml.getNodeValue();
        // Each property is read by its absolute path, so STANDARD and DAYLIGHT values with the
        // same property name do not collide.
        this.tzId = readXmlStr2.readProperty(xml, "/VCALENDAR/VTIMEZONE/TZID", "");
        this.lastModified = readXmlStr2.readProperty(xml, "/VCALENDAR/VTIMEZONE/LAST-MODIFIED", "");
        this.url = readXmlStr2.readProperty(xml, "/VCALENDAR/VTIMEZONE/URL", "");
        this.standardDtStart = readXmlStr2.readProperty(xml, "/VCALENDAR/VTIMEZONE/STANDARD/DTSTART", "");
        this.standardRrule = readXmlStr2.readProperty(xml, "/VCALENDAR/VTIMEZONE/STANDARD/RRULE", "");
        this.standardOffsetFrom = readXmlStr2.readProperty(xml, "/VCALENDAR/VTIMEZONE/STANDARD/TZOFFSETFROM", "");
        this.standardOffsetTo = readXmlStr2.readProperty(xml, "/VCALENDAR/VTIMEZONE/STANDARD/TZOFFSETTO", "");
        this.standardName = readXmlStr2.readProperty(xml, "/VCALENDAR/VTIMEZONE/STANDARD/TZNAME", "");
        this.daylightDtStart = readXmlStr2.readProperty(xml, "/VCALENDAR/VTIMEZONE/DAYLIGHT/DTSTART", "");
        this.daylightRrule = readXmlStr2.readProperty(xml, "/VCALENDAR/VTIMEZONE/DAYLIGHT/RRULE", "");
        this.daylightOffsetFrom = readXmlStr2.readProperty(xml, "/VCALENDAR/VTIMEZONE/DAYLIGHT/TZOFFSETFROM", "");
        this.daylightOffsetTo = readXmlStr2.readProperty(xml, "/VCALENDAR/VTIMEZONE/DAYLIGHT/TZOFFSETTO", "");
        this.daylightName = readXmlStr2.readProperty(xml, "/VCALENDAR/VTIMEZONE/DAYLIGHT/TZNAME", "");
    }

    /**
     * Setters store the value as given, with no check. hasData, toIcal and equalContent call
     * length or equals on these fields, so they expect non-null strings.
     */
    public void setTzId(String tzId) {
        this.tzId = tzId;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStandardDtStart(String standardDtStart) {
        this.standardDtStart = standardDtStart;
    }

    public void setStandardRrule(String standardRrule) {
        this.standardRrule = standardRrule;
    }

    public void setStandardOffsetFrom(String standardOffsetFrom) {
        this.standardOffsetFrom = standardOffsetFrom;
    }

    public void setStandardOffsetTo(String standardOffsetTo) {
        this.standardOffsetTo = standardOffsetTo;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public void setDaylightDtStart(String daylightDtStart) {
        this.daylightDtStart = daylightDtStart;
    }

    public void setDaylightRrule(String daylightRrule) {
        this.daylightRrule = daylightRrule;
    }

    public void setDaylightOffsetFrom(String daylightOffsetFrom) {
        this.daylightOffsetFrom = daylightOffsetFrom;
    }

    public void setDaylightOffsetTo(String daylightOffsetTo) {
        this.daylightOffsetTo = daylightOffsetTo;
    }

    public void setDaylightName(String daylightName) {
        this.daylightName = daylightName;
    }

    public String getTzId() {
        return tzId;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getUrl() {
        return url;
    }

    public String getStandardDtStart() {
        return standardDtStart;
    }

    public String getStandardRrule() {
        return standardRrule;
    }

    public String getStandardOffsetFrom() {
        return standardOffsetFrom;
    }

    public String getStandardOffsetTo() {
        return standardOffsetTo;
    }

    public String getStandardName() {
        return standardName;
    }

    public String getDaylightDtStart() {
        return daylightDtStart;
    }

    public String getDaylightRrule() {
        return daylightRrule;
    }

    public String getDaylightOffsetFrom() {
        return daylightOffsetFrom;
    }

    public String getDaylightOffsetTo() {
        return daylightOffsetTo;
    }

    public String getDaylightName() {
        return daylightName;
    }
}
