/*
 * Runs an OAuth 1.0 authorization against Xero and publishes the resulting tokens as operation
 * outputs. When an access token comes back, it also writes them to the properties file named by
 * OAuthSettingsLocation. initiate is the connection-side entry point: it reads that file and, if
 * the file holds no access token, runs execute in APP mode and copies the outputs back, then sets
 * the token and secret on the connection. saveSettings and initiate share the SETTINGS names, so
 * the file written by one is read by the other.
 */
package FenvaNix;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class XeroOAuthAuthorizer implements Operation {

    public String getDescription() {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }

    public void execute(OperationInput operationinput) throws XeroException {
        if(FormatterUtil.isTraceEnabled())
            FormatterUtil.trace(operationinput, (String[]) null);
        OAuthCredentials oauthcredentials = OAuthCredentials.fromInput(operationinput);
        oauthcredentials.setOAuthVersion("1.0");
        oauthcredentials.setSuccessMessage("Xero OAuth Authorization Successful!");
        oauthcredentials.setFailureMessage("Xero OAuth Authorization Failed!");
        oauthcredentials.setAccessTokenUrl("https://api.xero.com/oauth/AccessToken");
        oauthcredentials.setRequestTokenUrl("https://api.xero.com/oauth/RequestToken");
        oauthcredentials.setClientId(operationinput.getParameter("OAuthClientId"));
        oauthcredentials.setClientSecret(operationinput.getParameter("OAuthClientSecret"));
        // Only an authmode of APP, in any case, takes the branch with a local callback and flow
        // mode 1. A missing value defaults to Web, which passes the caller's token, key, refresh
        // token, callback and verifier and uses mode 0.
        if(FormatterUtil.valueOrDefault(operationinput.getParameter("authmode"), "Web").toUpperCase().equals("APP")) {
            oauthcredentials.setAuthorizationUrl("https://api.xero.com/oauth/Authorize");
            oauthcredentials.setCallbackUrl("http://localhost/");
            UrlEncoder.runOAuthFlow(oauthcredentials, operationinput, true, 1);
        } else {
            oauthcredentials.setAuthToken(operationinput.getParameter("AuthToken"));
            oauthcredentials.setAuthKey(operationinput.getParameter("AuthKey"));
            oauthcredentials.setRefreshToken(operationinput.getParameter("OAuthRefreshToken"));
            oauthcredentials.setCallbackUrl(operationinput.getParameter("CallbackURL"));
            oauthcredentials.setVerifier(operationinput.getParameter("Verifier"));
            UrlEncoder.runOAuthFlow(oauthcredentials, operationinput, true, 0);
        }
        String s = oauthcredentials.getAccessToken();
        Hashtable hashtable = oauthcredentials.getResponseParameters();
        // Response keys are lowercased before comparison, and only refresh_token, oauth_expires_in
        // and xero_org_muid are copied, as OAuthRefreshToken, ExpiresIn and XeroMUID.
        if(hashtable != null && hashtable.size() > 0) {
            Enumeration enumeration = hashtable.keys();
            do {
                if(!enumeration.hasMoreElements())
                    break;
                String s1 = ((String)enumeration.nextElement()).toLowerCase();
                if(s1.equals("refresh_token"))
                    operationinput.setOutput("OAuthRefreshToken", (String)hashtable.get(s1));
                if(s1.equals("oauth_expires_in"))
                    operationinput.setOutput("ExpiresIn", (String)hashtable.get(s1));
                if(s1.equals("xero_org_muid"))
                    operationinput.setOutput("XeroMUID", (String)hashtable.get(s1));
            } while(true);
        }
        operationinput.setOutput("OAuthAccessToken", s);
        operationinput.setOutput("OAuthAccessTokenSecret", oauthcredentials.getAccessTokenSecret());
        // Settings are saved from the whole current output only when a non-empty access token was
        // obtained.
        if(!FormatterUtil.isEmpty(s))
            saveSettings(operationinput.get("OAuthSettingsLocation"), operationinput.currentOutput());
        operationinput.pushResult("Xero authentication", null);
    }

    /** The token outputs kept in the file OAuthSettingsLocation. */
    private static final String[] SETTINGS = {"OAuthAccessToken", "OAuthAccessTokenSecret", "OAuthRefreshToken", "ExpiresIn", "XeroMUID"};

    /**
     * InitiateOAuth=True and no OAuthAccessToken: the connection takes the tokens from the file
     * OAuthSettingsLocation, or from the APP flow (which stores them there) when it holds none.
     */
    public static void initiate(InternalConnection connection) throws Exception {
        // Nothing happens unless InitiateOAuth equals true, ignoring case, and the connection has
        // no access token yet.
        if(!"true".equalsIgnoreCase(connection.getProperty("InitiateOAuth")) || !FormatterUtil.isEmpty(connection.getProperty("OAuthAccessToken")))
            return;
        Properties tokens = new Properties();
        String file = connection.getProperty("OAuthSettingsLocation");
        // A missing path, or one that does not name a regular file, leaves tokens empty, which
        // sends control into the APP flow below.
        if(!FormatterUtil.isEmpty(file) && new java.io.File(file).isFile()) {
            try(FileInputStream in = new FileInputStream(file)) {
                tokens.load(in);
            }
        }
        if(FormatterUtil.isEmpty(tokens.getProperty("OAuthAccessToken"))) {
            Item app = new Item();
            app.setValue("AuthMode", "APP");
            OperationInput input = new OperationInput(app, connection.getProperties());
            new XeroOAuthAuthorizer().execute(input);
            // Values are taken from the first pushed result, and any setting it lacks is stored as
            // an empty string.
            for(String name : SETTINGS)
                tokens.setProperty(name, FormatterUtil.valueOrDefault(input.getResults().get(0).getValue(name), ""));
        }
        connection.setProperty("OAuthAccessToken", tokens.getProperty("OAuthAccessToken"));
        connection.setProperty("OAuthAccessTokenSecret", tokens.getProperty("OAuthAccessTokenSecret"));
    }

    private static void saveSettings(String file, Item output) throws XeroException {
        // An empty location turns saving off. Otherwise the file is truncated and rewritten with
        // only the settings whose outputs are non-null, and a write failure surfaces as a
        // FunctionException naming the file.
        if(FormatterUtil.isEmpty(file))
            return;
        Properties tokens = new Properties();
        for(String name : SETTINGS)
            if(output.getValue(name) != null)
                tokens.setProperty(name, output.getValue(name));
        try(FileOutputStream out = new FileOutputStream(file)) {
            tokens.store(out, "Xero OAuth settings");
        } catch(IOException e) {
            throw new FunctionException("OAuth", "Cannot write OAuthSettingsLocation " + file + ": " + e.getMessage());
        }
    }

}
