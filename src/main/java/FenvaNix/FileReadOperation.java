/*
 * Reads an item from a file on disk. execute checks the file input, builds a ResultReader from the
 * same operation input and feeds it the file decoded as UTF-8. getInfo describes the accepted
 * inputs. Both streams are closed in the finally block whether reading succeeds or fails.
 */
package FenvaNix;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Operation class which reads an item from a file
 */
public class FileReadOperation implements Operation {  
  /**
   * Describes this operation
   */
  public String getInfo() {      
    return("<rsb:info desc='Reads an rsb item from a file.'>" +
      "<ns prefix='rsb' name='http://www.rssbus.com/ns?RsbOps/v2/'/>" +
      "<input name=file desc='The path of the file from which to read the item.' required='true'/>" +
      "<input name=format desc='The format of the file.' values='XML,JSON,RSS,ATOM,VCARD' def='XML'/>" +
      "<input name=cardpropertyonly desc='Indicates whether to output vCard pre-defined properties only.' def='false'/>" +
      "<input name=params:* desc='Specifies parameters for a vCard properties. For example, params:tel@type=WORK.' />" +
      "<output name=* desc='The output varies depends on the file.'/>" +
      "</rsb:info>"
    );    
  }  
  /**
   * Reads from a file
   */
  public void execute(OperationInput input) throws FunctionException {
    String filePath = input.getValue("file");
    if (filePath == null || filePath.equals("")) {
      throw new FunctionException("rsb:read", "The file name cannot be null.");
    }

    File file = new File(filePath);

    // A directory passes this check and only fails later when opened, which ends in the generic
    // open error.
    if (!file.exists()) {
      throw new FunctionException("rsb:read", "Unable to find the file specified.");
    }

    // Created outside the try block, so exceptions from create reach the caller unchanged.
    ResultReader reader = ResultReader.create(input);

    FileInputStream stream = null;
    InputStreamReader streamReader = null;

    try {
      stream = new FileInputStream(filePath);
      streamReader = new InputStreamReader(stream, "UTF-8");
      reader.read(streamReader);
    }
    catch (Exception ex) {
      // Any failure while opening or reading, including one thrown by reader.read, is reported
      // with this one message.
      throw new FunctionException("rsb:read", "Unable to open the file.");
    }
    finally {
      // Closing the InputStreamReader also closes the wrapped stream, so the second close does
      // nothing. Close errors are swallowed so they cannot replace the outcome.
      try {
        if (streamReader != null) {
          streamReader.close();
        }
        if (stream != null) {
          stream.close();
        }
      } catch (Exception e) { }
    }
  }
}
