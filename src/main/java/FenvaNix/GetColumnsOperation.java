package FenvaNix;

/**
 * Gives one record per column of the table named by the input query:table, with every attribute
 * its script's rsb:info attr declares (other:xPath, other:xeroId, other:category...) and the
 * names XeroProcedure reads: columnName, datatype, isKey, isreadonly, Required, IsList.
 */
class GetColumnsOperation implements Operation {

  public void execute(OperationInput input) throws XeroException {
    String table = input.get("query:table");
    if (FormatterUtil.isEmpty(table)) {
      throw new XeroException("GetColumns", "query:table must be set.");
    }
    ScriptNode info = find(TableMetaData.forTable(table).getScript(), "rsb:info");
    if (info == null) {
      return;
    }
    for (ScriptNode attr : info.children) {
      if (!attr.name.equalsIgnoreCase("attr")) {
        continue;
      }
      for (java.util.Map.Entry<String, String> e : attr.attributes.entrySet()) {
        input.set(e.getKey(), e.getValue());
      }
      input.set("columnName", attr.getAttribute("name"));
      input.set("datatype", FormatterUtil.defaultIfEmpty(attr.getAttribute("xs:type"), "string"));
      input.set("isKey", FormatterUtil.defaultIfEmpty(attr.getAttribute("key"), "false"));
      input.set("isreadonly", FormatterUtil.defaultIfEmpty(attr.getAttribute("readonly"), "false"));
      input.set("Required", FormatterUtil.defaultIfEmpty(attr.getAttribute("required"), "false"));
      // A name ending in # is a list column (one value per element its xPath finds).
      input.set("IsList", String.valueOf(attr.getAttribute("name").endsWith("#")));
      input.push();
    }
  }

  private static ScriptNode find(ScriptNode node, String name) {
    if (node.name.equalsIgnoreCase(name)) {
      return node;
    }
    for (ScriptNode c : node.children) {
      ScriptNode f = find(c, name);
      if (f != null) {
        return f;
      }
    }
    return null;
  }
}
