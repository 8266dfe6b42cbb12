/*
 * Wraps an Atom entry held as a TreeNode tree and exposes its links, etag, edit link and data
 * properties, each built lazily on first request and cached until fromXml or setValue clears it.
 * getLinks scans the entry's children once and fills the link list, edit link and etag together,
 * so the etag and edit-link getters trigger that scan. getProperties flattens nested property
 * elements into ODataProperty objects with slash-joined names. toAtomXml writes the entry back out
 * as Atom XML, sorting the properties by name so writePropertyPath can share open elements between
 * properties with a common path.
 */
package FenvaNix;

import java.util.Vector;

class AtomEntry2 extends AtomEntry
{
	/**
	 * Null until getProperties builds it; fromXml and setValue reset it to null.
	 */
	private Vector properties = null;
	/**
	 * Null until getLinks scans the children; that same scan also sets editLink and etag.
	 */
	private Vector links = null;
	private String editLink = null;
	private String etag = null;
	private String prefix = null;

	AtomEntry2()
	{
	}

	AtomEntry2(TreeNode s, TreeNode d, int i, String uri, String prefix)
	{
		super(s, d, i, uri);
		this.prefix = prefix;
	}

	public String getEtag() {
	    // The empty string set before the scan matters: getLinks stores an etag only while the
	    // current one is empty, and if no link carries one the empty string stays, so later calls
	    // skip the scan.
	    if (etag == null) {
	        etag = "";
	        this.getLinks();
	    }
	    return etag;
	}

	public void removeValue(String etag) {
        this.etag = etag;
    }

	public String getEditLink() {
	    // The empty string is kept when no edit link exists, so later calls return it without
	    // scanning again.
	    if (editLink == null) {
	        editLink = "";
	        this.getLinks();
	    }
	    return editLink;
	}

	@Override
	public void fromXml(String uri)
	{
		super.fromXml(uri);
		// Reparsing drops the cached properties, links, etag and edit link so all are rebuilt from the new tree.
		this.properties = null;
		this.links = null;
		this.etag = null;
		this.editLink = null;
	}

	/**
	 * Option 0 joins the author name and email as "Name <mail>", leaving out whichever part is
	 * empty; options 1 and 2 return one part, and any other option gives an empty string.
	 */
	public String typeName(int opt)
	{
		if (opt == 0) {
			String finalString = "";
			String name = this.getAuthorName();
			String email = this.getAuthorEmail();
			if (!ByteUtils.isEmpty(name)) finalString += name;
			if (!ByteUtils.isEmpty(email)) finalString += (" <" + email + ">");
			return finalString;
		}
		else if (opt == 1) return this.getAuthorName();
		else if (opt == 2) return this.getAuthorEmail();
		return "";
	}

	public void setAuthorPart(int opt, String s) {
		if (opt == 0) {
			// For "A <b>" begin is 1 and end is 4, giving name "A" and email "b"; without both "
			// <" and ">" the whole string becomes the name and the email is cleared.
			int begin = s.indexOf(" <"), end = s.indexOf(">");
			if (begin == -1 || end == -1) {
				this.setAuthorName(s);
				this.setAuthorEmail("");
			}
			else {
				this.setAuthorName(s.substring(0, begin));
				this.setAuthorEmail(s.substring(begin + 2, end));
			}
		}
		else if (opt == 1) this.setAuthorName(s);
		else if (opt == 2) this.setAuthorEmail(s);
	}

