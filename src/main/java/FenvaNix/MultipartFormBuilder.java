package FenvaNix;

import java.io.File;
import java.util.Vector;

/**
* Creates and sends a Multipart Form-Data POST request to the server.
*/
public class MultipartFormBuilder extends HttpConnection {

    /**
     * 0 means idle, otherwise the running action; changed only under stateLock.
     */
    private int actionState = 0;
    private Vector fileVars = new Vector();
    private Vector formVars = new Vector();
    protected MimeMessage encoder;
    private SettingsApi listener;

    /**
     * MultipartFormBuilder constructor
     *
     * @param socket the owner; receives the events when it is a SettingsApi
     * @param ev the object passed on to the encoder
     */
    public MultipartFormBuilder(Object socket, Object ev) {
        super(socket, ev);

        // Events are forwarded only when the owner implements SettingsApi. Otherwise listener
        // stays null and every notify method drops them.
        if (socket instanceof SettingsApi) {
            listener = (SettingsApi) socket;
        }

        // The encoder gets no owner, and its settings are fixed here for every post.
        encoder = new MimeMessage(null, ev);
        encoder.setIncludeHeaders(false);
        encoder.setMaxParts(-1);
    }

    @Override
    public void dispose(boolean wait) {
        if (encoder != null) {
            encoder.release();
        }
        super.dispose(wait);
    }

    @Override
    protected String handleConfig(PropertyRequest pr) throws MailException {

        if (pr.isNamed("DontFoldHeaders")) {
            return encoder.handleConfig(pr);
        } else if (pr.isNamed("FormVarContentType")) {
            int i = pr.getIndex();
            if (pr.isGet()) {
                return adjustBodyState(i).getContentType();
            } else {
                adjustBodyState(i).setContentHeader(pr.getString());
            }
        } else if (pr.isNamed("FileVarContentTransferEncoding")) {
            int i = pr.getIndex();
            if (pr.isGet()) {
                return getFileVar(i).getEncoding();
            } else {
                getFileVar(i).setEncoding(pr.getString());
            }
        } else {
            return super.handleConfig(pr);
        }

        // Set branches return an empty string.
        return "";
    }

    /**
     * Adds a file field to the POST request.
     *
     * @param header The name of the file field.
     * @param value The value of the file field.
     * @throws MailException The operation did not finish successfully.
     */
    public void addFileVar(String header, String value) throws MailException {
        // The last two FileEntry fields are left null.
        fileVars.add(new FileEntry(header, value, null, null));
    }

    /**
     * Adds a form field to the POST request.
     *
     * @param name The name of the field to add.
     * @param value The value of the field to add.
     * @throws MailException The operation did not finish successfully.
     */
    public void addFormVar(String name, String value) throws MailException {
        formVars.add(new CookieEntry(name, value));
    }

    /**
     * Stops the current action, if any.
     *
     * @throws MailException The operation did not finish successfully.
     */
    @Override
    public void interrupt() throws MailException {
        runAction(0);
    }

    /**
     * Clears the form fields before the base action runs.
     *
     * @throws MailException The operation did not finish successfully.
     */
    public void reset() throws MailException {
        runAction(2);
    }

    /**
     * Builds the multipart body from the form and file fields and posts it.
     *
     * @throws MailException The operation did not finish successfully.
     */
    public void upload() throws MailException {
        runAction(1);
    }

    /**
     * Sets the URL, then builds the multipart body and posts it.
     *
     * @param url The URL to which the POST request should be sent.
     * @throws MailException The operation did not finish successfully.
     */
    public void uploadTo(String url) throws MailException {
        setUrl(url);
        runAction(1);
    }

    /**
     * Returns the form field at the given index, creating it if the slot is empty.
     *
     * @param i The value of the FormVarIndex property.
     * @throws MailException The operation did not finish successfully.
     */
    public CookieEntry adjustBodyState(int i) throws MailException {
        // The index must be within the current size. An empty slot is filled first, so the cast
        // never returns null.
        handleRedirect(i);
        return (CookieEntry) formVars.elementAt(i);
    }

