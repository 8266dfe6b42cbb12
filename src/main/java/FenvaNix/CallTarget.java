package FenvaNix;

/**
 * Receives the call a DeferredCall holds when it is executed.
 */
interface CallTarget {
  void runTag(String tag);

  void runWrite(byte[] data, String mime, String mimeSubtype, String tag, boolean[] flags);

  void runGet(CertificateException2 target);

  void runDelete(CertificateException2 target);

  void runUpdate(CertificateException2 target, Object arg1, Object arg2);

  void runNamed(String name, CertificateException2 target);

  void runReset(CertificateException2 target);
}
