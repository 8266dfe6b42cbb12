/*
 * Appends log text to the file path given at construction, and creates the file if it is absent.
 * writeLine adds the platform line separator and writeRaw writes the text as given. Each write
 * opens the file in append mode and closes it again. A null path, a file that cannot be created or
 * an I/O error drops the message without any error.
 */
package FenvaNix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class FileLogWriter extends LogWriter 
{
    /**
     * defines the file path to write to
     */
    private String filePath = null;

    /**
     * creates a new FileLogWriter
     *
     * @param filePath file path to write to
     * @param level    log level
     */
    public FileLogWriter(String filePath, int level) 
    {
        super(level);

        this.filePath = filePath;
    }

    @Override
    protected void writeLine(String message) 
    {
        String sb = message + System.lineSeparator();

        appendToFile(filePath, sb);
    }

    @Override
    protected void writeRaw(String message) 
    {
        appendToFile(filePath, message);
    }

    private static void appendToFile(String filePath, String message) 
    {
        File file;
        FileOutputStream out;

        if (filePath != null)
        {
            file = new File(filePath);

            if (!file.exists())
                try 
                {
                    // False means the file appeared between the check and the call, and that
                    // message is then dropped, not appended.
                    if (!file.createNewFile())
                        return;
                } catch (IOException ex) 
                {
                    return;
                }

            out = null;

            try
            {
                // True opens the file in append mode, so the lines already there are kept.
                out = new FileOutputStream(file, true);
                out.write(ByteUtils.toBytes(message));
            }
            catch (IOException io)
            {

            }
            finally
            {
                // Closing happens in finally so the handle is released even when the write throws.
                if (out != null) 
                {
                    try 
                    {
                        out.close();
                    } catch (IOException ex) {

                    }
                }
            }
        }
    }
}
