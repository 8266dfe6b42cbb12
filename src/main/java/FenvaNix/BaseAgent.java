package FenvaNix;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;

/**
 * Base class for line-oriented clients that send commands over a socket and
 * read the responses, transferring data from/to streams or local files.
 */
public class BaseAgent extends ProxySocket {

    protected static final byte[] SPACE_BYTES = ByteUtils.getBytes(" ");
    protected static final byte[] DASH_BYTES = ByteUtils.getBytes("-");
    protected ByteBuffer2 inputBuffer = new ByteBuffer2();
    protected String response2 = null;
    protected InputStream inputStream = null;
    protected String inputFileName = "";
    protected String outputFileName = "";
    protected int errorAction = 0;
    protected OutputStream outputStream2 = null;
    private RandomAccessFile outputFile = null;
    protected int transferMode;
    long bytesTransferred = 0;
    protected ProgressTracker[] chunkBuffers = {new ProgressTracker(), new ProgressTracker()};
    /**
     * Remote port that selects mode 2 instead of mode 1 when no connection mode is set.
     */
    int fallbackCode = 0;

    BaseAgent(Object request, Object callback) {
        this(request, null, callback);
    }

    BaseAgent(Object request, Socket proxy, Object callback) {
        super(request, proxy, callback);
        setTimeout(60); setSingleLineMode(true);
    }

    /**
     * Determines the connection mode from the remote port if none was explicitly set
     */
    @Override
    void updateEffectiveMode() {
        // 0 means no mode was set explicitly. In that case a remote port equal to fallbackCode
        // picks 2, and any other port picks 1.
        effectiveMode = getConnectMode();
        if(effectiveMode == 0)
            effectiveMode = getRemotePort() == fallbackCode ? 2 : 1;
    }

    public int getTransferMode() {
        return transferMode;
    }

    public void setTransferMode(int value) throws MailException {
        transferMode = value;
    }

    /**
     * Last response received from the server.
     */
    public String getResponse() {
        // Never null. Before any response, and while waitForResponse() is waiting, this returns
        // "".
        return response2 != null ? response2 : "";
    }

    /**
     * Returns the name of the local file that will hold the document returned by the server.
     */
    public String getOutputFileName() {
        return outputFileName;
    }

    /**
     * Sets the name of a local file that will hold the document returned by the server.
     */
    public void setOutputFileName(String value) {
        // A non-empty name drops any output stream, while an empty one keeps it. Setting a stream
        // later does not clear the name, and writes then go to the stream.
        outputFileName = ByteUtils.nullToEmpty(value);
        if(outputFileName.length() != 0) outputStream2 = null;
    }

    /**
     * Used to provide a stream that will receive the document returned by the server.
     */
    public void setOutputStream2(OutputStream value) {
        outputStream2 = value;
    }

    /**
     * Returns the name of the local file whose contents are sent to the server.
     */
    public String getInputFileName() {
        return inputFileName;
    }

    public void setInputFileName(String value) {
        inputFileName = ByteUtils.nullToEmpty(value);
        // A non-empty name drops any input stream. transferFrom() reads from a stream whenever one
        // is set, whatever the name.
        if(inputFileName.length() != 0) inputStream = null;
    }

    /**
     * Sets a stream from which the document to send to the server is read.
     */
    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    void startTimer() {
        super.startTimer();
        // Assigned after super.startTimer(), so this value is the one left standing.
        sslState = 1;
    }

    /**
     * Sends the bytes and waits for a response
     */
    void sendBytes2(byte[] a) throws MailException {
        sendBlocks(a, 1);
        waitForResponse();
    }

    /**
     * Sends command + suffix and waits for a response
     */
    void sendCommand(String command, String param) throws MailException {
        sendCommandWithParams(command, null, param);
    }

    void sendCommandWithParams(String c, String p, String suffix) throws MailException {
        // A null command sends nothing but still waits for a response. An empty p adds no space,
        // so ("NOOP", "", suffix) sends "NOOP" followed by the suffix.
        if(c != null) {
            if(p != null && p.length() > 0) c += " " + p;
            sendLine2(c + suffix);
        }
        waitForResponse();
    }

    /**
     * Does not wait for a response
     */
    void sendString(String s, int mode) throws MailException {
        sendBlocks(codec.encode(s), mode);
    }

    /**
     * Sends a string to the socket. Does not wait for a response
     */
    void sendLine2(String line) throws MailException {
        sendStringTo(line, null);
    }

