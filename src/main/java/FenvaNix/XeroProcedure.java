package FenvaNix;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Performs the Get, Post and Merge actions against a Xero resource and
 * passes each returned row through processRow.
 */
public class XeroProcedure implements RecordHandler, Operation 
{
	/**
	 * Set on each execute call; every helper below reads settings through it.
	 */
	protected OperationInput context;
	protected String receiveMethod;
	protected String action;
	protected Operation handler;
	protected String repeatElement;
	protected String subRepeatElement;
	protected String idColumn = "";
	protected String resourceId = "";
	protected String resourceName = "";
    protected String lineIndex = "";
	protected int repeatCount = 1;
	protected String lastKey = "";
	protected Record columns[];

    // List columns: those under the sub-repeat element are kept in
    // subArrayColumns, all others in xmlArrayColumns.

    protected ArrayList<String> xmlArrayColumns = new ArrayList<String>();
    protected ArrayList<String> subArrayColumns = new ArrayList<String>();

    protected ArrayList<String> requiredColumns = new ArrayList<String>();

    protected int maxItems = -1, offset = 0, rowCount = 0;
	
	public String getDescription() 
	{
        StringBuilder sb = new StringBuilder();
        sb.append("<rsb:info                     desc='Performs the desired procedure, after first setting up the connection.'>");
        sb.append("<input name='*'               desc='Inputs may vary for various operations.' />");
        sb.append("<output name='AccountId'      desc='Id of the returned entity.' />");
        sb.append("<output name='*'              desc='Entities may be returned with many values.' />");
        sb.append("</rsb:info>");

        return sb.toString();
	}
	
