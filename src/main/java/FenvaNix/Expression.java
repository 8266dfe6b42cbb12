/*
 * Abstract expression node whose subclasses simplify themselves, append query text for an
 * SqlDialect and evaluate in an EvalContext.
 */
package FenvaNix;

public abstract class Expression
{
	abstract public boolean isSimple();
	
	abstract public Expression simplify() ;
	public abstract void appendTo(StringBuilder query, SqlDialect engine) ;		
	public abstract Object evaluate(EvalContext control) throws Exception;
}
