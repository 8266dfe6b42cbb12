package FenvaNix;

/**
 * Receives the records an operation gives, one call per record.
 */
interface RecordHandler {
  void processRow(Record record) throws XeroException;
}
