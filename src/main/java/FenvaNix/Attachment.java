package FenvaNix;

import java.io.InputStream;

/**
 * A file sent along with a mail message: the name shown to the recipient, the local file its data
 * comes from (or a stream, which is read in its place when set) and its content type.
 */
public class Attachment {
    private String name = "";
    private String file = "";
    private InputStream stream = null;
    private String contentType = "";

    public Attachment() {
    }

    public Attachment(String name) {
        this.name = ByteUtils.nullToEmpty(name);
    }

    public Attachment(String name, String file) {
        this(name);
        this.file = ByteUtils.nullToEmpty(file);
    }

    public Attachment(String name, InputStream stream) {
        this(name);
        this.stream = stream;
    }

    public Attachment(String name, InputStream stream, String contentType) {
        this(name, stream);
        this.contentType = ByteUtils.nullToEmpty(contentType);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) throws EngineException {
        this.name = ByteUtils.nullToEmpty(name);
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) throws EngineException {
        this.file = ByteUtils.nullToEmpty(file);
    }

    public InputStream getStream() {
        return stream;
    }

    public void setStream(InputStream stream) throws EngineException {
        this.stream = stream;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) throws EngineException {
        this.contentType = ByteUtils.nullToEmpty(contentType);
    }
}
