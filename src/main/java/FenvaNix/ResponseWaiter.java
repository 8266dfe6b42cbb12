package FenvaNix;

/**
 * The pending response of one LDAP request: its message id, and whether the answer came.
 */
class ResponseWaiter {
    final int messageId;
    volatile boolean done = false;

    ResponseWaiter(int messageId) {
        this.messageId = messageId;
    }
}
