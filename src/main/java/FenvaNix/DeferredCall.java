/*
 * Holds one pending operation and its arguments until execute passes them to the matching
 * CallTarget method. Each queue method sets the state and overwrites only the fields it uses, so a
 * later queue call replaces any earlier call not yet executed. execute sets the state back to 0,
 * which isIdle reports; on an idle object execute calls nothing.
 */
package FenvaNix;

class DeferredCall
{
	// enum:
	private static final int STATE_TAG		= 2;
	private static final int STATE_WRITE	= 3;
	private static final int STATE_GET		= 4;
	private static final int STATE_DELETE	= 5;
	private static final int STATE_UPDATE	= 6;
	private static final int STATE_NAMED	= 7;
	private static final int STATE_RESET	= 8;
	private CallTarget sink;
	private int state;
	private CertificateException2 target;
	private String name;
	private Object arg1;
	private Object arg2;
	private byte[] data;
	private String mime;
	private String mimeSubtype;
	private String tag;
	private boolean[] flags;
	
	DeferredCall(CallTarget sink)
	{
		this.sink = sink;
	}
	
	void queueGet(CertificateException2 target)
	{
		state = STATE_GET;
		this.target = target;
	}
	
	void queueNamed(String name, CertificateException2 target)
	{
		state = STATE_NAMED;
		this.name = name;
		this.target = target;
	}
	
	void queueDelete(CertificateException2 target)
	{
		state = STATE_DELETE;
		this.target = target;
	}
	
	/**
	 * The array references are stored as given, so changes the caller makes before execute are
	 * seen by runWrite.
	 */
	void queueWrite(byte[] data, String mime,
		String mimeSubtype, String tag, boolean[] flags)
	{
		state = STATE_WRITE;
		this.data = data;
		this.mime = mime;
		this.mimeSubtype = mimeSubtype;
		this.tag = tag;
		this.flags = flags;
	}
	
	void queueTag(String tag)
	{
		state = STATE_TAG;
		this.tag = tag;
	}
	
	void queueUpdate(CertificateException2 target, Object arg1, Object arg2)
	{
		state = STATE_UPDATE;
		this.target = target;
		this.arg1 = arg1;
		this.arg2 = arg2;
	}
	
	/**
	 * Clears the update arguments so a reset does not keep earlier objects reachable.
	 */
	void queueReset(CertificateException2 target)
	{
		state = STATE_RESET;
		this.target = target;
		this.arg1 = null;
		this.arg2 = null;
	}
	
	void execute()
	{
		switch (state)
		{
		    case STATE_TAG:
			    sink.runTag(this.tag);
			    break;
		    case STATE_WRITE:
			    sink.runWrite(
				    this.data, this.mime,
				    this.mimeSubtype, this.tag, this.flags);
			    break;
		  	case STATE_GET:
			    sink.runGet(target);
			    break;
		    case STATE_DELETE:
			    sink.runDelete(target);
			    break;
		    case STATE_UPDATE:
			    sink.runUpdate(target, arg1, arg2);
			    break;
		    case STATE_NAMED:
			    sink.runNamed(name, target);
			    break;
		    case STATE_RESET:
			    sink.runReset(target);
			    break;
	    }
	    // Marks the call done after the sink returns; if the sink method throws, the state stays
	    // set.
	    state = 0;		    
	}
	
	boolean isIdle()
	{
		return (state == 0);
	}
}
