/*
 * Runs a GET against a Xero API resource and turns the XML reply into output records. execute
 * either takes a ready responseXML, or builds the URL from Resource, ResourceId and filter
 * settings, adds an optional If-Modified-Since header, signs the request and sends it. The body
 * then goes to XmlResponseParser with this object as listener, so each repeated element comes back
 * through onResult, which counts it, tags it with nextPage and pushes it. When the request fails,
 * the same listener captures the /ApiException record instead, and its text becomes the thrown
 * error.
 */
package FenvaNix;

import java.util.ArrayList;
import java.util.Hashtable;

public class XeroSelectOperation extends XeroOps implements OperationListener, Operation {

    public XeroSelectOperation() {
        super();
    }

    public String describe() {
        StringBuilder xml = new StringBuilder();
        xml.append("<rsb:info                               desc='Performs an SELECT (get) on the desired Xero object.' >");
        xml.append(xmlNamespace);
        xml.append(oauthInputs);
        xml.append("<input name='ResourceId'                desc='The Id of the resource you wish to get, will return only a single result.' />");
        xml.append("<input name='Resource'                  desc='The API resource of Xero, used in the URL.' required=true />");
        xml.append("<input name='RepeatElement'             desc='The XML path of the repeated element. e.g /Response/Users/User' required=true />");
        xml.append("<input name='SubRepeatElement'          desc='The XML path of the sub repeated element (ie a line item). e.g /Response/Invoices/Invoice/LineItems/LineItem'  />");
        xml.append("<input name='xmlResponsePath#'          desc='Collection of XML Paths to be renamed, each path must have an xmlResponseAttrName matching it.' />");
        xml.append("<input name='xmlResponseAttrName#'      desc='Collection of XML Path attribute names (the attribute name the xmlResponsePath will be output as), each path must have an xmlResponsePath matching it.' />");
        xml.append("<input name='xmlArrayResponsePath#'     desc='Collection of XML Paths to be renamed and put in an array, each path must have an xmlArrayResponseAttrName matching it.' />");
        xml.append("<input name='xmlArrayResponseAttrName#' desc='Collection of XML Path attribute names (the attribute name the xmlArrayResponsePath will be output as), each path must have an xmlArrayResponsePath matching it.' />");
        xml.append("<input name='responseXML'               desc='The response XML from a previous request, skips the request, and parses this as the response.' />");
        xml.append("<input name='ModifiedAfter'             desc='Adds the HTTP header If-Modified-Since to limit results to items that have been created or modified since the specified datetime.' />");
        xml.append("<input name='Where'                     desc='Where filter, as defined by the Xero developer API.' />");
        xml.append("<input name='Order'                     desc='Order filter, as defined by the Xero developer API. e.g. EmailAddress DESC' />");
        xml.append("<input name='Page'                      desc='The page number to return, up to 100 results are returned per page.' />");
        xml.append("<input name='includeArchived'           desc='Whether or not to return archived results.' values='TRUE,FALSE' />");
        xml.append("<input name='XeroAppAuthentication'     desc='The type of application authentication to be used when connecting to Xero.' values='PUBLIC,PRIVATE,PARTNER' default='PUBLIC' />");
        xml.append(connectionInputs);
        xml.append("<output name='*'                        desc='Entities may be returned with many values.' />");
        xml.append("<output name='nextPage'                 desc='If there are the max results on a page, this pushes the next page number, else it pushes -1. (max results is set to 100 by Xero).' />");
        xml.append("</rsb:info>");
        return xml.toString();
    }

    /**
     * Incremented by onResult for each pushed record; execute compares it with Xero's page size of
     * 100.
     */
    protected int resultCount = 0;
    /**
     * Set from the Page setting, with -1 as the default; only a value above 0 makes nextPage
     * appear.
     */
    protected int pageNumber = -1;
    /**
     * Set before the error body is parsed, so that onResult keeps records in errorNode instead of
     * pushing them as results.
     */
    protected boolean apiError = false;
    /**
     * The latest record seen while parsing an error body; null means no ApiException record was
     * found.
     */
    protected Record errorNode = null;

