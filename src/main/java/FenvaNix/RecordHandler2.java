package FenvaNix;

/**
 * Takes over the sending of commands and records of a ConnectionManager's connections.
 */
interface RecordHandler2 {
    void sendText(String connectionId, String text);

    void sendRecord(String connectionId, byte[] data, String type, String recordLine, String prefix, boolean[] result);
}
