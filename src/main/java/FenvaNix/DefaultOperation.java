package FenvaNix;

/**
 * Starts disabled. Running it only calls finish(), so it performs no work.
 */
class DefaultOperation extends AsnElement {

    public DefaultOperation() {
        super();
        enabled = false;
    }

    @Override
    protected void onRun() {
        finish();
    }
}
