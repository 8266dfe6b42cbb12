/*
 * Builds a SOAP request envelope from a method name, a method namespace URI, optional header XML
 * and an ordered parameter list, and stores it as the HTTP post data. It sends the envelope
 * through the inherited connection actions, then parses the reply back into the same parameter
 * list or raises a SOAP Fault. Public operations all go through runAction codes, and runOperation
 * lets only one non-interrupt operation run at a time by guarding operationState with lock,
 * resetting it in a finally block. A soapVersion of 1 selects the SOAP 1.2 forms; any other value
 * selects SOAP 1.1. Connection events are forwarded to a CallListener when the owner object
 * implements that interface.
 */
package FenvaNix;

import java.util.Vector;

public class SoapCall extends HttpConnection
{

    /**
     * The first argument doubles as the event listener when it implements CallListener; exceptions
     * from configuring the parser or clearing the parameter list are swallowed so construction
     * does not fail.
     */
    public SoapCall(Object obj, Object obj1)
    {
        super(obj, obj1);
        if(obj instanceof CallListener)
            listener = (CallListener)obj;
        setTransferredDataLimit(0L);
        xmlParser = new XmlParser(null, obj1);
        try
        {
            xmlParser.setNamespaceAware(true);
            xmlParser.setBuildDom(true);
            handleRedirect(0);
        }
        catch(EngineException engineexception) { }
        setAuthenticateAfterHeader(false);
    }

    @Override
    public void dispose(boolean flag)
    {
        if(xmlParser != null)
            xmlParser.clearParser();
        super.dispose(flag);
    }

    /**
     * Decodes the current post data, which after writeEnvelope holds the whole envelope; it backs
     * the read-only RequestPacket property.
     */
    public String prepareUrl()
    {
        return ByteArrays.decode(getPostData());
    }

    /**
     * Four parser options are delegated to the XmlParser; the other names here are get/set pairs
     * where a set stores the string and returns an empty string. XSubTree and RequestPacket are
     * answered only on get, so setting them falls through to the inherited handler, as any unknown
     * name does. ParseResponse is reported as true or false and controls whether action 1 parses
     * the reply.
     */
    @Override
    protected String handleConfig(PropertyRequest propertyrequest)
            throws EngineException
    {
        if(propertyrequest.is("IgnoreBadAttributePrefixes") || propertyrequest.is("IgnoreBadElementPrefixes") || propertyrequest.is("CacheContent") || propertyrequest.is("PreserveWhitespace"))
            return xmlParser.handleConfig(propertyrequest);
        if(propertyrequest.is("MethodNamespacePrefix"))
        {
            if(propertyrequest.isGet())
                return methodNamespacePrefix;
            methodNamespacePrefix = propertyrequest.getString();
            return "";
        }
        if(propertyrequest.is("EncodingStyleNamespacePrefix"))
        {
            if(propertyrequest.isGet())
                return encodingStyleAttribute;
            encodingStyleAttribute = propertyrequest.getString();
            return "";
        }
        if(propertyrequest.is("XSubTree") && propertyrequest.isGet())
            return getParsedXml();
        if(propertyrequest.is("RequestPacket") && propertyrequest.isGet())
            return prepareUrl();
        if(propertyrequest.is("MethodAttributes"))
        {
            if(propertyrequest.isGet())
                return methodAttributes;
            methodAttributes = propertyrequest.getString();
            return "";
        }
        if(propertyrequest.is("ParseResponse"))
        {
            if(propertyrequest.isGet())
                return "" + parseResponseFlag;
            parseResponseFlag = propertyrequest.getBoolean();
            return "";
        } else
        {
            return super.handleConfig(propertyrequest);
        }
    }

    /**
     * The public methods from here on only map to runAction codes: 0 interrupts, 1 builds, sends
     * and optionally parses, 2 clears post data, parser and parameters, 3 only builds the
     * envelope, 4 sends the existing post data and 5 only parses.
     */
    public void requiresBody() throws EngineException
    {
        runAction(3);
    }

    public void getSystemTrustManager() throws EngineException
    {
        runAction(5);
    }

