package FenvaNix;

/**
 * Adds no behavior of its own; key and value handling is in PairBase.
 */
public class NamedPair extends PairBase {
	public NamedPair(Object key, Object value) {
		super(key, value);
	}	
}