	public Vector getLinks() {
	    if (this.links == null) {
	        this.links = new Vector();
	        if (feed != null) {
                for (TreeNode n = feed.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (ByteUtils.same("link", n.getPrefix())) {
                        String rel = getAttributeValue(n, "rel");
                        String href = getAttributeValue(n, "href");
                        if (rel != null) {
                            // Only rel values under the data-services schema root become AtomLink
                            // entries; edit and edit-media links set editLink and etag and are not
                            // listed.
                            if (rel.startsWith("http://schemas.microsoft.com")){
                                this.links.add(new AtomLink(getAttributeValue(n, "title"), href, rel));
                            }
                            else if (rel.equals("edit")){
                                this.editLink = href;
                                // The etag is taken only while the current one is empty, so the
                                // first nonempty etag among edit and edit-media links, in document
                                // order, is kept.
                                if (!ByteUtils.isEmpty(getAttributeValue(n, "etag")) && ByteUtils.isEmpty(etag))
                                    this.etag = getAttributeValue(n, "etag");
                            }
                            else if (rel.equals("edit-media")) {
                                if (!ByteUtils.isEmpty(getAttributeValue(n, "etag")) && ByteUtils.isEmpty(etag))
                                    this.etag = getAttributeValue(n, "etag");
                            }
                        }
                    }
                }
	        }
	    }
	    return this.links;
	}

	public byte[] toAtomXml(Vector recsets, boolean includeSubEntries)
	{
		XmlWriter xs = new XmlWriter(null, new Object());
		xs.setIndent(" ");

		if (recsets == null) recsets = new Vector();
		// A null or empty list gets Atom as the default namespace plus the data-services namespace
		// as d and metadata as m; an empty list passed in is filled in place.
		if (recsets.size() <= 0) {
			recsets.add(new XmlNamespace("http://www.w3.org/2005/Atom", ""));
			recsets.add(new XmlNamespace("http://schemas.microsoft.com/ado/2007/08/dataservices", "d"));
			recsets.add(new XmlNamespace("http://schemas.microsoft.com/ado/2007/08/dataservices/metadata", "m"));
		}

		String aPrefix = "", dPrefix = "", mPrefix = "";
		xs.writeDeclaration("1.0", true, true);
		if (ByteUtils.isEmpty(feed.getValue())) this.feed.setValue("http://www.w3.org/2005/Atom");
		xs.startElement(feed.getName(), feed.getValue());

		for (int i = 0; i < recsets.size(); i++) {
			XmlNamespace r = (XmlNamespace)recsets.get(i);
			String namespace = "xmlns";
			if (!ByteUtils.isEmpty(r.getPrefix())) namespace += (":" + r.getPrefix());
			xs.writeAttribute(namespace, "", r.getUri());

			if (ByteUtils.same(r.getUri(), "http://www.w3.org/2005/Atom")) aPrefix = r.getPrefix();
			else if (ByteUtils.same(r.getUri(), "http://schemas.microsoft.com/ado/2007/08/dataservices")) dPrefix = r.getPrefix();
			else if (ByteUtils.same(r.getUri(), "http://schemas.microsoft.com/ado/2007/08/dataservices/metadata")) mPrefix = r.getPrefix();
		}

		// A nonempty prefix gains its colon here, so d becomes "d:" and a property Name is written
		// as "d:Name"; an empty prefix leaves names unqualified.
		if (!ByteUtils.isEmpty(aPrefix)) aPrefix += ":";
		if (!ByteUtils.isEmpty(dPrefix)) dPrefix += ":";
		if (!ByteUtils.isEmpty(mPrefix)) mPrefix += ":";

		String dataName = getId();
        if (!ByteUtils.isEmpty(dataName))
            xs.writeElement(aPrefix + "id", "http://www.w3.org/2005/Atom", dataName);

		xs.startElement(aPrefix + "title", "http://www.w3.org/2005/Atom");
		xs.writeAttribute("type", "http://www.w3.org/2005/Atom", "text");
		xs.writeText(this.getTitle());
		xs.endElement();

		String summary = this.getSummary();
		if(!ByteUtils.isEmpty(summary)) {
			xs.startElement(aPrefix + "summary", "http://www.w3.org/2005/Atom");
			xs.writeAttribute("type", "http://www.w3.org/2005/Atom", "text");
			xs.writeText(summary);
			xs.endElement();
		}

		String authorEmail = this.getAuthorEmail();
		xs.startElement(aPrefix + "author", "http://www.w3.org/2005/Atom");
			xs.writeElement(aPrefix + "name", "http://www.w3.org/2005/Atom", this.getAuthorName());
			if(!ByteUtils.isEmpty(authorEmail))
				xs.writeElement(aPrefix + "email", "http://www.w3.org/2005/Atom", authorEmail);
		xs.endElement();

		// The links come from the cached list, so only data-services links are written, each with
		// a fixed entry type.
		if (includeSubEntries) {
		    this.getLinks();
    		for (int i = 0; i < this.links.size(); i++) {
    		    AtomLink l = (AtomLink)this.links.get(i);
    			xs.startElement(aPrefix + "link", "http://www.w3.org/2005/Atom");

    			xs.writeAttribute("rel", "http://www.w3.org/2005/Atom", l.getRel());
    			xs.writeAttribute("title", "http://www.w3.org/2005/Atom", l.getTitle());
    			xs.writeAttribute("href", "http://www.w3.org/2005/Atom", l.getHref());
    			xs.writeAttribute("type", "http://www.w3.org/2005/Atom", "application/atom+xml;type=entry");
    			xs.endElement();
    		}
		}

		String categoryTerm = this.getCategoryTerm();
		if(!ByteUtils.isEmpty(categoryTerm)) {
			xs.startElement(aPrefix + "category", "http://www.w3.org/2005/Atom");
			xs.writeAttribute("term", "http://www.w3.org/2005/Atom", categoryTerm);
			xs.writeAttribute("scheme", "http://www.w3.org/2005/Atom", "http://schemas.microsoft.com/ado/2007/08/dataservices/scheme");
			xs.endElement();
		}

		xs.startElement(aPrefix + "content", "http://www.w3.org/2005/Atom");
		xs.writeAttribute("type", "http://www.w3.org/2005/Atom", "application/xml");

		xs.startElement(mPrefix + "properties", "http://schemas.microsoft.com/ado/2007/08/dataservices/metadata");
		this.getProperties();
		if (this.properties.size() > 0) {
    		// Sorting puts properties with a shared path next to each other; unsorted,
    		// "Address/City", "Name", "Address/Zip" would open Address twice. The sort also
    		// reorders the cached list.
    		this.onlyTypeAttributes(this.properties);
    		Vector locations = new Vector();
    		for (int i = 0; i < this.properties.size(); i++) {
    			ODataProperty p = (ODataProperty)this.properties.get(i);
    			this.writePropertyPath(xs, dPrefix, p.getName(), locations);

    			// A null property gets null="true" and no text; otherwise its value becomes the
    			// text of the innermost open element.
    			if(!ByteUtils.isEmpty(p.getType())) xs.writeAttribute(mPrefix + "type", "http://schemas.microsoft.com/ado/2007/08/dataservices/metadata", p.getType());
    			if(p.isNull())
    			    xs.writeAttribute(mPrefix + "null", "http://schemas.microsoft.com/ado/2007/08/dataservices/metadata", "true");
    			else xs.writeText(p.getValue());
    		}

    		while(locations.size() > 0) {
    			xs.endElement();
    			locations.removeElementAt(locations.size() - 1);
    		}
		}

		// These close, in order, the properties element, the content element and the root.
		xs.endElement();
		xs.endElement();
		xs.endElement();
		return xs.toByteArray();
	}

