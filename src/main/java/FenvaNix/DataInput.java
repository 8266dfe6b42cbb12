package FenvaNix;

/**
 * The source a PacketHeader is read from: payload, flags and size.
 */
interface DataInput {
    Payload getPayload();

    short getFlags();

    short getSize();
}
