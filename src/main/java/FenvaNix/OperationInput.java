package FenvaNix;

import java.util.ArrayList;
import java.util.List;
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

  public OperationInput(Item inputs, Properties connectionProperties) {
    this.inputs = inputs;
    this.connectionProperties = connectionProperties == null ? new Properties() : connectionProperties;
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
    if (value != null) {
      output.setValue("result:message", value);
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
}
