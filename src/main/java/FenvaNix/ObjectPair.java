/*
 * Holds two arbitrary objects as a pair, passing 4 to the base constructor.
 */
package FenvaNix;

public class ObjectPair extends PairBase2 {

    public ObjectPair( Object obj1, Object obj2 ) {
        super( obj1, obj2, 4 );
    }
}
