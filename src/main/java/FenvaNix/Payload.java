package FenvaNix;

/**
 * The payload of a packet; PacketHeader copies it with copy().
 */
interface Payload {
    Payload copy();
}
