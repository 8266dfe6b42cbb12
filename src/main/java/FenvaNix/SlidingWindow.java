package FenvaNix;

/**
 * A circular byte buffer. windowSize must be a power of two because positions wrap with & mask;
 * size 8 gives mask 7, so position 8 wraps to 0.
 */
public class SlidingWindow {
  private int size     = 0;  // window length
  private int mask     = 0;  // mask for circular buffer positions.
  private byte[] buffer   = null; // size = window length
  private int filled   = 0;  // number of filled positions
  private int writePos = 0;  // next unwritten position

  /**
   * Initialise the sliding window.
   * @param windowSize Size of the window in bytes.
   */
  public SlidingWindow(int windowSize) {
    this.size = windowSize;
    this.mask = windowSize - 1;
    this.buffer = new byte[windowSize];
  }

  /**
   * Write a byte to the compressor output.
   * @param b Byte to write to the end of output.
   */
  public void writeByte(int b) {
    // Write a byte to the output.
    this.filled++;
    // filled counts bytes written and not yet copied out. Nothing here stops it from passing size.
    this.buffer[this.writePos++] = (byte) b;
    this.writePos &= this.mask;
  }

  /**
   * Copy a portion of the window to the write position in the same window.
   * @param from Position to start copying from.
   * @param len Length of data to copy.
   * @param backDist Reverse distance of the copied data.
   */
  private void copyBytes(int from, int len, int backDist) {
    // Copy data a byte at a time - the destination can get stamped
    // on by the source, and we do indeed want to have this propagated.
    for (int k = 0; k < len; k++) {
      // Byte at a time, so bytes just written can be read again. With backDist 1 and len 4 after
      // "a", "a" repeats four more times.
      this.buffer[this.writePos++] = buffer[from++];
      this.writePos &= this.mask;
      from     &= this.mask; }
  }

  /**
   * Copy a portion of the window to the output.
   * @param len Length of data to copy across.
   * @param backDist Reverse distance to look at from the write position.
   */
  public void copyMatch(int len, int backDist) {
    int winCopy, winWrite;

    this.filled += len;

    // Adjust the backDist to be an index into the buffer.
    winCopy = (this.writePos - backDist) & this.mask;

    // Does the source run past the end of the buffer?
    if (winCopy > (this.size - len)) {
      // Yes.. use the byte at a time routine.
      copyBytes(winCopy, len, backDist);
      return;
    }

    // Does the destination run past the end of the buffer?
    if (this.writePos >= (this.size - len)) {
      // The destination would cross the end of the buffer, so the wrapping byte copy is used.
      copyBytes(winCopy, len, backDist);
      return;
    }

    // Copy the data as needed.
    if (len <= backDist) {
      winWrite = this.writePos;
      System.arraycopy(this.buffer, winCopy, this.buffer, winWrite, len);
      this.writePos += len;
    }
    else {
      // Overlapping copy: copy a byte at a time.
      for (int k = 0; k < len; k++) {
        winWrite = this.writePos++;
        this.buffer[winWrite] = this.buffer[winCopy+k];
      }
    }
  }

  /**
   * Copy data into the window from a given input source.
   * @param br ByteSource to read input bytes from.
   * @param n Number of bytes to copy in.
   * @return Number of bytes copied in.
   */
  public int fillFrom(ByteSource br, int n) throws EncodingException {
    // n is capped by the free room and by the bytes available. The read at the buffer start
    // happens only if the first read filled up to the end.
    if ((this.size - this.filled) < n) {
      n = this.size - this.filled;
    }

    if (br.available() < n) {
      n = br.available();
    }

    int nb;
    int maxcnt = this.size - this.writePos;

    if (n > maxcnt) {
      nb = br.read(this.buffer, this.writePos, maxcnt);
      if (nb == maxcnt) {
        nb += br.read(this.buffer, 0, n - maxcnt);
      }
    }
    else {
      nb = br.read(this.buffer, this.writePos, n);
    }
    
    // Update the write position.
    this.writePos += nb;
    this.writePos &= this.mask;
    this.filled   += nb;
    return nb;
  }

  /**
   * Obtain the amount of remaining room in this window.
   */
  public    int remaining () {       return this.size - this.filled;   }
  public    int filledCount  () {       return this.filled;  }

  /**
   * Copy data out of the window and return to the caller.
   * @param output Where to write the output to.
   * @param offset Where in the output to start writing.
   * @param max_len Maximum number of bytes to copy out.
   * @return Number of bytes copied out.
   */
  public int copyOut(byte[] output, int offset, int max_len) throws EncodingException {
    int copied, bufferOffset;

    // Copies out the oldest max_len unread bytes. With size 8, writePos 2, filled 5 and max_len
    // 10, it copies buffer[5..8) and then buffer[0..2).
    bufferOffset = this.writePos;   // end of the data to copy out.

    // Are we limited by the amount of data?
    if (max_len > this.filled) {
      max_len = this.filled;
    }
    else {
      // we're limited by how much the user wanted.
      bufferOffset = (this.writePos - this.filled + max_len) & mask;
    }
    copied = max_len;

    // Copy the part that wraps around from the buffer end.
    int wrapped = max_len - bufferOffset;
    if (wrapped > 0) {
      System.arraycopy(this.buffer, (this.size - wrapped),
                       output, offset, wrapped);
      offset += wrapped;
      max_len = bufferOffset;
    }

    // Copy the part that ends at bufferOffset.
    System.arraycopy(this.buffer, (bufferOffset - max_len),
                     output, offset, max_len);
    this.filled -= copied;
    if (this.filled < 0) {
      throw new EncodingException(199,
                                  "window not filled");
    }
    return copied;
  }
}
