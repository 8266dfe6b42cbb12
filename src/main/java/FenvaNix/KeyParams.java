package FenvaNix;

public class KeyParams extends KeyParamsBase
{

    public KeyParams()
    {
        super();
        keySize = 384;
        algorithmId = 104;

        // Exceptions from initialize() are ignored, so construction continues after a failure
        // there.
        try {
            initialize();
        } catch (Exception e) {}
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        KeyParams cp = new KeyParams();
        copyTo(cp);

        return cp;
    }
}