	public void execute(OperationInput context) throws XeroException
	{
	    this.context = context;

		// Prepare the request using the inputs from the call.
		
		Record xeroInputs = this.context.createRecord();

        xeroInputs.putAll(this.context.getInputs());
        
        // rows@next has the form count|page, as written by processRow; for example "20|3" resumes
        // with rowCount 20 and requests page 3.
        if (! StringUtil.isEmpty(xeroInputs.get("rows@next")))
        {
        	String[] bits = StringUtil.split(xeroInputs.get("rows@next"), "|");
        	
        	this.rowCount = StringUtil.toInt(bits[0], 0);
        	xeroInputs.set("page", bits[1]);
        }

        RequestSetup.prepare(this.context, xeroInputs);

        this.action = xeroInputs.get("Action");
        this.repeatElement       = StringUtil.ifEmpty(xeroInputs.get("RepeatElement"), "");
        this.subRepeatElement    = StringUtil.ifEmpty(xeroInputs.get("SubRepeatElement"), "");

        // Query the table and connectionobject to determine the columns
		// available for this table, and keep the query and update
	    // metadata for later.
		
	    Record dataRequest = this.context.createRecord();

        // The _query section supplies the table and query criteria, and _update supplies the
        // values written by Post and Merge.
        LanguageService lang = (LanguageService)this.context.getService("language.service");
	        
        Record queryHdrInfo = lang.getSection("_query");
		Record updtHdrInfo  = lang.getSection("_update");

        dataRequest.set("query:table", StringUtil.ifEmpty(queryHdrInfo.get("Table"), ""));
        dataRequest.set("connectionobject", StringUtil.ifEmpty(xeroInputs.get("connectionobject"), ""));

        // Columns must be loaded before loadColumnMetadata and findIdColumn, which both iterate
        // this.columns.
        this.columns = this.context.invoke(new GetColumnsOperation(), dataRequest);

        // Runs after RepeatElement and SubRepeatElement are read, because relative column paths
        // are prefixed with the repeat element here.
        this.loadColumnMetadata();

        this.idColumn         = this.findIdColumn();

        // An explicit Id input wins over a value in the id column.
        this.resourceId    = StringUtil.ifEmpty(xeroInputs.get("Id"), "");

        if (StringUtil.isEmpty(this.resourceId))
            this.resourceId = StringUtil.ifEmpty(xeroInputs.get(this.idColumn), "");

        this.resourceName = StringUtil.ifEmpty(xeroInputs.get("resource"), "");

        // For sub-tables the Id has the form N|PKEY.

        if (StringUtil.isEmpty(this.subRepeatElement)==false && StringUtil.isEmpty(this.resourceId)==false)
            if (this.resourceId.contains("|"))
            {
                // The split is at the first "|" only; for example "3|ABC" gives lineIndex "3" and
                // resourceId "ABC".
                int x;
            
                x = this.resourceId.indexOf("|");

                this.lineIndex = this.resourceId.substring(0, x);
                this.resourceId = this.resourceId.substring(x+1);
            }

		if (this.action.equals("Get"))
		{													
		    // Only requests without an ID take the query criteria.
		    
		    if (StringUtil.isEmpty(this.resourceId))
		        CriteriaHelper.copyInputs(queryHdrInfo, xeroInputs, new String[]{ "Order", "ModifiedAfter", "Where", "Limit" });
						    
            // A non-numeric value gives -1.
            if (! StringUtil.isEmpty(xeroInputs.get("OutputOffset")))
                this.offset = StringUtil.toInt(xeroInputs.get("OutputOffset"), -1);
            
            if (! StringUtil.isEmpty(xeroInputs.get("MaxOutputItems")))
                this.maxItems = StringUtil.toInt(xeroInputs.get("MaxOutputItems"), -1);

		    this.addXmlResponsePaths(xeroInputs);
		    
		    // If an ID was provided then add it to the request
		    
			if (StringUtil.isEmpty(this.resourceId)==false)
                xeroInputs.set("ResourceId", this.resourceId);
			
		    this.receiveMethod = "xeroReceiveData";
            this.handler = new XeroSelectOperation();
		}
		else if (this.action.equals("Post"))
		{
            // Paths are built while action is still Post, so the root includes the resource name
            // even when the request becomes an update.
            this.buildRequestPaths(updtHdrInfo, xeroInputs);
		    
            // A Post that carries an id value is sent as an UPDATE and handled as a Merge from
            // here on.
            if (StringUtil.isEmpty(xeroInputs.get(this.idColumn))==false)
            {
                xeroInputs.set("ResourceId", xeroInputs.get(this.idColumn));
                xeroInputs.set("Operation", "UPDATE");
    			this.action = "Merge";
            }
            else
                xeroInputs.set("Operation", "INSERT");

			Record result[] = this.context.invoke(new SendDataOperation(), xeroInputs);
            
			// The reply XML, when present, is handed on so the receive handler parses the returned
			// entity.
			if (StringUtil.isEmpty(result[0].get("responseXML"))==false)
				xeroInputs.set("responseXML", result[0].get("responseXML"));
			
		    this.addXmlResponsePaths(xeroInputs);
		    this.receiveMethod = "xeroReceiveData";
            this.handler = new XeroSelectOperation();
		}
		else if (this.action.equals("Merge"))
		{
		    // Build the request paths for the entity this request
		    // is attempting to merge (update).
		    
            if (StringUtil.isEmpty(this.resourceId)==false)
                xeroInputs.set("ResourceId", this.resourceId);

            this.buildRequestPaths(updtHdrInfo, xeroInputs);
            
            xeroInputs.set("Operation", "UPDATE");

			Record result[] = this.context.invoke(new SendDataOperation(), xeroInputs);
            
			if (StringUtil.isEmpty(result[0].get("responseXML"))==false)
				xeroInputs.set("responseXML", result[0].get("responseXML"));

			this.addXmlResponsePaths(xeroInputs);
			this.receiveMethod = "xeroReceiveData";
            this.handler = new XeroSelectOperation();
		}
		else if (this.action.equals("Delete"))
		{
			throw new XeroException("AdoXero", "Delete is not currently supported");
		}
		else
		{
			throw new InvalidInputException("Only get, post, merge, and delete are valid actions.");
		}			

		// Run the receive handler; each returned row comes back through processRow.
		
		this.context.runOperation(this.handler, xeroInputs, this);
	}

