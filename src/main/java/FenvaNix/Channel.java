package FenvaNix;

/**
 * The channel element of an RSS feed. Its image and textInput elements are children of their
 * own, written after the other channel elements; the elements of a parsed image or textInput
 * that are added to the channel go into that child. RssFeed writes the items between
 * appendTextInput and appendEnd, so they nest in the channel.
 */
class Channel extends Element {

    Channel() {
        super("channel", "");
    }

    void parse(XmlParser parser, XmlNode node, boolean deep) {
        load(parser, node, deep);
    }

    /** Drops every element and attribute; the channel counts as unchanged afterwards. */
    @Override
    void reset() {
        super.reset();
        modified = false;
    }

    /** Elements parsed inside image or textInput go into that child. */
    @Override
    void add(Object child) {
        String from = ((Element) child).parentName;
        if (from.equals("image") || from.equals("textInput"))
            findProperty(from).add(child);
        else
            super.add(child);
    }

    String getGenerator() {
        return getPathValue("generator");
    }

    void setGenerator(String generator) {
        setPathValue("generator", generator);
    }

    void appendStart(StringBuffer buffer) {
        buffer.append("<channel");
        for (int i = 0; i < attributes.size(); i++) {
            XmlAttribute a = (XmlAttribute) attributes.elementAt(i);
            String qName = a.getPrefix().length() > 0 ? a.getPrefix() + ":" + a.getName() : a.getName();
            buffer.append(" " + qName + "=\"" + a.getValue().replace("&", "&amp;").replace("\"", "&quot;") + "\"");
        }
        buffer.append(">\r\n");
    }

    /** Every channel element but image and textInput. */
    void appendElements(StringBuffer buffer) {
        for (int i = 0; i < size(); i++) {
            Element e = (Element) elementAt(i);
            if (!e.getName().equals("image") && !e.getName().equals("textInput") && !e.isEmpty()) {
                e.setValueFormat(valueFormat);
                e.appendTo(buffer);
            }
        }
    }

    void appendImage(StringBuffer buffer) {
        appendChild("image", buffer);
    }

    void appendTextInput(StringBuffer buffer) {
        appendChild("textInput", buffer);
    }

    private void appendChild(String childName, StringBuffer buffer) {
        Element e = findChild(childName);
        if (e != null && !e.isEmpty()) {
            e.setValueFormat(valueFormat);
            e.appendTo(buffer);
        }
    }

    void appendEnd(StringBuffer buffer) {
        buffer.append("</channel>\r\n");
    }
}