    @Override
    public void interrupt() throws EngineException
    {
        runAction(0);
    }

    public void createProxy() throws EngineException
    {
        runAction(2);
    }

    public void checkStatus() throws EngineException
    {
        runAction(4);
    }

    public void clearFields() throws EngineException
    {
        runAction(1);
    }

    /**
     * Linear, case-sensitive search by parameter name; with duplicate names the first match wins,
     * and no match raises error 174.
     */
    public String handleNegotiateToken(String s) throws EngineException
    {
        for(int i = 0; i < parameters.size(); i++)
        {
            SoapParameter soapparameter = (SoapParameter)parameters.elementAt(i);
            if(soapparameter.getName().equals(s))
                return soapparameter.getValue();
        }

        throw new EngineException(174, "The requested parameter was not found.");
    }

    /**
     * Registers a namespace built from both arguments in the parser's namespace list, which
     * getEnvelopePrefix searches for the envelope URI.
     */
    public void processHeader(String s, String s1) throws EngineException
    {
        xmlParser.getNamespaces().add(new XmlNamespace(s1, s));
    }

    public void addParameter(String s, String s1) throws EngineException
    {
        parameters.add(new SoapParameter(s, s1));
    }

    public String resetConnectionState()
    {
        return soapAction;
    }

    /**
     * Any later call to setMethodName or setMethodNamespace overwrites this value, so a custom
     * action must be set after those.
     */
    public void setSoapAction(String s) throws EngineException
    {
        soapAction = s != null ? s : "";
    }

    public String applyProxyAuth()
    {
        return methodName;
    }

    /**
     * Recomputes soapAction as uri#name whenever either part is non-empty, e.g. URI urn:calc and
     * name Add give urn:calc#Add; if both are empty the previous action is kept.
     */
    public void setMethodName(String s) throws EngineException
    {
        methodName = s != null ? s : "";
        if(methodNamespaceUri.length() > 0 || methodName.length() > 0)
            soapAction = methodNamespaceUri + "#" + methodName;
    }

    public String applyAuth()
    {
        return methodNamespaceUri;
    }

    /**
     * Same recomputation as setMethodName, so the two setters may be called in either order.
     */
    public void setMethodNamespace(String s) throws EngineException
    {
        methodNamespaceUri = s != null ? s : "";
        if(methodNamespaceUri.length() > 0 || methodName.length() > 0)
            soapAction = methodNamespaceUri + "#" + methodName;
    }

    /**
     * Returns the SOAP version selector: 1 means the SOAP 1.2 envelope namespace, content type and
     * fault paths; any other value means SOAP 1.1.
     */
    public int buildSpnegoToken()
    {
        return soapVersion;
    }

    public String getParsedXml()
    {
        return xmlParser.getNodeValue();
    }

    public Vector getNamespaces()
    {
        return xmlParser.getNamespaces();
    }

    public Vector getParameters()
    {
        return parameters;
    }

    // Resizes the parameter list.
    private void handleRedirect(int i) throws EngineException
    {
        if(i < 0)
            throw new EngineException(202, "SOAPParamCount must be greater than or equal to 0.");
        // Vector.setSize truncates, or pads with null entries, which is why writeEnvelope and
        // getFirstParameterValue skip nulls; calls in this class pass 0 to empty the list.
        parameters.setSize(i);
    }

    public String queryXml(String s)
    {
        return xmlParser.getAttribute(s);
    }

    public boolean hasXml(String s)
    {
        return xmlParser.hasXPathNode(s);
    }

    public String getFirstParameterValue()
    {
        if(parameters.size() == 0)
            return "";
        SoapParameter soapparameter = (SoapParameter)parameters.elementAt(0);
        return soapparameter == null ? "" : soapparameter.getValue();
    }

    public String getEncodingStyleUri()
    {
        return encodingStyleUri;
    }

    public void setEncodingStyleUri(String s) throws EngineException
    {
        encodingStyleUri = s != null ? s : "";
    }

    public String getHeaderXml()
    {
        return headerXml;
    }

    public void setHeaderXml(String s) throws EngineException
    {
        headerXml = s != null ? s : "";
    }

