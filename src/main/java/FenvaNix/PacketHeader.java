/*
 * Holds a packet's payload, flags and size, either left empty or filled from a DataInput's
 * getters.
 */
package FenvaNix;

class PacketHeader {
    public Payload payload;
    public short flags;
    public short size;

    public PacketHeader() {}

    public PacketHeader(DataInput input) {
        this.payload = input.getPayload();
        this.flags = input.getFlags();
        this.size = input.getSize();
    }

    public PacketHeader copy() {
        PacketHeader c = new PacketHeader();
        // The payload comes from payload.copy(), so a null payload throws.
        c.flags = flags; c.size = size; c.payload = payload.copy();
        return c;
    }
}