	// Closes the elements not shared with the previous path, then opens the remaining ones.
	private void writePropertyPath(XmlWriter xmlWriter, String nsURI, String propertyPath, Vector lastPath) {
		if (ByteUtils.isEmpty(propertyPath)) throw new KeyDecodeException(906, "Name cannot be empty.");

		String[] elements = ArrayUtils.split(propertyPath, "/");
		int i = 0;
		// Counts leading segments shared with the previous path: previous [Address, City] and
		// "Address/Zip" share one, so City is closed and Zip opened, leaving [Address, Zip].
		for (; i < lastPath.size() && i < elements.length; i++) {
			if (!ByteUtils.same(elements[i], (String)lastPath.get(i))) break;
		}
		while (lastPath.size() > i) {
			xmlWriter.endElement();
			lastPath.removeElementAt(lastPath.size() - 1);
		}

		for (; i < elements.length; i++) {
			xmlWriter.startElement(nsURI + (elements[i]), "http://schemas.microsoft.com/ado/2007/08/dataservices");
			lastPath.add(elements[i]);
		}
	}

	// Sorts the properties by name.
	private void onlyTypeAttributes(Vector seq) {
		if (seq == null || seq.size() <= 1) return;
		int size = seq.size() - 1;

		for (int i = 0; i < size; i++) {
			boolean swapped = false;
			// Each pass moves the smallest remaining name down to position i by adjacent swaps
			// from the end; only strictly smaller names move, so equal names keep their order.
			for (int j = size; j > i; j--) {
				if (((ODataProperty)seq.get(j)).getName().compareTo(((ODataProperty)seq.get(j - 1)).getName()) < 0) {
					Object obj = seq.get(j);
					seq.removeElementAt(j);
					seq.insertElementAt(obj, j - 1);
					swapped = true;
				}
			}
			// A pass without swaps means the list is already ordered, so the remaining passes are
			// skipped.
			if (!swapped) break;
		}
	}

