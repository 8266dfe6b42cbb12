package FenvaNix;

/**
 * One key=value setting read by ConnectionStringParser: the key lower-cased, the value null when
 * the key had none.
 */
class ConnectionSetting {
  String key;
  String value;
}
