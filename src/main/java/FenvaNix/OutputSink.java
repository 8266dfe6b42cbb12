/*
 * Declares the callbacks an output receiver implements: elements at a depth, typed fields or
 * attributes, counts, named and indexed values, binary data with metadata flags, text, indexes and
 * raw records.
 */
package FenvaNix;

public interface OutputSink {
    void writeElement(String name, int depth, String value);

    void writeField(String name, String value, boolean isAttribute, long dataType, String formatter);

    void writeCount(int count);

    void writeNamedValue(int depth, String value);

    void writeIndexedValue(int index, String value);

    void writeBinary(byte[] data, String name, String mimeType, String formatter, boolean[] metadata);

    void writeText(String data);

    void writeIndex(int index);

    void writeRecord(int recordType, long messageClass, int messageFlags, byte[] recordBody);
}
