/*
 * Keeps a fixed, in-memory catalog of script texts for a Xero data service and hands them out by
 * file name. A static initializer fills a two-level table once, when the class loads. The outer
 * level is keyed by upper-case service name and the inner level by upper-case file name. Entries
 * ending in .RSD describe tables: columns plus GET, POST, MERGE and DELETE handlers. Entries
 * ending in .RSB describe stored procedures. Callers get an instance only through forService or
 * getDefault, which point it at one service's inner table; getResource, hasResource and
 * listResourceNames then read that table, and unknown names yield null.
 */
package FenvaNix;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Each instance is a read-only lookup view onto one service's script table. The constructor is
 * private, so forService is the only way to build one. Every instance created for the same service
 * holds a reference to the same inner Hashtable from services, not a copy of it. Nothing in this
 * class adds to or removes from the inner tables after static initialization. The instance methods
 * therefore see the same content for the life of the class.
 */
public class ResourceCatalog {
  /**
   * Outer table from upper-case service name to that service's file table, which maps upper-case
   * file name to script text. It is static and filled only by the static initializer, so it is
   * shared by all instances. Both levels use Hashtable, which rejects null keys and null values.
   * Every key is stored already upper-cased, so lookups must upper-case their input before calling
   * containsKey or get. A mixed-case key would never be found.
   */
  private static Hashtable<String, Hashtable<String, String>> services = new Hashtable<String, Hashtable<String, String>>();
  /**
   * The file table this instance reads. The constructor sets it to a new empty Hashtable, and
   * forService replaces it with the shared service table when the service name is known. Because
   * of that default it is never null. An instance for an unknown service answers every lookup with
   * null and lists no names, rather than failing.
   */
  private Hashtable<String, String> resources;
  
