/*
 * Holds one calendar alarm as string fields plus integer action and repeat codes, and turns it
 * into a VALARM block. load fills the fields from an XML node through PropertyReader and maps the
 * ACTION name to a code. build checks the trigger, duration and repeat rules and writes the
 * properties through IcalWriter. copy and isEqual work field by field and treat a null argument as
 * an empty, reset alarm.
 */
package FenvaNix;

public class Alarm implements Cloneable {
  private String attachment;
  private String formatType;
  private String duration;
  private String description;
  private String attendee;
  private String summary;
  private String trigger;
  /**
   * Action code: 0 means no alarm, and 1, 2 and 3 stand for AUDIO, DISPLAY and EMAIL, as load and
   * build map them.
   */
  private int action = 0;
  private int repeat = 0;
  
  public Alarm() {
    // Every string starts as "", so build's length checks and isEqual's equals calls do not meet
    // null on a new alarm.
    reset();
  }
  
  public Alarm(String trigger, int action) throws EngineException {
    reset();
    setTrigger(trigger);
    setAction(action);
  }

  public void reset() {
    attachment = "";
    formatType = "";
    duration = "";
    description = "";
    attendee = "";
    summary = "";
    trigger = "";
    action = 0;
    repeat = 0;
  }

  public void setAction(int a) throws EngineException {
    // Only 0 through 3 pass; for example, 4 or -1 throws code 222 and leaves action unchanged.
    if ((a < 0) || (a >= 4)) {
      throw new EngineException(222,
				"Invalid value for AlarmAction."); 
    }
    action = a;
  }

  public void setAttachment(String a) throws EngineException {
    attachment = a;
  }

  public void setFormatType(String b) throws EngineException {
    formatType = b;
  }

  public void setDuration(String c) throws EngineException {
    duration = c;
  }

  public void setDescription(String d) throws EngineException {
    description = d;
  }

  public void setAttendee(String e) throws EngineException {
    attendee = e;
  }

  public void setSummary(String f) throws EngineException {
    summary = f;
  }

  public void setTrigger(String g) throws EngineException {
    trigger = g;
  }

  public void setRepeat(int i) throws EngineException {
    repeat = i;
  }

  public int getAction() {
    return action;
  }

  public String getAttachment() {
    return attachment;
  }

  public String getFormatType() {
    return formatType;
  }

  public String getDuration() {
    return duration;
  }
  
  public String getDescription() {
    return description;
  }
  
  public String getSummary() {
    return summary;
  }
  
  public String getAttendee() {
    return attendee;
  }
  
  public String getTrigger() {
    return trigger;
  }

  public int getRepeat() {
    return repeat;
  }
  
  public void load(XmlParser parser, String xpath) throws EngineException {
    PropertyReader pr = new PropertyReader();

    // The ACTION text is read first but applied after the other fields, through the name mapping
    // below.
    String action = pr.readProperty(parser,
				      xpath, "/ACTION");
    setDuration(pr.readProperty(parser, xpath, "/DURATION"));
    setDescription(pr.readProperty(parser, xpath, "/DESCRIPTION"));
    setAttendee(pr.readProperty(parser, xpath, "/ATTENDEE"));
    setSummary(pr.readProperty(parser, xpath, "/SUMMARY"));
    setTrigger(pr.readProperty(parser, xpath, "/TRIGGER"));
    setAttachment(pr.readProperty(parser,
					    xpath, "/ATTACH"));
    // REPEAT arrives as text and is turned into an int by PropertyReader.toInt before setRepeat
    // stores it.
    setRepeat(pr.toInt(pr.readProperty(parser,	// alarm repeat
					     xpath, "/REPEAT")));

    // Any other text, including an empty ACTION, gives action 0, which makes build return "" for
    // this alarm.
    if (action.equals("AUDIO")) {
      setAction(1);
    }
    else if (action.equals("DISPLAY")) {
      setAction(2);
    }
    else if (action.equals("EMAIL")) {
      setAction(3);
    }
    else {
      setAction(0);
    }
      
    String attach = xpath + "/ATTACH";

    // Moves the parser to ATTACH before reading FMTTYPE. If the lookup throws MailException,
    // formatType keeps its previous value.
    try {
      parser.setXPath(attach);
      setFormatType(parser.findAttributeValue("FMTTYPE"));
    }
    catch (MailException ex)  {
    }
  }

