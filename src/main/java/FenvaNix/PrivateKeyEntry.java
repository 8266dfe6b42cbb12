package FenvaNix;

/**
 * A shrouded key bag of a PFX store, kept encrypted, with its local key id (hex) and friendly name.
 */
class PrivateKeyEntry {
  String localKeyId = "";
  String friendlyName = "";
  EncryptedKeyInfo encryptedKey = null;
}
