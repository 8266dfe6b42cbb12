package FenvaNix;

/**
 * An address read from an IMAP envelope. Its setters cannot fail, so the parser sets the type
 * without handling errors.
 */
class EmailAddress extends Recipient {

    EmailAddress(String name, String address, String options, int type) {
        super(name, address, options, type);
    }

    @Override
    public void setType(int type) {
        try {
            super.setType(type);
        } catch (EngineException ex) {
            // Recipient.setType does not fail.
        }
    }
}
