package FenvaNix;

/**
 * A user-given layout of directory listing lines: whitespace-separated column names, of which
 * "type" (a leading 'd' or "&lt;DIR&gt;" marks a directory), "size", "date" (several date columns
 * are joined with spaces) and "name" (the rest of the line) are read; other names skip a column.
 * For example "type links owner group size date date date name".
 */
class DirEntryFormat {
    private final String spec;
    private final String[] columns;
    private boolean directory;
    private long size;
    private String date;
    private String name;

    DirEntryFormat(String spec) {
        this.spec = spec == null ? "" : spec;
        this.columns = this.spec.trim().length() == 0 ? new String[0] : this.spec.trim().split("\\s+");
    }

    String getSpec() {
        return spec;
    }

    /** Reads the fields of one line. A size that is not a number is 0. */
    void parse(String line) {
        directory = false;
        size = 0;
        date = "";
        name = "";
        String rest = line.trim();
        for (int i = 0; i < columns.length && rest.length() > 0; i++) {
            String column = columns[i].toLowerCase();
            if (column.equals("name")) {
                name = rest;
                break;
            }
            int end = 0;
            while (end < rest.length() && !Character.isWhitespace(rest.charAt(end))) end++;
            String value = rest.substring(0, end);
            rest = rest.substring(end).trim();
            if (column.equals("type")) directory = value.startsWith("d") || value.equalsIgnoreCase("<DIR>");
            else if (column.equals("size")) {
                try { size = Long.parseLong(value.replace(",", "")); }
                catch (NumberFormatException e) { size = 0; }
            }
            else if (column.equals("date")) date = date.length() == 0 ? value : date + " " + value;
        }
    }

    boolean isDirectory() {
        return directory;
    }

    long getSize() {
        return size;
    }

    String getDate() {
        return date;
    }

    String getName() {
        return name;
    }
}
