package FenvaNix;

public class KeyParams extends ParameterSet
{

    public KeyParams()
    {
        super();
        size = 384;
        blockSize = 104;

        // Exceptions from init() are ignored, so construction continues after a failure
        // there.
        try {
            init();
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