  // Embedded table (.RSD) and stored procedure (.RSB) scripts, keyed by upper-case service name and file name.
  static {
    // Builds the file table for the one service registered here. Every put below stores a key that
    // is already upper case: a base name plus .RSD for table scripts or .RSB for stored
    // procedures. This matches the upper-casing that getResource applies to its argument.
    Hashtable<String, String> Xero = new Hashtable<String, String>();
    // The table is registered under "XERO" before it is filled. Hashtable stores the reference, so
    // the puts that follow still show up through services. The key is upper-cased with the default
    // locale; these four letters have no locale-specific upper-case forms, so the key is "XERO" in
    // any locale.
    services.put("Xero".toUpperCase(), Xero);
    
    // Accounts table script. AccountId is the read-only key and is read from the AccountID element
    // via other:xPath; Code, Name and Type are marked required. Resource names the Accounts
    // collection, and RepeatElement points at /Response/Accounts/Account. GET and POST each set
    // Action, then call the xeroadoXero operation with out="toout" and push each toout item as
    // output; this pattern recurs in every table script below. MERGE and DELETE set Action but
    // then throw code 500 with a message instead of calling the operation, so updates and deletes
    // of accounts end in that error.
    Xero.put("ACCOUNTS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
        "  <rsb:info title=\"Accounts\" description=\"Create and query accounts for a Xero organisation.\">" +
        "    <!-- Column definitions -->" +
        "    <attr name=\"AccountId\"               xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The unique, Xero-assigned identifier of the account.\"                                other:xPath=\"AccountID\" />" +
        "    <attr name=\"Code\"                    xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"Customer-defined alphanumeric account code. For example, 200 or SALES.\"/>" +
        "    <attr name=\"Name\"                    xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"Name of the account.\"/>" +
        "    <attr name=\"Type\"                    xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The account type. Valid values are BANK, CURRENT, CURRLIAB, DEPRECIATN, DIRECTCOSTS, EQUITY, EXPENSE, FIXED, LIABILITY, NONCURRENT, OTHERINCOME, OVERHEADS, PREPAYMENT, REVENUE, SALES, TERMLIAB, PAYGLIABILITY, SUPERANNUATIONEXPENSE, SUPERANNUATIONLIABILITY, and WAGESEXPENSE.\"/>" +
        "    <attr name=\"Description\"             xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Description of the account. All accounts except bank accounts return this element.\"/>" +
        "    <attr name=\"TaxType\"                 xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The tax type. For example, INPUT or NONE.\"/>" +
        "    <attr name=\"EnablePaymentsToAccount\" xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"Describes whether the account can have payments applied to it.\"/>" +
        "    <attr name=\"ShowInExpenseClaims\"     xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"Describes whether the account code is available for use with expense claims.\"/>" +
        "    <attr name=\"Class\"                   xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The account class type. For example, ASSET or EQUITY.\"/>" +
        "    <attr name=\"Status\"                  xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The account status code.\"/>" +
        "    <attr name=\"SystemAccount\"           xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"Returned only for system accounts, such as DEBTORS, CREDITORS, etc.\"/>" +
        "    <attr name=\"BankAccountNumber\"       xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The bank account number associated with the account. BANK account types only.\"/>" +
        "    <attr name=\"CurrencyCode\"            xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The currency code associated with the account. BANK account types only.\"/>" +
        "    <attr name=\"ReportingCode\"           xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The reporting code. Only available for NZ organisations.\"/>" +
        "    <attr name=\"ReportingCodeName\"       xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The reporting code name. Only available for NZ organisations.\"/>" +
        "    <attr name=\"UpdatedDateUTC\"          xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"Timestamp of the last change to the user record.\"/>" +
        "  </rsb:info>" +
        "    <!-- Important table information -->" +
        "    <rsb:set attr=\"Resource\"      value=\"Accounts\" />" +
        "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Accounts/Account\" />" +
        "    <!-- Operation definitions -->" +
        "  <rsb:script method=\"GET\">" +
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" +
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" +
        "      <rsb:push item=\"toout\"/>" +
        "    </rsb:call>" +
        "  </rsb:script>" +
        "    <rsb:script method=\"POST\">" +
        "    <rsb:set attr=\"Action\"   value=\"Post\" />" +
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" +
        "      <rsb:push item=\"toout\"/>" +
        "    </rsb:call>" +
        "  </rsb:script>" +
        "    <rsb:script method=\"MERGE\">" +
        "    <rsb:set attr=\"Action\"   value=\"Merge\" />" +
        "    <rsb:throw code='500' desc='UPDATE is not supported by the Xero API for Accounts.' />" +
        "  </rsb:script>" +
        "    <rsb:script method=\"DELETE\">" +
        "    <rsb:set attr=\"Action\"   value=\"Delete\" />" +
        "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for Accounts.' />" +
        "  </rsb:script>" +
        "    </rsb:script>");
    // BankTransactions table script with one row per line item. The key Id and the column
    // BankTransactionId both read BankTransactionID; only BankTransactionId carries other:xeroId,
    // and Id's own desc calls it a line index combined with that Id. Columns ending in # read
    // paths under LineItems/LineItem, which matches the SubRepeatElement path. The two
    // tracking-category columns take fixed indexes [0] and [1]. Type, Contact_ContactName,
    // BankAccount_AccountId and BankAccount_Code are required. GET, POST and MERGE call
    // xeroadoXero. DELETE throws code 500 and tells the caller to send an update setting the
    // status to DELETED instead.
    Xero.put("BANKTRANSACTIONS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
        "  <rsb:info title=\"BankTransactions\" description=\"Create, update, delete, and query bank transactions for a Xero organisation.\">" + 
        "    <!-- Column definitions -->" + 
        "    <attr name=\"Id\"                             xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The line item index combined with the Id of the bank transaction.\"                                                                   other:xPath=\"BankTransactionID\" />" + 
        "    <attr name=\"BankTransactionId\"              xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the bank transaction.\"                                                                                                    other:xPath=\"BankTransactionID\" other:xeroId=\"true\"/>" + 
        "    <attr name=\"Type\"                           xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The transaction type. Valid values are RECEIVE, SPEND, RECEIVE-OVERPAYMENT, RECEIVE-PREPAYMENT, RECEIVE-TRANSFER, SPEND-OVERPAYMENT, SPEND-PREPAYMENT, and SPEND-TRANSFER.\" />" +
        "    <attr name=\"Contact_ContactName\"            xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The name of the contact associated with the transaction.\" />" +
        "    <attr name=\"Contact_ContactId\"              xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the contact associated with the transaction.\"                                                                             other:xPath=\"Contact/ContactID\" />" +
        "    <attr name=\"BankAccount_AccountId\"          xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The Id for the associated bank account.\"                                                                                            other:xPath=\"BankAccount/AccountID\" />" +
        "    <attr name=\"BankAccount_Code\"               xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The code for the associated bank account.\" />" + 
        "    <attr name=\"LineItem_Description#\"          xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"A description for the line item in the bank transaction.\"                                                                           other:xPath=\"LineItems/LineItem/Description\" />" + 
        "    <attr name=\"LineItem_Quantity#\"             xs:type=\"int\"      readonly=\"false\" required=\"false\" desc=\"The quantity of the subject of the line item. This value must be greater than or equal to 0.\"                                       other:xPath=\"LineItems/LineItem/Quantity\" />" + 
        "    <attr name=\"LineItem_UnitAmount#\"           xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The unit amount of the subject of the line item. This amount must be positive.\"                                                     other:xPath=\"LineItems/LineItem/UnitAmount\" />" + 
        "    <attr name=\"LineItem_AccountCode#\"          xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The code for the referenced account. Including this field is recommended when posting.\"                                             other:xPath=\"LineItems/LineItem/AccountCode\" />" + 
        "    <attr name=\"LineItem_TaxType#\"              xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The tax code for the transaction. This field is used as an override for the default tax code for the selected account.\"             other:xPath=\"LineItems/LineItem/TaxType\" />" + 
        "    <attr name=\"LineItem_TaxAmount#\"            xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The automatically calculated percentage of tax for the line amount, based on the tax rate.\"                                         other:xPath=\"LineItems/LineItem/TaxAmount\" />" + 
        "    <attr name=\"LineItem_LineAmount#\"           xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The amount of the line item. If either Quantity or UnitAmount are omitted, Xero will calculate the missing value from LineAmount.\"  other:xPath=\"LineItems/LineItem/LineAmount\" />" + 
        "    <attr name=\"LineItem_TrackingCategory1_Id#\" xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                      other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/TrackingCategoryID\" />" + 
        "    <attr name=\"LineItem_TrackingCategory2_Id#\" xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                      other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/TrackingCategoryID\" />" + 
        "    <attr name=\"IsReconciled\"                   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"This field shows whether this transaction is reconciled.\" />" + 
        "    <attr name=\"Date\"                           xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date of the transaction.\" />" + 
        "    <attr name=\"Reference\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"An internal Xero reference for the transaction.\" />" + 
        "    <attr name=\"CurrencyRate\"                   xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"Exchange rate to base currency when money is spent or received. For example, 0.7500. This field is used for only bank transactions not in the base currency. If this is not specified for non-base-currency accounts then either the user-defined rate or the XE.com daily rate will be used.\" />" + 
        "    <attr name=\"URL\"                            xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"A link to a source document.\" />" + 
        "   " + 
        "    <attr name=\"Status\"                         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The bank transaction status code. The valid values are AUTHORISED and DELETED.\" />" + 
        "    <attr name=\"SubTotal\"                       xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total of the transaction, excluding taxes.\" />" + 
        "    <attr name=\"TotalTax\"                       xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The tax on the bank transaction.\" />" + 
        "    <attr name=\"Total\"                          xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total of the transaction, including tax.\" />" + 
        "   " + 
        "    <attr name=\"UpdatedDateUTC\"                 xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date when the transaction was last updated.\" />" +
        "\t    <attr name=\"FullyPaidOnDate\"                xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date when the transaction was fully paid.\" />" +
        "  </rsb:info>" + 
        "    <!-- Important table information -->" + 
        "    <rsb:set attr=\"Resource\"         value=\"BankTransactions\" />" + 
        "  <rsb:set attr=\"RepeatElement\"    value=\"/Response/BankTransactions/BankTransaction\" />" + 
        "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/BankTransactions/BankTransaction/LineItems/LineItem\" />" + 
        "    <!-- Operation definitions -->" + 
        "  <rsb:script method=\"GET\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "    <rsb:script method=\"POST\">" +
        "    <rsb:set attr=\"Action\"   value=\"Post\" />" +
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" +
        "      <rsb:push item=\"toout\"/>" +
        "    </rsb:call>" +
        "  </rsb:script>" +
        "" +
        "    <rsb:script method=\"MERGE\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Merge\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "    <rsb:script method=\"DELETE\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Delete\" />" + 
        "    <rsb:throw code='500' desc='DELETE is not supported.  To DELETE, send an update and set the status to DELETED.' />" + 
        "  </rsb:script>" + 
        "    </rsb:script>");
    // BankTransfers table script keyed by BankTransferId, which reads BankTransferID. Each
    // transfer has a From and To side, each with Code, AccountId and Name columns.
    // FromBankAccount_AccountId, ToBankAccount_Code and Amount are required, while CurrencyRate,
    // both bank-transaction Ids and HasAttachments are read-only. The info description is empty.
    // GET and POST call xeroadoXero. MERGE and DELETE throw code 500, so a transfer can be created
    // and read but not changed or removed through this script.
    Xero.put("BANKTRANSFERS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
        "  <rsb:info title=\"BankTransfers\" description=\"\">" + 
        "    <!-- Column definitions -->" + 
        "    <attr name=\"BankTransferId\"             xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The unique, Xero-assigned identifier for the bankTransfer.\" other:xPath=\"BankTransferID\" />" +
        "    <attr name=\"FromBankAccount_Code\"       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The bank account code that you will be sending from.\"/>" + 
        "    <attr name=\"FromBankAccount_AccountId\"  xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The bank account account Id that you will be sending from.\" other:xpath=\"FromBankAccount/AccountID\" />" + 
        "    <attr name=\"FromBankAccount_Name\"       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The bank account name that you will be sending from.\"/>" +
        "    <attr name=\"ToBankAccount_Code\"         xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The bank account code that you will be sending to.\"/>" + 
        "    <attr name=\"ToBankAccount_AccountId\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The bank account account Id that you will be sending to.\"   other:xpath=\"ToBankAccount/AccountID\" />" + 
        "    <attr name=\"ToBankAccount_Name\"         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The bank account name that you will be sending to.\"/>" +
        "    <attr name=\"Amount\"                     xs:type=\"double\"   readonly=\"false\" required=\"true\"  desc=\"The amount of the money to transfer.\"/>" + 
        "    <attr name=\"Date\"                       xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date of the transfer YYYY-MM-DD.\" />" + 
        "    <attr name=\"CurrencyRate\"               xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The currency rate.\" />" + 
        "    <attr name=\"FromBankTransactionID\"      xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The Bank Transaction ID for the source account.\"            other:xpath=\"FromBankTransactionID\" />" + 
        "    <attr name=\"ToBankTransactionID\"        xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The Bank Transaction ID for the destination account.\"       other:xpath=\"ToBankTransactionID\"/>" + 
        "    <attr name=\"HasAttachments\"             xs:type=\"boolean\"  readonly=\"true\"  required=\"false\" desc=\"Boolean to indicate if a Bank Transfer has an attachment.\" />" + 
        "      </rsb:info>" +
        "    <!-- Important table information -->" +
        "    <rsb:set attr=\"Resource\"      value=\"BankTransfers\" />" +
        "  <rsb:set attr=\"RepeatElement\" value=\"/Response/BankTransfers/BankTransfer\" />" +
        "    <!-- Operation definitions -->" +
        "  <rsb:script method=\"GET\">" +
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" +
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" +
        "      <rsb:push item=\"toout\"/>" +
        "    </rsb:call>" +
        "  </rsb:script>" +
        "    <rsb:script method=\"POST\">" +
        "    <rsb:set attr=\"Action\"   value=\"Post\" />" +
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" +
        "      <rsb:push item=\"toout\"/>" +
        "    </rsb:call>" +
        "  </rsb:script>" +
        "    <rsb:script method=\"MERGE\">" +
        "    <rsb:set attr=\"Action\"   value=\"Merge\" />" +
        "    <rsb:throw code='500' desc='UPDATE is not supported by the Xero API for BankTransfers.' />" +
        "  </rsb:script>" +
        "    <rsb:script method=\"DELETE\">" +
        "    <rsb:set attr=\"Action\"   value=\"Delete\" />" +
        "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for BankTransfers.' />" +
        "  </rsb:script>" +
        "    </rsb:script>");
    // BrandingThemes table script, keyed by BrandingThemeId, which reads BrandingThemeID.
    // SortOrder is typed int, and the two timestamp columns are datetime. It defines only a GET
    // handler. It has no POST, MERGE or DELETE blocks, so any handling of those methods for this
    // table comes from outside this script text.
    Xero.put("BRANDINGTHEMES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
        "  <rsb:info title=\"BrandingThemes\" description=\"Query branding themes for a Xero organisation.\">" + 
        "    <!-- Column definitions -->" + 
        "    <attr name=\"BrandingThemeId\" xs:type=\"string\"   readonly=\"false\" key=\"true\"       desc=\"The unique Xero identifier for the branding theme.\" other:xPath=\"BrandingThemeID\" />" + 
        "    <attr name=\"Name\"            xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of the branding theme.\" />" + 
        "    <attr name=\"SortOrder\"       xs:type=\"int\"      readonly=\"false\" required=\"false\" desc=\"The ranked order of the branding theme. The value for the default branding theme is 0.\" />" + 
        "    <attr name=\"CreatedDateUTC\"  xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The timestamp when the branding theme was created.\" />" + 
        "    <attr name=\"UpdatedDateUTC\"  xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"Timestamp of the last change to the branding theme.\"/>" +  
        "  </rsb:info>" + 
        "    <!-- Important table information -->" + 
        "  <rsb:set attr=\"Resource\"      value=\"BrandingThemes\" />" + 
        "  <rsb:set attr=\"RepeatElement\" value=\"/Response/BrandingThemes/BrandingTheme\" />" + 
        "    <!-- Operation definitions -->" + 
        "  <rsb:script method=\"GET\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" +
        "  </rsb:script>");
    // ContactGroups table script keyed by ContactGroupId; Name is required. ContactIds# reads
    // every Contacts/Contact/ContactID under a group; its desc calls the value a delimited list of
    // contact Ids. The rsb:input rows@next is declared read-only, and its desc says it is used
    // internally to decide whether to fetch the next page. Resource is ContactGroups and
    // RepeatElement is /Response/ContactGroups/ContactGroup. GET, POST and MERGE call xeroadoXero,
    // while DELETE throws code 500.
    Xero.put("CONTACTGROUPS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
        "  <rsb:info title=\"Contacts\" description=\"Create, update, and query contacts for a Xero organisation.\">" + 
        "    <!-- Column definitions -->" + 
        "    <attr name=\"ContactGroupId\"                          xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The unique Xero identifier for the contact group.\"               other:xPath=\"ContactGroupID\" />" + 
        "    <attr name=\"Name\"                                    xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The contact group name.\" />" + 
        "    <attr name=\"Status\"                                  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of the contact group.\" />" + 
        "    <attr name=\"ContactIds#\"                             xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Delimited list of the contact IDs of the contacts in the group.\" other:xPath=\"Contacts/Contact/ContactID\" />" +
        "           <input name=\"rows@next\"                              xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"An input used internally to determine whether to get the next page of results.\" />" + 
        "  </rsb:info>" +
        "    <!-- Important table information -->" +
        "    <rsb:set attr=\"Resource\"      value=\"ContactGroups\" />" +
        "  <rsb:set attr=\"RepeatElement\" value=\"/Response/ContactGroups/ContactGroup\" />" +
        "    <!-- Operation definitions -->" +
        "  <rsb:script method=\"GET\">" +
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" +
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" +
        "      <rsb:push item=\"toout\"/>" +
        "    </rsb:call>" +
        "  </rsb:script>" +
        "    <rsb:script method=\"POST\">" +
        "    <rsb:set attr=\"Action\"   value=\"Post\" />" +
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" +
        "      <rsb:push item=\"toout\"/>" +
        "    </rsb:call>" +
        "  </rsb:script>" +
        "    <rsb:script method=\"MERGE\">" +
        "    <rsb:set attr=\"Action\"   value=\"Merge\" />" +
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" +
        "      <rsb:push item=\"toout\"/>" +
        "    </rsb:call>" +
        "  </rsb:script>" +
        "    <rsb:script method=\"DELETE\">" +
        "    <rsb:set attr=\"Action\"   value=\"Delete\" />" +
        "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for Contact Groups.' />" +
        "  </rsb:script>" +
        "    </rsb:script>");
    // Contacts table script keyed by ContactId; only Name is required. Nested repeating data is
    // flattened into fixed slots. ContactPersons [0] and [1] become ContactPerson1_ and
    // ContactPerson2_ columns. Addresses [0] and [1] become Street_ and POBox_, each tagged with
    // other:category AddressType=STREET or AddressType=POBOX. Phones [0] to [3] become DDI_,
    // Default_, Fax_ and Mobile_ with matching PhoneType categories. Balances and payment terms
    // are read-only, and ContactGroupId# and BrandingThemeId# gather every matching child Id.
    // Besides Resource and RepeatElement it sets Page to 1 and declares rows@next. GET, POST and
    // MERGE call xeroadoXero; DELETE throws code 500.
    Xero.put("CONTACTS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
        "  <rsb:info title=\"Contacts\" description=\"Create, update, and query contacts for a Xero organisation.\">" + 
        "    <!-- Column definitions -->" + 
        "    <attr name=\"ContactId\"                               xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The unique Xero identifier for the contact.\"                                             other:xPath=\"ContactID\" />" + 
        "    <attr name=\"Name\"                                    xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The contact name.\" />" + 
        "    <attr name=\"AccountNumber\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The account number associated with the contact.\" />" + 
        "    <attr name=\"ContactNumber\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"An identifier from an external system. Although this field is read-only on the Xero contact screen, it can be updated via the API.\" />" + 
        "    <attr name=\"ContactStatus\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of the contact. Available status types are ACTIVE or DELETED.\" />" + 
        "    <attr name=\"FirstName\"                               xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The first name of the contact. The maximum length of this field is 255 characters.\" />" + 
        "    <attr name=\"LastName\"                                xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The last name of the contact. The maximum length of this field is 255 characters.\" />" + 
        "    <attr name=\"EmailAddress\"                            xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The email address of the contact. The maximum length of this field is 500 characters.\" />" + 
        "    <attr name=\"SkypeUserName\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Skype username of the contact.\" />" + 
        "    <attr name=\"ContactPerson1_FirstName\"                xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"First name of contact person.\"                                                           other:xPath=\"ContactPersons/ContactPerson[0]/FirstName\" />" + 
        "    <attr name=\"ContactPerson1_LastName\"                 xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Last name of contact person.\"                                                            other:xPath=\"ContactPersons/ContactPerson[0]/LastName\" />" + 
        "    <attr name=\"ContactPerson1_EmailAddress\"             xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Email address name of contact person.\"                                                   other:xPath=\"ContactPersons/ContactPerson[0]/EmailAddress\" />" + 
        "    <attr name=\"ContactPerson1_IncludeInEmails\"          xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"Whether to include contact person in emails.\"                                            other:xPath=\"ContactPersons/ContactPerson[0]/IncludeInEmails\" />" + 
        "    <attr name=\"ContactPerson2_FirstName\"                xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"First name of contact person.\"                                                           other:xPath=\"ContactPersons/ContactPerson[1]/FirstName\" />" + 
        "    <attr name=\"ContactPerson2_LastName\"                 xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Last name of contact person.\"                                                            other:xPath=\"ContactPersons/ContactPerson[1]/LastName\" />" + 
        "    <attr name=\"ContactPerson2_EmailAddress\"             xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Email address name of contact person.\"                                                   other:xPath=\"ContactPersons/ContactPerson[1]/EmailAddress\" />" + 
        "    <attr name=\"ContactPerson2_IncludeInEmails\"          xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"Whether to include contact person in emails.\"                                            other:xPath=\"ContactPersons/ContactPerson[1]/IncludeInEmails\" />" + 
        "    <attr name=\"BankAccountDetails\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The bank account number of the contact.\" />" + 
        "    <attr name=\"TaxNumber\"                               xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The region-specific tax number of the contact: the ABN (Australia), GST (New Zealand), VAT (UK), or Tax Id Number (US and global).\" />" + 
        "    <attr name=\"AccountsReceivableTaxType\"               xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The default tax type used for the contact on accounts-receivable invoices.\" />" + 
        "    <attr name=\"AccountsPayableTaxType\"                  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The default tax type used for the contact on accounts-payable invoices.\" />" + 
        "    <attr name=\"Street_AddressLine1\"                     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Line 1 of the address.\"                                                                  other:xPath=\"Addresses/Address[0]/AddressLine1\" other:category=\"AddressType=STREET\"/>" + 
        "    <attr name=\"Street_AddressLine2\"                     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Line 2 of the address.\"                                                                  other:xPath=\"Addresses/Address[0]/AddressLine2\" other:category=\"AddressType=STREET\"/>" + 
        "    <attr name=\"Street_AddressLine3\"                     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Line 3 of the address.\"                                                                  other:xPath=\"Addresses/Address[0]/AddressLine3\" other:category=\"AddressType=STREET\"/>" + 
        "    <attr name=\"Street_AddressLine4\"                     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Line 4 of the address.\"                                                                  other:xPath=\"Addresses/Address[0]/AddressLine4\" other:category=\"AddressType=STREET\"/>" + 
        "    <attr name=\"Street_City\"                             xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The city.\"                                                                               other:xPath=\"Addresses/Address[0]/City\"         other:category=\"AddressType=STREET\"/>" + 
        "    <attr name=\"Street_Region\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The region.\"                                                                             other:xPath=\"Addresses/Address[0]/Region\"       other:category=\"AddressType=STREET\"/>" + 
        "    <attr name=\"Street_PostalCode\"                       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The postal code.\"                                                                        other:xPath=\"Addresses/Address[0]/PostalCode\"   other:category=\"AddressType=STREET\"/>" + 
        "    <attr name=\"Street_Country\"                          xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The country.\"                                                                            other:xPath=\"Addresses/Address[0]/Country\"      other:category=\"AddressType=STREET\"/>" + 
        "    <attr name=\"Street_AttentionTo\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The attention-to line of the address.\"                                                   other:xPath=\"Addresses/Address[0]/AttentionTo\"  other:category=\"AddressType=STREET\"/>" + 
        "    <attr name=\"POBox_AddressLine1\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Line 1 of the address.\"                                                                  other:xPath=\"Addresses/Address[1]/AddressLine1\" other:category=\"AddressType=POBOX\"/>" + 
        "    <attr name=\"POBox_AddressLine2\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Line 2 of the address.\"                                                                  other:xPath=\"Addresses/Address[1]/AddressLine2\" other:category=\"AddressType=POBOX\"/>" + 
        "    <attr name=\"POBox_AddressLine3\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Line 3 of the address.\"                                                                  other:xPath=\"Addresses/Address[1]/AddressLine3\" other:category=\"AddressType=POBOX\"/>" + 
        "    <attr name=\"POBox_AddressLine4\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Line 4 of the address.\"                                                                  other:xPath=\"Addresses/Address[1]/AddressLine4\" other:category=\"AddressType=POBOX\"/>" + 
        "    <attr name=\"POBox_City\"                              xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The city.\"                                                                               other:xPath=\"Addresses/Address[1]/City\"         other:category=\"AddressType=POBOX\"/>" + 
        "    <attr name=\"POBox_Region\"                            xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The region.\"                                                                             other:xPath=\"Addresses/Address[1]/Region\"       other:category=\"AddressType=POBOX\"/>" + 
        "    <attr name=\"POBox_PostalCode\"                        xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The postal code.\"                                                                        other:xPath=\"Addresses/Address[1]/PostalCode\"   other:category=\"AddressType=POBOX\"/>" + 
        "    <attr name=\"POBox_Country\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The country.\"                                                                            other:xPath=\"Addresses/Address[1]/Country\"      other:category=\"AddressType=POBOX\"/>" + 
        "    <attr name=\"POBox_AttentionTo\"                       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The attention-to line of the address.\"                                                   other:xPath=\"Addresses/Address[1]/AttentionTo\"  other:category=\"AddressType=POBOX\"/>" + 
        "    <attr name=\"DDI_PhoneNumber\"                         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The phone number without area or country code.\"                                          other:xPath=\"Phones/Phone[0]/PhoneNumber\"       other:category=\"PhoneType=DDI\"/>" + 
        "    <attr name=\"DDI_PhoneAreaCode\"                       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The area code.\"                                                                          other:xPath=\"Phones/Phone[0]/PhoneAreaCode\"     other:category=\"PhoneType=DDI\"/>" + 
        "    <attr name=\"DDI_PhoneCountryCode\"                    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The country code.\"                                                                       other:xPath=\"Phones/Phone[0]/PhoneCountryCode\"  other:category=\"PhoneType=DDI\"/>" + 
        "    <attr name=\"Default_PhoneNumber\"                     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The phone number without area or country code.\"                                          other:xPath=\"Phones/Phone[1]/PhoneNumber\"       other:category=\"PhoneType=DEFAULT\"/>" + 
        "    <attr name=\"Default_PhoneAreaCode\"                   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The area code.\"                                                                          other:xPath=\"Phones/Phone[1]/PhoneAreaCode\"     other:category=\"PhoneType=DEFAULT\"/>" + 
        "    <attr name=\"Default_PhoneCountryCode\"                xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The country code.\"                                                                       other:xPath=\"Phones/Phone[1]/PhoneCountryCode\"  other:category=\"PhoneType=DEFAULT\"/>" + 
        "    <attr name=\"Fax_PhoneNumber\"                         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The phone number without area or country code.\"                                          other:xPath=\"Phones/Phone[2]/PhoneNumber\"       other:category=\"PhoneType=FAX\"/>" + 
        "    <attr name=\"Fax_PhoneAreaCode\"                       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The area code.\"                                                                          other:xPath=\"Phones/Phone[2]/PhoneAreaCode\"     other:category=\"PhoneType=FAX\"/>" + 
        "    <attr name=\"Fax_PhoneCountryCode\"                    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The country code.\"                                                                       other:xPath=\"Phones/Phone[2]/PhoneCountryCode\"  other:category=\"PhoneType=FAX\"/>" + 
        "    <attr name=\"Mobile_PhoneNumber\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The phone number without area or country code.\"                                          other:xPath=\"Phones/Phone[3]/PhoneNumber\"       other:category=\"PhoneType=MOBILE\"/>" + 
        "    <attr name=\"Mobile_PhoneAreaCode\"                    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The area code.\"                                                                          other:xPath=\"Phones/Phone[3]/PhoneAreaCode\"     other:category=\"PhoneType=MOBILE\"/>" + 
        "    <attr name=\"Mobile_PhoneCountryCode\"                 xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The country code.\"                                                                       other:xPath=\"Phones/Phone[3]/PhoneCountryCode\"  other:category=\"PhoneType=MOBILE\"/>" + 
        "    <attr name=\"UpdatedDateUTC\"                          xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The timestamp of when the contact was last updated.\" />" + 
        "    <attr name=\"ContactGroupId#\"                         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"Displays which contact groups a contact is included in.\"                                 other:xPath=\"ContactGroups/ContactGroup/ContactGroupID\" />" + 
        "    <attr name=\"IsSupplier\"                              xs:type=\"boolean\"  readonly=\"true\"  required=\"false\" desc=\"This field shows whether a contact has any accounts-payable (AP) invoices. This field is set automatically when an AP invoice is generated for a contact.\" />" + 
        "    <attr name=\"IsCustomer\"                              xs:type=\"boolean\"  readonly=\"true\"  required=\"false\" desc=\"This field shows whether a contact has any accounts-receivable (AR) invoices. This field is set automatically when an AR invoice is generated for a contact.\" />" + 
        "    <attr name=\"DefaultCurrency\"                         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The default currency for the contact.\" />" + 
        "    <attr name=\"Website\"                                 xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The website of the contact.\" />" + 
        "    <attr name=\"BrandingThemeId#\"                        xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The Id of the branding theme.\"                                                           other:xPath=\"BrandingThemes/BrandingTheme/BrandingThemeID\" />" + 
        "    <attr name=\"BatchPayments\"                           xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"Batch payment details for the contact.\" />" +
        "    <attr name=\"Discount\"                                xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The default discount rate for the contact.\" />" +
        "    <attr name=\"Balances_AccountsReceivable_Outstanding\" xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The outstanding and overdue amounts for sales invoices (accounts receivable).\"           other:xPath=\"Balances/AccountsReceivable/Outstanding\" /> " +
        "    <attr name=\"Balances_AccountsReceivable_Overdue\"     xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The outstanding and overdue amounts for bills (accounts payable).\"                       other:xPath=\"Balances/AccountsReceivable/Overdue\" />" +
        "    <attr name=\"Balances_AccountsPayable_Outstanding\"    xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The outstanding and overdue amounts for sales invoices (accounts receivable).\"           other:xPath=\"Balances/AccountsPayable/Outstanding\" /> " +
        "    <attr name=\"Balances_AccountsPayable_Overdue\"        xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The outstanding and overdue amounts for bills (accounts payable).\"                       other:xPath=\"Balances/AccountsPayable/Overdue\" />" +
        "    <attr name=\"PaymentTerms_Bills_Day\"                  xs:type=\"int\"      readonly=\"true\"  required=\"false\" desc=\"The default payment terms for the contact.\"                                              other:xPath=\"PaymentTerms/Bills/Day\" />" +
        "    <attr name=\"PaymentTerms_Bills_Type\"                 xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The default payment terms for the contact.\"                                              other:xPath=\"PaymentTerms/Bills/Type\" />" +
        "    <attr name=\"PaymentTerms_Sales_Day\"                  xs:type=\"int\"      readonly=\"true\"  required=\"false\" desc=\"The default payment terms for the contact.\"                                              other:xPath=\"PaymentTerms/Sales/Day\" />" +
        "    <attr name=\"PaymentTerms_Sales_Type\"                 xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The default payment terms for the contact.\"                                              other:xPath=\"PaymentTerms/Sales/Type\" />" +
        "        <input name=\"rows@next\"                              xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"An input used internally to determine whether to get the next page of results.\" />" + 
        "  </rsb:info>" +
        "    <!-- Important table information -->" +
        "    <rsb:set attr=\"Resource\"      value=\"Contacts\" />" +
        "  <rsb:set attr=\"Page\"          value=\"1\" />" + 
        "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Contacts/Contact\" />" +
        "    <!-- Operation definitions -->" +
        "  <rsb:script method=\"GET\">" +
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" +
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" +
        "      <rsb:push item=\"toout\"/>" +
        "    </rsb:call>" +
        "  </rsb:script>" +
        "    <rsb:script method=\"POST\">" +
        "    <rsb:set attr=\"Action\"   value=\"Post\" />" +
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" +
        "      <rsb:push item=\"toout\"/>" +
        "    </rsb:call>" +
        "  </rsb:script>" +
        "    <rsb:script method=\"MERGE\">" +
        "    <rsb:set attr=\"Action\"   value=\"Merge\" />" +
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" +
        "      <rsb:push item=\"toout\"/>" +
        "    </rsb:call>" +
        "  </rsb:script>" +
        "    <rsb:script method=\"DELETE\">" +
        "    <rsb:set attr=\"Action\"   value=\"Delete\" />" +
        "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for Contacts.' />" +
        "  </rsb:script>" +
        "    </rsb:script>");
    // CreditNotes table script with one row per line item. The key Id and CreditNoteId both read
    // CreditNoteID, and CreditNoteId is marked with other:xeroId. Contact_Name is the only
    // required column. LineItem_ columns ending in # read under LineItems/LineItem, matching
    // SubRepeatElement, and the tracking categories sit at [0] and [1]. The Allocations column is
    // inside an XML comment, so it is not part of the column list. GET, POST and MERGE call
    // xeroadoXero. DELETE throws code 500; its message points to setting the status to DELETED,
    // only while Status is DRAFT.
    Xero.put("CREDITNOTES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
        "  <rsb:info title=\"CreditNotes\" description=\"Create, update, delete, and query credit notes for a Xero organisation.\">" + 
        "    <!-- Column definitions -->" +
        "\t<attr name=\"Id\"                             xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The line item index combined with the Id of the credit note.\"                                                                                        other:xPath=\"CreditNoteID\" />" + 
        "\t<attr name=\"CreditNoteId\"                   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the credit note.\"                                                                                                                         other:xPath=\"CreditNoteID\" other:xeroId=\"true\"/>" + 
        "\t<attr name=\"CreditNoteNumber\"               xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"A unique identifier for the credit note that identifies it to the user.\" />" + 
        "\t<attr name=\"Reference\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"An optional field to store a reference.\" />" + 
        "\t<attr name=\"Type\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The credit note type. The valid values are ACCPAYCREDIT and ACCRECCREDIT.\" />" +  
        "  <attr name=\"Contact_ContactId\"              xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the contact.\"                                                                                                                             other:xPath=\"Contact/ContactID\" />" + 
        "\t<attr name=\"Contact_Name\"                   xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The name of the contact.\" />" + 
        "\t<attr name=\"Date\"                           xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date the credit note was created.\" />" + 
        "\t<attr name=\"Status\"                         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of the credit note.\" />" + 
        "\t<attr name=\"LineAmountTypes\"                xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The line amount type, which determines whether line amounts include tax (default). The valid values are Exclusive, Inclusive, and NoTax. Credit notes cannot be approved without this field being defined.\" />" + 
        
        "  <attr name=\"LineItem_Description#\"          xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The description for the line item of the credit note. This value must be at least one character. Invoices cannot be approved without these fields.\" other:xPath=\"LineItems/LineItem/Description\" />" +   
        "  <attr name=\"LineItem_Quantity#\"             xs:type=\"int\"      readonly=\"false\" required=\"false\" desc=\"The quantity of the subject of the line item. This value must be greater than or equal to 0. Invoices cannot be approved without these fields.\"     other:xPath=\"LineItems/LineItem/Quantity\" />" +    
        "  <attr name=\"LineItem_UnitAmount#\"           xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The unit amount of the subject of the line item. Invoices cannot be approved without these fields.\"                                                 other:xPath=\"LineItems/LineItem/UnitAmount\" />" + 
        "  <attr name=\"LineItem_ItemCode#\"             xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The user-defined item code.\"                                                                                                                        other:xPath=\"LineItems/LineItem/ItemCode\" />" + 
        "  <attr name=\"LineItem_AccountCode#\"          xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The account code. The account code must be active for the organisation. Invoices cannot be approved without these fields.\"                          other:xPath=\"LineItems/LineItem/AccountCode\" />" + 
        "  <attr name=\"LineItem_TaxType#\"              xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The description for the line item of the credit note. This value must be at least one character. Invoices cannot be approved without these fields.\" other:xPath=\"LineItems/LineItem/TaxType\" />" + 
        "  <attr name=\"LineItem_TaxAmount#\"            xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The quantity of the subject of the line item. This value must be greater than or equal to 0. Invoices cannot be approved without these fields.\"     other:xPath=\"LineItems/LineItem/TaxAmount\" />" + 
        "  <attr name=\"LineItem_LineAmount#\"           xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total of the Quantity field multiplied by the UnitAmount field with discounts applied.\"                                                         other:xPath=\"LineItems/LineItem/LineAmount\" />" + 
        "  <attr name=\"LineItem_TrackingCategory1_Id#\" xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                                      other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/TrackingCategoryID\" />" + 
        "  <attr name=\"LineItem_TrackingCategory2_Id#\" xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                                      other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/TrackingCategoryID\" />" + 
        "  <attr name=\"LineItem_DiscountRate#\"         xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The discount percentage being applied to the line item. Discounts are only supported on ACCREC-type credit notes.\"                                  other:xPath=\"LineItems/LineItem/DiscountRate\" />" +
        
        "\t<attr name=\"SubTotal\"                       xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The subtotal of the credit note, excluding taxes.\" />" + 
        "\t<attr name=\"TotalTax\"                       xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total tax on the credit note.\" />" + 
        "\t<attr name=\"Total\"                          xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total of the credit note (the subtotal plus the total tax).\" />" + 
        "\t<attr name=\"UpdatedDateUTC\"                 xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date when the credit note was last updated.\" />" + 
        "\t<attr name=\"CurrencyCode\"                   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The currency used for the credit note.\" />" + 
        "\t<attr name=\"FullyPaidOnDate\"                xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date when the credit note was fully paid.\" />" + 
        "\t<attr name=\"SentToContact\"                  xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"This field indicates whether the credit note has been sent to the contact via the Xero app.\" />" + 
        "\t<attr name=\"BrandingThemeId\"                xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the branding theme.\"                                                                                                                      other:xPath=\"BrandingThemeID\" />" + 
        "\t<attr name=\"CurrencyRate\"                   xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"Exchange rate to base currency when money is spent or received. For example, 0.7500. This field is used for only bank transactions not in the base currency. If this is not specified for non-base-currency accounts then either the user-defined rate or the XE.com daily rate will be used.\" />" + 
        "\t<attr name=\"RemainingCredit\"                xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The remaining credit for this credit note.\" />" + 
        
        "\t<!-- AGGREGATE <attr name=\"Allocations\"                   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"An XML aggregate of amounts to be applied from this credit note to a given invoice.\"                         other:xPath=\"/Response/CreditNotes/CreditNote/Allocations\" />-->" +
        "" +
        "  </rsb:info>" + 
        "    <!-- Important table information -->" + 
        "    <rsb:set attr=\"Resource\"         value=\"CreditNotes\" />" + 
        "  <rsb:set attr=\"RepeatElement\"    value=\"/Response/CreditNotes/CreditNote\" />" + 
        "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/CreditNotes/CreditNote/LineItems/LineItem\" />" + 
        "    <!-- Operation definitions -->" + 
        "  <rsb:script method=\"GET\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "    <rsb:script method=\"POST\">" +
        "    <rsb:set attr=\"Action\"   value=\"Post\" />" +
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" +
        "      <rsb:push item=\"toout\"/>" +
        "    </rsb:call>" +
        "  </rsb:script>" +
        "    <rsb:script method=\"MERGE\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Merge\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "    <rsb:script method=\"DELETE\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Delete\" />" + 
        "    <rsb:throw code='500' desc='DELETE is not supported.  To DELETE, send an update and set the status to DELETED. Only applicable when Status=DRAFT' />" + 
        "  </rsb:script>" + 
        "    </rsb:script>" );
    // Currencies table script with three read-only columns and Code as the key; the desc of Code
    // names ISO 4217 codes. Resource is Currencies and RepeatElement is
    // /Response/Currencies/Currency. Only a GET handler is defined, following the same set-Action,
    // call and push pattern as the other table scripts.
    Xero.put("CURRENCIES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
        "  <rsb:info title=\"Currencies\" description=\"Query currencies for a Xero organisation.\">" + 
        "    <!-- Column definitions -->" + 
        "    <attr name=\"Code\"           xs:type=\"string\"   readonly=\"true\" key=\"true\"       desc=\"The ISO 4217 currency code.\" />" + 
        "    <attr name=\"Description\"    xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"A name that identifies the currency.\" />" + 
        "    <attr name=\"UpdatedDateUTC\" xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"Timestamp of the last change to the currency record.\"/>" + 
        "  </rsb:info>" + 
        "    <!-- Important table information -->" + 
        "    <rsb:set attr=\"Resource\"      value=\"Currencies\" />" + 
        "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Currencies/Currency\" />" + 
        "    <!-- Operation definitions -->" + 
        "  <rsb:script method=\"GET\">" +
        "      <rsb:set attr=\"Action\"   value=\"Get\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" +
        "    </rsb:script>");
    // Employees table script keyed by EmployeeId, which reads EmployeeID. FirstName and LastName
    // are required. ExternalLink_URL and ExternalLink_Description carry no xPath, unlike most
    // flattened columns elsewhere. Status is writable, and its desc lists ACTIVE and DELETED. GET,
    // POST and MERGE call xeroadoXero, while DELETE throws code 500 with a message that the API
    // does not support it.
    Xero.put("EMPLOYEES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
        "  <rsb:info title=\"Employees\" description=\"Create, update, and query employees for a Xero organisation.\">" + 
        "    <!-- Column definitions -->" + 
        "    <attr name=\"EmployeeId\"               xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The unique identifier of the employee. This field is assigned by Xero.\" other:xPath=\"EmployeeID\" />" + 
        "    <attr name=\"Status\"                   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of the employee. Valid values are ACTIVE and DELETED.\" />" + 
        "    <attr name=\"FirstName\"                xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The first name of the employee.\" />" + 
        "    <attr name=\"LastName\"                 xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The last name of the employee.\" />" + 
        "    <attr name=\"ExternalLink_URL\"         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"A URL to an external resource.\" />" + 
        "    <attr name=\"ExternalLink_Description\" xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"A description for the external link.\" />" + 
        "    <attr name=\"UpdatedDateUTC\"           xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"Timestamp of the last change to the employee record.\"/>" + 
        "  </rsb:info>" + 
        "  <!-- Important table information -->" + 
        "    <rsb:set attr=\"Resource\"      value=\"Employees\" />" + 
        "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Employees/Employee\" />" + 
        "  <!-- Operation definitions -->" + 
        "  <rsb:script method=\"GET\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "  <rsb:script method=\"POST\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Post\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "  <rsb:script method=\"MERGE\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Merge\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" +
        "    <rsb:script method=\"DELETE\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Delete\" />" + 
        "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for Employees.' />" + 
        "  </rsb:script>" +
        "</rsb:script>");
    // ExpenseClaims table script keyed by ExpenseClaimId. UserId reads User/UserID and ReceiptId#
    // gathers every Receipts/Receipt/ReceiptID; both are required, so a claim is built from a user
    // plus one or more receipt Ids. Status, the amounts and the dates are read-only. GET, POST and
    // MERGE call xeroadoXero. DELETE throws code 500.
    Xero.put("EXPENSECLAIMS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
        "  <rsb:info title=\"ExpenseClaims\" description=\"Create, update, and query expense claims for a Xero organisation.\">" + 
        "    <!-- Column definitions -->" + 
        "    <attr name=\"ExpenseClaimId\"   xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The unique identifier of the expense claim.\"                                                 other:xPath=\"ExpenseClaimID\" />" + 
        "    <attr name=\"UserId\"           xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The Id of the associated user.\"                                                              other:xPath=\"User/UserID\" />" + 
        "    <attr name=\"ReceiptId#\"       xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The Id of the receipt.\"                                                                      other:xPath=\"Receipts/Receipt/ReceiptID\"/>" + 
        "    <attr name=\"Status\"           xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The status code for the expense claim. The valid values are SUBMITTED, AUTHORISED, and PAID.\" />" + 
        "    <attr name=\"UpdatedDateUTC\"   xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date when the expense claim was last updated.\" />" + 
        "    <attr name=\"Total\"            xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The total amount of an expense claim being paid.\" />" + 
        "    <attr name=\"AmountDue\"        xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The amount due to be paid for an expense claim.\" />" + 
        "    <attr name=\"AmountPaid\"       xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The amount still to pay for an expense claim.\" />" + 
        "    <attr name=\"PaymentDueDate\"   xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date when the expense claim is due to be paid.\" />" + 
        "    <attr name=\"ReportingDate\"    xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date the expense claim will be reported in Xero.\" />" + 
        "  </rsb:info>" + 
        "    <!-- Important table information -->" + 
        "    <rsb:set attr=\"Resource\"      value=\"ExpenseClaims\" />" + 
        "  <rsb:set attr=\"RepeatElement\" value=\"/Response/ExpenseClaims/ExpenseClaim\" />" + 
        "    <!-- Operation definitions -->" + 
        "  <rsb:script method=\"GET\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" +
        "    <rsb:script method=\"POST\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Post\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "    <rsb:script method=\"MERGE\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Merge\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "  <rsb:script method=\"DELETE\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Delete\" />" + 
        "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for Expense Claims.' />" + 
        "  </rsb:script>" +
        "    </rsb:script>");
    // Invoices table script, the widest here, with one row per line item. The key Id and InvoiceId
    // both read InvoiceID, and InvoiceId carries other:xeroId. Type and LineItem_Description# are
    // required. Each of the two tracking categories has Id, Name, Option and Option_Stat columns,
    // the last reading the category's Status element. URL reads the Url element. PaymentIds# and
    // CreditNoteIds# gather every matching child Id and are read-only. Page is set to 1 and
    // rows@next is declared. SubRepeatElement points at LineItems/LineItem. GET, POST and MERGE
    // call xeroadoXero. DELETE throws code 500; its message says to update the status to DELETED
    // while the invoice is DRAFT or SUBMITTED.
    Xero.put("INVOICES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
        "  <rsb:info title=\"Invoices\" description=\"Create, update, delete, and query invoices for a Xero organisation.\">" + 
        "    <!-- Column definitions -->" + 
        "    <!-- read-only fields listed first -->" + 
        "    <attr name=\"Id\"                                      xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The line item index combined with the Id of the invoice.\"                                                                          other:xPath=\"InvoiceID\" />" + 
        "    <attr name=\"InvoiceId\"                               xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the invoice. This field is assigned by Xero.\"                                                                            other:xPath=\"InvoiceID\" other:xeroId=\"true\"/>" + 
        "    <attr name=\"Type\"                                    xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The type of the invoice. The valid values are ACCPAY and ACCREC.\" />" + 
        "    <attr name=\"ContactId\"                               xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the contact. This value is required when inserting.\"                                                                     other:xPath=\"Contact/ContactID\" />" + 
        "    <attr name=\"ContactName\"                             xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of the contact. This value is required when inserting.\"                                                                   other:xPath=\"Contact/Name\" />" + 
        "    <attr name=\"LineItem_Description#\"                   xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The description for the line item. This field must contain at least 1 character and is required to create an approved invoice.\"    other:xPath=\"LineItems/LineItem/Description\" />" + 
        "    <attr name=\"LineItem_Quantity#\"                      xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The quantity of the associated item in the line item. This field is required for invoice approval and must be zero or positive.\"   other:xPath=\"LineItems/LineItem/Quantity\" />" + 
        "    <attr name=\"LineItem_UnitAmount#\"                    xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The unit amount of the associated item in the line item. This field is required for invoice approval.\"                             other:xPath=\"LineItems/LineItem/UnitAmount\" />" + 
        "    <attr name=\"LineItem_ItemCode#\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The code that identifies the associated item.\"                                                                                     other:xPath=\"LineItems/LineItem/ItemCode\" />" + 
        "    <attr name=\"LineItem_AccountCode#\"                   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The account code. This must be active for the organisation. This field is required for invoice approval.\"                          other:xPath=\"LineItems/LineItem/AccountCode\" />" + 
        "    <attr name=\"LineItem_TaxType#\"                       xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The tax type. This field is used to override AccountCode, the default tax code for the selected account.\"                          other:xPath=\"LineItems/LineItem/TaxType\" />" + 
        "    <attr name=\"LineItem_TaxAmount#\"                     xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The automatically calculated percentage of tax, based on the tax rate, for the line amount.\"                                       other:xPath=\"LineItems/LineItem/TaxAmount\" />" + 
        "    <attr name=\"LineItem_LineAmount#\"                    xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total of the quantity multiplied by the unit amount with any discounts applied.\"                                               other:xPath=\"LineItems/LineItem/LineAmount\" />" + 
        "    <attr name=\"LineItem_TrackingCategory1_Id#\"          xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                     other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/TrackingCategoryID\" />" + 
        "    <attr name=\"LineItem_TrackingCategory1_Name#\"        xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of a tracking category. The API allows two optional tracking categories to be defined.\"                                   other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Name\" />" + 
        "    <attr name=\"LineItem_TrackingCategory1_Option#\"      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The option of a tracking category. The API allows two optional tracking categories to be defined.\"                                 other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Option\" />" + 
        "    <attr name=\"LineItem_TrackingCategory1_Option_Stat#\" xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of a tracking category. The API allows two optional tracking categories to be defined.\"                                 other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/Status\" />" +
        "\t    <attr name=\"LineItem_TrackingCategory2_Id#\"          xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                     other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/TrackingCategoryID\" />" + 
        "    <attr name=\"LineItem_TrackingCategory2_Name#\"        xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The name of a tracking category. The API allows two optional tracking categories to be defined.\"                                   other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Name\" />" + 
        "    <attr name=\"LineItem_TrackingCategory2_Option#\"      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The option of a tracking category. The API allows two optional tracking categories to be defined.\"                                 other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Option\" />" + 
        "    <attr name=\"LineItem_TrackingCategory2_Option_Stat#\" xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of a tracking category. The API allows two optional tracking categories to be defined.\"                                 other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/Status\" />" +
        "\t    <attr name=\"LineItem_DiscountRate#\"                  xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The discount percentage being applied to the line item. Discounts are only supported on ACCREC-type (sales) invoices.\"             other:xPath=\"LineItems/LineItem/DiscountRate\" />" + 
        "    <attr name=\"Date\"                                    xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date the invoice was created.\" />" + 
        "    <attr name=\"DueDate\"                                 xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date the invoice is due.\" />" + 
        "    <attr name=\"LineAmountTypes\"                         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"This field specifies whether line amounts include tax (default). When this field is not specified, line amount totals do not include tax. The valid values are Exclusive, Inclusive, and NoTax.\" />" + 
        "    <attr name=\"InvoiceNumber\"                           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The unique, alphanumeric code identifying the invoice. For ACCREC-type invoices. When this field is missing it is automatically generated from the Organisation Invoice Settings. For ACCPAY-type invoices, this field stores a nonunique alphanumeric code identifying the invoice.\" />" + 
        "    <attr name=\"Reference\"                               xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"An additional reference number for ACCREC-type invoices.\" />" + 
        "    <attr name=\"BrandingThemeId\"                         xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the branding theme.\"                                                                                                     other:xPath=\"BrandingThemeID\" />" + 
        "    <attr name=\"URL\"                                     xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"A URL to a source document.\"                                                                                                       other:xPath=\"Url\" />" + 
        "    <attr name=\"CurrencyCode\"                            xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The ISO 4217 currency code.\" />" + 
        "    <attr name=\"Status\"                                  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status code for the invoice. The valid values are DRAFT, SUBMITTED, and AUTHORISED.\" />" + 
        "    <attr name=\"SentToContact\"                           xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"This field indicates whether the invoice should be marked as sent. This field can be set on only invoices that have been approved.\" />" + 
        "    <attr name=\"SubTotal\"                                xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The subtotal for the invoice, which excludes taxes.\" />" + 
        "    <attr name=\"TotalTax\"                                xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total tax for the invoice.\" />" + 
        "    <attr name=\"Total\"                                   xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total for the invoice, including tax -- the sum of SubTotal and TotalTax.\" />" + 
        "    <attr name=\"HasAttachments\"                          xs:type=\"boolean\"  readonly=\"true\"  required=\"false\" desc=\"This field indicates whether the invoice has an attachment.\" />" + 
        "    <attr name=\"PaymentIds#\"                             xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"A comma-delimited list of payment Ids associated with the invoice.\"                                                                other:xPath=\"Payments/Payment/PaymentID\" />" + 
        "    <attr name=\"AmountDue\"                               xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The amount remaining to be paid on the invoice.\" />" + 
        "    <attr name=\"AmountPaid\"                              xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The sum of payments received for the invoice.\" />" + 
        "    <attr name=\"AmountCredited\"                          xs:type=\"double\"   readonly=\"true\"  required=\"false\" desc=\"The sum of all credit notes, overpayments, and prepayments applied to the invoice.\" />" + 
        "    <attr name=\"UpdatedDateUTC\"                          xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date when the invoice was last updated.\" />" + 
        "    <attr name=\"CreditNoteIds#\"                          xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"A comma-delimited list of credit note Ids applied to the invoice.\"                                                                  other:xPath=\"CreditNotes/CreditNote/CreditNoteID\" />" + 
        "    <attr name=\"ExpectedPaymentDate\"                     xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The expected payment date. This field is shown on sales invoices (accounts receivable).\" />" + 
        "    <attr name=\"PlannedPaymentDate\"                      xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The planned payment date. This field is shown on bills (accounts payable).\" />" + 
        "                                                             <input name=\"rows@next\"                              xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"An input used internally to determine whether to get the next page of results.\" />" + 
        "  </rsb:info>" +
        "    <!-- Important table information -->" +
        "    <rsb:set attr=\"Resource\"         value=\"Invoices\" />" +
        "  <rsb:set attr=\"Page\"             value=\"1\" />" + 
        "  <rsb:set attr=\"RepeatElement\"    value=\"/Response/Invoices/Invoice\" />" +
        "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/Invoices/Invoice/LineItems/LineItem\" />" + 
        "    <!-- Operation definitions -->" +
        "  <rsb:script method=\"GET\">" +
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" +
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" +
        "      <rsb:push item=\"toout\"/>" +
        "    </rsb:call>" +
        "  </rsb:script>" +
        "    <rsb:script method=\"POST\">" +
        "    <rsb:set attr=\"Action\"   value=\"Post\" />" +
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" +
        "      <rsb:push item=\"toout\"/>" +
        "    </rsb:call>" +
        "  </rsb:script>" +
        "" +
        "    <rsb:script method=\"MERGE\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Merge\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "    <rsb:script method=\"DELETE\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Delete\" />" + 
        "    <rsb:throw code='500' desc='DELETE is not supported.  To DELETE, send an update, and set the status to DELETED. Only applicable when the invoice Status=DRAFT or Status=SUBMITTED.' />" + 
        "  </rsb:script>" +
        "    </rsb:script>");
    // Items table script keyed by ItemId, which reads ItemID; only Code is required.
    // PurchaseDetails_ and SalesDetails_ columns have no xPath and are all typed string, unit
    // prices included. GET, POST and MERGE call xeroadoXero. DELETE throws code 500 with a
    // not-supported message.
    Xero.put("ITEMS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
        "  <rsb:info title=\"Items\" description=\"Create, update, and query items for a Xero organisation.\">" + 
        "    <!-- Column definitions -->" + 
        "    <attr name=\"ItemId\"                      xs:type=\"string\" readonly=\"true\"  key=\"true\"       desc=\"The unique, Xero-assigned identifier for the item.\" other:xPath=\"ItemID\" />" + 
        "    <attr name=\"Code\"                        xs:type=\"string\" readonly=\"false\" required=\"true\"  desc=\"A user-defined code that identifies the item.\" />" + 
        "    <attr name=\"Description\"                 xs:type=\"string\" readonly=\"false\" required=\"false\" desc=\"A description of the item.\" />" + 
        "    <attr name=\"PurchaseDetails_UnitPrice\"   xs:type=\"string\" readonly=\"false\" required=\"false\" desc=\"The unit price of the purchased item.\" />" + 
        "    <attr name=\"PurchaseDetails_AccountCode\" xs:type=\"string\" readonly=\"false\" required=\"false\" desc=\"The code of the account to be used for the purchased item.\" />" + 
        "    <attr name=\"PurchaseDetails_TaxType\"     xs:type=\"string\" readonly=\"false\" required=\"false\" desc=\"The type of the tax rate, which varies by country. User-defined tax rates have a TaxType of TAX001, TAX002, TAX003, etc.\" />" + 
        "    <attr name=\"SalesDetails_UnitPrice\"      xs:type=\"string\" readonly=\"false\" required=\"false\" desc=\"The unit price of the sold item.\" />" + 
        "    <attr name=\"SalesDetails_AccountCode\"    xs:type=\"string\" readonly=\"false\" required=\"false\" desc=\"The code of the account to be used for the sold item.\" />" + 
        "    <attr name=\"SalesDetails_TaxType\"        xs:type=\"string\" readonly=\"false\" required=\"false\" desc=\"The type of the tax rate, which varies by country. User-defined tax rates have a TaxType of TAX001, TAX002, TAX003, etc.\" />" + 
        "    <attr name=\"UpdatedDateUTC\"              xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"Timestamp of the last change to the item record.\"/>" + 
        "  </rsb:info>" +
        "    <!-- Important table information -->" +
        "    <rsb:set attr=\"Resource\"      value=\"Items\" />" +
        "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Items/Item\" />" +
        "    <!-- Operation definitions -->" +
        "  <rsb:script method=\"GET\">" +
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" +
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" +
        "      <rsb:push item=\"toout\"/>" +
        "    </rsb:call>" +
        "  </rsb:script>" +
        "    <rsb:script method=\"POST\">" +
        "    <rsb:set attr=\"Action\"   value=\"Post\" />" +
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" +
        "      <rsb:push item=\"toout\"/>" +
        "    </rsb:call>" +
        "  </rsb:script>" +
        "    <rsb:script method=\"MERGE\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Merge\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "    <rsb:script method=\"DELETE\">" +
        "    <rsb:set attr=\"Action\"   value=\"Delete\" />" +
        "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for Items.' />" +
        "  </rsb:script>" +
        "    </rsb:script>");
    // Journals table script with one row per journal line, and every column read-only. The key Id
    // and JournalId both read JournalID, and JournalId carries other:xeroId. JournalLine_ columns
    // ending in # read under JournalLines/JournalLine, matching SubRepeatElement. Their tracking
    // data is under TrackingCategories/TrackingCategory[n], not the Tracking/ path used by the
    // line-item scripts. JournalDate is typed string while CreatedDateUTC is datetime. Only GET is
    // defined.
    Xero.put("JOURNALS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
        "  <rsb:info title=\"Journals\" description=\"Query the line items in journals for a Xero organisation.\">" + 
        "    <!-- Column definitions -->" + 
        "    <attr name=\"Id\"                                      xs:type=\"string\"   readonly=\"true\" key=\"true\"       desc=\"The journal line index combined with the unique Xero identifier of the journal.\"                                  other:xPath=\"JournalID\" />" + 
        "    <attr name=\"JournalId\"                               xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The unique Xero identifier of the journal.\"                                                                       other:xPath=\"JournalID\" other:xeroId=\"true\"/>" + 
        "    <attr name=\"JournalDate\"                             xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The date the journal was posted.\" />" + 
        "    <attr name=\"JournalNumber\"                           xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The journal number, assigned by Xero.\" />" + 
        "    <attr name=\"CreatedDateUTC\"                          xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"The date the journal was entered in the system.\" />" + 
        "    <attr name=\"Reference\"                               xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"A reference value.\" />" + 
        "    <attr name=\"JournalLine_JournalLineId#\"              xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The unique Xero identifier of the journal line item.\"                                                             other:xPath=\"JournalLines/JournalLine/JournalLineID\"/>" + 
        "    <attr name=\"JournalLine_AccountId#\"                  xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The account associated with the line item in the journal.\"                                                        other:xPath=\"JournalLines/JournalLine/AccountID\"/>" + 
        "    <attr name=\"JournalLine_AccountCode#\"                xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Customer-defined alphanumeric account code; e.g, 200 or SALES.\"                                                   other:xPath=\"JournalLines/JournalLine/AccountCode\"/>" + 
        "    <attr name=\"JournalLine_AccountType#\"                xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The type of the account; e.g., BANK, CURRENT, or CRRLIAB.\"                                                        other:xPath=\"JournalLines/JournalLine/AccountType\"/>" + 
        "    <attr name=\"JournalLine_AccountName#\"                xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The name of the account.\"                                                                                         other:xPath=\"JournalLines/JournalLine/AccountName\"/>" + 
        "    <attr name=\"JournalLine_NetAmount#\"                  xs:type=\"double\"   readonly=\"true\" required=\"false\" desc=\"The net amount of the line item. This value is positive for debits and negative for credits.\"                     other:xPath=\"JournalLines/JournalLine/NetAmount\"/>" + 
        "    <attr name=\"JournalLine_GrossAmount#\"                xs:type=\"double\"   readonly=\"true\" required=\"false\" desc=\"The net amount plus the tax amount.\"                                                                              other:xPath=\"JournalLines/JournalLine/GrossAmount\"/>" + 
        "    <attr name=\"JournalLine_TaxAmount#\"                  xs:type=\"double\"   readonly=\"true\" required=\"false\" desc=\"The total tax on a journal line.\"                                                                                 other:xPath=\"JournalLines/JournalLine/TaxAmount\"/>" + 
        "    <attr name=\"JournalLine_TaxType#\"                    xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The type of the tax rate, which varies by country. User-defined tax rates have a TaxType of TAX001, TAX002, etc.\" other:xPath=\"JournalLines/JournalLine/TaxType\"/>" + 
        "    <attr name=\"JournalLine_TaxName#\"                    xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"A name that identifies the tax type.\"                                                                             other:xPath=\"JournalLines/JournalLine/TaxName\"/>" + 
        "    <attr name=\"JournalLine_TrackingCategory1_Id#\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The Id of a tracking category.\"                                                                                   other:xPath=\"JournalLines/JournalLine/TrackingCategories/TrackingCategory[0]/TrackingCategoryID\" />" + 
        "    <attr name=\"JournalLine_TrackingCategory1_Name#\"     xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The name of a tracking category.\"                                                                                 other:xPath=\"JournalLines/JournalLine/TrackingCategories/TrackingCategory[0]/Name\" />" + 
        "    <attr name=\"JournalLine_TrackingCategory1_Option#\"   xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The option of a tracking category.\"                                                                               other:xPath=\"JournalLines/JournalLine/TrackingCategories/TrackingCategory[0]/Option\" />" + 
        "    <attr name=\"JournalLine_TrackingCategory1_OptionId#\" xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The status of a tracking category.\"                                                                               other:xPath=\"JournalLines/JournalLine/TrackingCategories/TrackingCategory[0]/Status\" />" + 
        "    <attr name=\"JournalLine_TrackingCategory2_Id#\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The Id of a tracking category.\"                                                                                   other:xPath=\"JournalLines/JournalLine/TrackingCategories/TrackingCategory[1]/TrackingCategoryID\" />" + 
        "    <attr name=\"JournalLine_TrackingCategory2_Name#\"     xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The name of a tracking category.\"                                                                                 other:xPath=\"JournalLines/JournalLine/TrackingCategories/TrackingCategory[1]/Name\" />" + 
        "    <attr name=\"JournalLine_TrackingCategory2_Option#\"   xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The option of a tracking category.\"                                                                               other:xPath=\"JournalLines/JournalLine/TrackingCategories/TrackingCategory[1]/Option\" />" + 
        "    <attr name=\"JournalLine_TrackingCategory2_OptionId#\" xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The status of a tracking category.\"                                                                               other:xPath=\"JournalLines/JournalLine/TrackingCategories/TrackingCategory[1]/Status\" />" + 
        "    <attr name=\"UpdatedDateUTC\"                          xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"Timestamp of the last change to the journal.\"/>" + 
        "  </rsb:info>" + 
        "    <!-- Important table information -->" + 
        "    <rsb:set attr=\"Resource\"         value=\"Journals\" />" + 
        "  <rsb:set attr=\"RepeatElement\"    value=\"/Response/Journals/Journal\" />" + 
        "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/Journals/Journal/JournalLines/JournalLine\" />" + 
        "    <!-- Operation definitions -->" + 
        "  <rsb:script method=\"GET\">" + 
        "  <rsb:set attr=\"Action\"   value=\"Get\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "    </rsb:script>");
    // ManualJournals table script with one row per journal line. The key Id and ManualJournalId
    // both read ManualJournalID. Narration, JournalLine_LineAmount# and JournalLine_AccountCode#
    // are required; the LineAmount desc says debits are positive and credits negative. Tracking
    // categories read JournalLines/JournalLine/Tracking/TrackingCategory[0] and [1].
    // SubRepeatElement points at JournalLines/JournalLine. GET, POST and MERGE call xeroadoXero,
    // and DELETE throws code 500.
    Xero.put("MANUALJOURNALS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
        "  <rsb:info title=\"ManualJournals\" description=\"Create, update, and query manual journals for a Xero organisation.\">" + 
        "    <!-- Column definitions -->" + 
        "    <attr name=\"Id\"                                   xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The journal line index combined with the Id of the manual journal.\"                                other:xPath=\"ManualJournalID\" />" + 
        "    <attr name=\"ManualJournalId\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the manual journal.\"                                                                    other:xPath=\"ManualJournalID\" other:xeroId=\"true\"/>" + 
        "    <attr name=\"Narration\"                            xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"A description of the journal being posted.\" />" + 
        "    <attr name=\"JournalLine_LineAmount#\"              xs:type=\"double\"   readonly=\"false\" required=\"true\"  desc=\"The total for the line item. This value is positive for debits and negative for credits.\"         other:xPath=\"JournalLines/JournalLine/LineAmount\" />" + 
        "\t  <attr name=\"JournalLine_AccountCode#\"             xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The account code that identifies the account.\"                                                    other:xPath=\"JournalLines/JournalLine/AccountCode\" />" + 
        "\t  <attr name=\"JournalLine_Description#\"             xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The description for the manual journal.\"                                                          other:xPath=\"JournalLines/JournalLine/Description\" />" + 
        "\t  <attr name=\"JournalLine_TaxType#\"                 xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"This field can be used to override the default tax code for the selected account.\"                other:xPath=\"JournalLines/JournalLine/TaxType\" />" + 
        "\t  <attr name=\"JournalLine_TrackingCategory1_Id#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The unique identifier of a tracking category. Two optional tracking categories can be specified.\" other:xPath=\"JournalLines/JournalLine/Tracking/TrackingCategory[0]/TrackingCategoryID\" />" + 
        "\t  <attr name=\"JournalLine_TrackingCategory2_Id#\"    xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The unique identifier of a tracking category. Two optional tracking categories can be specified.\" other:xPath=\"JournalLines/JournalLine/Tracking/TrackingCategory[1]/TrackingCategoryID\" />" + 
        "    <attr name=\"Date\"                                 xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date the journal was posted.\" />" + 
        "    <attr name=\"Status\"                               xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status code for the manual journal. The valid values are VALID, POSTED, DELETED, and VOIDED.\" />" + 
        "    <attr name=\"URL\"                                  xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"A link to a source document.\" />" + 
        "    <attr name=\"ShowOnCashBasisReports\"               xs:type=\"boolean\"  readonly=\"false\" required=\"false\" desc=\"This field indicates whether this journal should be included on cash-basis reports. The default value is true.\" />" + 
        "    <attr name=\"LineAmountTypes\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The line amount type, which specifies whether line amounts include tax (default). When this field is not specified, line amount totals do not include tax. The valid values are Exclusive, Inclusive, and NoTax.\" />" + 
        "    <attr name=\"UpdatedDateUTC\"                       xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date when the manual journal was last updated.\" />" + 
        "  </rsb:info>" + 
        "    <!-- Important table information -->" + 
        "    <rsb:set attr=\"Resource\"         value=\"ManualJournals\" />" + 
        "  <rsb:set attr=\"RepeatElement\"    value=\"/Response/ManualJournals/ManualJournal\" />" + 
        "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/ManualJournals/ManualJournal/JournalLines/JournalLine\" />" + 
        "    <!-- Operation definitions -->" +
        "<rsb:script method=\"GET\">" + 
        "  <rsb:set attr=\"Action\"   value=\"Get\" />" + 
        "  <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "    <rsb:push item=\"toout\"/>" + 
        "  </rsb:call>" + 
        "  </rsb:script>" +
        "    <rsb:script method=\"POST\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Post\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "    <rsb:script method=\"MERGE\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Merge\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "    <rsb:script method=\"DELETE\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Delete\" />" + 
        "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for Manual Journals.' />" + 
        "  </rsb:script>" + 
        "  </rsb:script>" );
    // Organisation table script, keyed as ORGANISATION.RSD but with Resource set to Organisations
    // and RepeatElement to /Response/Organisations/Organisation. Every column is read-only and
    // ShortCode is the key. Addresses [0] and [1] become Street_ and POBox_ columns, and Phones
    // [0] to [3] become DDI_, Default_, Fax_ and Mobile_. Unlike Contacts, none of these carry
    // other:category. ExternalLinks [0] to [4] each supply one _URL column. Only GET is defined,
    // so the table can be read but not written.
    Xero.put("ORGANISATION.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
        "  <rsb:info title=\"Organisation\" description=\"Query organisation data for a Xero organisation.\">" + 
        "    <!-- Column definitions -->" + 
        "    <attr name=\"ShortCode\"                xs:type=\"string\"   readonly=\"true\" key=\"true\"       desc=\"A unique identifier for the organisation.\"/>" + 
        "    <attr name=\"APIKey\"                   xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Unique APIKey for Xero-to-Xero transactions.\" />" + 
        "    <attr name=\"Name\"                     xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Display name of the organisation shown in Xero.\"/>" + 
        "    <attr name=\"LegalName\"                xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Organisation name shown on reports.\"/>" + 
        "    <attr name=\"PaysTax\"                  xs:type=\"boolean\"  readonly=\"true\" required=\"false\" desc=\"Whether the organisation is registered with a local tax authority.\"/>" + 
        "    <attr name=\"Version\"                  xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The version of Xero used by the organisation.\"/>" + 
        "    <attr name=\"BaseCurrency\"             xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Default currency for the organisation.\"/>" + 
        "    <attr name=\"CountryCode\"              xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Country code for the organisation.\"/>" + 
        "    <attr name=\"IsDemoCompany\"            xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Whether the organisation is a demo company.\"/>" + 
        "    <attr name=\"OrganisationStatus\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Will be set to ACTIVE if you can connect to the organisation via the Xero API.\"/>" + 
        "    <attr name=\"RegistrationNumber\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The registration number for NZ, AU, and UK organisations.\"/>" + 
        "    <attr name=\"TaxNumber\"                xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Tax number of the organisation.\"/>" + 
        "    <attr name=\"FinancialYearEndDay\"      xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Financial year end day of the organisation. For example, 1-31.\"/>" + 
        "    <attr name=\"FinancialYearEndMonth\"    xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Financial year end month of the organisation. For example, 1-12.\"/>" + 
        "    <attr name=\"PeriodLockDate\"           xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"Period lock date of the organisation.\"/>" + 
        "    <attr name=\"EndOfYearLockDate\"        xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"End of year lock date of the organisation.\"/>" + 
        "    <attr name=\"CreatedDateUTC\"           xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"Timestamp of when the organisation was created in Xero.\"/>" + 
        "    <attr name=\"UpdatedDateUTC\"           xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"Timestamp of the last change to the user record.\"/>" + 
        "    <attr name=\"OrganisationEntityType\"   xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The entity type of the organisation. For example, COMPANY.\"/>" + 
        "    <attr name=\"Timezone\"                 xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The time zone for the organisation.\" />" + 
        "    <attr name=\"LineOfBusiness\"           xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Description of business type of the organisation.\"/>" + 
        "    <attr name=\"Street_AddressLine1\"      xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address line 1.\"                           other:xPath=\"Addresses/Address[0]/AddressLine1\" />" + 
        "    <attr name=\"Street_AddressLine2\"      xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address line 2.\"                           other:xPath=\"Addresses/Address[0]/AddressLine2\" />" + 
        "    <attr name=\"Street_AddressLine3\"      xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address line 3.\"                           other:xPath=\"Addresses/Address[0]/AddressLine3\"/>" + 
        "    <attr name=\"Street_AddressLine4\"      xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address line 4.\"                           other:xPath=\"Addresses/Address[0]/AddressLine4\"/>" + 
        "    <attr name=\"Street_City\"              xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address city.\"                             other:xPath=\"Addresses/Address[0]/City\"/>" + 
        "    <attr name=\"Street_PostalCode\"        xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address postal code.\"                      other:xPath=\"Addresses/Address[0]/PostalCode\"/>" + 
        "    <attr name=\"Street_Country\"           xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address country.\"                          other:xPath=\"Addresses/Address[0]/Country\"/>" + 
        "    <attr name=\"Street_Region\"            xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address region.\"                           other:xPath=\"Addresses/Address[0]/Region\" />" + 
        "    <attr name=\"Street_AttentionTo\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The street address attention-to line.\"                other:xPath=\"Addresses/Address[0]/AttentionTo\"/>" + 
        "    <attr name=\"POBox_AddressLine1\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address line 1.\"                            other:xPath=\"Addresses/Address[1]/AddressLine1\" />" + 
        "    <attr name=\"POBox_AddressLine2\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address line 2.\"                            other:xPath=\"Addresses/Address[1]/AddressLine2\"/>" + 
        "    <attr name=\"POBox_AddressLine3\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address line 3.\"                            other:xPath=\"Addresses/Address[1]/AddressLine3\"/>" + 
        "    <attr name=\"POBox_AddressLine4\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address line 4.\"                            other:xPath=\"Addresses/Address[1]/AddressLine4\"/>" + 
        "    <attr name=\"POBox_City\"               xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address city.\"                              other:xPath=\"Addresses/Address[1]/City\"/>" + 
        "    <attr name=\"POBox_PostalCode\"         xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address postal code.\"                       other:xPath=\"Addresses/Address[1]/PostalCode\"/>" + 
        "    <attr name=\"POBox_Country\"            xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address country.\"                           other:xPath=\"Addresses/Address[1]/Country\"/>" + 
        "    <attr name=\"POBox_Region\"             xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address region.\"                            other:xPath=\"Addresses/Address[1]/Region\"/>" + 
        "    <attr name=\"POBox_AttentionTo\"        xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The PO box address attention-to line.\"                 other:xPath=\"Addresses/Address[1]/AttentionTo\"/>" + 
        "\t\t" + 
        "    <attr name=\"DDI_PhoneNumber\"          xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The DDI phone number.\"                                other:xPath=\"Phones/Phone[0]/PhoneNumber\" />" + 
        "    <attr name=\"DDI_PhoneAreaCode\"        xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The DDI area code.\"                                   other:xPath=\"Phones/Phone[0]/PhoneAreaCode\" />" + 
        "    <attr name=\"DDI_PhoneCountryCode\"     xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The DDI country code.\"                                other:xPath=\"Phones/Phone[0]/PhoneCountryCode\" />" + 
        "    <attr name=\"Default_PhoneNumber\"      xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The default phone number.\"                            other:xPath=\"Phones/Phone[1]/PhoneNumber\" />" + 
        "    <attr name=\"Default_PhoneAreaCode\"    xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The default area code.\"                               other:xPath=\"Phones/Phone[1]/PhoneAreaCode\" />" + 
        "    <attr name=\"Default_PhoneCountryCode\" xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The default country code.\"                            other:xPath=\"Phones/Phone[1]/PhoneCountryCode\" />" + 
        "    <attr name=\"Fax_PhoneNumber\"          xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The fax phone number.\"                                other:xPath=\"Phones/Phone[2]/PhoneNumber\" />" + 
        "    <attr name=\"Fax_PhoneAreaCode\"        xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The fax area code.\"                                   other:xPath=\"Phones/Phone[2]/PhoneAreaCode\" />" + 
        "    <attr name=\"Fax_PhoneCountryCode\"     xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The fax country code.\"                                other:xPath=\"Phones/Phone[2]/PhoneCountryCode\" />" + 
        "    <attr name=\"Mobile_PhoneNumber\"       xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The mobile phone number.\"                             other:xPath=\"Phones/Phone[3]/PhoneNumber\" />" + 
        "    <attr name=\"Mobile_PhoneAreaCode\"     xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The mobile area code.\"                                other:xPath=\"Phones/Phone[3]/PhoneAreaCode\" />" + 
        "    <attr name=\"Mobile_PhoneCountryCode\"  xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The mobile country code.\"                             other:xPath=\"Phones/Phone[3]/PhoneCountryCode\" />" + 
        "   " + 
        "    <attr name=\"Facebook_URL\"             xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The URL to the Facebook page of the organisation.\"    other:xPath=\"ExternalLinks/ExternalLink[0]/Url\" />" + 
        "\t" + 
        "    <attr name=\"Twitter_URL\"              xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The URL to the Twitter page of the organisation.\"     other:xPath=\"ExternalLinks/ExternalLink[1]/Url\" />" + 
        "    <attr name=\"GooglePlus_URL\"           xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The URL to the Google Plus page of the organisation.\" other:xPath=\"ExternalLinks/ExternalLink[2]/Url\" />" + 
        "    <attr name=\"LinkedIn_URL\"             xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The URL to the LinkedIn page of the organisation.\"    other:xPath=\"ExternalLinks/ExternalLink[3]/Url\" />" + 
        " " + 
        "    <attr name=\"Website_URL\"              xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"A URL to the website of the organisation.\"            other:xPath=\"ExternalLinks/ExternalLink[4]/Url\" />" + 
        "   " + 
        "    <attr name=\"PaymentTerms_Bills_Day\"   xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Default payment terms for bills (days).\"              other:xPath=\"PaymentTerms/Bills/Day\" />" + 
        "    <attr name=\"PaymentTerms_Bills_Type\"  xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Default payment terms for bills (type).\"              other:xPath=\"PaymentTerms/Bills/Type\" />" + 
        "    <attr name=\"PaymentTerms_Sales_Day\"   xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Default payment terms for sales (days).\"              other:xPath=\"PaymentTerms/Sales/Day\" />" + 
        "    <attr name=\"PaymentTerms_Sales_Type\"  xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Default payment terms for sales (type).\"              other:xPath=\"PaymentTerms/Sales/Type\" />" +
        "  </rsb:info>" + 
        "    <!-- Important table information -->" + 
        "    <rsb:set attr=\"Resource\"      value=\"Organisations\" />" + 
        "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Organisations/Organisation\" />" + 
        "    <!-- Operation definitions -->" + 
        "  <rsb:script method=\"GET\">" +
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" +
        "    </rsb:script>");
    // Payments table script keyed by PaymentId, which reads PaymentID. Invoice, credit note and
    // account references are flattened from Invoice/, CreditNote/ and Account/ paths, and all six
    // are marked required. Their descs say a payment names either the Id or the number of each.
    // GET and POST call xeroadoXero. MERGE and DELETE throw code 500, so payments can be created
    // and read only.
    Xero.put("PAYMENTS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
        "  <rsb:info title=\"Payments\" description=\"Create and query payments for a Xero organisation.\">" + 
        "    <!-- Column definitions -->" + 
        "   <attr name=\"PaymentId\"        xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The Id of the payment.\"                                                                                                          other:xPath=\"PaymentID\"/>" + 
        "   <attr name=\"Date\"             xs:type=\"datetime\" readonly=\"false\" required=\"false\" desc=\"The date the payment is being made.\" />" + 
        "   <attr name=\"Amount\"           xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The amount of the payment. This value must be less than or equal to the outstanding amount owing on the invoice.\" />" + 
        "   <attr name=\"CurrencyRate\"     xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The exchange rate when the payment is received. This field is only used for non-base-currency invoices and credit notes.\" />" + 
        "   <attr name=\"Reference\"        xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"A optional description for the payment.\" />" + 
        "   <attr name=\"PaymentType\"      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The payment type.\" />" + 
        "   <attr name=\"Status\"           xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The status of the payment.\" />" + 
        "   <attr name=\"UpdatedDateUTC\"   xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The date when the payment was last updated.\" />" + 
        "   " + 
        "   <attr name=\"InvoiceId\"        xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The Id of the invoice. When applying a payment, specify either the InvoiceId or the InvoiceNumber.\"                            other:xPath=\"Invoice/InvoiceID\" />" + 
        "   <attr name=\"InvoiceNumber\"    xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The invoice number of the invoice or credit note. When applying a payment, specify either the InvoiceId or the InvoiceNumber.\" other:xPath=\"Invoice/InvoiceNumber\" />" + 
        "   <attr name=\"CreditNoteId\"     xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The Id of the credit note. When applying a payment, specify either the CreditNoteId or the CreditNoteNumber.\"                other:xPath=\"CreditNote/CreditNoteID\" />" + 
        "   <attr name=\"CreditNoteNumber\" xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The credit note number. When applying a payment, specify either the CreditNoteId or the CreditNoteNumber.\"                   other:xPath=\"CreditNote/CreditNoteNumber\" />" + 
        "\t   <attr name=\"AccountId\"        xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The Id of the account used to make the payment. The account type must be BANK or payments to the account must be enabled.\"       other:xPath=\"Account/AccountID\" />" + 
        "   <attr name=\"AccountCode\"      xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The account code of the account used to make the payment.\"                                                                       other:xPath=\"Account/Code\" />" + 
        "  </rsb:info>" + 
        "    <!-- Important table information -->" + 
        "    <rsb:set attr=\"Resource\"      value=\"Payments\" />" + 
        "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Payments/Payment/\" />" + 
        "    <!-- Operation definitions -->" + 
        "  <rsb:script method=\"GET\">" +
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "    <rsb:script method=\"POST\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Post\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "    <rsb:script method=\"MERGE\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Merge\" />" + 
        "    <rsb:throw code='500' desc='UPDATE is not supported by the Xero API for Payments.' />" + 
        "  </rsb:script>" + 
        "    <rsb:script method=\"DELETE\">" +
        "    <rsb:set attr=\"Action\"   value=\"Delete\" />" + 
        "    <rsb:throw code='500' desc='DELETE is not supported by the Xero API for Payments.' />" + 
        "  </rsb:script>" +
        "    </rsb:script>");
    // Receipts table script with one row per line item. The key Id and ReceiptId both read
    // ReceiptID, and ReceiptId carries other:xeroId. Date, Contact_Name, LineItem_Description#,
    // LineItem_UnitAmount#, LineItem_AccountCode#, User_UserId and Reference are required. Status,
    // ReceiptNumber, UpdatedDateUTC, HasAttachments and URL are read-only. SubRepeatElement points
    // at LineItems/LineItem. GET, POST and MERGE call xeroadoXero. DELETE throws code 500 and
    // points to setting the status to DELETED.
    Xero.put("RECEIPTS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
        "  <rsb:info title=\"Receipts\" description=\"Create, update, delete, and query receipts for a Xero organisation.\">" + 
        "    <!-- Column definitions -->" + 
        "    <attr name=\"Id\"                             xs:type=\"string\"   readonly=\"true\"  key=\"true\"       desc=\"The line item index combined with the unique, Xero-generated identifier for the receipt.\"         other:xPath=\"ReceiptID\"/>  " + 
        "    <attr name=\"ReceiptId\"                      xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The unique, Xero-generated identifier for the script.\"                                           other:xPath=\"ReceiptID\" other:xeroId=\"true\"/>" + 
        "    <attr name=\"Date\"                           xs:type=\"datetime\" readonly=\"false\" required=\"true\"  desc=\"The date of the receipt.\" />" + 
        "    <attr name=\"Contact_ContactId\"              xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of the contact. A contact must be specified when creating a receipt.\"                     other:xPath=\"Contact/ContactID\" />" +
        "    <attr name=\"Contact_Name\"                   xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The name of the contact.\" />" + 
        "    <attr name=\"LineItem_Description#\"          xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The description for the item.\"                                                                other:xPath=\"LineItems/LineItem/Description\" />" + 
        "    <attr name=\"LineItem_UnitAmount#\"           xs:type=\"double\"   readonly=\"false\" required=\"true\"  desc=\"The unit amount of the item.\"                                                               other:xPath=\"LineItems/LineItem/UnitAmount\" />" + 
        "    <attr name=\"LineItem_AccountCode#\"          xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The code for the associated account.\"                                                            other:xPath=\"LineItems/LineItem/AccountCode\" />" + 
        "    <attr name=\"LineItem_Quantity#\"             xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The quantity of the item.\"                                              other:xPath=\"LineItems/LineItem/Quantity\" />" + 
        "    <attr name=\"LineItem_TaxType#\"              xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The tax type. This field can be used to override the default tax code for the selected account.\" other:xPath=\"LineItems/LineItem/TaxType\" />" + 
        "    <attr name=\"LineItem_LineAmount#\"           xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total of the unit amount multiplied by the quantity.\"                                        other:xPath=\"LineItems/LineItem/LineAmount\" />" +
        "    <attr name=\"LineItem_TrackingCategory1_Id#\" xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories.\"                 other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/TrackingCategoryID\" />" + 
        "    <attr name=\"LineItem_TrackingCategory2_Id#\" xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories.\"                 other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/TrackingCategoryID\" />" + 
        "    <attr name=\"LineItem_DiscountRate#\"         xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The percentage discount being applied to the line item.\"                                         other:xPath=\"LineItems/LineItem/DiscountRate\" />" + 
        "        <attr name=\"User_UserId\"                    xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"The user in the organisation that the expense claim receipt is for.\" />" + 
        "    <attr name=\"Reference\"                      xs:type=\"string\"   readonly=\"false\" required=\"true\"  desc=\"Additional reference number.\" />" + 
        "    <attr name=\"LineAmountTypes\"                xs:type=\"string\"   readonly=\"false\" required=\"false\" desc=\"This field specifies whether line amounts include tax (default). When this field is not specified, line amounts totals do not include tax. The valid values are Exclusive, Inclusive, and NoTax.\" />" + 
        "    <attr name=\"SubTotal\"                       xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total, excluding taxes, of the receipt.\" />" + 
        "    <attr name=\"TotalTax\"                       xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total tax on the receipt.\" />" + 
        "    <attr name=\"Total\"                          xs:type=\"double\"   readonly=\"false\" required=\"false\" desc=\"The total of the receipt -- the sum of SubTotal plus TotalTax.\" />" + 
        "    <attr name=\"Status\"                         xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The current status of the receipt. The valid status types are DRAFT, SUBMITTED, AUTHORISED, and DECLINED.\" />" + 
        "    <attr name=\"ReceiptNumber\"                  xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"The Xero-generated number of the receipt in sequence in the current claim for the given user.\" />" + 
        "    <attr name=\"UpdatedDateUTC\"                 xs:type=\"datetime\" readonly=\"true\"  required=\"false\" desc=\"The date when the receipt was last updated.\" />" + 
        "    <attr name=\"HasAttachments\"                 xs:type=\"boolean\"  readonly=\"true\"  required=\"false\" desc=\"This field indicates whether the receipt has attachments.\" />" + 
        "    <attr name=\"URL\"                            xs:type=\"string\"   readonly=\"true\"  required=\"false\" desc=\"A link to a source document.\" />" + 
        "  </rsb:info>" + 
        "    <!-- Important table information -->" + 
        "    <rsb:set attr=\"Resource\"         value=\"Receipts\" />" + 
        "  <rsb:set attr=\"RepeatElement\"    value=\"/Response/Receipts/Receipt\" />" + 
        "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/Receipts/Receipt/LineItems/LineItem\" />" + 
        "    <!-- Operation definitions -->" + 
        "  <rsb:script method=\"GET\">" +
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" +
        "    <rsb:script method=\"POST\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Post\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "    <rsb:script method=\"MERGE\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Merge\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "    <rsb:script method=\"DELETE\">" +
        "    <rsb:set attr=\"Action\"   value=\"Delete\" />" + 
        "    <rsb:throw code='500' desc='DELETE is not supported.  To DELETE, send an update, and set the status to DELETED.' />" + 
        "  </rsb:script>" +
        "    </rsb:script>" );
    // RepeatingInvoices table script with one row per line item, and every column read-only. The
    // key Id and RepeatingInvoiceId both read RepeatingInvoiceID. Schedule_ columns have no xPath,
    // and Schedule_Period and Schedule_DueDate are typed integer. The Name column and the
    // StartModifiedDate input are inside XML comments, so they do not take part. SubRepeatElement
    // points at LineItems/LineItem. Only GET is defined.
    Xero.put("REPEATINGINVOICES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
        "  <rsb:info title=\"RepeatingInvoices\" description=\"\">" + 
        "    <!-- Column definitions -->" + 
        "    <attr name=\"Id\"                             xs:type=\"string\"   readonly=\"true\" key=\"true\"       desc=\"The line item index combined with the Id of the invoice.\" other:xPath=\"RepeatingInvoiceID\" />" + 
        "    <attr name=\"RepeatingInvoiceId\"             xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The Id of the invoice. This field is assigned by Xero.\"   other:xPath=\"RepeatingInvoiceID\" other:xeroId=\"true\"/>" + 
        "    <attr name=\"Type\"                           xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The type of the invoice. The valid values are ACCPAY and ACCREC.\" />" + 
        "    <attr name=\"ContactId\"                      xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The Id of the contact. This value is required when inserting.\"                                                                     other:xPath=\"Contact/ContactID\" />" + 
        "    <attr name=\"ContactName\"                    xs:type=\"string\"   readonly=\"true\" required=\"true\"  desc=\"The name of the contact. This value is required when inserting.\"                                                                   other:xPath=\"Contact/Name\" />" + 
        "        <attr name=\"Schedule_Period\"                xs:type=\"integer\"  readonly=\"true\" required=\"false\" desc=\"Integer used with the unit for the scheduled period. e.g. 1 (every 1 week).\" />" + 
        "    <attr name=\"Schedule_Unit\"                  xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"the schedule unit. The valid values are WEEKLY or MONTHLY.\" />" + 
        "    <attr name=\"Schedule_DueDate\"               xs:type=\"integer\"  readonly=\"true\" required=\"false\" desc=\"Integer used with the due date type for the scheduled period. e.g. 20 (of following month).\" />" + 
        "    <attr name=\"Schedule_DueDateType\"           xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The due date type of the schedule. The valid values are DAYSAFTERBILLDATE, DAYSAFTERBILLMONTH, OFCURRENTMONTH, and OFFOLLOWINGMONTH\" />" + 
        "    <attr name=\"Schedule_StartDate\"             xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"Invoice date the first invoice in the repeating schedule.\" />" + 
        "    <attr name=\"Schedule_NextScheduledDate\"     xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"The calendar date of the next invoice in the schedule to be generated.\" />" + 
        "    <attr name=\"Schedule_EndDate\"               xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"Invoice end date. Only returned if the template has an end date set.\" />" + 
        "        <attr name=\"LineItem_Description#\"          xs:type=\"string\"   readonly=\"true\" required=\"true\"  desc=\"The description for the line item. This field must contain at least 1 character and is required to create an approved invoice.\"    other:xPath=\"LineItems/LineItem/Description\" />" + 
        "    <attr name=\"LineItem_Quantity#\"             xs:type=\"double\"   readonly=\"true\" required=\"false\" desc=\"The quantity of the associated item in the line item. This field is required for invoice approval and must be zero or positive.\"   other:xPath=\"LineItems/LineItem/Quantity\" />" + 
        "    <attr name=\"LineItem_UnitAmount#\"           xs:type=\"double\"   readonly=\"true\" required=\"false\" desc=\"The unit amount of the associated item in the line item. This field is required for invoice approval.\"                             other:xPath=\"LineItems/LineItem/UnitAmount\" />" + 
        "    <attr name=\"LineItem_ItemCode#\"             xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The code that identifies the associated item.\"                                                                                     other:xPath=\"LineItems/LineItem/ItemCode\" />" + 
        "    <attr name=\"LineItem_AccountCode#\"          xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The account code. This must be active for the organisation. This field is required for invoice approval.\"                          other:xPath=\"LineItems/LineItem/AccountCode\" />" + 
        "    <attr name=\"LineItem_TaxType#\"              xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The tax type. This field is used to override AccountCode, the default tax code for the selected account.\"                          other:xPath=\"LineItems/LineItem/TaxType\" />" + 
        "    <attr name=\"LineItem_TaxAmount#\"            xs:type=\"double\"   readonly=\"true\" required=\"false\" desc=\"The automatically calculated percentage of tax, based on the tax rate, for the line amount.\"                                       other:xPath=\"LineItems/LineItem/TaxAmount\" />" + 
        "    <attr name=\"LineItem_LineAmount#\"           xs:type=\"double\"   readonly=\"true\" required=\"false\" desc=\"The total of the quantity multiplied by the unit amount with any discounts applied.\"                                               other:xPath=\"LineItems/LineItem/LineAmount\" />" + 
        "    <attr name=\"LineItem_TrackingCategory1_Id#\" xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                     other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[0]/TrackingCategoryID\" />" + 
        "    <attr name=\"LineItem_TrackingCategory2_Id#\" xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The Id of a tracking category. The API allows two optional tracking categories to be defined.\"                                     other:xPath=\"LineItems/LineItem/Tracking/TrackingCategory[1]/TrackingCategoryID\" />" + 
        "    <attr name=\"LineItem_DiscountRate#\"         xs:type=\"double\"   readonly=\"true\" required=\"false\" desc=\"The discount percentage being applied to the line item. Discounts are only supported on ACCREC-type (sales) invoices.\"             other:xPath=\"LineItems/LineItem/DiscountRate\" />" + 
        "    <attr name=\"LineAmountTypes\"                xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"This field specifies whether line amounts include tax (default). When this field is not specified, line amount totals do not include tax. The valid values are Exclusive, Inclusive, and NoTax.\" />" + 
        "    <attr name=\"Reference\"                      xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"An additional reference number for ACCREC-type invoices.\" />" + 
        "    <attr name=\"BrandingThemeId\"                xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The Id of the branding theme.\"                                                                                                     other:xPath=\"BrandingThemeID\" />" + 
        "    <attr name=\"CurrencyCode\"                   xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The ISO 4217 currency code.\" />" + 
        "    <attr name=\"Status\"                         xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The status code for the invoice. The valid values are DRAFT, SUBMITTED, and AUTHORISED.\" />" + 
        "    <attr name=\"SubTotal\"                       xs:type=\"double\"   readonly=\"true\" required=\"false\" desc=\"The subtotal for the invoice, which excludes taxes.\" />" + 
        "    <attr name=\"TotalTax\"                       xs:type=\"double\"   readonly=\"true\" required=\"false\" desc=\"The total tax for the invoice.\" />" + 
        "    <attr name=\"Total\"                          xs:type=\"double\"   readonly=\"true\" required=\"false\" desc=\"The total for the invoice, including tax -- the sum of SubTotal and TotalTax.\" />" + 
        "    <attr name=\"HasAttachments\"                 xs:type=\"boolean\"  readonly=\"true\" required=\"false\" desc=\"This field indicates whether the invoice has an attachment.\" />" + 
        "    <!-- <attr name=\"Name\" xs:type=\"string\" readonly=\"false\" required=\"true\" desc=\"The name of the Account. This is required to have a value when inserting.\"/> -->" + 
        "    <!-- Psuedo-Column definitions -->" + 
        "    <!-- <input name=\"StartModifiedDate\"    desc=\"Earliest modified date to search for.\" /> -->" + 
        "    </rsb:info>" + 
        "    <!-- Important table information -->" + 
        "    <rsb:set attr=\"Resource\"         value=\"RepeatingInvoices\" />" + 
        "  <rsb:set attr=\"RepeatElement\"    value=\"/Response/RepeatingInvoices/RepeatingInvoice\" />" + 
        "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/RepeatingInvoices/RepeatingInvoice/LineItems/LineItem\" />" + 
        "    <!-- Operation definitions -->" + 
        "  <rsb:script method=\"GET\">" +
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" +
        "    </rsb:script>");
    // SYS_CONNECT table script with no columns and no per-method handler blocks. Its body sets
    // Operation to xeroReceiveData, Resource to Organisations and the same RepeatElement as the
    // Organisation script. It then calls xeroadoStoredProcedures directly with a self-closing call
    // element and no push inside. The info desc presents it as a system table for testing a
    // connection.
    Xero.put("SYS_CONNECT.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
        "  <rsb:info title=\"sys_connect\" description=\"This is a system table that allows you to test a connection.\">" + 
        "  </rsb:info>" + 
        "    <rsb:set attr=\"Operation\"     value=\"xeroReceiveData\" />" + 
        "  <rsb:set attr=\"Resource\"      value=\"Organisations\" />" + 
        "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Organisations/Organisation\" />" + 
        "  <rsb:call op=\"xeroadoStoredProcedures\" out=\"toout\" ignoreprefix=\"ggl\"/>" + 
        "    \t" + 
        "</rsb:script>");
    // TaxRates table script with one row per tax component. The key Id and TaxType both read the
    // TaxType element, and TaxType carries other:xeroId. Name and the three TaxComponent_ columns
    // (Name, Rate, IsCompound), which read under TaxComponents/TaxComponent, are required.
    // SubRepeatElement points at TaxComponents/TaxComponent. The CanApplyTo flags and both
    // displayed rates are read-only. GET, POST and MERGE call xeroadoXero. DELETE throws code 500
    // and points to setting the status to DELETED.
    Xero.put("TAXRATES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
        "  <rsb:info title=\"TaxRates\" description=\"\">" + 
        "    <!-- Column definitions -->" + 
        "    <attr name=\"Id\"                       xs:type=\"string\"  readonly=\"true\"  key=\"true\"       desc=\"The tax component index combined with the TaxType.\" other:xPath=\"TaxType\" />" + 
        "    <attr name=\"TaxType\"                  xs:type=\"string\"  readonly=\"true\"  required=\"false\" desc=\"The tax type for the tax rate. There are default tax rates, additionally new tax rates can be setup for a Xero organisation. All new tax rates added have a TaxType of the format TAX001, TAX002 etc.\" other:xPath=\"TaxType\" other:xeroId=\"true\"/> />" + 
        "    <attr name=\"Name\"                     xs:type=\"string\"  readonly=\"false\" required=\"true\"  desc=\"The name for the tax rate.\" />" + 
        "    <attr name=\"TaxComponent_Name#\"       xs:type=\"string\"  readonly=\"false\" required=\"true\"  desc=\"The name of Tax Component\"                      other:xPath=\"TaxComponents/TaxComponent/Name\" />" + 
        "        <attr name=\"TaxComponent_Rate#\"       xs:type=\"decimal\" readonly=\"false\" required=\"true\"  desc=\"The tax Rate (up to 4dp).\"                      other:xPath=\"TaxComponents/TaxComponent/Rate\" />" + 
        "        <attr name=\"TaxComponent_IsCompound#\" xs:type=\"boolean\" readonly=\"false\" required=\"true\"  desc=\"Boolean to describe if Tax rate is compounded.\" other:xPath=\"TaxComponents/TaxComponent/IsCompound\" />" + 
        "        <attr name=\"Status\"                   xs:type=\"string\"  readonly=\"false\" required=\"false\" desc=\"The Status of the Tax Rate e.g. ACTIVE, DELETED\"/>" + 
        "    <attr name=\"ReportTaxType\"            xs:type=\"string\"  readonly=\"false\" required=\"false\" desc=\"The report tax type. Required for AU, NZ, and UK organisations (US and Global do not support this element). \"/>" + 
        "    <attr name=\"CanApplyToAssets\"         xs:type=\"boolean\" readonly=\"true\"  required=\"false\" desc=\"Boolean to describe if tax rate can be used for asset accounts.\"/>" + 
        "    <attr name=\"CanApplyToEquity\"         xs:type=\"boolean\" readonly=\"true\"  required=\"false\" desc=\"Boolean to describe if tax rate can be used for equity accounts.\"/>" + 
        "    <attr name=\"CanApplyToExpenses\"       xs:type=\"boolean\" readonly=\"true\"  required=\"false\" desc=\"Boolean to describe if tax rate can be used for expense accounts.\"/>" + 
        "    <attr name=\"CanApplyToLiabilities\"    xs:type=\"boolean\" readonly=\"true\"  required=\"false\" desc=\"Boolean to describe if tax rate can be used for liability accounts.\"/>" + 
        "    <attr name=\"CanApplyToRevenue\"        xs:type=\"boolean\" readonly=\"true\"  required=\"false\" desc=\"Boolean to describe if tax rate can be used for revenue accounts.\"/>" + 
        "    <attr name=\"DisplayTaxRate\"           xs:type=\"decimal\" readonly=\"true\"  required=\"false\" desc=\"Tax Rate (decimal to 4dp) e.g 12.5000.\"/>" + 
        "    <attr name=\"EffectiveRate\"            xs:type=\"decimal\" readonly=\"true\"  required=\"false\" desc=\"Effective Tax Rate (decimal to 4dp) e.g 12.5000.\"/>" + 
        "  </rsb:info>" +
        "    <!-- Important table information -->" +
        "    <rsb:set attr=\"Resource\"         value=\"TaxRates\" />" +
        "  <rsb:set attr=\"RepeatElement\"    value=\"/Response/TaxRates/TaxRate\" />" +  
        "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/TaxRates/TaxRate/TaxComponents/TaxComponent\" />" + 
        "    <!-- Operation definitions -->" + 
        "  <rsb:script method=\"GET\">" +
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" +
        "    <rsb:script method=\"POST\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Post\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" +
        "    <rsb:script method=\"MERGE\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Merge\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" +
        "    <rsb:script method=\"DELETE\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Delete\" />" + 
        "    <rsb:throw code='500' desc='DELETE is not supported.  To DELETE, send an update, and set the status to DELETED. Only applicable when a tax rate is not the default on an account or used on a repeating invoice.' />" + 
        "  </rsb:script>" +
        "    </rsb:script>" );
    // TrackingCategories table script with one row per tracking option, and all columns read-only.
    // Both Id and TrackingOptionId# are marked key. Id and TrackingCategoryId read
    // TrackingCategoryID, while TrackingOptionId# and OptionName# read under Options/Option, the
    // path also used as SubRepeatElement. Only GET is defined.
    Xero.put("TRACKINGCATEGORIES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
        "  <rsb:info title=\"TrackingCategories\" description=\"Query tracking categories for a Xero organisation.\">" + 
        "    <!-- Column definitions -->" + 
        "    <attr name=\"Id\"                  xs:type=\"string\"   readonly=\"true\" key=\"true\"       desc=\"The tracking option index combined with the unique Xero identifier of the tracking category.\" other:xPath=\"TrackingCategoryID\"/>" + 
        "    <attr name=\"TrackingCategoryId\"  xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The unique Xero identifier of the tracking category.\"                                         other:xPath=\"TrackingCategoryID\" other:xeroId=\"true\"/>" + 
        "    <attr name=\"Name\"                xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The name of the tracking category. For example, Department or Region.\" />" + 
        "    <attr name=\"Status\"              xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The status of a tracking category. This will always be ACTIVE.\" />" + 
        "    <attr name=\"UpdatedDateUTC\"      xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"Timestamp of the last change to the tracking category.\"/>" + 
        "    <attr name=\"TrackingOptionId#\"   xs:type=\"string\"   readonly=\"true\" key=\"true\"       desc=\"The unique Xero identifier of the tracking option.\"                                           other:xPath=\"Options/Option/TrackingOptionID\"/>" + 
        "    <attr name=\"OptionName#\"         xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"The name of the tracking category option. For example, North or South.\"                         other:xPath=\"Options/Option/Name\"/>" + 
        "  </rsb:info>" + 
        "    <!-- Important table information -->" + 
        "    <rsb:set attr=\"Resource\"         value=\"TrackingCategories\" />" + 
        "  <rsb:set attr=\"RepeatElement\"    value=\"/Response/TrackingCategories/TrackingCategory\" />" +
        "  <rsb:set attr=\"SubRepeatElement\" value=\"/Response/TrackingCategories/TrackingCategory/Options/Option\" />" +
        "    <!-- Operation definitions -->" + 
        "  <rsb:script method=\"GET\">" + 
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" + 
        "    </rsb:script>");
    // Users table script keyed by UserId, which reads UserID, with all columns read-only.
    // OrganisationRole's desc lists its possible values. Resource is Users and RepeatElement is
    // /Response/Users/User. Only GET is defined.
    Xero.put("USERS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
        "  <rsb:info title=\"Users\" description=\"Query users for a Xero organisation.\">" +
        "    <!-- Column definitions -->" + 
        "    <attr name=\"UserId\"           xs:type=\"string\"   readonly=\"true\" key=\"true\"       desc=\"The unique Xero identifier of the user.\"  other:xPath=\"UserID\"/>" + 
        "    <attr name=\"FirstName\"        xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"First name of the user.\"/>" + 
        "    <attr name=\"LastName\"         xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Last name of the user.\"/>" + 
        "    <attr name=\"UpdatedDateUTC\"   xs:type=\"datetime\" readonly=\"true\" required=\"false\" desc=\"Timestamp of the last change to the user record.\"/>" + 
        "    <attr name=\"IsSubscriber\"     xs:type=\"boolean\"  readonly=\"true\" required=\"false\" desc=\"Indicates if the user is the subscriber.\"/>" + 
        "    <attr name=\"OrganisationRole\" xs:type=\"string\"   readonly=\"true\" required=\"false\" desc=\"Organisation role of the user, values include READONLY, INVOICEONLY, STANDARD, FINANCIALADVISER, MANAGEDCLIENT, and CASHBOOKCLIENT.\"/>" + 
        "  </rsb:info>" +
        "" +
        "    <!-- Important table information -->" + 
        "    <rsb:set attr=\"Resource\"      value=\"Users\" />" + 
        "  <rsb:set attr=\"RepeatElement\" value=\"/Response/Users/User\" />" + 
        "    <!-- Operation definitions -->" + 
        "  <rsb:script method=\"GET\">" +
        "    <rsb:set attr=\"Action\"   value=\"Get\" />" + 
        "    <rsb:call op=\"xeroadoXero\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "      <rsb:push item=\"toout\"/>" + 
        "    </rsb:call>" + 
        "  </rsb:script>" +
        "      </rsb:script>");
    
    // Stored procedure that exchanges authorization results for OAuth tokens. AuthMode is
    // required, takes APP or WEB and defaults to WEB. AuthToken, AuthKey and Verifier are
    // described as needed only in WEB mode, and their descs name GetOAuthAuthorizationUrl as their
    // source. That procedure therefore runs first in a web flow. The body sets Operation to
    // xeroAuth, calls xeroadoOAuth and pushes toout. The declared outputs are the access token,
    // its token secret, a refresh token and ExpiresIn.
    Xero.put("GETOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
        "  <rsb:info title=\"Get OAuth Access Token\" description=\"Obtains the OAuth access token to be used for authentication with Xero.\">" + 
        "    <input name=\"AuthMode\"                 desc=\"The type of authentication mode to use.\" values=\"APP, WEB\" default=\"WEB\" required=\"true\"/>" +
        "    <input name=\"AuthToken\"                desc=\"The authentication token returned by GetOAuthAuthorizationUrl. Required for only the Web AuthMode.\"/>" +
        "    <input name=\"AuthKey\"                  desc=\"The AuthKey returned by GetOAuthAuthorizationUrl. Required for only the Web AuthMode.\"/>" +
        "    <input name=\"CallbackURL\"              desc=\"This field determines where the response is sent. The value of this parameter must exactly match one of the values registered in the Developer Portal, including the HTTP or HTTPS schemes, capitalization, and trailing forward slash ('/').\" />" +
        "    <input name=\"Verifier\"                 desc=\"The verifier token returned by Xero after using the URL obtained with GetOAuthAuthorizationURL. Required for only the Web AuthMode.\"/>" + 
        "    <output name=\"OAuthAccessToken\"        desc='The authentication token returned from Xero. This can be used in subsequent calls to other operations for this particular service.'/>"+
        "    <output name=\"OAuthAccessTokenSecret\"  desc='The authentication token secret returned from Xero. This can be used in subsequent calls to other operations for this particular service.'/>"+
        "    <output name=\"OAuthRefreshToken\"       desc='A token that may be used to obtain a new access token.'/>" +
        "    <output name=\"ExpiresIn\"               desc='The remaining lifetime on the access token.'/>" +
        "      </rsb:info>" +
        "" + 
        "  <rsb:set attr=\"Operation\" value=\"xeroAuth\" />" + 
        "  <rsb:call op=\"xeroadoOAuth\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "    <rsb:push item=\"toout\" />" + 
        "  </rsb:call>" + 
        "\t</rsb:script>");
    // Stored procedure that starts the OAuth flow. It takes an optional CallbackURL, which its
    // desc says must match a registered value exactly. It sets response_type to CODE and Operation
    // to xeroGetUserAuthorizationURL, then calls xeroadoOAuth and pushes toout. The declared
    // outputs are the URL for the user to visit, plus AuthToken, AuthKey and Verifier, which
    // GetOAuthAccessToken takes as inputs.
    Xero.put("GETOAUTHAUTHORIZATIONURL.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
        "  <rsb:info title=\"Get OAuth Authorization URL\" description=\"Obtains the OAuth authorization URL for authentication with various Xero services.\">" + 
        "      <input name=\"CallbackURL\"    desc=\"This field determines where the response is sent. The value of this parameter must exactly match one of the values registered in the Xero Developer Portal, including the HTTP or HTTPS schemes, capitalization, and trailing forward slash ('/').\" />" +
        "        <output name=\"URL\"           desc='The URL to complete user authentication.'/>" +
        "    <output name=\"AuthToken\"     desc=\"A token used as input for the GetOAuthAccessToken stored procedure to verify the request and get the OAuth Access Token.\"/>" +
        "    <output name=\"AuthKey\"       desc=\"A key used as input for the GetOAuthAccessToken stored procedure to verify the request and get the OAuth Access Token.\"/>" + 
        "    <output name=\"Verifier\"      desc=\"The verifier token returned by Xero after using the URL obtained with GetOAuthAuthorizationURL. Returned for Web AuthMode only.\"/>" + 
        "      </rsb:info>" + 
        "  <rsb:set attr=\"response_type\" value=\"CODE\" />" + 
        "  <rsb:set attr=\"Operation\" value=\"xeroGetUserAuthorizationURL\" />" + 
        "  <rsb:call op=\"xeroadoOAuth\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "    <rsb:push item=\"toout\" />" + 
        "  </rsb:call>" + 
        "\t</rsb:script>");
    // Stored procedure that renews an access token from OAuth refresh token input. Its body
    // matches GetOAuthAccessToken, with the same xeroAuth operation and the same xeroadoOAuth
    // call. The difference is that it first sets grant_type to REFRESH. Outputs are a new access
    // token, a refresh token and ExpiresIn, so a caller can keep the returned refresh token for
    // the next renewal.
    Xero.put("REFRESHOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + 
        "  <rsb:info title=\"Refresh OAuth Access Token\" description=\"Refreshes the OAuth access token used for authentication with various Xero services.\">" + 
        "    <input name=\"OAuthRefreshToken\"  desc=\"The refresh token returned from the original authorization code exchange.\" required=true />" +
        "    <output name=\"OAuthAccessToken\"  desc='The authentication token returned from Xero. This can be used in subsequent calls to other operations for this particular service.'/>" +
        "    <output name=\"OAuthRefreshToken\" desc='A token that may be used to obtain a new access token.'/>" +
        "    <output name=\"ExpiresIn\"         desc='The remaining lifetime on the access token.'/>" +
        "  </rsb:info>" + 
        "  <rsb:set attr=\"grant_type\" value=\"REFRESH\" />" + 
        "  <rsb:set attr=\"Operation\" value=\"xeroAuth\" />" + 
        "  <rsb:call op=\"xeroadoOAuth\" out=\"toout\" ignoreprefix=\"xero\">" + 
        "    <rsb:push item=\"toout\" />" + 
        "  </rsb:call>" + 
        "\t</rsb:script>");
    
  }
  
  /**
   * Private, so that forService is the only way to create a catalog and it always decides which
   * table the instance reads.
   */
  private ResourceCatalog() {
    // Starts every instance with an empty table. If forService then finds no matching service,
    // lookups return null and listResourceNames returns a zero-length array, with no null checks
    // needed in the instance methods.
    resources = new Hashtable<String, String>();
  }
  

  /**
   * Returns the script text stored under the given file name, or null. Matching ignores case
   * because the argument is upper-cased before lookup. For example, "Invoices.rsd" becomes
   * "INVOICES.RSD" and returns the invoice table script. "Invoices" returns null because the
   * extension is part of every key. A null or empty name returns null without touching the table.
   */
  public String getResource(String name) {
    // Stays null for every miss, so callers must check the result; hasResource does exactly that.
    String result = null;
    // Guards against null, since calling toUpperCase on null would throw NullPointerException, and
    // Hashtable rejects null keys in any case. Guards against the empty string too, because every
    // stored key is a non-empty file name.
    if (name != null && name.length() > 0) {
      // Locale.ROOT gives the same upper-case mapping on every machine, whatever the JVM's default
      // locale. This keeps letters such as 'i' mapping to 'I', as the stored keys expect, even
      // under locales with different case rules. Without it, a name like "receipts.rsd" could fail
      // to match under such a default locale.
      String internalName = name.toUpperCase(Locale.ROOT);
      // Checking containsKey first leaves result null on a miss. Hashtable.get would also return
      // null for a missing key, so the check changes only the path taken, not the outcome.
      if (resources.containsKey(internalName)) {
        // Returns the same String object that the static initializer stored. Strings are
        // immutable, so handing it out does not expose the table to change.
        result = resources.get(internalName);
      }
    }
    // A single exit point: the script text on a hit, null on a null or empty name, an unknown
    // name, or a catalog for an unknown service.
    return result;
  }
  
  /**
   * True exactly when getResource finds a script, so the same case-insensitive matching applies.
   * For example, hasResource("users.rsd") is true for the default catalog while
   * hasResource("USERS") is false. Hashtable cannot hold null values, so a stored key always
   * yields a non-null result and the null test matches key presence.
   */
  public boolean hasResource(String name) {
    // Delegates to getResource so that the null/empty guard and the Locale.ROOT upper-casing live
    // in one place.
    return getResource(name) != null;
  }
  
  /**
   * Returns every file name in this catalog exactly as stored, upper case with its .RSD or .RSB
   * extension. The default catalog returns 25 names: 22 table scripts and 3 stored procedures. The
   * order follows Hashtable's key enumeration, not insertion order, so callers that need a stable
   * order must sort the array. A catalog for an unknown service returns an empty array.
   */
  public String[] listResourceNames() {
    // Enumerates keys only; the script texts are not read here.
    Enumeration<String> keys = resources.keys();
    // Sized from the current entry count so the array holds exactly one slot per key. For example,
    // the 25 entries of the Xero table give an array of length 25.
    String[] result = new String[resources.size()];
    // Next free slot; it ends equal to the number of keys written.
    int index = 0;
    // Walks the enumeration until it is used up, filling the array from index 0 upward.
    while (keys.hasMoreElements()) {
      // Post-increment stores the key at the current index and then advances it. The first key
      // goes to slot 0 and the last to slot size-1.
      result[index++] = keys.nextElement();
    }
    // A fresh array on each call, so a caller may sort or alter it without affecting the catalog.
    return result;
  }
  
  /**
   * Convenience entry point for the only service this class registers. It behaves the same as
   * calling forService("Xero") and returns a catalog over the 25 Xero scripts.
   */
  public static ResourceCatalog getDefault() throws XeroException {
    // "Xero" is upper-cased inside forService to "XERO", the key used when the static initializer
    // registered the table.
    return forService("Xero");
  }
  
  /**
   * Builds a new catalog for the named service on every call. The catalog reads the shared table,
   * so many calls cost only a small object each. The name matches case-insensitively: "xero",
   * "Xero" and "XERO" all select the same table. An unknown name still returns a usable, empty
   * catalog rather than null. A null serviceName throws NullPointerException at the toUpperCase
   * call.
   */
  public static ResourceCatalog forService(String serviceName) throws XeroException {
    // Upper-cases with the JVM default locale, the same way the static initializer built the
    // "XERO" key. Both sides therefore go through the same mapping.
    String internalServiceName = serviceName.toUpperCase();
    // Created before the lookup, so the empty table set by the constructor is the result for any
    // name not registered.
    ResourceCatalog catalog = new ResourceCatalog();
    // Looks up the normalized name among the registered services; "XERO" is the only key the
    // static initializer adds.
    if (services.containsKey(internalServiceName)) {
      // Replaces the empty default with the shared service table itself. Every catalog for this
      // service reads the same Hashtable, filled once during class initialization.
      catalog.resources = services.get(internalServiceName);
    }
    // Never null: either a view of a registered service's scripts or an empty catalog whose
    // lookups all miss.
    return catalog;
  }
}
