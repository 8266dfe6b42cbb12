package FenvaNix;

/**
 * An image embedded in an HTML message: the local file it is read from, the Content-ID the HTML
 * refers to it by (cid:...) and its content type (taken from the file name when empty).
 */
public class CustomHeader {
	private String name = "";
	private String value = "";
	private String encoding = "";

	public CustomHeader() {
	}

	public CustomHeader(String name) {
		this.name = ByteUtils.nullToEmpty(name);
	}

	/** The image file. */
	public String getName() {
		return name;
	}

	public void setName(String name) throws EngineException {
		this.name = ByteUtils.nullToEmpty(name);
	}

	/** The Content-ID. */
	public String getValue() {
		return value;
	}

	public void setValue(String value) throws EngineException {
		this.value = ByteUtils.nullToEmpty(value);
	}

	/** The content type. */
	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) throws EngineException {
		this.encoding = ByteUtils.nullToEmpty(encoding);
	}
}
