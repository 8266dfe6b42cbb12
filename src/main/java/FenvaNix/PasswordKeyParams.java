package FenvaNix;

import java.math.BigInteger;

/*
 * This is a private structure that is used as a placeholder for key data.
 */
class PasswordKeyParams extends KeyHolder {

    public PasswordKeyParams(KeyDataSource data, String password) throws EncodingException {
        try {
            // Two values are read in order and taken as unsigned, so a leading high bit is not a
            // sign. Any failure is reported as a wrong password.
            this.first = new BigInteger(1, data.readBytes());
            this.second = new BigInteger(1, data.readBytes());
        } catch (Exception ex) {
            throw new EncodingException(280, "Error decoding key: password was incorrect.");
        }

        // An ssh-rsa blob holds e, then n.
        this.publicExponent = this.first;
        this.modulus = this.second;

        setPassword(password);
    }

}