    public String getRequestBody()
    {
        byte abyte0[] = getTransferredData();
        // A reply is text in the charset its Content-Type header declares, UTF-8 when it declares none.
        if(abyte0.length != 0)
        {
            // The case-insensitive, multi-line pattern takes the first Content-Type line carrying
            // a charset, quoted or not, e.g. Content-Type: text/xml; charset="ISO-8859-1" yields
            // ISO-8859-1.
            java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("(?im)^content-type:[^\\r\\n]*?charset\\s*=\\s*\"?([^\";\\s]+)").matcher(getTransferredHeaders());
            return ByteUtils.decode(abyte0, matcher.find() ? matcher.group(1) : "UTF-8");
        }
        // Reached only when nothing was transferred, so this decodes the outgoing post data
        // instead.
        return ByteArrays.decode(abyte0.length != 0 ? abyte0 : getPostData());
    }

    public void setRequestBody(String s) throws EngineException
    {
        // A null argument clears the body.
        setPostData(s != null ? ByteArrays.encode(s) : EMPTY_BYTES);
    }

    public int getSerializationMode()
    {
        return serializationMode;
    }

    /**
     * Sets serializationMode with no range check: 0 escapes parameter values and result text, 1
     * escapes parameter attributes and returns result text raw, 2 (the default) writes values raw
     * and returns the result wrapped as an element.
     */
    public void adjustBodyState(int i) throws EngineException
    {
        serializationMode = i;
    }

    public Vector getXmlAttributes()
    {
        return xmlParser.getNodeList();
    }

    public int getXmlAttributeCount()
    {
        return xmlParser.getChildNodes().size();
    }

    public String getXmlName()
    {
        return xmlParser.getNodeName();
    }

    public String getXmlPrefix()
    {
        return xmlParser.getNodeSuffix();
    }

    public String getXmlLocalName()
    {
        return xmlParser.getNodeName();
    }

    public String getXmlPathValue()
    {
        return xmlParser.getXPath();
    }

    public void selectXmlPath(String s) throws EngineException
    {
        xmlParser.setXPath(s);
    }

    public String getXmlNodeText()
    {
        return xmlParser.getNodeContentText();
    }

    /**
     * Any mode other than 0, 1 or 2 yields an empty string. E.g. for node x with content a<b, mode
     * 0 gives a&lt;b, mode 1 gives a<b and mode 2 gives <x>a<b</x>.
     */
    public String getResultText()
    {
        String s = "";
        switch(serializationMode)
        {
            case 0: // '\0'
                s = sendHttpRequest(xmlParser.getNodeContent(), false);
                break;

            case 1: // '\001'
                s = xmlParser.getNodeContent();
                break;

            case 2: // '\002'
                s = toElementString();
                break;
        }
        return s;
    }

    /**
     * Wraps the current node's raw content in its name; empty content gives a self-closing tag
     * such as <x/>.
     */
    public String toElementString()
    {
        if(xmlParser.getNodeContent().length() > 0)
            return "<" + xmlParser.getNodeName() + ">" + xmlParser.getNodeContent() + "</" + xmlParser.getNodeName() + ">";
        else
            return "<" + xmlParser.getNodeName() + "/>";
    }

    public String getEnvelopeNamespace()
    {
        switch(buildSpnegoToken())
        {
            case 1: // '\001'
                return "http://www.w3.org/2003/05/soap-envelope";
        }
        return "http://schemas.xmlsoap.org/soap/envelope/";
    }

    /**
     * SOAP 1.2 carries the action inside the content type; SOAP 1.1 instead sends it as the
     * SOAPAction header in appendHeaders.
     */
    public String getContentType2()
    {
        switch(buildSpnegoToken())
        {
            case 1: // '\001'
                return "application/soap+xml; action=\"" + soapAction + "\";charset=UTF-8";
        }
        return "text/xml;charset=UTF-8";
    }

    /**
     * Routes all codes through runOperation, which applies the busy guard to every code except 0.
     */
    @Override
    public void runAction(int i) throws EngineException
    {
        runOperation(i);
    }

