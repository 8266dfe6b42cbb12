/*
 * Command-line entry point. It parses the arguments, handles at most one of three options (node
 * ID, version, license) in that order and returns after it, and otherwise starts the daemon. Any
 * exception prints its message and exits with status -1.
 */
package cdata.jdbc.xero;

import FenvaNix.CommandLine;
import FenvaNix.CommandLineArgs;
import FenvaNix.LicenseManager;

import java.io.InputStreamReader;

public class XeroDriverMain {
  public static void main(String[] args) {
    try {
      CommandLineArgs params = CommandLine.parse(args);
      // If several options are given, the first match in this chain wins and the rest are ignored.
      if(params.hasOption(CommandLine.NODE_ID)) {
        System.out.println(LicenseManager.LIC_GETNODEID());
        return;
      } else if(params.hasOption(CommandLine.VERSION)) {
        System.out.println("\r\nAcme JDBC Driver for Xero 2015 (Build: 15.0.5652.0)\r\nCopyright (c) 2015 Acme Corp. - All rights reserved.");
        return;
      } else if(params.hasOption(CommandLine.LICENSE)) {
          xero2015LicenseInstaller installer = new xero2015LicenseInstaller();
          // The installer reads its answers from standard input through this reader.
          installer.setResponseReader(new InputStreamReader(System.in));
          installer.install();
          return;
        }
		
	    CommandLine.runDaemon(new xero2015Daemon(), params, "Acme JDBC Driver For Xero 2015");
    } catch (Exception e) {
      System.out.println("Error: " + e.getMessage());
      // On POSIX systems the status -1 is seen as 255.
      System.exit(-1);
    }
  }
}
