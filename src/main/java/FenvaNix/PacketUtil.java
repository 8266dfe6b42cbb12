/*
 * Holds constants and small static helpers for the MySQL client/server protocol: command codes,
 * authentication plugin names, capability and server status bit flags, column type codes, and
 * checks on packet headers. readPacketSize depends on the public MAX_PACKET_SIZE field, which is
 * not final, so callers can change the limit it applies.
 */
package FenvaNix;

class PacketUtil
{
  /**
   * 1073741824 is 2^30 bytes, 1 GiB; readPacketSize rejects sizes above it, and a change to this
   * field affects every later call.
   */
  public static long MAX_PACKET_SIZE = 1073741824;

  // Command codes.
  public static final int COM_SLEEP = 0;

  /**
   * A command code is the first payload byte of a client command packet, and the codes run without
   * gaps from 0 to 28; a text query, for example, sends COM_QUERY, 3.
   */
  public static final int COM_QUIT = 1;

  public static final int COM_INIT_DB = 2;

  public static final int COM_QUERY = 3;

  public static final int COM_FIELD_LIST = 4;

  public static final int COM_CREATE_DB = 5;

  public static final int COM_DROP_DB = 6;

  public static final int COM_REFRESH = 7;

  public static final int COM_SHUTDOWN = 8;

  public static final int COM_STATISTICS = 9;

  public static final int COM_PROCESS_INFO = 10;

  public static final int COM_CONNECT = 11;

  public static final int COM_PROCESS_KILL = 12;

  public static final int COM_DEBUG = 13;

  public static final int COM_PING = 14;

  public static final int COM_TIME = 15;

  public static final int COM_DELAYED_INSERT = 16;

  public static final int COM_CHANGE_USER = 17;

  public static final int COM_BINLOG_DUMP = 18;

  public static final int COM_TABLE_DUMP = 19;

  public static final int COM_CONNECT_OUT = 20;

  public static final int COM_REGISTER_SLAVE = 21;

  public static final int COM_STMT_PREPARE = 22;

  public static final int COM_STMT_EXECUTE = 23;

  public static final int COM_STMT_SEND_LONG_DATA = 24;

  public static final int COM_STMT_CLOSE = 25;

  public static final int COM_STMT_RESET = 26;

  public static final int COM_SET_OPTION = 27;

  public static final int COM_STMT_FETCH = 28;

  /**
   * Authentication plugin names as they appear in the handshake.
   */
  public static String NATIVE_PASSWORD_PLUGIN = "mysql_native_password";

  public static String CLEAR_PASSWORD_PLUGIN = "mysql_clear_password";

  public static String OLD_PASSWORD_PLUGIN = "mysql_old_password";

  public static String WINDOWS_AUTH_PLUGIN = "authentication_windows_client";

  public static String TEST_AUTH_PLUGIN = "auth_test_plugin";

  // Capability flags.
  public static final int CLIENT_LONG_PASSWORD = 1;

  /**
   * Each capability flag is a distinct power of two, so a set of capabilities is their bitwise OR:
   * CLIENT_PROTOCOL_41 | CLIENT_SECURE_CONNECTION is 512 + 32768 = 33280.
   */
  public static final int CLIENT_FOUND_ROWS = 2;

  public static final int CLIENT_LONG_FLAG = 4;

  public static final int CLIENT_CONNECT_WITH_DB = 8;

  public static final int CLIENT_NO_SCHEMA = 16;

  public static final int CLIENT_COMPRESS = 32;

  public static final int CLIENT_ODBC = 64;

  public static final int CLIENT_LOCAL_FILES = 128;

  public static final int CLIENT_IGNORE_SPACE = 256;

  public static final int CLIENT_PROTOCOL_41 = 512;

  public static final int CLIENT_INTERACTIVE = 1024;

  public static final int CLIENT_SSL = 2048;

  public static final int CLIENT_IGNORE_SIGPIPE = 4096;

  public static final int CLIENT_TRANSACTIONS = 8192;

  public static final int CLIENT_RESERVED = 16384;

  public static final int CLIENT_SECURE_CONNECTION = 32768;

  public static final int CLIENT_MULTI_STATEMENTS = 65536;

  public static final int CLIENT_MULTI_RESULTS = 131072;

  public static final int CLIENT_PS_MULTI_RESULTS = 262144;

  public static final int CLIENT_PLUGIN_AUTH = 524288;