    void sendStringTo(String s, OutputStream out) throws MailException {
        writeBytesTo(codec.encode(s), 1, out);
    }

    void sendBinary(byte[] a) throws MailException {
        sendBlocks(a, 1);
    }

    /**
     * Sends the whole array to the socket.
     */
    @Override
    void sendBlocks(byte[] a, int direction) throws MailException {
        writeData(a, 0, a.length, direction, null);
    }

    /**
     * @param os Optional OutputStream to receive the data instead of the socket
     */
    void writeBytesTo(byte[] a, int direction, OutputStream os) throws MailException {
        writeData(a, 0, a.length, direction, os);
    }

    void writeData(byte[] a, int start, int length, int direction, OutputStream os)
            throws MailException {
        if(os != null) {
            try {
                os.write(a, start, length);
                // Bytes diverted to os are counted through fireUnused() unless direction is 1. I/O
                // failures become code 304.
                if(direction != 1) fireUnused(length, a);
            } catch(IOException f) {
                throw new MailException(304, f.getMessage());
            }
        } else sendBlocksWithSize(a, start, length, direction);
    }

    void closeTransfer() throws MailException {
        synchronized(lock) {
            // Nothing to do while still connected
            if(isConnected())
                return;

            setAutoFlush(false);

            // Drops any partial reply, so it cannot be read as the answer to a later command.
            inputBuffer.clear();

            dispatchConnect(true, true);
        }
    }

    /**
     * Returns the header block of the response including the empty line at the end of the header.
     */
    protected static String extractHeaderBlock(String s) {
        // Sanity check the length first
        if(s == null || s.length() == 0)
            return "";

        // A terminator is appended so that indexOf() always finds one, and the result ends with a
        // single CRLF. "A: 1\r\nB: 2\r\n\r\nbody" gives "A: 1\r\nB: 2\r\n". A trailing bare CR is
        // completed, so "A: 1\r" gives "A: 1\r\n".
        if(s.endsWith("\r")) s += "\n\r\n";
        else s += "\r\n\r\n";
        return s.substring(0, s.indexOf("\r\n\r\n") + 2);
    }

    byte[] computeMacHeader(byte[] data, String tag, String mac) throws MailException {
        SecurityContext bb = new SecurityContext(null, lock);
        bb.mode = 1;
        bb.setIncludeHeaders(false);
        bb.setEncodedData(data);
        bb.convert(1);
        byte[] macValue = new HmacDigest2(ByteUtils.toBytes(mac)).compute(bb.getDecodedData());

        String result = "";
        // Lower-case hex with two digits per byte, so byte 0x0A adds "0a". The added header is the
        // tag, a space, then this string.
        for(int i = 0; i < macValue.length; i++) {
            String byteValue = ByteUtils.toHexString(macValue[i] & 0xff).toLowerCase();
            // Ensure we have two hex digits
            result += (byteValue.length() == 1 ? "0" + byteValue : byteValue);
        }

        bb.setDecodedData(ByteUtils.toBytes(tag + " " + result));
        bb.convert(2);
        return bb.getEncodedData();
    }

    /**
     * Returns true if an output stream or file was supplied by the user.
     */
    protected boolean hasOutputTarget() {
        return outputStream2 != null || outputFileName.length() != 0;
    }

    /**
     * Returns the number of bytes available from the input stream, or the length of the input file.
     */
    protected long getAvailableBytes() throws MailException {
        // available() only counts bytes readable without blocking, so a stream may report less
        // than its full length. Any error counts as 0.
        if(inputStream != null) {
            try {
                return ((long) inputStream.available());
            } catch(Exception e) {
                return 0;
            }
        } else {
            if(inputFileName != null && inputFileName.length() > 0) {
                File f = new File(inputFileName);
                // A named but missing file is error 303. With no stream and no name, the result is
                // 0.
                if(!f.exists())
                    throw new MailException(303, "Specified file does not exist.");

                return f.length();
            } else {
                return 0;
            }
        }
    }

    /**
     * Opens the output file at the given position; failures are thrown or reported
     * depending on errorAction.
     */
    protected void openOutputFile(long mode) throws MailException {
        try {
            outputFile = FileAccess.openRandomAccessFile(outputFileName, mode);
        } catch(IOException ex) {
            MailException s = new MailException(304,
                    "Cannot open/write file \"" + outputFileName + "\".");
            // 0 throws, 1 reports and carries on, and any other value ignores the failure. In the
            // last two cases outputFile keeps whatever value it had before.
            switch(errorAction) {
                case 0:
                    throw s;
                case 1:
                    reportError(s);
                    break;
            }
        }
    }

