package FenvaNix;

import java.io.File;
import java.io.InputStream;

/**
 * A file variable of a form: the field name and the local file (or stream, or bytes) uploaded as
 * its content. As a part of a multipart/form-data body it is written with
 * "Content-Disposition: form-data; name=...; filename=..." and its Content-Type.
 */
class FileEntry extends MimePart {
    private String name = "";
    private String filePath = "";

    FileEntry() {
        this("", "", null, null);
    }

    FileEntry(String name, String filePath) {
        this(name, filePath, null, null);
    }

    FileEntry(String name, InputStream stream) {
        this(name, "", stream, null);
    }

    FileEntry(String name, byte[] data) {
        this(name, "", null, data);
    }

    FileEntry(String name, String filePath, InputStream stream, byte[] data) {
        super(true, null);
        this.name = name == null ? "" : name;
        this.filePath = filePath == null ? "" : filePath;
        setInputStream(stream);
        if (data != null)
            setContent(data);
        updateDisposition();
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name == null ? "" : name;
        updateDisposition();
    }

    String getFilePath() {
        return filePath;
    }

    void setFilePath(String filePath) {
        this.filePath = filePath == null ? "" : filePath;
        updateDisposition();
    }

    String getContentType() {
        return getContentHeader();
    }

    void setContentType(String contentType) {
        setContentHeader(contentType == null ? "" : contentType);
    }

    /** Content transfer encoding of the part: 1 quoted-printable, 2 base64, others none. */
    void setMode(int mode) {
        setType(mode);
    }

    /** The local file the part's content is read from, "" for the stream or bytes. */
    void setSourcePath(String path) {
        setFileName(path);
    }

    private void updateDisposition() {
        setHeader("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + new File(filePath).getName() + "\"");
    }
}
