package FenvaNix;

/**
 * DatabaseException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class DatabaseException extends java.sql.SQLException {
  private int code;

  public DatabaseException(String a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