  public String build() throws EngineException {
    IcalBuilder ical = new IcalBuilder();

    // With no action, build returns before any checks, so a missing trigger or a mismatched
    // duration is not an error here.
    if (getAction() == 0) {
      return "";
    }

    if (trigger.length() == 0) {
      throw new EngineException(702,
				"A Trigger is required for each alarm.");
    }
    // DURation and REPeat fields are required together.
    if ( (duration.length() > 0) && (repeat == 0) ) {
      throw new EngineException(703,
				"Alarm Duration and Repeat must both have a value, or both be 0.");
    }

    // This is the mirror of the check above: a duration of "" with repeat 2 throws 703 here, and a
    // non-empty duration with repeat 0 threw above.
    if ( (duration.length() == 0) && (repeat > 0) ) {
      throw new EngineException(703,
				"Alarm Duration and Repeat must both have a value, or both be 0.");
    }

    String op = "";
    // op is passed as the ATTACH parameter for audio and email alarms.
    if (getFormatType().length() > 0) {
      // For example, a formatType of " text/plain " gives the parameter "FMTTYPE=text/plain".
      op = "FMTTYPE=" + getFormatType().trim();
    }
    
    // TRIGGER, DURATION and REPEAT are written for every action before the action-specific
    // properties.
    IcalWriter.writeProperty(ical, "BEGIN", "VALARM");
    IcalWriter.writeProperty(ical, "TRIGGER", getTrigger());
    IcalWriter.writeProperty(ical, "DURATION", getDuration());
    IcalWriter.writeIntProperty(ical, "REPEAT",getRepeat());

    switch (getAction()) {
    case 1:
      IcalWriter.writeProperty(ical, "ACTION", "AUDIO");
      IcalWriter.writeParamProperty(ical, "ATTACH", getAttachment(), op);
      break;

    case 2:
      // A DISPLAY alarm writes no ATTACH, so op is not used on this path.
      IcalWriter.writeProperty(ical, "ACTION", "DISPLAY");
      IcalWriter.writeProperty(ical, "DESCRIPTION", getDescription());
      break;

    case 3:
      IcalWriter.writeProperty(ical, "ACTION", "EMAIL");
      IcalWriter.writeProperty(ical, "SUMMARY", getSummary());
      IcalWriter.writeProperty(ical, "DESCRIPTION", getDescription());
      IcalWriter.writeProperty(ical, "ATTENDEE", getAttendee());
      IcalWriter.writeParamProperty(ical, "ATTACH", getAttachment(), op);
      break;

   default:
      throw new EngineException(222,
                                "Invalid action encountered when building an alarm.");
    }

    IcalWriter.writeProperty(ical, "END", "VALARM");
    return ical.getText();
  }
  
  /**
   * Object.clone copies the fields one by one; the String fields are immutable, so the copy and
   * the original can share them.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * A null source gives null. A source that is not an Alarm gives a fresh, reset Alarm instead of
   * an error.
   */
  public static Alarm copy(Object source) {
    if (source == null)
      return null;
    Alarm vp = new Alarm();
    if (source instanceof Alarm) {
      Alarm v = (Alarm)source;
      vp.attachment = v.attachment;
      vp.formatType = v.formatType;
      vp.duration = v.duration;
      vp.description = v.description;
      vp.attendee = v.attendee;
      vp.summary = v.summary;
      vp.trigger = v.trigger;
      vp.action = v.action;
      vp.repeat = v.repeat;
    }
    return vp;
  }

  public static boolean isEqual(Object o1, Object o2) {
    // A null argument counts as a reset Alarm, so isEqual(null, new Alarm()) is true. A non-null
    // argument that is not an Alarm throws ClassCastException.
    Alarm vp1 = (o1 == null ? new Alarm() : (Alarm)o1);
    Alarm vp2 = (o2 == null ? new Alarm() : (Alarm)o2);
    return (vp1.attachment.equals(vp2.attachment)
	    && vp1.formatType.equals(vp2.formatType)
	    && vp1.duration.equals(vp2.duration)
	    && vp1.description.equals(vp2.description)
	    && vp1.attendee.equals(vp2.attendee)
	    && vp1.summary.equals(vp2.summary)
	    && vp1.trigger.equals(vp2.trigger)
	    && vp1.action == vp2.action
	    && vp1.repeat == vp2.repeat);
  }
  
}