	/**
	 * This is called for each row returned by the remote service.
	 */
	public void processRow(Record record) throws XeroException 
	{
		// Rows without an id value are ignored.
		
		if (StringUtil.isEmpty(record.get(this.idColumn)))
			return;

        // A negative maxItems means no limit.

        if ((this.maxItems < 0) || (this.rowCount < (this.maxItems + this.offset)))
        {
            // The count rises before the line-index filters, so filtered rows still use up offset
            // and limit.
            this.rowCount++;
            
            // A resume token is written only when the service reports another page, the limit is
            // not yet reached, and no single Id was requested.
            if (StringUtil.isEmpty(record.get("nextPage"))==false && !record.get("nextPage").equals("-1")
                && ((this.rowCount < this.maxItems + this.offset) || (this.maxItems < 0))
                && StringUtil.isEmpty(this.resourceId))
                record.set("rows@next", this.rowCount +"|"+ record.get("nextPage"));
            
    		// For sub-tables the Id is built from the repeat count of
    		// this entity and the parent id, in the form N|PKEY.
    		
    		if (StringUtil.isEmpty(this.subRepeatElement)==false)
    		{
    			// Consecutive rows with the same parent id are numbered 1, 2, 3, so each entity's
    			// lines must arrive next to each other.
    			String cur = StringUtil.ifEmpty(record.get(this.idColumn), "");

    			if (cur.equals(this.lastKey))
    				this.repeatCount++;
    			else
    			{	
    				this.repeatCount = 1;
    				this.lastKey = cur;
    			}
    			
    			// For example, the second line of parent ABC gets the Id "2|ABC".
    			record.set("Id", this.repeatCount +"|"+ this.lastKey);
    			
                // If a line index was provided, only the matching line is kept.

                if (StringUtil.isEmpty(this.lineIndex)==false)
                    if (! this.lineIndex.equals(StringUtil.fromInt(this.repeatCount)))
                        return;
    		}
        
            // For a Get with a line index (1-based), rows with another
            // repeat count are discarded.

            if (this.action.equalsIgnoreCase("Get"))
                if (StringUtil.isEmpty(this.lineIndex)==false)
                    if (StringUtil.toInt(this.lineIndex, 1) != this.repeatCount)
                        return;
		
    		// Pack array values into comma-delimited strings.

            this.packArrayValues(record);

    		if (this.rowCount > this.offset)
                this.context.outputRow();
        }
	}

    private void addXmlResponsePaths(Record record) throws XeroException
	{
        int i;
        String columnName, xPath;
		
        for (i=0; i < this.columns.length; i++)
        {
            columnName = StringUtil.ifEmpty(this.columns[i].get("columnName"), "");
            xPath = StringUtil.ifEmpty(this.columns[i].get("other:xPath"), "");

            // Columns without an XPath are not mapped from the response.
            if (StringUtil.isEmpty(xPath))
                continue;
            
            // Relative paths are taken from the repeat element.

            if (xPath.startsWith("/") == false)
                xPath = this.repeatElement +"/"+ xPath;

            // List names are stored in lower case, so the lookup is lower-cased too.
            if (this.xmlArrayColumns.contains(columnName.toLowerCase())==false)
            {
		        record.set("xmlResponsePath#",         xPath);
  	            record.set("xmlResponseAttrName#",     columnName);
            }
            else
            {
		        record.set("xmlArrayResponsePath#",         xPath);
  	            record.set("xmlArrayResponseAttrName#",     columnName);
            }
        }
	}
    
    private String findIdColumn() throws XeroException
	{
        int i;
		
        // A column flagged as the Xero id is preferred; otherwise the first key column is used,
        // and with neither the result is "".
        for (i=0; i < this.columns.length; i++)
            if(StringUtil.toBoolean(this.columns[i].get("other:xeroId"), false))
                return this.columns[i].get("columnName");

        for (i=0; i < this.columns.length; i++)
            if(StringUtil.toBoolean(this.columns[i].get("isKey"), false))
                return this.columns[i].get("columnName");

        return "";
	}
    