    /**
     * Checks the form field index and fills an empty slot.
     */
    void handleRedirect(int i) throws MailException {
        if (i < 0 || i >= formVars.size()) {
            throw new MailException(202, "Invalid FormVarIndex.");
        } else if (formVars.elementAt(i) == null) {
            formVars.setElementAt(new CookieEntry(), i);
        }
    }

    /**
     * Returns the form fields.
     *
     * @return A vector of form variables
     */
    public Vector getFormVars() {
        return formVars;
    }

    /**
     * Returns the size of the form fields array.
     *
     * @return The number of items in the form fields array.
     */
    public int createProxy() {
        return formVars.size();
    }

    /**
     * Sets the size of the form fields array.
     *
     * @param size The size of the form field array value.
     * @throws MailException The operation did not finish successfully.
     */
    private void setFormVarCount(int size) throws MailException {

        if (size < 0) {
            throw new MailException(202, "Invalid FormVarCount.");
        }

        // Growing pads with null slots, which adjustBodyState fills on access. Shrinking drops
        // entries from the end.
        formVars.setSize(size);
    }

    /**
     * Returns value of the FileVars.
     *
     * @param index The array index that specifies which FileVars item to
     * return.
     * @return FileEntry object
     * @throws MailException The operation did not finish successfully.
     */
    public FileEntry getFileVar(int index) throws MailException {
        ensureFileVar(index);
        return (FileEntry) fileVars.elementAt(index);
    }

    /**
     * Checks the file field index and fills an empty slot.
     */
    void ensureFileVar(int i) throws MailException {
        if (i < 0 || i >= fileVars.size()) {
            throw new MailException(202, "Invalid FileVarIndex.");
        } else if (fileVars.elementAt(i) == null) {
            fileVars.setElementAt(new FileEntry(), i);
        }
    }

    /**
     * Returns the file fields.
     */
    public Vector getFileVars() {
        return fileVars;
    }

    /**
     * Returns the number of file fields.
     *
     * @return The size of the File Form Field array
     */
    public int clearFields() {
        return fileVars.size();
    }

    /**
     * Sets the size of the file field list.
     *
     * @param size The size of the file field array.
     * @throws MailException The operation did not finish successfully.
     */
    private void setFileVarCount(int size) throws MailException {

        // Shrinking drops entries from the end. New slots get an empty FileEntry, not null.
        if (size < 0) {
            throw new MailException(202, "Invalid FileVarCount.");
        } else if (size > fileVars.size()) {
            for (int i = fileVars.size(); i < size; i++) {
                fileVars.add(new FileEntry());
            }
        } else {
            fileVars.setSize(size);
        }
    }

    /**
     * Perform the specified action.
     */
    @Override
    public void runAction(int action) throws MailException {
        runAction2(action);
    }

