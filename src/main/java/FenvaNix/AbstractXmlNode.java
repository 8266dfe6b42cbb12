package FenvaNix;

/**
 * Base of the XML element models: makes them cloneable (a shallow copy).
 */
abstract class AbstractXmlNode implements Cloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
