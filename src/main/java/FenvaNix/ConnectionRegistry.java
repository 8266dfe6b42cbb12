/*
 * Keeps one process-wide map from a cache key to a JDBC connection, limited to maxConnections
 * entries (255 unless changed). Adding, removing and changing the limit all lock on the same
 * object. getConnection reads without that lock and relies on Hashtable's own synchronization.
 */
package FenvaNix;

import java.sql.Connection;
import java.util.Hashtable;

public class ConnectionRegistry {
	private static final Hashtable<String,Connection> connections=new Hashtable<String,Connection>(); 
	private static final Object lock = new Object();
	private static int maxConnections = 255;
	
	private static final ConnectionRegistry instance = new ConnectionRegistry();
	
	private ConnectionRegistry() {
		
	}
	
	public Connection getConnection(String cacheKey){
		return connections.get(cacheKey);
	}
	
	public void removeConnection(String cacheKey){
		synchronized (ConnectionRegistry.lock) {
			connections.remove(cacheKey);
		}
	}
	
	public void addConnection(String cacheKey, Connection connection) throws Exception{
		synchronized (ConnectionRegistry.lock) {
			// The size check and the put share one lock, so two adds at 254 entries cannot both
			// pass. At the limit, even a key already in the map is refused, because the check runs
			// before put.
			if(connections.size() >= maxConnections){
				throw Localizer.createException("ConnectionException", "Too many open connections. You have configured the provider to have no more than {0} connections open at a time. Ensure that connections are closed after use.", new Object[] {maxConnections});
			}else{
				connections.put(cacheKey, connection);
			}
		} 
	}
	
	public static ConnectionRegistry getInstance(){
		return instance;
	}
	
	/**
	 * Lowering the limit removes nothing. Only later adds see the new value.
	 */
	public static void setMaxConnections(int max){
		synchronized(lock){
			ConnectionRegistry.maxConnections = max;
		}
	}
}