    /**
     * Perform the specified action: 0 stops, 1 posts the form, 2 clears the form fields.
     */
    private void runAction2(int action) throws MailException {

        // Stop skips the busy check so it can cancel an action already running.
        if (action == 0) {
            super.runAction(0);
            return;
        }

        File postFile = null;
        // Check-and-set under one lock, so two callers cannot both start. The second gets error
        // 532.
        synchronized (lock) {
            if (actionState != 0) {
                throw new MailException(532, "Busy performing current action.");
            }

            startTimer();
            actionState = action;
        }

        try {
            switch (action) {
                case 1:
                    encoder.performAction(5);

                    // Counts are read once. The loops use accessors that fill any null slots.
                    int fvCount = createProxy();
                    int ffCount = clearFields();

                    // All form fields are appended to the encoder's parts before all file fields,
                    // in index order.
                    Vector postStreams = encoder.getParts();
                    for (int i = 0; i < fvCount; i++) {
                        CookieEntry ent = adjustBodyState(i);
                        ent.setValue(ByteArrays.normalize(ent.getValue()));
                        // An empty value clears the file name.
                        if (ent.isEmptyValue()) {
                            ent.setFileName("");
                        }
                        ent.setMode(0);
                        ent.setSourcePath("");
                        postStreams.add(ent);
                    }

                    for (int i = 0; i < ffCount; i++) {
                        FileEntry ent = getFileVar(i);

                        if (ent.getContentType().length() == 0) {
                            ent.setContentType("application/octet-stream");
                        }
                        // File entries without a path get mode 4 and no source; otherwise the path
                        // becomes the source.
                        if (ent.getFilePath().length() == 0) {
                            ent.setMode(4);
                            ent.setSourcePath("");
                        } else {
                            ent.setSourcePath(ent.getFilePath());
                        }
                        postStreams.add(ent);
                    }

                    // The temp file, content type and post-data file are set only when at least
                    // one field exists. With none, base action 2 runs without them.
                    if (fvCount + ffCount > 0) {
                        // Redirect output to a temporary file in preparation for POST
                        postFile = FileAccess.createTempFile(null);
                        encoder.setBytes(ByteUtils.toBytes(postFile.toString()));
                        encoder.performAction(3);
                        // The boundary in the header must be the one the encoder writes into the
                        // body.
                        setContentType("multipart/form-data; boundary=\"" + encoder.getBoundary() + "\"");
                        setInputFileName(postFile.toString());
                    }
                    super.runAction(2);
                    break;
                case 2:
                    setFormVarCount(0);
                    setFileVarCount(0);
                    super.runAction(4);
                    break;
                default:
                    break;
            }
        } finally {
            // Runs even when posting throws. A delete exception is reported, not thrown, so it
            // cannot replace the action's own outcome.
            if (postFile != null) {
                try {
                    postFile.delete();
                } catch (Exception e) {
                    reportError(new MailException(304,
                            "Could not delete temporary file \""
                            + postFile.getName() + "\"."));
                }
            }

            synchronized (lock) {
                try {
                    // On a pending error, code 201 also disconnects, ignoring failures there. The
                    // connection is released either way.
                    if (lastError != null) {
                        if (lastError.getCode() == 201) {
                            try {
                                dispatchConnect(false, false);
                            } catch (MailException ex) {

                            }
                        }

                        setLastError(null);
                    }
                } finally {
                    actionState = 0;
                    release();
                }
            }
        }
    }

    @Override
    public void fireError(int statusCode, String description) {
        if (listener != null) {
            listener.notifyStatus(statusCode, description);
        }
    }

    @Override
    public void fireStatus(String newCookie, int cookieCount, String cookies, String set) {
        if (listener != null) {
            // The set argument is not forwarded.
            listener.notifyEvent(newCookie, cookieCount, cookies);
        }
    }

    @Override
    public void notifyRedirect(String location, boolean[] cancel) {
        if (listener != null) {
            listener.notifyFlags(location, cancel);
        }
    }

    @Override
    public void fireClosed(int errorCode, String errorMessage) {
        // The base handler runs before the listener hears of the disconnection.
        super.fireClosed(errorCode, errorMessage);
        if (listener != null) {
            listener.notifyProgress(errorCode, errorMessage);
        }
    }

    @Override
    public void fireNotice(int messageCode, String messageText) {
        if (listener != null) {
            listener.notifyMessage(messageCode, messageText);
        }
    }

    @Override
    public void notifyHeader(String headerLine, String headers) {
        // Header and info events are suppressed while an error is pending.
        if (listener != null && lastError == null) {
            listener.notifyHeader(headerLine, headers);
        }
    }

    @Override
    public void notifyCookie(String localHost, String localIP, String remoteHost, String remoteIP, String message,
            boolean direction) {
        if (listener != null && lastError == null) {
            listener.notifyDetails(localHost, localIP, remoteHost, remoteIP, message, direction);
        }
    }

    @Override
    public void fireStartTransfer(int commandCode) {
        if (listener != null) {
            if (commandCode == 0) {
                // A code of 0 reports 0% progress; any other code starts a transfer.
                listener.notifyState(0);
            } else {
                listener.notifyCount(commandCode);
            }
        }
    }

    @Override
    public void notifyData(int direction, long position, int count, byte[] buffer) {
        if (listener != null) {
            // Direction 0 reports only
            // the percentage.
            if (direction == 0) {
                listener.notifyState(count);
            } else {
                listener.notifyBlock(direction, position, count, buffer);
            }
        }
    }

    @Override
    public void fireEndTransfer(int percentDone) {
        if (listener != null) {
            if (percentDone == 0) {
                // An argument of 0 reports 100%; any other value ends a transfer.
                listener.notifyState(100);
            } else {
                listener.notifyStep(percentDone);
            }
        }
    }
}
