package FenvaNix;

/**
 * Receives event notifications.
 */

public interface LogListener
{
    /**
     * A text event has occurred.
     * @param type The type of the event
     * @param data Additional information
     */
    public void onEvent(int type, String data);
    
    /**
     * A data event has occurred.
     * @param type The type of the event
     * @param data Additional information
     * @param arr Accompanying bytes
     */
    public void onEventData(int type, String data, byte[] arr);
    
    /**
     * A code event has occurred.
     * @param type The type of the event
     */
    public void onCode(int type);
 
}