    /**
     * Writes to the output stream or file. S contains the data, c contains anything
     * to write after that.
     */
    protected void writeWithTrailer(byte[] s, byte[] c) throws MailException {
        writeRangeWithTrailer(s, 0, s.length, c);
    }

    /**
     * Behaves the same as writeWithTrailer but takes an offset and count within s
     * instead of the entire array.
     */
    protected void writeRangeWithTrailer(byte[] s, int start, int count, byte[] c)
            throws MailException {
        // The stream wins over the file, and with neither set the data is dropped. c must not be
        // null, and an empty c adds nothing. A failed write runs closeStreams() before throwing
        // 304.
        if(outputStream2 != null) {
            try {
                outputStream2.write(s, start, count);
                if(c.length > 0) outputStream2.write(c);
            } catch(IOException ex) {
                closeStreams();
                throw new MailException(304, "Cannot write to local stream.");
            }
        } else if(outputFile != null) {
            try {
                outputFile.write(s, start, count);
                if(c.length > 0) outputFile.write(c);
            } catch(IOException ex) {
                closeStreams();
                throw new MailException(304, "Cannot write file \"" + outputFileName + "\".");
            }
        }
    }

    /**
     * Closes a currently open stream / file and leaves them null
     */
    protected void closeStreams() {
        // A caller's stream is closed only when isCloseStreamAfterTransfer() holds, but the file
        // is always closed. The finally clears outputFile even when close() fails and the catch
        // returns.
        if(outputStream2 != null && isCloseStreamAfterTransfer()) {
            try {
                outputStream2.close();
            } catch(IOException ex) {
            } finally {
                outputStream2 = null;
            }
        }

        if(outputFile != null) {
            try {
                outputFile.close();
            } catch(IOException ex) {
                return;
            } finally {
                outputFile = null;
            }
        }
    }

    /**
     * Sends the input stream, or the given file if no stream is set.
     *
     * If lines is true, the input is read and sent line by line.
     */
    protected void sendFile(String filename, int pa, int pb, boolean lines)
            throws MailException {
        transferFrom(filename, pa, pb, lines, null);
    }

    /**
     * @param os Optional OutputStream to receive the data instead of the socket
     */
    protected void transferFrom(String filename, int pa, int pb, boolean lines, OutputStream os)
            throws MailException {
        if(inputStream == null) {
            transferFileContent(filename, pa, pb, lines, os);
        } else {
            transferStream(inputStream, pa, pb, lines, os);
        }
    }

    /**
     * @param os Optional OutputStream to receive the data instead of the socket
     */
    protected void transferFileContent(String filename, int pa, int pb, boolean lines,
                                       OutputStream os) throws MailException {
        InputStream inputFile = null;
        try {
            // Attempt to open the file
            inputFile = new BufferedInputStream(new FileInputStream(filename));
            // With pb 1 the file is read through DecodingInputStream.
            if(pb == 1) {
                inputFile = new DecodingInputStream(inputFile);
            }

            transferStream(inputFile, pa, pb, lines, os);
        } catch(IOException ex) {
            // If opening fails, inputFile is still null. The NullPointerException from close() in
            // the finally is then absorbed by its catch.
            throw new MailException(303, "Cannot open file \"" + filename + "\".");
        } finally {
            try {
                inputFile.close();
            } catch(Exception ex) {
            }
        }
    }

    /**
     * @param os Optional OutputStream to receive the data instead of the socket
     */
    protected void transferStream(InputStream inputFile, int pa, int pb, boolean lines,
                                  OutputStream os) throws MailException {
        try {
            if(lines) readLines(new BufferedReader(new InputStreamReader(inputFile)), pa, os);
            else readStream(inputFile, pa, os);
        } finally {
            // Close the stream being read if it is no longer needed
            if(inputStream == null || isCloseStreamAfterTransfer()) {
                try {
                    inputFile.close();
                } catch(Exception ex) {
                }
            }
        }
    }

    /**
     * Read lines from the reader and transfer them calling writeBytesTo
     */
    private void readLines(BufferedReader inputFile, int pa, OutputStream os)
            throws MailException {
        // Each line is sent followed by lineSeparator, replacing the file's own CR LF or LF
        // endings. Text is decoded with the platform default charset. doEvents() runs under lock
        // after every line.
        try {
            String line;
            while((line = inputFile.readLine()) != null) {
                writeBytesTo(codec.encode(line), pa, os);
                writeBytesTo(LINE_END, pa, os);
                synchronized(lock) {
                    doEvents();
                }
            }
        } catch(IOException ex) {
            throw new MailException(305, "Could not read from file.");
        }
    }

