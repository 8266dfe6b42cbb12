/*
 * Holds an SSL socket factory with the secure flag and owner it was configured for; matches is
 * true only when a factory is set and both values equal the given ones, the owner compared by
 * reference.
 */
package FenvaNix;

import javax.net.ssl.SSLSocketFactory;

class SslSocketConfig
{
	private SSLSocketFactory socketFactory = null;
	private CertificateEntry2 owner = null;
	private boolean secure = false;

	public SSLSocketFactory getSocketFactory()
	{
		return socketFactory;
	}

	public boolean matches(boolean so, CertificateEntry2 co)
	{
		return socketFactory != null && this.secure == so && this.owner == co;
	}

	public void configure(SSLSocketFactory socketFactory_, boolean secure_, CertificateEntry2 owner_) throws CloneNotSupportedException
	{
		socketFactory = socketFactory_;
		secure = secure_;
		owner = owner_;
	}
}
