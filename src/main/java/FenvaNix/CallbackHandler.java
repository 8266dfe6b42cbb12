package FenvaNix;

/**
 * Hands a redirect request that the web server thread received to the thread that owns the OAuth
 * component (when events fire from that thread): post stores it, dispatch answers it there.
 */
class CallbackHandler {
    private final OAuth oauth;
    private String connectionId = null;
    private String request = null;
    private volatile boolean done = true;

    CallbackHandler(OAuth oauth, Object config) {
        this.oauth = oauth;
    }

    synchronized void post(String connectionId, String request) {
        this.connectionId = connectionId;
        this.request = request;
        done = false;
    }

    boolean isDone() {
        return done;
    }

    /** Answers the posted request on the calling thread. */
    void dispatch() throws MailException {
        String id, req;
        synchronized (this) {
            if (done)
                return;
            id = connectionId;
            req = request;
        }
        try {
            oauth.handleRedirect(id, req);
        } finally {
            done = true;
            HashUtil.signal(oauth.getLock());
        }
    }
}
