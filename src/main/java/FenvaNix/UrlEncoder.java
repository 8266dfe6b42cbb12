package FenvaNix;

/**
 * Encoding of URL query values.
 */
class UrlEncoder {

  /**
   * Percent-encodes every character but the unreserved ones (RFC 3986), so the value reads back
   * the same in a query and in an OAuth signature.
   */
  static String encode(String value) {
    return OAuthRequest.encode(value == null ? "" : value);
  }
}
