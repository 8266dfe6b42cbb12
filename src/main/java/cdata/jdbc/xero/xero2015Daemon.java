/*
 * Starts the daemon only after a license decision. A positive result from the runtime key check,
 * made with a null key, marks it licensed; otherwise checkLicense runs with the license type
 * derived from the machine key.
 */
package cdata.jdbc.xero;

import FenvaNix.BaseDaemon;
import FenvaNix.LicenseInfo;
import FenvaNix.LicenseManager;

public class xero2015Daemon extends BaseDaemon {
  
  @Override
  public void start() throws Exception {
	  int[] retVal = new int[1];
	  LicenseManager.checkRuntimeKey(13, getClass(), (String) null, retVal);
    // The license type is computed before the test, even though only the else branch uses it.
    String typeOfLicense = LicenseInfo.LIC_TYPE_OF_LICENSE(LicenseManager.GetMachineKey());
    if(retVal[0] > 0) {
      licensed = true;
    } else {
      checkLicense(typeOfLicense, "Acme JDBC Driver For Xero 2015");
    }
    
    // The base start runs after either branch, unless the key check or checkLicense throws.
    super.start();
  }
}
