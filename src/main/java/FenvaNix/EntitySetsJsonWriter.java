/*
 * Writes a JSON document holding one array of strings under d.EntitySets. writeHeader opens the
 * two objects and the array and resets the entry count, writeEntry appends each value as an
 * escaped quoted string, and writeFooter closes the array and both objects.
 */
package FenvaNix;

public class EntitySetsJsonWriter extends ResponseWriter {

    private int entryCount = 0;

    @Override
    protected void writeHeader(String rootElement, String version) {
        // Each document counts its own entries.
        entryCount = 0;
        this.output.append("{\r\n");
        this.output.append("\"d\" : {\r\n");
        this.output.append("\"EntitySets\" : [\r\n");
    }

    @Override
    protected void writeEntry(String output) {
        // Null values are skipped and not counted, so they never cause an extra comma; only
        // entries after the first get the ", " separator.
        if (output != null) {
            if (entryCount > 0)
                this.output.append(", ");
            this.output.append("\"").append(JsonEscaper.escape(output)).append("\"");
            entryCount++;
        }
    }

    @Override
    protected void writeFooter() {
        this.output.append("\r\n]");
        this.output.append("\r\n}");
        this.output.append("\r\n}");
    }

    @Override
    protected String getContentType() {
        return "application/json;charset=utf-8";
    }

    @Override
    protected String getVersion() {
        return "2.0";
    }
}
