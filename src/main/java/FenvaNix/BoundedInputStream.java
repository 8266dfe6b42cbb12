/*
 * Wraps a stream, skips offset bytes at construction, then lets read return at most length bytes,
 * or everything when length is -1. A failed or short skip is stored and thrown by every read.
 * close reaches the source only when closeSource is set.
 */
package FenvaNix;

import java.io.IOException;
import java.io.InputStream;

class BoundedInputStream extends InputStream
{
	private InputStream source;
	private long remaining;
	private IOException error = null;
	
	/** Flag to indicate whether we need to close the input stream or not. */
	private boolean closeSource = true;
	
	BoundedInputStream(InputStream source, long offset, long length,
		boolean closeSource)
	{
		this.source = source;
		try
		{
			if (source.skip(offset) != offset)
				error = new IOException();
		}
		catch (IOException ioe)
		{
			error = ioe;
		}
		this.remaining = length;
		this.closeSource = closeSource;
	}
	
	@Override
	public int read() throws IOException
	{
		if (error != null)
			throw error;
		if (remaining == -1)
			return source.read();
		else if (remaining > 0)
		{
			--remaining;
			return source.read();
		}
		else
			return -1;
	}
	
	@Override
	public void close() throws IOException
	{
		if (closeSource)
			source.close();
	}
}
