package FenvaNix;

/**
  * An in-place re-usable buffer for writing or reading binary data.
  */
public class PacketBuffer {
  
  /**
   * The byte array backing this packet buffer
   */
  protected byte[] data = Defaults.EMPTY_BYTES;
  /**
   * The size of the packet
   */
  protected int length = 0;  
  /**
   * A number decoder or encoder for this packet buffer
   */
  protected ByteEncoder numberWriter = null;
  
  /**
   * The current position within the packet buffer
   */
  protected int position = 0;

  PacketBuffer() {
    numberWriter = createEncoder();
  }
  
  PacketBuffer(byte[] data, int offset, int length) {
    this();
    
    setData(data, offset, length);    
  }
  
  PacketBuffer(byte[] data) {
    this(data, 0, data.length);
  }
  
  /**
   * Creates the number encoder for this buffer
   */
  protected ByteEncoder createEncoder() {
    return new DefaultEncoder();
  }
  
  /**
   * Sets the data for this packet
   * 
   * Use this method carefully, since it uses the passed in byte[] array as the 
   * internal buffer instead of copying its contents
   */
  public void setData(byte[] data) {
    this.data = data;
    this.length = data.length;
    this.position = 0;
  }
  
  /**
   * Sets data into the packet
   */
  public void setData(byte[] data, int start, int length) {
    if (start == 0 && length == data.length) {
      setData(data);
    }
    else {
      setData(ArrayUtils.copyOf(data, start, length));
    }
  }
  
  public byte getByte(int position) {
    return this.data[position];
  }  
  
  public void putShort(int position, long val) {
    numberWriter.encode(val, data, position, 2);
  }
  
  public void putInt(int position, long val) {
    numberWriter.encode(val, data, position, 4);
  }  
  
  public byte[] getBytes(int offset, int length) {
    return ArrayUtils.copyOf(data, offset, length);
  }
  
  /**
   * The length of the data in the buffer
   */
  public int getLength() {
    return length;
  }
  
  /**
   * Returns the current position in the buffer
   */
  public int getPosition() {
    return position;
  }  
  
  /**
   * Returns the data in the buffer as a byte array
   * 
   * This copies the data if the length is less than the capacity,
   * otherwise the backing array itself is returned
   */
  public byte[] toArray() {
    if (length == data.length) {
      return data;
    }
    return ArrayUtils.copyOf(data, 0, length);
  }

  /**
   * Gets the backing array of the buffer.
   * 
   * Its size may be larger than the packet length.
   */
  public byte[] getData() {
    return data;
  }
  
  /**
   * Ensures that the buffer capacity is an extra of numberUnits more than the current position
   */
  protected void ensureCapacity(int numberUnits) {    
    int amount = position + numberUnits - data.length;

    if (amount > 0) {
      byte[] newData = new byte[data.length + amount];
      
      System.arraycopy(data, 0, newData, 0, position);
      
      data = newData;
    }
  }
  
  /**
   * Writes bytes into the packet
   */
  public void writeBytes(byte[] array) {
    writeBytes(array, 0, array.length);
  }

  /**
   * Writes the given data, starting at the offset and of length elements
   */
  public void writeBytes(byte[] array, int offset, int len) {
    ensureCapacity(len);    

    System.arraycopy(array, offset, data, position, len);
    
    this.position += len;
    this.length   += len;    
  }
  
  /**
   * Writes a string into the packet followed by a NULL byte terminator
   */
  public void writeString(String val) {
    byte[] vals = ArrayUtils.toBytes(val);
    
    int i = 0;
    
    for (; i < vals.length; i++) {
      if (vals[i] == 0) {
        break;
      }
    }
    
    writeBytes(vals, 0, i);
    
    // Always terminate the written bytes with a null
    writeByte(0);
  }
  
  /**
   * Writes a 1 byte or 0 byte
   */
  public void writeBoolean(boolean val) {
    writeByte(val ? (byte) 1 : (byte) 0);
  }
  
  /**
   * Writes an unsigned byte into the packet
   */  
  public void writeByte(int val) {
    writeByte((byte) val);
  }
  
  /**
   * Writes a byte into the packet
   */  
  public void writeByte(byte val) {
    ensureCapacity(1);
    
    this.data[position++] = val;
    this.length++;
  }
  
  /**
   * Writes a short into the packet
   */
  public void writeShort(int val) {
    writeNumber((long) val, 2);
  }
  
  /**
   * Writes an int into the packet.
   */  
  public void writeInt(int val) {
    writeNumber((long) val, 4);
  }
  
  /**
   * Writes a long into the packet
   */
  public void writeLong(long val) {
    writeNumber(val, 8);
  }

  private void writeNumber(long val, int len) {
    ensureCapacity(len);
    
    numberWriter.encode(val, data, position, len);
    
    this.position += len;
    this.length   += len;
  }
  
  /**
   * Writes a length prefixed set of bytes
   */
  public void writeVarBytes(byte[] data) {
    writeLengthPrefixed(data, 0, data.length);
  }
  
  /**
   * Writes a length prefixed set of bytes
   */
  public void writeLengthPrefixed(byte[] data, int offset, int length) {
    ensureCapacity(length + 4);
    writeInt(length);

    writeBytes(data, offset, length);
  }

  /**
   * Tests whether the current position can support a further set of data elements
   */
  protected void require(int len) {
    if (len < 0 || len > this.length - position) {
      throw new KeyDecodeException(0, "Packet too short.");
    }
  }
  
  /**
   * Reads bytes into the array at the offset specified
   */
  public int readInto(byte[] dest, int offset, int count) {
    int amount = Math.min(this.length - position, count);
    
    System.arraycopy(data, position, dest, offset, amount);
    
    position += amount;
    
    return amount;
  }
  
  /**
   * Reads the a number of bytes from the packet starting at the current pos
   */
  public byte[] readBytes(int count) {
    require(count);
    byte[] val = new byte[count];

    readInto(val, 0, val.length);
    
    return val;
  }

  /**
   * Reads a null terminated string from the data
   */  
  public String readString() {
    int start = position;
    
    while ((start < this.length) && (data[start] != 0)) {
      start++;
    }
    // Guard against running past the end of the data
    if (start >= this.length) {
      throw new KeyDecodeException(0, "Could not find null terminator for string.");
    }    
        
    String val = ArrayUtils.decodeString(data, position, start-position);
    
    position = start + 1;
    
    return val;
  }

  public boolean readBoolean() {
    return readByte()!=0;
  }
  
  /**
   * Reads a byte from the packet
   */
  public byte readByte() {
    require(1);
    return this.data[position++];
  }
  
  public long readNumber(int bytes) {
    long value;

    require(bytes);
    value = (long)numberWriter.decode(data, position, bytes);
    
    position += bytes;
    
    return value; 
  }
    
  /**
   * Reads a signed short
   */
  public short readShort() {
    return (short)readNumber(2);
  }

  /**
   * Reads a signed int (32 bits) from the data
   */
  public int readInt() {
    return (int)readNumber(4);
  }
  
  /**
   * Returns a length prefixed string
   */
  public String readVarString() {
    return ArrayUtils.bytesToString(readVarBytes());
  }
  
  /**
   * Returns a byte array with a length prefix
   */
  public byte[] readVarBytes() {
    int len = readInt();
  
    return readBytes(len);
  }

  /**
   * Reads the group of bytes that represents a bit field with the first 4 bytes representing
   * the number of bits
   */
  public byte[] readBits() {
    int len = readInt();

    return readBytes((len+7)/8);
  }
}