  public static final int CLIENT_CONNECT_ATTRS = 1048576;

  public static final int CLIENT_PLUGIN_AUTH_LENENC_CLIENT_DATA = 2097152;

  // Server status flags.
  public static final int SERVER_STATUS_IN_TRANS = 1;

  /**
   * Server status flags are also single bits, tested with a bitwise AND against the status word; a
   * non-zero status & SERVER_MORE_RESULTS_EXISTS means more result sets follow.
   */
  public static final int SERVER_STATUS_AUTOCOMMIT = 2;

  public static final int SERVER_MORE_RESULTS_EXISTS = 8;

  public static final short SERVER_QUERY_NO_GOOD_INDEX_USED = 16;

  public static final int SERVER_QUERY_NO_INDEX_USED = 32;

  public static final int SERVER_STATUS_CURSOR_EXISTS = 64;

  public static final int SERVER_STATUS_LAST_ROW_SENT = 128;

  public static final int SERVER_STATUS_DB_DROPPED = 256;

  public static final int SERVER_STATUS_NO_BACKSLASH_ESCAPES = 512;

  public static final int SERVER_STATUS_METADATA_CHANGED = 1024;

  public static final int SERVER_QUERY_WAS_SLOW = 2048;

  public static final int SERVER_PS_OUT_PARAMS = 4096;

  // Column types.
  public static final int TYPE_DECIMAL = 0;

  /**
   * Column type codes run from 0 to 19, then jump to 246 for the remaining types up to 255.
   */
  public static final int TYPE_TINY = 1;

  public static final int TYPE_SHORT = 2;

  public static final int TYPE_LONG = 3;

  public static final int TYPE_FLOAT = 4;

  public static final int TYPE_DOUBLE = 5;

  public static final int TYPE_NULL = 6;

  public static final int TYPE_TIMESTAMP = 7;

  public static final int TYPE_LONGLONG = 8;

  public static final int TYPE_INT24 = 9;

  public static final int TYPE_DATE = 10;

  public static final int TYPE_TIME = 11;

  public static final int TYPE_DATETIME = 12;

  public static final int TYPE_YEAR = 13;

  public static final int TYPE_NEWDATE = 14;

  public static final int TYPE_VARCHAR = 15;

  public static final int TYPE_BIT = 16;

  public static final int TYPE_TIMESTAMP2 = 17;

  public static final int TYPE_DATETIME2 = 18;

  public static final int TYPE_TIME2 = 19;

  /**
   * Because of the jump to 246, a type byte held in a Java byte must be masked with 0xFF before
   * comparing: 246 reads as -10 otherwise.
   */
  public static final int TYPE_NEWDECIMAL = 246;

  public static final int TYPE_ENUM = 247;

  public static final int TYPE_SET = 248;

  public static final int TYPE_TINY_BLOB = 249;

  public static final int TYPE_MEDIUM_BLOB = 250;

  public static final int TYPE_LONG_BLOB = 251;

  public static final int TYPE_BLOB = 252;

  public static final int TYPE_VAR_STRING = 253;

  public static final int TYPE_STRING = 254;

  public static final int TYPE_GEOMETRY = 255;

  /**
   * Protocol version carried as the first byte of the server's initial handshake packet.
   */
  public static final int PROTOCOL_VERSION = 10;

  /**
   * A packet header is 4 bytes, a 3-byte little-endian payload length plus a 1-byte sequence id,
   * so null or shorter input throws.
   */
  public static void checkHeader(byte[] data) throws FunctionException {
    if (data == null || data.length < 4) {
      throw new FunctionException("mysql", Localizer.localize("Invalid packet header."));
    }
  }

  public static int readPacketSize(byte[] data) throws FunctionException {
    PacketReader reader = new PacketReader(data);
    try {
      // A 3-byte length is at most 16777215, and zero is treated as invalid.
      int size = reader.readInt24();
      if (size <= 0 || size > MAX_PACKET_SIZE) {
        throw Localizer.createException("mysql", "Invalid packet size.", null);
      }
      return size;
    } catch (Exception e) {
      // Reader failures are rewrapped with the message followed by the cause's description.
      throw Localizer.createException("mysql", Localizer.localize("Invalid packet size.") + MailException.describe(e), null);
    }
  }

  /**
   * Wraps val in single quotes as given: abc becomes 'abc', and null becomes 'null' through string
   * concatenation.
   */
  public static String quote(String val) {
    return '\'' + val + '\'';
  }

}
