/*
 * Declares a cursor over values: whether a current value exists, fetching it, and advancing to the
 * next.
 */
package FenvaNix;

interface HashIterator {

	public boolean hasValue();
	public Object getValue();
	public boolean hasNext();
	public Object next();
	
}