    private void buildRequestPaths(Record updateInputs, Record record) throws XeroException
	{
		// Map the column names to their XPath values and add the
        // request paths and values to the record.
		
        String xPath = "/Response", subXPath = "", tempKey;
        Record res[];
        Hashtable<String, Integer> columnMap = new Hashtable<String, Integer>();

        if (this.action.equals("Post"))
            xPath += "/"+ this.resourceName;

        for (int i=0; i < this.columns.length; i++)
            columnMap.put(this.columns[i].get("columnName").toLowerCase(), i);

        // If an ID is given, prepopulate the values with those of the
        // existing entity.
        
        ArrayList<String> keyList = new ArrayList<String>();
        ArrayList<String> colList = new ArrayList<String>();
        
        if (StringUtil.isEmpty(this.resourceId)==false)
        {
            // Create subXPath element from the subTable name
            
            if (StringUtil.isEmpty(this.subRepeatElement))
                subXPath = "";
            else
                subXPath = this.subRepeatElement.substring(xPath.length());

            // Retrieve record from entity's table

            Record dataRequest = this.context.createRecord();
            
            // Brackets in the table name and quotes in the id are doubled so they stay inside
            // their delimiters.
            dataRequest.set("query", "SELECT * FROM ["+ this.resourceName.replace("]", "]]") +"] WHERE "+ this.idColumn +"=\""+ this.resourceId.replace("\"", "\"\"") +"\"");
            dataRequest.set("connection", record.get("connectionobject"));
            
            res = context.invoke(new QueryOperation(), dataRequest);

            String idx = "1";
            String[] k;
            String tId;
        
            for (Record rec : res)
            {
                k = rec.getKeys();
                tId = StringUtil.ifEmpty(rec.get("Id"), "");
                
                // idx keeps the line number of the last row read, or "1" if no row carries one.
                if (tId.contains("|"))
                    idx = tId.substring(0, tId.indexOf("|"));

                for (String key : k)
                    if (columnMap.containsKey(key.toLowerCase()))
                    {
                        tempKey = buildColumnPath(columnMap.get(key.toLowerCase()), xPath);

                        if ((this.subArrayColumns.contains(key.toLowerCase()))
                            && (tempKey.startsWith(subXPath)))
                            keyList.add(key.toLowerCase() + "#"+ idx);
                        else
                            keyList.add(key.toLowerCase());

                        colList.add(rec.get(key));
                    }
            }
            
            // For a Post without a line index, use the next index.

            if (this.action.equalsIgnoreCase("Post"))
                if (StringUtil.isEmpty(this.lineIndex))
                    this.lineIndex = StringUtil.fromInt(StringUtil.toInt(idx, 1) + 1);
        }			            
        
        // Add the update values by column name.
        
        String colName;
        
        for (String key : updateInputs.getKeys()) 
        {
            colName = key;

            // A key given more than once cannot be matched to a line; each line needs its own #n
            // key.
            if (updateInputs.getCount(key) > 1)
                throw new XeroException("XeroADO", "If you wish to update multiple line items, you must use the hash notation; for example, LineItem_Description#1 or LineItem_Description#2.");
            
            if (columnMap.containsKey(colName.toLowerCase()))
            {
                tempKey = buildColumnPath(columnMap.get(colName.toLowerCase()), xPath);

                // A sub-table value without #n goes to the line index, or to line 1.
                if ((this.subArrayColumns.contains(colName.toLowerCase()))
                    && (tempKey.startsWith(subXPath)))
                    colName += "#"+ StringUtil.ifEmpty(this.lineIndex, "1");
            }

            int i = keyList.indexOf(colName.toLowerCase());
            
            // An input value replaces the stored value with the same key; otherwise it is
            // appended.
            if (i >= 0)
                colList.set(i, updateInputs.get(key));
            else
            {
                keyList.add(colName.toLowerCase());
                colList.add(updateInputs.get(key));
            }
        }

        // For a Post, ensure that all required columns are present.

        if (this.action.equalsIgnoreCase("Post"))
            for (String rc : this.requiredColumns)
                if (keyList.contains(rc.toLowerCase())==false)
                    if (keyList.contains(rc.toLowerCase() +"#"+ 1)==false)
                        throw new XeroException("XeroADO", "Missing required column: "+ rc);
        
        // First, add the ID column if an ID has been provided.

		if (StringUtil.isEmpty(this.resourceId)==false)
            if (columnMap.containsKey(this.idColumn.toLowerCase()))
            {
                // The id path is written before any data path.
                record.set("xmlRequestPath#", buildColumnPath(columnMap.get(this.idColumn.toLowerCase()), xPath));
			    record.set("xmlRequestPathValue#", this.resourceId);
            }

		// Now, add the requested data to the request paths.

        String xlPath, subName;
        int subCount = 0, colIndex, hashPos;
        
        for (String key : keyList) 
        {
            colName = key;
            subCount = 0;
            // A key that is no column name itself ends in #n: for example "lineitem_description##2"
            // gives line 2 of column lineitem_description# (list columns end in # in the scripts).
            hashPos = columnMap.containsKey(colName.toLowerCase()) ? -1 : colName.lastIndexOf("#");
            if (hashPos >= 0)
            {
                subCount   = StringUtil.toInt(colName.substring(hashPos+1), 0);
                colName    = colName.substring(0, hashPos);
            }
            
            if (columnMap.containsKey(colName.toLowerCase()))
        	{
                colIndex = columnMap.get(colName.toLowerCase());
                
                String dataType = this.columns[colIndex].get("datatype");

                // Read-only columns are not written.
                
				if (StringUtil.toBoolean(this.columns[colIndex].get("isreadonly"), false))
                    continue;

                xlPath = buildColumnPath(colIndex, xPath);

                // Add category information if any is available.
                
                String category = StringUtil.ifEmpty(this.columns[colIndex].get("other:Category"), "");

                // A category "name=value" becomes a sibling element; for example "Type=ACCREC" on
                // path "/Invoices/Invoice/Total" writes ACCREC to "/Invoices/Invoice/Type".
                if (StringUtil.isEmpty(category)==false)
                {
                    int q = xlPath.lastIndexOf("/");
                    String attrXPath = xlPath.substring(0, q);
                    String attrValue = "";
                    String attrName  = "";

                    // The category has the form name=value.
                    
                    q = category.lastIndexOf("=");
                    // The split is at the last "=", so the name itself may contain "=".
                    attrValue = category.substring(q + 1);
                    attrName  = category.substring(0, q);

                    record.set("xmlRequestPath#", attrXPath +"/"+ attrName);
                    record.set("xmlRequestPathValue#", attrValue);
                }
                    
                // Add the request path here!

                if (subCount > 0)
                {
                    // Line numbers are 1-based but path indexes are 0-based; line 2 of
                    // "/LineItems" writes to "/LineItems[1]/Description".
                    subName = this.subRepeatElement.substring(xPath.length());
                    
                    // A numbered key whose path lies outside the sub-table is not written.
                    if (xlPath.startsWith(subName))
                    {
                        xlPath = xlPath.substring(subName.length() + 1);
                        xlPath = subName +"["+ (subCount - 1) +"]/"+ xlPath;
                        record.set("xmlRequestPath#", xlPath);
                        
                        if (dataType.equalsIgnoreCase("boolean"))
                            record.set("xmlRequestPathValue#", colList.get(keyList.indexOf(key)).toLowerCase());
                        else if (dataType.equalsIgnoreCase("datetime"))
                            record.set("xmlRequestPathValue#", Environment.parseDate(colList.get(keyList.indexOf(key)), false, true).format("yyyy-MM-dd'T'HH:mm:ss"));
                        else
                            record.set("xmlRequestPathValue#", colList.get(keyList.indexOf(key)));
                    }
                }
                else if (this.xmlArrayColumns.contains(key.toLowerCase()))
                {
                    // If this is an array column, then the provided
                    // value will be a comma-delimited list of values,
                    // each written to its own indexed path.

                    int q;
                    String attrXPath, attrName;
                    
                    q = xlPath.lastIndexOf("/");
                    attrXPath = xlPath.substring(0, q);
                    attrName  = xlPath.substring(q+1);
                    
                    // For example "A,B" writes A to "Tags[0]/Tag" and B to "Tags[1]/Tag"; values
                    // are not trimmed.
                    String values[] = colList.get(keyList.indexOf(key)).split(",");

                    for (int i=0; i < values.length; i++)
                    {
                        record.set("xmlRequestPath#", attrXPath +"["+ i +"]/"+ attrName);
                        record.set("xmlRequestPathValue#", values[i]);
                    }
                }
                else
                {
                    record.set("xmlRequestPath#", xlPath);
                    
                    // Booleans are sent in lower case and dates are reformatted into the ISO-style
                    // pattern below.
                    if (dataType.equalsIgnoreCase("boolean"))
                        record.set("xmlRequestPathValue#", colList.get(keyList.indexOf(key)).toLowerCase());
                    else if (dataType.equalsIgnoreCase("datetime"))
                        record.set("xmlRequestPathValue#", Environment.parseDate(colList.get(keyList.indexOf(key)), false, true).format("yyyy-MM-dd'T'HH:mm:ss"));
                    else
                        record.set("xmlRequestPathValue#", colList.get(keyList.indexOf(key)));
                }
    		}
        }
	}

