/*
 * Builds key parameters by reading six unsigned big integers, two from the public blob and four
 * from the private one, then calls setPassword. Any exception while reading is reported as error
 * 280, an incorrect password.
 */
package FenvaNix;

import java.math.BigInteger;

class EncryptedKeyParams extends KeyHolder {
  public EncryptedKeyParams(KeyBlob publicBlob, KeyBlob privateBlob, String password) throws EngineException {
    try {
      this.publicExponent = new BigInteger(1, publicBlob.getBytes());
      this.modulus = new BigInteger(1, publicBlob.getBytes());
      this.privateExponent = new BigInteger(1, privateBlob.getBytes());
      this.primeP = new BigInteger(1, privateBlob.getBytes());
      this.primeQ = new BigInteger(1, privateBlob.getBytes());
      this.crtCoefficient = new BigInteger(1, privateBlob.getBytes());
    } catch (Exception exception) {
      throw new EngineException(280, "Error decoding key: password was incorrect.");
    } 
    setPassword(password);
  }
}
