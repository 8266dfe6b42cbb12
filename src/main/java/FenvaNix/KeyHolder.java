package FenvaNix;

import java.math.BigInteger;

/**
 * The numbers of a key read from a key file, and the password it was opened with.
 */
class KeyHolder {
  BigInteger modulus;
  BigInteger publicExponent;
  BigInteger privateExponent;
  BigInteger primeP;
  BigInteger primeQ;
  BigInteger crtCoefficient;
  BigInteger first;
  BigInteger second;
  String password;

  void setPassword(String password) {
    this.password = password;
  }
}
