package FenvaNix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Runs a table or procedure script of the catalog and gives the items it pushes. The keywords:
 * rsb:set attr value [item] sets an attribute of the input item (or of the named item);
 * rsb:script method runs its body only for that method (GET, POST, MERGE, DELETE);
 * rsb:call op [out] [ignoreprefix] runs the registered operation with the input item (over the
 * connection properties) and, per record it outputs, puts the record in item "out" and runs the
 * call's body, or pushes the record when the call has no body; attributes with the prefix
 * ignoreprefix: are left out of the records; rsb:push item pushes the item; rsb:throw code desc
 * stops the script with an error of that message.
 */
class ScriptRunner {

  private final Properties connectionProperties;
  private final InternalConnection connection;

  ScriptRunner(InternalConnection connection, Properties connectionProperties) {
    this.connection = connection;
    this.connectionProperties = connectionProperties;
  }

  private static class State {
    String method;
    boolean methodFound = false;
    boolean methodsDeclared = false;
    Item input;
    Hashtable<String, Item> items = new Hashtable<String, Item>();
    List<Item> pushed = new ArrayList<Item>();
    Map<String, Record> sections;
  }

  /**
   * Runs script with method (null for a stored procedure) on the input item and returns the
   * pushed items. A table script with method bodies but none for the method gives an error; one
   * without any (sys_connect) runs its outer calls for every method.
   */
  List<Item> run(TableMetaData script, String method, Item input) throws XeroException {
    return run(script, method, input, new HashMap<String, Record>());
  }

  /**
   * As run, with the statement's sections ("_query", "_update") handed to every operation called.
   */
  List<Item> run(TableMetaData script, String method, Item input, Map<String, Record> sections) throws XeroException {
    State state = new State();
    state.sections = sections;
    state.method = method;
    state.input = input;
    state.items.put("_input", input);
    log("Running " + script.getTableName() + (method == null ? "" : " " + method), 3);
    execute(script.getScript().children, state);
    if (method != null && state.methodsDeclared && !state.methodFound) {
      throw new XeroException("rsb:script", "The table [" + script.getTableName() + "] does not support the "
          + method + " method.");
    }
    return state.pushed;
  }

  private void log(String message, int level) {
    if (connection != null) {
      connection.log(message, level);
    }
  }

  private void execute(List<ScriptNode> nodes, State state) throws XeroException {
    for (ScriptNode node : nodes) {
      String keyword = node.name.toLowerCase();
      if (keyword.equals("rsb:info")) {
        continue;
      } else if (keyword.equals("rsb:script")) {
        String m = node.getAttribute("method");
        state.methodsDeclared |= m != null;
        if (m != null && state.method != null && m.equalsIgnoreCase(state.method)) {
          state.methodFound = true;
          execute(node.children, state);
        }
      } else if (keyword.equals("rsb:set")) {
        String attr = required(node, "attr");
        String value = node.getAttribute("value");
        String itemName = node.getAttribute("item");
        Item target = itemName == null ? state.input : item(state, itemName);
        target.setValue(attr, value == null ? "" : value);
      } else if (keyword.equals("rsb:call")) {
        call(node, state);
      } else if (keyword.equals("rsb:push")) {
        String itemName = node.getAttribute("item");
        Item item = itemName == null ? state.input : state.items.get(itemName.toLowerCase());
        if (item != null) {
          Item copy = new Item();
          copy.copyFrom(item);
          state.pushed.add(copy);
        }
      } else if (keyword.equals("rsb:throw")) {
        String code = node.getAttribute("code");
        String desc = node.getAttribute("desc");
        int c = FormatterUtil.parseInt(code, 0);
        throw new XeroException("rsb:throw", c, desc == null ? "An error was thrown by the script (code " + code + ")." : desc);
      } else {
        throw new XeroException("rsb:script", "The keyword <" + node.name + "> is not supported.");
      }
    }
  }

  private static String required(ScriptNode node, String attr) throws XeroException {
    String value = node.getAttribute(attr);
    if (value == null) {
      throw new XeroException("rsb:script", "<" + node.name + "> needs the attribute " + attr + ".");
    }
    return value;
  }

  private static Item item(State state, String name) {
    Item item = state.items.get(name.toLowerCase());
    if (item == null) {
      item = new Item();
      item.name = name;
      state.items.put(name.toLowerCase(), item);
    }
    return item;
  }

  private void call(ScriptNode node, State state) throws XeroException {
    String opName = required(node, "op");
    Operation op = FunctionLibrary.createOperation(opName);
    Item inputs = new Item();
    inputs.copyFrom(state.input);
    OperationInput opInput = new OperationInput(inputs, connectionProperties);
    for (Map.Entry<String, Record> section : state.sections.entrySet()) {
      opInput.setSection(section.getKey(), section.getValue());
    }
    log("Calling " + opName, 3);
    op.execute(opInput);
    String out = node.getAttribute("out");
    String ignore = node.getAttribute("ignoreprefix");
    for (Item record : opInput.getResults()) {
      if (ignore != null && ignore.length() > 0) {
        for (Object name : record.findNames(ignore + ":*")) {
          record.setValues((String) name, null);
        }
      }
      if (node.children.isEmpty()) {
        state.pushed.add(record);
      } else {
        if (out != null) {
          record.name = out;
          state.items.put(out.toLowerCase(), record);
        }
        execute(node.children, state);
      }
    }
  }
}
