/*
 * Builds a catalog of column descriptions, parameter definitions, a title and a description from
 * records passed one at a time to processRow. Each record is routed by its info:type field. Column
 * and parameter entries accumulate in arrival order in the public vectors.
 */
package FenvaNix;

import java.util.Vector;

class ColumnCatalog implements RecordHandler {

  public Vector columns = new Vector();
  public Vector parameters = new Vector();
  public String title = "";
  public String description = "";
  
  /**
   * Records whose info:type is anything other than summary, data, input or output are ignored
   * without error.
   */
  public void processRow(Record record) throws FunctionException {
    PropertyBag flds = ((ReadableRecord) record).getFields();
    
    // A missing info:type marks a plain column row, whose fields are named without the info:
    // prefix.
    if (flds.getValue("info:type") == null)
    {
        ColumnInfo info = new ColumnInfo();
        
        info.name = NameUtil.normalize(flds.getField("columnname", false));
        info.dataType = flds.getField("datatype", false);
        info.description = flds.getField("description", false);
        info.isKey = flds.getField("iskey", false);
        
        columns.add(info);        
    }
    else if (flds.getValue("info:type").equals("summary")) {
      // Each summary row replaces the previous title and description, so the last one wins.
      title = flds.getValue("info:title");
      description = flds.getValue("info:description");
    }
    else if (flds.getValue("info:type").equals("data"))
    {
      ColumnInfo info = new ColumnInfo();
      
      info.name = NameUtil.normalize(flds.getField("info:name", false));
      info.alias = flds.getField("info:alias", false);
      info.dataType = flds.getField("info:datatype", false);
      info.columnSize = flds.getField("info:columnsize", false);
      info.description = flds.getField("info:description", false);
      info.isKey = flds.getField("info:iskey", false);
      info.value = flds.getField("info:value", false);
      info.readOnly = flds.getField("info:isreadonly", false);
      
      columns.add(info);
    }
    else if (flds.getValue("info:type").equals("input") || flds.getValue("info:type").equals("output")) {  
      ParamInfo info = new ParamInfo();
      
      info.name = flds.getField("info:name", false);
      info.description = flds.getField("info:description", false);
      info.required = flds.getField("info:required", false);
      // This reads the same info:type field that chose this branch, so it holds input or output.
      info.type = flds.getField("info:type", false);
      info.defaultValue = flds.getField("info:default", false);
      
      // A parameter row without a name is dropped and adds nothing to the catalog.
      if (info.name == null) {
        return;
      }
      
      if (info.description == null) {
        info.description = "";
      }
      
      // required is kept as a string flag and defaults to "false" when absent.
      if (info.required == null) {
        info.required = "false";
      }
      
      if (info.type == null) {
        info.type = "";
      }
      
      if (info.description == null) {
        info.description = "";
      }
      
      parameters.add(info);
    }
  } 
}