	@Override
	public void setValue(String name, String value) {
		super.setValue(name, value);
		this.properties = null;
	}

	public Vector getProperties() {
		if (this.properties == null && feed != null) {
			this.properties = new Vector();

			if (feed != null) {
                for (TreeNode n = feed.getFirstChild(); n != null; n = n.getNextSibling()) {
                    // Properties are read from inside a content child only when getContentType()
                    // returns 3, otherwise from a top-level properties child; the first matching
                    // child wins and the scan stops.
                    if (ByteUtils.same("content", n.getPrefix()) && this.getContentType() == 3) {
                        TreeNode properties = n.findChild("properties");
                        this.collectProperties(properties, "", "/content/properties/");
                        break;
                    }
                    else if (ByteUtils.same("properties", n.getPrefix())) {
                        this.collectProperties(n, "", "/properties/");
                        break;
                    }
                }
			}
		}
		return this.properties;
	}

	/**
	 * Walks children depth-first: elements with children extend the path, leaves become
	 * properties. Address containing City yields name "Address/City" and path prefix + extraPath +
	 * "Address/City".
	 */
	private void collectProperties(TreeNode parent, String parentPath, String extraPath) {
		if (parent == null) return;
		if (!ByteUtils.isEmpty(parentPath) && !parentPath.endsWith("/"))
		    parentPath += "/";

        TreeNode n = parent.getFirstChild();
        while (n != null) {
            if (n.countChildren() > 0)
                this.collectProperties(n, parentPath + n.getPrefix(), extraPath);
            else {
                ODataProperty p = new ODataProperty();
                p.setName(parentPath + n.getPrefix());

                p.setType(this.getAttributeValue(n, "type"));
                p.setNull(ByteUtils.same(getAttributeValue(n, "null"), "true"));
                p.setValue(n.getContent());

                String attributes = this.formatAttributes(n);
                p.setAttributes(attributes);
                String member = prefix + extraPath + parentPath + n.getPrefix();
                p.setPath(member);

                this.properties.add(p);
            }
            n = n.getNextSibling();
        }
	}

	/**
	 * Returns an empty string when the attribute is absent.
	 */
	private String getAttributeValue(TreeNode node, String name) {
	    XmlAttribute attr = findAttribute(node.params, name);
	    if (attr == null)
	        return "";
	    return attr.getValue();
	}

	/**
	 * Formats each attribute as name="value" separated by single spaces, e.g. a="1" b="2",
	 * trimming the trailing space; a node without attributes gives an empty string.
	 */
	private String formatAttributes(TreeNode tree) {
	    String attributes = "";
	    for(int i = 0; i < tree.params.size(); i++) {
	        XmlAttribute a = (XmlAttribute)tree.params.elementAt(i);
	        attributes+=a.getName()+"=\""+a.getValue()+"\" ";
    	}
    	return attributes.trim();
	}
}
