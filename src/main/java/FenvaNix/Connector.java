/*
 * Abstract component whose subclasses implement open, returning a DbConnection.
 */
package FenvaNix;

public abstract class Connector extends ComponentBase
{
	public abstract DbConnection open(boolean b) throws HashException;
}
