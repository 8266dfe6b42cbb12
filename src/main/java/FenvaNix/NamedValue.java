package FenvaNix;

/**
 * A value that carries a name.
 */
interface NamedValue {
  String getName();

  void setName(String value);
}
