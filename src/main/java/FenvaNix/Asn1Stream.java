/*
 * Reads and writes BER/DER-encoded ASN.1 data, with one byte array and one cursor per stream. In
 * read mode, the constructors that take bytes set a window [offset, limit). readHeader decodes an
 * identifier and a length into shared fields, and the typed readers, seekTo and the sub-stream
 * factories consume whole elements from that window. hasMore peeks ahead and then restores the
 * cursor. openConstructed and closeConstructed walk nested contents over the same array. In write
 * mode, only the no-argument constructor creates the output buffer, and buildChunk wraps that
 * buffer in this stream's tag.
 */
package FenvaNix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Asn1Stream {
  /**
   * Input bytes; a child from openConstructed shares this array with its parent rather than
   * copying it.
   */
  protected byte[] data = new byte[0];
  /**
   * Read cursor; only bytes in [offset, limit) may be read.
   */
  protected int offset = 0;
  /**
   * markOffset and markIndex cache the byte offset and element index last reached by seekTo, so
   * seeking to higher indexes skips only the elements not yet passed.
   */
  private int markOffset = 0;
  private int markIndex = 0;
  protected int limit = 0;
  /**
   * identifier, length and indefinite describe the header last decoded by readHeader;
   * endOfContents is set when that header was the 00 00 marker.
   */
  protected int identifier = 0;
  protected int length = 0;
  protected boolean indefinite = false;
  /**
   * True when this stream was opened inside an indefinite-length parent, so closeConstructed must
   * step over two end-of-contents bytes.
   */
  protected boolean constructed = false;
  protected boolean endOfContents = false;
  /**
   * Tag that buildChunk and writeSubStream put around the buffer; 0 means the contents are written
   * untagged.
   */
  private int tag = 0;
  /**
   * Output buffer; it stays null for streams built from input bytes, so the write methods need the
   * no-argument constructor.
   */
  private ByteArrayOutputStream buffer = null;
  protected Asn1Stream parent = null;
  /**
   * When false, buildChunk uses the indefinite-length form even with no chunk offset recorded.
   */
  boolean strict = true;
  int chunkOffset = 0;
  
  /**
   * Used by openConstructed; the child counts as constructed when the parent's last header had an
   * indefinite length.
   */
  Asn1Stream(byte[] data, int tag, Asn1Stream parent) {
    this.data = data;
    this.tag = tag;
    this.constructed = parent.indefinite;
    this.limit = data.length;
    this.parent = parent;
  }
  
  Asn1Stream(byte[] data, int tag) {
    this.data = data;
    this.tag = tag;
    this.limit = data.length;
  }
  
  Asn1Stream(byte[] data) {
    this.data = data;
    this.limit = data.length;
  }
  
  int getTag() { return this.tag; }
  
  int getIdentifier() { return this.identifier; }
  
  /**
   * Extends the input by copying the old data and the new bytes into one new array; a null
   * argument adds nothing.
   */
  void append(byte[] bytes) {
    if (bytes == null)
      bytes = new byte[0]; 
    byte[] oldData = this.data;
    this.limit += bytes.length;
    this.data = new byte[this.limit];
    System.arraycopy(oldData, 0, this.data, 0, oldData.length);
    System.arraycopy(bytes, 0, this.data, oldData.length, bytes.length);
  }
  
  boolean atEnd() throws MailException {
    return !hasMore();
  }
  
  /**
   * Peeks at the next header, then restores offset, length and identifier. Returns false at the
   * limit, on an end-of-contents marker, or when data runs out (error 447). A constructed element
   * counts as present without checking its contents.
   */
  protected boolean hasMore() throws MailException {
    int i = this.offset;
    int j = this.length;
    int k = this.identifier;
    boolean bool;
    try {
      if (this.offset < this.limit) {
        readHeader();
        if (this.endOfContents) {
          bool = false;
        } else if (this.constructed) {
          bool = true;
        } else {
          // For a definite primitive value, offset 10 with length 5 needs bytes 10 to 14 to exist
          // in data.
          bool = (this.offset + this.length - 1 < this.data.length) ? true : false;
        } 
      } else {
        bool = false;
      } 
    } catch (MailException engineException) {
      if (engineException.getCode() != 447)
        throw engineException;
      bool = false;
    } 
    this.offset = i;
    this.length = j;
    this.identifier = k;
    return bool;
  }
  
  /**
   * Drops the bytes already read, so the array restarts at the cursor and the limit shrinks by the
   * consumed count.
   */
  void discardConsumed() {
    this.limit -= this.offset;
    byte[] oldData = this.data;
    this.data = new byte[this.limit];
    System.arraycopy(oldData, this.offset, this.data, 0, this.limit);
    this.offset = 0;
  }
  
  /**
   * Narrows this stream to the contents of its next element, so data, limit and the seek marks
   * then describe only that value.
   */
  void trimToValue() throws MailException {
    readHeader();
    if (this.offset + this.length > this.data.length)
      throw new MailException(447, "No more data."); 
    byte[] value = new byte[this.length];
    System.arraycopy(this.data, this.offset, value, 0, this.length);
    this.data = value;
    this.limit = this.length;
    this.markIndex = 0;
    this.markOffset = 0;
    this.offset = 0;
  }
  
  /**
   * Masks each arc to its unsigned 32-bit value, so arcs above Integer.MAX_VALUE print as positive
   * numbers.
   */
  static String toDottedString(int[] oid) {
    StringBuffer stringBuffer = new StringBuffer();
    int i = oid.length;
    for (int j = 0; j < i; j++) {
      stringBuffer.append(4294967295L & oid[j]);
      if (j < i - 1)
        stringBuffer.append('.'); 
    } 
    return stringBuffer.toString();
  }
  
  /**
   * Java evaluates readContents before this.identifier, so the sub-stream's tag is the identifier
   * byte of the element just read; returns null when nothing more can be read.
   */
  Asn1Stream nextSubStream() throws MailException { return hasMore() ? new Asn1Stream(readContents(), this.identifier) : null; }
  
  Asn1Stream getSubStream(int index) throws MailException { return new Asn1Stream(readBytesAt(index), this.identifier); }
  
  /**
   * Returns null when the element is absent, that is past the limit or failing with missingCode;
   * other error codes still propagate.
   */
  Asn1Stream getOptionalSubStream(int index, int missingCode) throws MailException {
    try {
      byte[] value = tryReadBytesAt(index, missingCode);
      return (value == null) ? null : new Asn1Stream(value, this.identifier);
    } catch (MailException engineException) {
      if (engineException.getCode() == missingCode)
        return null; 
      throw engineException;
    } 
  }
  
  int readIntAt(int index) throws MailException {
    seekTo(index);
    return readInteger();
  }
  
  int readInteger() throws MailException {
    readHeader();
    // leading bytes beyond four must be zero padding
    if (this.length > 4)
      for (int j = 0; j < this.length - 4; j++) {
        if (readByte() != 0)
          throw new MailException(446, "Error decoding."); 
      }  
    // Starts from all ones when the first kept byte has its top bit set, so the shifts
    // sign-extend: FF 7F gives -1 << 8 | 0xFF = -1, then -1 << 8 | 0x7F = -129.
    int i = ((peekByte() & 0x80) != 0) ? -1 : 0;
    for (int j = 0; j < Math.min(this.length, 4); j++)
      i = i << 8 | readByte(); 
    return i;
  }
  
  byte[] readBytesAt(int index) throws MailException {
    seekTo(index);
    return readContents();
  }
  
  /**
   * A seek that lands exactly on the limit yields null; running out of data throws 447, which
   * becomes null only when missingCode is 447.
   */
  byte[] tryReadBytesAt(int index, int missingCode) throws MailException {
    try {
      seekTo(index);
      return (this.offset >= this.limit) ? null : readContents();
    } catch (MailException engineException) {
      if (engineException.getCode() == missingCode)
        return null; 
      throw engineException;
    } 
  }
  
  /**
   * The child starts at the contents; a definite length bounds it to offset + length, while an
   * indefinite one leaves its limit at the end of data, so only the end-of-contents marker ends
   * it. The caller reads the child to its end, then calls closeConstructed.
   */
  protected Asn1Stream openConstructed() throws MailException {
    readHeader();
    Asn1Stream asn1Stream = null;
    asn1Stream = new Asn1Stream(this.data, this.identifier, this);
    asn1Stream.offset = this.offset;
    if (!this.indefinite)
      asn1Stream.limit = this.offset + this.length; 
    return asn1Stream;
  }
  
  /**
   * Fails with 446 if unread elements remain; copying the offset back works because child and
   * parent index the same array.
   */
  protected void closeConstructed() throws MailException {
    if (!atEnd())
      throw new MailException(446, "Error decoding."); 
    if (this.constructed)
      this.offset += 2; 
    if (this.parent != null)
      this.parent.offset = this.offset; 
  }
  
  byte[] readContents() throws MailException {
    readHeader();
    if (!this.indefinite) {
      if (this.offset + this.length > this.data.length)
        throw new MailException(447, "No more data."); 
      byte[] value = new byte[this.length];
      System.arraycopy(this.data, this.offset, value, 0, this.length);
      this.offset += this.length;
      return value;
    } 
    // An indefinite length is only accepted when the constructed bit 0x20 is set.
    if ((this.identifier & 0x20) == 0)
      throw new MailException(446, "Error decoding."); 
    // Steps back over the identifier and the 0x80 length byte just read, so openConstructed
    // re-reads this header; the nested segments are then concatenated, as for constructed BER
    // strings.
    this.offset -= 2;
    Asn1Stream asn1Stream = openConstructed();
    ByteBuffer2 collected = new ByteBuffer2();
    while (!asn1Stream.atEnd())
      collected.append(asn1Stream.readContents()); 
    asn1Stream.closeConstructed();
    return collected.toByteArray();
  }
  
  String readOidString() throws MailException { return toDottedString(readOid()); }
  
  /**
   * Decodes base-128 subidentifiers, seven bits per byte with 0x80 marking continuation, into
   * parts from index 1 on, leaving slot 0 for splitting the first one.
   */
  int[] readOid() throws MailException {
    int i = 1;
    int[] parts = new int[255];
    readHeader();
    if (this.length == 0)
      throw new MailException(446, "Error decoding."); 
    int j = this.length;
    while (j > 0) {
      int k = 0;
      int m;
      do {
        m = readByte();
        // Rejects a subidentifier once its top seven bits are in use, since another 7-bit shift
        // would overflow the int.
        if ((k & 0xFE000000) != 0)
          throw new MailException(446, "Error decoding: subidentifier too loong."); 
        k = (k << 7) + (m & 0xFFFFFF7F);
        j--;
      } while ((m & 0x80) != 0);
      // Caps the result at 254 encoded subidentifiers.
      if (i == 255)
        throw new MailException(446, "Error decoding: MaxObjID value (255) has been reached."); 
      parts[i++] = k;
    } 
    int[] oid = new int[i];
    System.arraycopy(parts, 0, oid, 0, i);
    // the first encoded subidentifier holds the first two arcs
    j = oid[1];
    // For 1.2.840 the first byte 42 gives 42 / 40 = 1 and 42 - 40 = 2; any value of 80 or more
    // puts 2 in the first arc.
    oid[0] = Math.min(j / 40, 2);
    oid[1] = j - 40 * oid[0];
    return oid;
  }
  
  void readNull() throws MailException {
    readHeader();
    if (this.length != 0)
      throw new MailException(446, "Error decoding: malformed NULL."); 
  }
  
  /**
   * Only single-byte identifiers are supported; the high-tag-number form (low five bits all set)
   * fails with 305.
   */
  void readHeader() throws MailException {
    this.identifier = readByte();
    if ((this.identifier & 0x1F) == 31)
      throw new MailException(305, "Unsupported version."); 
    readLength();
  }
  
  /**
   * Short form below 0x80 is the length itself. Long form 0x8N reads N big-endian length bytes,
   * with N at most 4, and 0x80 alone means indefinite length.
   */
  void readLength() throws MailException {
    int i = readByte();
    // An identifier and a length byte that are both zero, ignoring bit 0x20, form the
    // end-of-contents marker.
    this.endOfContents = (((this.identifier & 0xFFFFFFDF) == 0 && (i & 0xFFFFFFDF) == 0)) ? true : false;
    if (this.endOfContents)
      return; 
    if ((i & 0x80) > 0) {
      byte b = (byte)(i & 0xFFFFFF7F);
      this.indefinite = (b == 0);
      if (this.indefinite)
        return; 
      if (b > 4)
        throw new MailException(446, "Error decoding."); 
      this.length = 0;
      for (int j = 0; j < b; j++)
        this.length = this.length << 8 | readByte(); 
    } else {
      this.indefinite = false;
      this.length = i;
    } 
  }
  
  /**
   * Returns the next byte as 0 to 255 without advancing. This method and readByte throw 447 at the
   * limit, which hasMore and the optional readers treat as absence.
   */
  protected int peekByte() throws MailException {
    if (this.offset < this.limit)
      return this.data[this.offset] & 0xFF; 
    throw new MailException(447, "No more data.");
  }
  
  int readByte() throws MailException {
    if (this.offset < this.limit)
      return this.data[this.offset++] & 0xFF; 
    throw new MailException(447, "No more data.");
  }
  
  /**
   * Leaves the cursor on the header of the element at the 0-based index by skipping whole
   * elements. Going backwards restarts from the first element; going forwards continues from the
   * mark, so reading index 2 and then 3 skips just one element.
   */
  void seekTo(int index) throws MailException {
    if (index < this.markIndex) {
      this.markOffset = 0;
      this.markIndex = 0;
    } 
    for (this.offset = this.markOffset; this.markIndex < index; this.markIndex++) {
      readHeader();
      this.offset += this.length;
      this.markOffset = this.offset;
    } 
    this.markOffset = this.offset;
  }
  
  /**
   * Write-mode constructor, and the only one that creates the output buffer.
   */
  Asn1Stream() { this.buffer = new ByteArrayOutputStream(); }
  
  /**
   * Any run of non-digits is a separator, so "1.2.840" and "1 2 840" both give {1, 2, 840}. Each
   * run is parsed as a long and narrowed to int, and an empty string yields an empty array.
   */
  static int[] parseDottedOid(String text) {
    int[] oid;
    int[] parts = new int[255];
    int count = 0;
    int i = 0;
    int j = text.length();
    while (i < j) {
      int k = i;
      while (k < j && !Character.isDigit(text.charAt(k)))
        k++; 
      i = k;
      while (i < j && Character.isDigit(text.charAt(i)))
        i++; 
      if (k != i) {
        long l = Long.parseLong(text.substring(k, i));
        parts[count++] = (int)l;
      } 
    } 
    oid = new int[count];
    System.arraycopy(parts, 0, oid, 0, count);
    return oid;
  }
  
  void setTag(int tag) { this.tag = tag; }
  
  /**
   * Before adding the bytes, records the chunk's size plus the bytes already buffered, measuring
   * from the start of this buffer; a chunk of size 0 leaves the value unchanged.
   */
  void appendChunk(Chunk chunk) throws MailException {
    if (chunk.size > 0)
      this.chunkOffset = chunk.size + this.buffer.size(); 
    try {
      this.buffer.write(chunk.data);
    } catch (IOException ioException) {
      throw new MailException(ioException);
    } 
  }
  
  void writeRaw(byte[] bytes) throws MailException {
    try {
      this.buffer.write(bytes);
    } catch (IOException ioException) {
      throw new MailException(ioException);
    } 
  }
  
  void writeOctetString(byte[] bytes) throws MailException { writeBytesWithTag(bytes, 4); }
  
  void writeInteger(int value) throws MailException { writeIntValue(value, 2); }
  
  void writeBoolean(boolean value, int tag) throws MailException {
    try {
      writeTagAndLength(this.buffer, tag, 1);
      // True is encoded as FF and false as 00.
      this.buffer.write(value ? 255 : 0);
    } catch (IOException ioException) {
      throw new MailException(ioException);
    } 
  }
  
  void writeBooleanDefault(boolean value) throws MailException { writeBoolean(value, 1); }
  
  void writeEnumerated(int value) throws MailException { writeIntegerValue(value, 10); }
  
  void writeTagged(byte[] bytes, int tag) throws MailException { writeBytesWithTag(bytes, tag); }
  
  void writeOid(String oid, int tag) throws MailException { writeOidTagged(parseDottedOid(oid), tag); }
  
  /**
   * 48 is 0x30, the constructed SEQUENCE tag; 49 below is 0x31, SET.
   */
  void setSequenceTag() throws MailException { this.tag = 48; }
  
  void setSetTag() throws MailException { this.tag = 49; }
  
  void writeIntValue(int value, int tag) throws MailException {
    int count = 4;
    // The mask 0xFF800000 covers the top byte plus the next sign bit; while those nine bits are
    // all 0 or all 1, the top byte is redundant. So 128 gives 00 80, -1 gives FF and 0 gives 00.
    int k = -8388608;
    // drop leading bytes that only repeat the sign
    for (; ((value & k) == 0 || (value & k) == k) && count > 1; count--, value <<= 8);
    try {
      writeTagAndLength(this.buffer, tag, count);
    } catch (IOException ioException) {
      throw new MailException(ioException);
    } 
    int m = -16777216;
    while (count > 0) {
      this.buffer.write((byte)((value & m) >>> 24));
      value <<= 8;
      count--;
    } 
  }
  
  /**
   * Encodes the value as unsigned 32 bits: with the top bit set a 00 byte goes in front, so
   * 0x80000000 gives 00 80 00 00 00, while 5 gives 05 and 128 gives 00 80.
   */
  void writeIntegerValue(int value, int tag) throws MailException {
    int i = 0;
    byte b = 4;
    if (((value & 0xFF000000) >>> 24 & 0x80) != 0) {
      i = 1;
      b++;
    } 
    for (int j = -8388608; (value & j) == 0 && b > 1; b--, value <<= 8);
    try {
      writeTagAndLength(this.buffer, tag, b);
    } catch (IOException ioException) {
      throw new MailException(ioException);
    } 
    // The length already counts the 00 prefix, so b drops to 4 before the value bytes follow.
    if (i != 0) {
      this.buffer.write(0);
      b--;
    } 
    int k = -16777216;
    while (b > 0) {
      this.buffer.write((byte)((value & k) >>> 24));
      value <<= 8;
      b--;
    } 
  }
  
  void writeBytesWithTag(byte[] bytes, int tag) throws MailException {
    if (bytes == null)
      throw new MailException(445, "Error encoding."); 
    try {
      writeTagAndLength(this.buffer, tag, bytes.length);
      this.buffer.write(bytes);
    } catch (IOException ioException) {
      throw new MailException(ioException);
    } 
  }
  
  /**
   * The first byte counts the unused bits in the last byte, so values above 7 are rejected, along
   * with null or empty input.
   */
  void writeBitString(byte[] bytes, int tag) throws MailException {
    if (bytes == null || bytes.length == 0 || bytes[0] > 7)
      throw new MailException(445, "Error encoding."); 
    writeBytesWithTag(bytes, tag);
  }
  
  void writeEmpty(int tag) throws MailException {
    try {
      writeTagAndLength(this.buffer, tag, 0);
    } catch (IOException ioException) {
      throw new MailException(ioException);
    } 
  }
  
  /**
   * Fewer than two arcs encode as a single 00 byte. Otherwise the first two arcs merge as 40 *
   * first + second, so 1.2.840 becomes 42, 840. Each arc is written base-128, high group first,
   * with 0x80 on all but the last byte, so 840 gives 86 48.
   */
  private void writeOidTagged(int[] oid, int tag) throws MailException {
    int i = oid.length;
    int index = 0;
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    if (i < 2) {
      byteArrayOutputStream.write(0);
      index++;
    } else {
      int[] arcs = new int[i - 1];
      System.arraycopy(oid, 1, arcs, 0, i - 1);
      arcs[0] += 40 * oid[0];
      oid = arcs;
      i = arcs.length;
    } 
    while (index < i) {
      int j = oid[index++];
      if (0 <= j && j < 127) {
        byteArrayOutputStream.write(j);
      } else {
        int k = 127;
        int shift = 0;
        int probeMask = 127;
        int probeShift = 0;
        // find the highest 7-bit group that is set
        while (probeMask != 0) {
          if ((j & probeMask) != 0) {
            k = probeMask;
            shift = probeShift;
          } 
          probeMask <<= 7;
          probeShift += 7;
        } 
        while (k != 127) {
          // A top group at shift 28 has only a four-bit mask, 0xF0000000, and shifting it right by
          // 7 gives 0x1E00000; this line restores the full seven-bit mask 0xFE00000 for the next
          // group.
          if (k == 31457280)
            k = 266338304; 
          byteArrayOutputStream.write((j & k) >>> shift | 0x80);
          k >>>= 7;
          shift -= 7;
        } 
        byteArrayOutputStream.write(j & k);
      } 
    } 
    byte[] encoded = byteArrayOutputStream.toByteArray();
    try {
      writeTagAndLength(this.buffer, tag, encoded.length);
      this.buffer.write(encoded);
    } catch (IOException ioException) {
      throw new MailException(ioException);
    } 
  }
  
  /**
   * A non-zero tag on the other writer adds a definite-length header around its bytes; its strict
   * and chunk settings are not consulted.
   */
  void writeSubStream(Asn1Stream other) throws MailException {
    try {
      if (other.tag != 0)
        writeTagAndLength(this.buffer, other.tag, other.buffer.size()); 
      this.buffer.write(other.buffer.toByteArray());
    } catch (IOException ioException) {
      throw new MailException(ioException);
    } 
  }
  
  private static void writeTagAndLength(OutputStream out, int tag, int length) throws IOException {
    out.write(tag);
    writeLength(out, length);
  }
  
  /**
   * The tag is followed by 0x80, the indefinite-length marker; buildChunk writes the matching 00
   * 00 terminator.
   */
  private static void writeIndefiniteHeader(OutputStream out, int tag) throws IOException {
    out.write(tag);
    out.write(128);
  }
  
  /**
   * Lengths below 128 take one byte. Larger ones write 0x80 plus the count of significant bytes,
   * then those bytes big-endian, so 300 gives 82 01 2C.
   */
  private static void writeLength(OutputStream out, int length) throws IOException {
    if (length < 128) {
      out.write(length);
    } else {
      int byteCount = 0;
      for (int i = 0; i < 4; i++) {
        if (length >>> 8 * i != 0)
          byteCount = i + 1; 
      } 
      out.write(byteCount | 0x80);
      for (int i = byteCount; i > 0; i--)
        out.write(length >>> 8 * i - 8 & 0xFF); 
    } 
  }
  
  void setStrict(boolean strict) { this.strict = strict; }
  
  byte[] toByteArray() throws MailException { return buildChunk().data; }
  
  /**
   * With a tag, the buffer is wrapped in a definite length, or in the indefinite form when a chunk
   * offset was recorded or strict is off. In the indefinite case chunk.size adds the 2 header
   * bytes to that offset. Without a tag, the raw buffer and offset are returned unchanged.
   */
  Chunk buildChunk() throws MailException {
    Chunk chunk = new Chunk();
    if (this.tag != 0) {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      try {
        if (this.chunkOffset > 0 || !this.strict) {
          writeIndefiniteHeader(byteArrayOutputStream, this.tag);
          chunk.size = this.chunkOffset + 2;
        } else {
          writeTagAndLength(byteArrayOutputStream, this.tag, this.buffer.size());
        } 
        byteArrayOutputStream.write(this.buffer.toByteArray());
        // Only the indefinite branch sets a non-zero size, so this marks when the 00 00 terminator
        // is needed.
        if (chunk.size != 0)
          byteArrayOutputStream.write(new byte[2]); 
        chunk.data = byteArrayOutputStream.toByteArray();
      } catch (IOException ioException) {
        throw new MailException(ioException);
      } 
    } else {
      chunk.data = this.buffer.toByteArray();
      chunk.size = this.chunkOffset;
    } 
    return chunk;
  }
}
