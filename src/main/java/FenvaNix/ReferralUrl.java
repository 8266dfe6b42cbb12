package FenvaNix;

/**
 * One referral URL returned by an LDAP server.
 */
public class ReferralUrl {
    private final String url;

    public ReferralUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public String getUrl() {
        return url;
    }
}
