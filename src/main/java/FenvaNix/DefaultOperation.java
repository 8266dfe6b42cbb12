package FenvaNix;

/**
 * Takes the element whatever its tag (the tag check is disabled) and keeps its contents as they are.
 */
class DefaultOperation extends AsnElement {

    public DefaultOperation() {
        super();
        enabled = false;
    }

    @Override
    protected int decodeContents(byte[] buf, int pos) {
        return finish(buf, pos);
    }
}
