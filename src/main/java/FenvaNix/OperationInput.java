package FenvaNix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * What an Operation receives: its inputs (the calling script's item over the connection
 * properties) and the output record it fills and pushes. Input names match ignoring case. An
 * input given several times, or as name#1, name#2..., is read with count and getIndexed.
 */
public class OperationInput {

  private final Item inputs;
  private final Properties connectionProperties;
  private Item output = new Item();
  private final List<Item> results = new ArrayList<Item>();
  private final Map<String, Record> sections = new HashMap<String, Record>();

  public OperationInput(Item inputs, Properties connectionProperties) {
    this.inputs = inputs;
    this.connectionProperties = connectionProperties == null ? new Properties() : connectionProperties;
  }

  /**
   * A section of the statement being run: "_query" holds Table, the table the statement names;
   * "_update" the column values an INSERT or UPDATE sets. A section not given is empty.
   */
  public Record getSection(String name) {
    Record section = sections.get(name.toLowerCase());
    return section == null ? new Record() : section;
  }

  void setSection(String name, Record section) {
    sections.put(name.toLowerCase(), section);
  }

  /**
   * The service name: "language.service" gives the sections; other names give null.
   */
  public Object getService(String name) {
    return "language.service".equals(name) ? new LanguageService(this) : null;
  }

  /**
   * The input name, or the connection property of that name when the script sets none; null when
   * neither has it.
   */
  public String get(String name) {
    String value = inputs.getValue(name);
    if (value == null) {
      for (String key : connectionProperties.stringPropertyNames()) {
        if (key.equalsIgnoreCase(name)) {
          return connectionProperties.getProperty(key);
        }
      }
    }
    return value;
  }

  public String getValue(String name) {
    return get(name);
  }

  public String getParameter(String name) {
    return get(name);
  }

  /**
   * How many values the input has: the values of name itself, or else of name#1, name#2...
   */
  public int count(String name) {
    Vector values = inputs.getValues(name, false);
    if (values != null) {
      return values.size();
    }
    int n = 0;
    while (inputs.getValue(name + "#" + (n + 1)) != null) {
      n++;
    }
    return n;
  }

  /**
   * Value index (0-based) of the input, counted as count does.
   */
  public String getIndexed(String name, int index) {
    Vector values = inputs.getValues(name, false);
    if (values != null) {
      return index < values.size() ? (String) values.elementAt(index) : null;
    }
    return inputs.getValue(name + "#" + (index + 1));
  }

  /**
   * Sets an attribute of the output record being built.
   */
  public void set(String name, String value) {
    output.setValue(name, value);
  }

  public void setOutput(String name, String value) {
    set(name, value);
  }

  /**
   * The output record being built.
   */
  public Item currentOutput() {
    return output;
  }

  /**
   * Pushes the output record as one result and starts a new one.
   */
  public void push() {
    results.add(output);
    output = new Item();
  }

  /**
   * Pushes the output record; a non-null message is kept as its "result:message" attribute.
   */
  public void pushResult(String message, String value) {
    if (message != null) {
      output.setValue("result:message", message);
    }
    push();
  }

  /**
   * A copy of the output record being built, read by name.
   */
  public Record currentRecord() {
    Record r = new Record();
    r.copyFrom(output);
    return r;
  }

  /**
   * The connection's settings, for the requests an operation sends.
   */
  public Properties getContext() {
    return connectionProperties;
  }

  public List<Item> getResults() {
    return results;
  }

  // ---- running other operations from this one (XeroProcedure) ----

  private Record current = null;

  public Record createRecord() {
    return new Record();
  }

  /**
   * The inputs this operation was called with.
   */
  public Item getInputs() {
    return inputs;
  }

  private OperationInput child(Item childInputs) {
    OperationInput in = new OperationInput(childInputs, connectionProperties);
    in.sections.putAll(sections);
    return in;
  }

  private static Record[] records(List<Item> items) {
    Record[] out = new Record[items.size()];
    for (int i = 0; i < out.length; i++) {
      out[i] = new Record();
      out[i].copyFrom(items.get(i));
    }
    return out;
  }

  /**
   * Runs the operation with the record as its inputs (over this one's connection settings and
   * sections) and gives its results.
   */
  public Record[] invoke(Operation op, Record childInputs) throws XeroException {
    OperationInput in = child(childInputs);
    op.execute(in);
    return records(in.getResults());
  }

  /**
   * Runs the operation with the record as its inputs and hands each result to the handler; a
   * result the handler passes to outputRow becomes a result of this operation.
   */
  public void runOperation(Operation op, Record childInputs, RecordHandler handler) throws XeroException {
    for (Record r : invoke(op, childInputs)) {
      current = r;
      handler.processRow(r);
    }
    current = null;
  }

  /**
   * Pushes the record being handled in runOperation as one result of this operation.
   */
  public void outputRow() {
    if (current != null) {
      Item copy = new Item();
      copy.copyFrom(current);
      results.add(copy);
    }
  }
}