    /**
     * Read data from the stream and transfer them calling writeData
     */
    private void readStream(InputStream inputFile, int pa, OutputStream os) throws MailException {
        int n;
        // An out-buffer size of 0 means 64 KiB chunks; the last chunk may be shorter.
        byte[] a = new byte[getOutBufferSize() == 0 ? 65536 : getOutBufferSize()];
        while(true) {
            // Read data from the stream
            try {
                n = inputFile.read(a, 0, a.length);
            } catch(IOException ex) {
                throw new MailException(305, ex.getMessage());
            }

            // Nothing more to send?
            if(n == -1)
                break;

            // Only -1 ends the loop. A read of 0 bytes just sends nothing.
            writeData(a, 0, n, pa, os);
        }
    }

    boolean tryReadResponse() {
        return consumeResponse(true);
    }

    /**
     * Checks whether the input buffer holds a complete response line; if clearLiner is set,
     * takes it out of the buffer as the response.
     */
    boolean consumeResponse(boolean clearLiner) {
        // With an empty terminator no line can be found, so this returns false. With CR LF, a
        // buffer holding "250 OK\r\nrest" yields "250 OK" and leaves "rest". With clearLiner
        // false, the buffer is only inspected.
        int endOfLineOffset = -1;
        int terminatorLength = 0;
        byte[] terminator = getLineTerminator();
        if(terminator.length > 0) {
            // We have a terminator?
            endOfLineOffset = inputBuffer.indexOf(terminator);
            terminatorLength = terminator.length;
        }

        if(endOfLineOffset != -1 && clearLiner) {
            response2 = decodeString(inputBuffer.getData(), 0, endOfLineOffset);
            inputBuffer.remove(0, endOfLineOffset + terminatorLength);
        }

        return endOfLineOffset != -1;
    }

    /**
     * Waits until a full response has been received
     */
    void waitForResponse() throws MailException {
        // response2 is cleared first so the loop below waits for a new reply, not the previous
        // one. A line already buffered is returned without touching the socket.
        dispatchPending();

        // Clear the current response
        response2 = null;

        // If we already have a response in the buffer we don't need to hit the socket
        if(inputBuffer.length() > 0 && tryReadResponse()) {
            return;
        }

        setAutoFlush(true);

        reportProgress(0);

        // Loop until response is set; fail if the connection closes first
        while(response2 == null) {
            // As soon as the connection drops, this throws the recorded lastError, or code 32000
            // if none was recorded.
            if(!isConnected())
                throw lastError == null ? new MailException(32000, "Connection closed.") : lastError;
            doEvents();
        }
    }

    protected String decodeString(byte[] a, int n, int length) {
        return ByteUtils.bytesToString(a, n, length);
    }

    /**
     * Handles a buffer of bytes received from the socket.
     */
    @Override
    public void fireData(byte[] a, boolean atEnd) {
        // No need to put the input data into the buffer?
        if(inputBuffer.length() == 0 && atEnd) {
            // An end-of-packet block with nothing buffered is taken whole as the response, without
            // searching for a terminator.
            response2 = decodeString(a, 0, a.length);
        } else {
            // Add the data to the input buffer
            inputBuffer.append(a);

            // If the completed packet flag is set then add the termination chars so that they can be parsed out like normal
            if(atEnd)
                inputBuffer.append(ByteUtils.copyBytes(getLineTerminator()));

            // Try and extract the response
            if(!tryReadResponse())
                return;
        }

        // Reached only once a complete response is set. A partial line returns above and leaves
        // auto flush unchanged.
        setAutoFlush(false);
    }

    /**
     * Counts the transferred bytes and reports them through onChunk.
     */
    @Override
    public void fireUnused(int n, byte[] a) {
        // Counting stops once lastError is set. bytesTransferred is cumulative and is not reset
        // here.
        if(lastError == null) {
            bytesTransferred += n;
            onChunk(0, bytesTransferred, a);
        }
    }

    @Override
    public void fireNotice(int code, String status) {
    }

    public void onLog(int dir, String text) {
    }

    public void startSslHandshake(int type) {
    }

    public void onChunk(int m, long count, byte[] data) {
    }

    public void onEvent(int type) {
    }
}