    public void execute(OperationInput settings) throws XeroException {

        this.settings = settings;

        authType = FormatterUtil.defaultIfEmpty(settings.get("XeroAppAuthentication"), "PUBLIC");
        String responseXml = FormatterUtil.defaultIfEmpty(settings.get("responseXML"), "");
        pageNumber = FormatterUtil.parseInt(settings.get("Page"), -1);

        // A supplied responseXML skips the whole HTTP block and is parsed as the response.
        if (FormatterUtil.isEmpty(responseXml)) {
            oauthUrl = FormatterUtil.defaultIfEmpty(settings.get("Resource"), "");
            if (FormatterUtil.isEmpty(oauthUrl)) {
                throw new XeroException("XeroOpsReceiveData", "Resource must be set.");
            }
            // The URL is the base URL plus Resource, plus "/" and ResourceId when one is given,
            // which selects a single item.
            String requestUrl = baseUrl(apiBaseUrl) + oauthUrl;
            String resourceId = FormatterUtil.defaultIfEmpty(settings.get("ResourceId"), "");
            if (!FormatterUtil.isEmpty(resourceId)) {
                requestUrl += "/" + resourceId;
            }
            // Each filter is URL-encoded on its own. Example: where and page 2 give
            // "?where=<encoded>&page=2", because the first parameter follows "?" and each later
            // one follows "&".
            ArrayList params = new ArrayList();
            if (!FormatterUtil.isEmpty(settings.get("where")))
                params.add("where=" + UrlEncoder.encode(settings.get("where")));
            if (!FormatterUtil.isEmpty(settings.get("order")))
                params.add("order=" + UrlEncoder.encode(settings.get("order")));
            if (!FormatterUtil.isEmpty(settings.get("page")))
                params.add("page=" + UrlEncoder.encode(settings.get("page")));
            // The flag goes through parseBoolean, which defaults to false, and the result is
            // lowercased before it is encoded.
            if (!FormatterUtil.isEmpty(settings.get("includeArchived")))
                params.add("includeArchived=" + UrlEncoder.encode(FormatterUtil.booleanToString(FormatterUtil.parseBoolean(settings.get("includeArchived"), false)).toLowerCase()));
            if (params.size() > 0) {
                requestUrl += "?";
                for (int i = 0; i < params.size(); i++) {
                    if (i > 0) {
                        requestUrl += "&";
                    }
                    requestUrl += (String) params.get(i);
                }
            }
            HttpRequest client = new HttpRequest(settings.getContext());
            client.setUrl(requestUrl);
            // If-Modified-Since formatted as "yyyy-MM-ddTHH:mm:ss"
            Environment lastMod = null;
            // If ModifiedAfter is empty or Environment.parse returns null, no If-Modified-Since
            // header is sent.
            if (!FormatterUtil.isEmpty(settings.get("ModifiedAfter"))) {
                lastMod = Environment.parse(settings.get("ModifiedAfter"), null);
            }
            if (lastMod != null) {
                client.addHeader("If-Modified-Since", lastMod.format("yyyy-MM-dd'T'HH:mm:ss"));
            }

            // The signature is computed over the final URL, query included, so a parameter
            // appended after this line would not be covered by it.
            client.setAuthorization(signRequest("GET", requestUrl));

            try {
                responseXml = client.send();
            } catch (XeroException e) {
                apiError = true;
                XmlResponseParser parser = new XmlResponseParser(settings);
                parser.setListener(this);
                // Error bodies are parsed with /ApiException as the repeated element, and each
                // match reaches onResult while apiError is true.
                parser.configure(null, "/ApiException", true);
                parser.setInput(client.getResponseText());
                try {
                    parser.process();
                } catch (XeroException notXml) {
                    // An error page that is not XML (a proxy's) holds no ApiException; its text is reported below.
                }
                // Message priority: the validation error message, then the exception's Message
                // field, both prefixed with ErrorNumber; otherwise the transport error followed by
                // the response text.
                if (errorNode == null) {
                    throw new XeroException("XeroReceiveData", e.getMessage() + ":" + FormatterUtil.toMessageText(client.getResponseText()));
                } else {
                    if (!FormatterUtil.isEmpty(errorNode.get("Elements_DataContractBase_ValidationErrors_ValidationError_Message"))) {
                        throw new XeroException("XeroReceiveData", errorNode.get("ErrorNumber") + ":" + errorNode.get("Elements_DataContractBase_ValidationErrors_ValidationError_Message"));
                    } else if (!FormatterUtil.isEmpty(errorNode.get("Message"))) {
                        throw new XeroException("XeroReceiveData", errorNode.get("ErrorNumber") + ":" + errorNode.get("Message"));
                    } else {
                        throw new XeroException("XeroReceiveData", e.getMessage() + ":" + FormatterUtil.toMessageText(client.getResponseText()));
                    }
                }
            } finally {
                // Runs on success and on every throw above, so the connection is always closed
                // before parsing or error reporting continues.
                if (!client.isClosed()) {
                    client.close();
                }
            }
        }
        String repeatElement = FormatterUtil.defaultIfEmpty(settings.get("RepeatElement"), "");
        Hashtable nodesToRename = new Hashtable();
        Hashtable nodesToCollect = new Hashtable();

        // Rename paths and attribute names are paired by index; for example, xmlResponsePath#1
        // maps to xmlResponseAttrName#1 in nodesToRename.
        if (settings.count("xmlResponsePath") != settings.count("xmlResponseAttrName")) {
            throw new XeroException("XeroOpsReceiveData", "You must specify an xmlResponsePath for each xmlResponseAttrName, and vice versa.");
        }
        for (int i = 0; i < settings.count("xmlResponsePath"); i++) {
            nodesToRename.put(settings.getIndexed("xmlResponsePath", i), settings.getIndexed("xmlResponseAttrName", i));
        }

        // Array paths are paired with their output names by index in the same way, filling
        // nodesToCollect.
        if (settings.count("xmlArrayResponsePath") != settings.count("xmlarrayResponseAttrName")) {
            throw new XeroException("XeroOpsReceiveData", "You must specify an xmlArrayResponsePath for each xmlArrayResponseAttrName, and vice versa.");
        }
        for (int i = 0; i < settings.count("xmlArrayResponsePath"); i++) {
            nodesToCollect.put(settings.getIndexed("xmlArrayResponsePath", i), settings.getIndexed("xmlArrayResponseAttrName", i));
        }

        // The parser calls back into onResult once per RepeatElement match; SubRepeatElement is
        // passed on only when it is set.
        XmlResponseParser parser = new XmlResponseParser(settings);
        parser.setListener(this);
        parser.setArrayPaths(nodesToCollect);
        if (!FormatterUtil.isEmpty(settings.get("SubRepeatElement"))) {
            parser.setSubRepeatElement(settings.get("SubRepeatElement"));
        }
        parser.parse(responseXml, nodesToRename, repeatElement, true);
        // A page short of Xero's 100 results is the last one: its results carry nextPage -1.
        if (pageNumber > 0 && resultCount < 100) {
            // Example: with Page 3, 100 results all keep nextPage "4", while 37 results all get
            // "-1" here.
            for (Item result : settings.getResults()) {
                result.setValue("nextPage", "-1");
            }
        }
    }

    /**
     * Called once per parsed record. On success, each result carries nextPage = Page + 1; for
     * example, Page 2 gives "3". execute sets -1 instead when the page holds fewer than 100.
     */
    public void onResult(OperationInput settings) throws XeroException {
        if (apiError) {
            // Each error record replaces the previous one, so the last /ApiException record is the
            // one reported.
            errorNode = settings.currentRecord();
        } else {
            resultCount++;
            if (pageNumber > 0) {
                settings.set("nextPage", FormatterUtil.intToString(pageNumber + 1));
            }
            // Pushes the current record as a result, carrying the nextPage value set just above.
            settings.push();
        }
    }

}
