/*
 * Builds a Pop3Client from two objects, passed unchanged to its constructor.
 */
package FenvaNix;

public class PairedObjects extends Pop3Client {

    public PairedObjects(Object obj, Object obj1) {
        super(obj, obj1);
    }
}
