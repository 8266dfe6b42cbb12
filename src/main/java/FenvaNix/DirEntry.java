package FenvaNix;

/**
 * One entry of an FTP directory listing.
 */
public class DirEntry {
    private final String path;
    private final String name;
    private final boolean directory;
    private final long size;
    private final String date;

    /**
     * @param path the listing line as the server sent it
     */
    public DirEntry(String path, String name, boolean directory, long size, String date) {
        this.path = path;
        this.name = name;
        this.directory = directory;
        this.size = size;
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public boolean isDirectory() {
        return directory;
    }

    public long getSize() {
        return size;
    }

    public String getDate() {
        return date;
    }
}