    private String buildColumnPath(int cIndex, String rootXPath) throws XeroException
	{
		// The result keeps a leading "/"; for example root "/Response", repeat element
		// "/Response/Contacts/Contact" and column Name give "/Contacts/Contact/Name".
		String xPathVar     = StringUtil.ifEmpty(this.columns[cIndex].get("other:xPath"), ""),
               xPathBase    = StringUtil.ifEmpty(this.columns[cIndex].get("columnName"), "");
        
        // The returned path is relative to rootXPath.

        if (StringUtil.isEmpty(xPathVar))
        {
            // Without its own XPath, the column name is appended to
            // the repeat element.
            
            xPathVar = this.repeatElement.substring(rootXPath.length())
                        +"/"+ xPathBase;
        }
        else
        {
            if (xPathVar.startsWith("/"))
            {
                // Absolute paths have the root stripped off.

                xPathVar = xPathVar.substring(rootXPath.length());
            }
            else
            {
                xPathVar = this.repeatElement.substring(rootXPath.length())
                            +"/"+ xPathVar;
            }
        }

        return xPathVar;
	}

    private void loadColumnMetadata() throws XeroException
	{
		boolean isList, isReq;
        String cName, xp;
		
        for (Record r : columns)
        {
            isList = StringUtil.toBoolean(r.get("IsList"), false);
            isReq  = StringUtil.toBoolean(r.get("Required"), false);
            cName  = r.get("ColumnName");
            
            // Required columns are recorded whether or not they are lists.
            if (isReq)
                this.requiredColumns.add(cName);
            
            if (isList == false)
                continue;
            
            // List columns without an XPath are treated as neither kind of list.
            if (StringUtil.isEmpty(r.get("other:xPath")))
                continue;

            xp = StringUtil.ifEmpty(r.get("other:xPath"), "");
        
            if (xp.startsWith("/") == false)
                xp = this.repeatElement +"/"+ xp;
            
            // List columns under the sub-repeat element are kept apart
            // from the other list columns.

            if (StringUtil.isEmpty(xp)==false
                && StringUtil.isEmpty(this.subRepeatElement)==false
                && xp.startsWith(this.subRepeatElement))
                this.subArrayColumns.add(cName.toLowerCase());
            else
                this.xmlArrayColumns.add(cName.toLowerCase());
        }
	}

    public void packArrayValues(Record record) throws XeroException
    {
        String values = "";
        
        // Only non-sub-table list columns are packed; for example values "A" and "B" become "A,B".
        for (String colName : this.xmlArrayColumns)
        {
            values = "";

            for (int i=0; i < record.getCount(colName); i++)
            {
                if (values.length() > 0)
                    values += ",";
                
                values += record.getAt(colName, i);
            }

            // A column with no values is left untouched.
            // setValue, as set would read the trailing # of a list column as "add one more value".
            if (StringUtil.isEmpty(values)==false)
                record.setValue(colName, values);
        }
    }
}