    // Escapes XML markup characters; double quotes only when flag is set.
    private static String sendHttpRequest(String s, boolean flag)
    {
        // For example, a<b & "c" with flag false becomes a&lt;b &amp; "c". The whitespace cases
        // behave exactly like default.
        StringBuffer stringbuffer = new StringBuffer();
        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch(c)
            {
                case 32: // ' '
                case 9: // '\t'
                case 10: // '\n'
                case 13: // '\r'
                default:
                    stringbuffer.append(c);
                    break;

                case 34: // '"'
                    if(flag)
                        stringbuffer.append("&quot;");
                    else
                        stringbuffer.append(c);
                    break;

                case 38: // '&'
                    stringbuffer.append("&amp;");
                    break;

                case 60: // '<'
                    stringbuffer.append("&lt;");
                    break;

                case 62: // '>'
                    stringbuffer.append("&gt;");
                    break;
            }
        }

        return stringbuffer.toString();
    }

    private void runOperation(int i)
            throws EngineException
    {
        // Interrupt skips the busy check so it can run while another operation holds
        // operationState.
        if(i == 0)
        {
            super.runAction(0);
            return;
        }
        // Only one operation runs at a time: a second caller arriving while operationState is
        // non-zero gets error 168 before anything is changed.
        synchronized(lock)
        {
            if(operationState != 0)
                throw new EngineException(168, "Busy performing current operation.");
            startTimer();
            operationState = i;
        }
        try
        {
            try
            {
                switch(i)
                {
                    // Code 2 clears the outgoing data, the parsed document and all parameters
                    // before the inherited action 4.
                    case 2: // '\002'
                        setPostData(EMPTY_BYTES);
                        xmlParser.reset();
                        handleRedirect(0);
                        super.runAction(4);
                        break;

                    case 3: // '\003'
                        writeEnvelope();
                        break;

                    case 5: // '\005'
                        parseFaultAndBody();
                        break;

                    // Code 4 sends the post data already set, without rebuilding the envelope, and
                    // clears it after a successful send.
                    case 4: // '\004'
                        try
                        {
                            super.runAction(2);
                        }
                        catch(EngineException engineexception1)
                        {
                            // An error 151 whose reply is XML still gets parsed, so a Fault in the
                            // error body surfaces as error 173 instead of 151; without a Fault the
                            // reply's body children are loaded into the parameters and 151 is
                            // rethrown.
                            if(engineexception1.getCode() == 151 && getReturnedContentType().indexOf("xml") >= 0)
                            {
                                setPostData(getTransferredData());
                                parseFaultAndBody();
                            }
                            throw engineexception1;
                        }
                        setPostData(EMPTY_BYTES);
                        break;

                    case 1: // '\001'
                        writeEnvelope();
                        try
                        {
                            super.runAction(2);
                        }
                        catch(EngineException engineexception)
                        {
                            // Same error-body handling as code 4.
                            if(engineexception.getCode() == 151 && getReturnedContentType().indexOf("xml") >= 0)
                            {
                                setPostData(getTransferredData());
                                parseFaultAndBody();
                            }
                            throw engineexception;
                        }
                        // Parsing here is skipped when the ParseResponse property is false,
                        // leaving the raw reply available through getRequestBody.
                        if(parseResponseFlag)
                            parseFaultAndBody();
                        break;
                }
            }
            catch(EngineException engineexception2)
            {
                // The post data is restored before the error is handled, so the next call starts
                // with empty post data.
                setPostData(EMPTY_BYTES);

                throw engineexception2;
            }
        } finally {
            // Runs on success and failure alike, so the busy marker is always cleared; a pending
            // inherited lastError with code 201 triggers dispatchConnect before being cleared.
            synchronized(lock)
            {
                operationState = 0;
                if(lastError != null)
                {
                    if(lastError.getCode() == 201)
                        dispatchConnect(false, true);
                    setLastError(null);
                }
            }
        }
    }

    @Override
    protected void appendHeaders(StringBuffer stringbuffer)
    {
        // The SOAPAction header is sent only for SOAP 1.1; CR and LF are stripped so the value
        // stays on one header line.
        if(buildSpnegoToken() == 0)
            stringbuffer.append("SOAPAction: " + soapAction.replace("\r", "").replace("\n", "") + "\r\n");
    }

    /**
     * Reuses the prefix of a registered namespace whose URI equals the envelope URI, ignoring
     * case; the first match wins, otherwise SOAP-ENV is used.
     */
    private String getEnvelopePrefix()
    {
        String s = getEnvelopeNamespace();
        for(int i = 0; i < getNamespaces().size(); i++)
        {
            XmlNamespace xmlnamespace = (XmlNamespace)getNamespaces().get(i);
            if(s.equalsIgnoreCase(xmlnamespace.getUri()))
                return xmlnamespace.getPrefix();
        }

        return "SOAP-ENV";
    }

    /**
     * Builds the full envelope into the post data; it needs both a method name (error 171) and a
     * method URI (error 172), and fills in the content type only when none is set.
     */
    protected void writeEnvelope()
            throws EngineException
    {
        if(methodName.length() == 0)
            throw new EngineException(171, "No method name. Please specify a valid MethodName.");
        if(methodNamespaceUri.length() == 0)
            throw new EngineException(172, "No method URI. Please specify a valid MethodURI.");
        if(ByteArrays.isEmpty(getContentType()))
            setContentType(getContentType2());
        String s = getEnvelopePrefix();
        String s1 = getEnvelopeNamespace();
        ByteBuffer2 bytebuffer2 = new ByteBuffer2();
        bytebuffer2.setEncoding("UTF8");
        bytebuffer2.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        bytebuffer2.append("<" + s + ":Envelope xmlns:" + s + "=\"" + s1 + "\"");
        if(encodingStyleUri.length() > 0)
            bytebuffer2.append(" " + s + ":" + encodingStyleAttribute + "=\"" + encodingStyleUri + "\"");
        // Namespaces matching the envelope URI are skipped because the envelope element already
        // declares that URI under its prefix.
        for(int i = 0; i < xmlParser.getNamespaceCount(); i++)
        {
            XmlNamespace xmlnamespace = xmlParser.getNamespace(i);
            if(!xmlnamespace.matchesUri(s1))
                bytebuffer2.append(" xmlns:" + xmlnamespace.getPrefix() + "=\"" + xmlnamespace.getUri() + "\"");
        }

        bytebuffer2.append(">");
        if(headerXml.length() > 0)
            bytebuffer2.append("<" + s + ":Header>" + headerXml + "</" + s + ":Header>");
        bytebuffer2.append("<" + s + ":Body>" + "<");
        // The method element gets the MethodNamespacePrefix (default m), so with prefix m, name
        // Add and URI urn:calc it opens as <m:Add xmlns:m="urn:calc">.
        if(methodNamespacePrefix.length() > 0)
            bytebuffer2.append(methodNamespacePrefix + ":");
        bytebuffer2.append(methodName);
        if(methodNamespaceUri.length() > 0)
        {
            bytebuffer2.append(" xmlns");
            if(methodNamespacePrefix.length() > 0)
                bytebuffer2.append(":" + methodNamespacePrefix);
            bytebuffer2.append("=\"" + methodNamespaceUri + "\"");
        }
        if(methodAttributes != null && methodAttributes.length() > 0)
        {
            // A leading space is added only when MethodAttributes lacks one, so the attributes
            // never run into the namespace declaration.
            if(!methodAttributes.startsWith(" "))
                bytebuffer2.append(" ");
            bytebuffer2.append(methodAttributes);
        }
        bytebuffer2.append(">");
        // Null entries left by Vector.setSize padding are skipped; each remaining parameter
        // becomes an element named after it.
        for(int j = 0; j < parameters.size(); j++)
        {
            SoapParameter soapparameter = (SoapParameter)parameters.elementAt(j);
            if(soapparameter == null)
                continue;
            String s2 = soapparameter.getName();
            if(s2 == null)
                s2 = "";
            String s3 = soapparameter.getAttributes();
            if(s3 == null)
            {
                s3 = "";
            } else
            if(s3.length() > 0)
            {
                // Attributes are escaped, quotes excepted, only in mode 1; in other modes they are
                // written verbatim.
                if(serializationMode == 1)
                    s3 = sendHttpRequest(s3, false);
                s3 = " " + s3;
            }
            bytebuffer2.append("<" + s2 + s3 + ">");
            int k = soapparameter.getLength();
            if(k == 0)
            {
                bytebuffer2.append("");
            } else
            if(serializationMode == 0)
            {
                bytebuffer2.append(sendHttpRequest(soapparameter.getValue(), false));
            } else
            {
                // Values in other modes are copied raw in pieces of at most 0x10000 length units,
                // e.g. a length of 150000 is written as 65536, 65536 and 18928 starting at offsets
                // 0, 65536 and 131072.
                int l = 0;
                for(int i1 = k; i1 > 0;)
                {
                    int j1 = i1 <= 0x10000 ? i1 : 0x10000;
                    bytebuffer2.append(soapparameter.getValuePart(l, j1));
                    i1 -= j1;
                    l += j1;
                }

            }
            bytebuffer2.append("</" + s2 + ">");
        }

        // The closing tag repeats the same prefix choice so it matches the opening tag.
        if(methodNamespacePrefix.length() > 0)
            bytebuffer2.append("</" + methodNamespacePrefix + ":");
        else
            bytebuffer2.append("</");
        bytebuffer2.append(methodName + ">" + "</" + s + ":Body>");
        bytebuffer2.append("</" + s + ":Envelope>");
        setPostData(bytebuffer2.toByteArray());
    }

    protected void parseResponseXml()
            throws EngineException
    {
        // Parses the transferred reply, or the post data when nothing was transferred, as chosen
        // by getRequestBody.
        xmlParser.parseDocument(getRequestBody(), false);
    }

    /**
     * A Fault leaves the parser positioned on the Fault element and raises error 173; otherwise
     * the parameter list is replaced by one entry per child of the first Body child, with 1-based
     * XPath indices.
     */
    protected void parseFaultAndBody()
            throws EngineException
    {
        parseResponseXml();
        if(xmlParser.isValidXPath("/Envelope/Body/Fault"))
        {
            xmlParser.setXPath("/Envelope/Body/Fault");
            throw new EngineException(173, "SOAP Fault. See the FaultCode or FaultString property for details.");
        }
        handleRedirect(0);
        xmlParser.setXPath("/Envelope/Body/[1]");
        int i = xmlParser.getChildNodes().size();
        for(int j = 1; j <= i; j++)
        {
            xmlParser.setXPath("/Envelope/Body/[1]/[" + j + "]");
            StringBuffer stringbuffer = new StringBuffer();
            boolean flag = true;
            // Attributes are joined as name="value" pairs separated by single spaces, e.g. <Sum
            // a="1" b="2">3</Sum> becomes parameter Sum with value 3 and attributes a="1" b="2".
            for(int k = 0; k < xmlParser.attributes.size(); k++)
            {
                XmlAttribute xmlattribute = (XmlAttribute)xmlParser.attributes.elementAt(k);
                if(!flag)
                    stringbuffer.append(' ');
                stringbuffer.append(xmlattribute.getName()).append("=\"").append(xmlattribute.getValue()).append("\"");
                flag = false;
            }

            parameters.add(new SoapParameter(xmlParser.getNodeName(), xmlParser.getNodeContent(), stringbuffer.toString()));
        }

    }

    /**
     * These fault getters move the parser's current XPath as a side effect, which changes what the
     * node getters return afterwards. For SOAP 1.2 the subcode is appended after a space, e.g.
     * env:Sender m:BadInput; a missing element yields an empty string.
     */
    public String getFaultCode()
    {
        String s = "";
        switch(buildSpnegoToken())
        {
            case 1: // '\001'
                if(xmlParser.isValidXPath("/Envelope/Body/Fault/Code/Value"))
                {
                    xmlParser.setXPath("/Envelope/Body/Fault/Code/Value");
                    s = xmlParser.getNodeContent();
                    if(xmlParser.isValidXPath("../Subcode/Value"))
                    {
                        xmlParser.setXPath("../Subcode/Value");
                        s = s + " " + xmlParser.getNodeContent();
                    }
                }
                break;

            default:
                if(xmlParser.isValidXPath("/Envelope/Body/Fault/faultcode"))
                {
                    xmlParser.setXPath("/Envelope/Body/Fault/faultcode");
                    s = xmlParser.getNodeContent();
                }
                break;
        }
        return s;
    }

    public String getFaultString()
    {
        switch(buildSpnegoToken())
        {
            case 1: // '\001'
                if(xmlParser.isValidXPath("/Envelope/Body/Fault/Reason/Text"))
                {
                    xmlParser.setXPath("/Envelope/Body/Fault/Reason/Text");
                    return xmlParser.getNodeContent();
                }
                break;

            default:
                if(xmlParser.isValidXPath("/Envelope/Body/Fault/faultstring"))
                {
                    xmlParser.setXPath("/Envelope/Body/Fault/faultstring");
                    return xmlParser.getNodeContent();
                }
                break;
        }
        return "";
    }

    public String getFaultActor()
    {
        switch(buildSpnegoToken())
        {
            case 1: // '\001'
                if(xmlParser.isValidXPath("/Envelope/Body/Fault/Role"))
                {
                    xmlParser.setXPath("/Envelope/Body/Fault/Role");
                    return xmlParser.getNodeContent();
                }
                break;

            default:
                if(xmlParser.isValidXPath("/Envelope/Body/Fault/faultactor"))
                {
                    xmlParser.setXPath("/Envelope/Body/Fault/faultactor");
                    return xmlParser.getNodeContent();
                }
                break;
        }
        return "";
    }

    /**
     * Listener callbacks from here on are dropped when the owner did not implement CallListener.
     */
    @Override
    public void fireError(int i, String s)
    {
        if(listener != null)
            listener.connected(i, s);
    }

    @Override
    public void fireStatus(String s, int i, String s1, String s2)
    {
        if(listener != null)
            listener.response(s, i, s1);
    }

    @Override
    public void notifyRedirect(String s, boolean aflag[])
    {
        if(listener != null)
            listener.redirect(s, aflag);
    }

    @Override
    public void fireClosed(int i, String s)
    {
        super.fireClosed(i, s);
        if(listener != null)
            listener.disconnected(i, s);
    }

    @Override
    public void notifyHeader(String s, String s1)
    {
        if(listener != null)
            listener.header(s, s1);
    }

    @Override
    public void notifyCookie(String s, String s1, String s2, String s3, String s4, boolean flag)
    {
        if(listener != null)
            listener.cookie(s, s1, s2, s3, s4, flag);
    }

    /**
     * Transfer start, progress and end events reach the listener only when their first argument is
     * 1; other values are ignored.
     */
    @Override
    public void fireStartTransfer(int i)
    {
        if(i == 1 && listener != null)
            listener.startTransfer(i);
    }

    @Override
    public void notifyData(int i, long l, int percent, byte abyte0[])
    {
        if(i == 1 && listener != null)
            listener.transfer(i, l, abyte0);
    }

    @Override
    public void fireEndTransfer(int i)
    {
        if(i == 1 && listener != null)
            listener.endTransfer(i);
    }

    @Override
    public void fireNotice(int i, String s)
    {
        if(listener != null)
            listener.status(i, s);
    }

    /**
     * Zero when idle; otherwise the code of the running action, read and written under lock.
     */
    private int operationState = 0;
    private int serializationMode = 2;
    private String encodingStyleUri = "http://schemas.xmlsoap.org/soap/encoding/";
    private String headerXml = "";
    private String methodName = "";
    private String methodNamespaceUri = "";
    private String soapAction = "";
    private int soapVersion = 0;
    private Vector parameters = new Vector();
    private String methodNamespacePrefix = "m";
    private String encodingStyleAttribute = "encodingStyle";
    private String methodAttributes = "";
    private XmlParser xmlParser = null;
    private CallListener listener = null;
    /**
     * When false, action 1 sends the request without parsing the reply.
     */
    protected boolean parseResponseFlag = true;
}
