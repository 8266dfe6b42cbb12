/*
 * Exception carrying a response code and message, with an optional cause, passed on to
 * EncodingException.
 */
package FenvaNix;

class AtomException extends EncodingException
{
	AtomException(int responseCode, String s) {
		super(responseCode, s);
	}

	AtomException(Throwable t, int responseCode, String s)
	{
		super(t, responseCode, s);
	}
} // class AtomException
