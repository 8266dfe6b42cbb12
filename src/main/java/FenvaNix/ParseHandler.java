package FenvaNix;

/**
 * Callbacks a parser makes while reading a document. onOpenTag gets the unprefixed name with the
 * prefix in nsprefix. The path arguments of onRecord, onDefine and onBinary are XPath expressions
 * to the node, and onBinary's data starts at offset in buf. onEnd signals a stop, and onError
 * carries a status code with its message.
 */
public interface ParseHandler {
  /**
   * Handle an opening tag.
   * @param name Name of tag, unprefixed.
   * @param depth Nesting level of tree.
   */
  void onOpenTag(String name, int depth, String nsprefix);

  /**
   * Handle character data.
   * @param type Type of data.
   * @param data The received characters.
   */
  void onCharData(int type, String data);

  /**
   * Handle a processing instruction.
   * @param target Target string.
   * @param data Processing instruction data.
   */
  void onProcessingInstr(int target, String data);

  /**
   * Stop parsing.
   */
  void onEnd();

  /**
   * Handle errors that occur during processing.
   * @param status Status code.
   * @param messageText Message associated with error.
   */
  void onError(int status, String messageText);

  /**
   * Handle a parsing record.
   * @param id1 attribute name
   * @param id2 attribute value
   * @param id3 tag name
   * @param ns  tag namespace
   * @param type type of record.
   * @param offset Offset of record.
   * @param length Length of record.
   * @param path XPath expression to node in tree.
   * @param tag Tag in document.
   */
  void onRecord(String id1, String id2, String id3, String ns, int type, int offset, int length,
                String path, int[] tag);

  /**
   * Handle any define tag.
   * @param name name of the tag.
   * @param value value of the tag.
   * @param isDefOption indicates if define or option.
   * @param path the path of the tag.
   */
  void onDefine(String name, int value, int isDefOption, String path);

  /**
   * Handle binary records encountered in a parse.
   * @param type type of record.
   * @param buf the buffer containing the records.
   * @param offset the offset within <code>buf</code> to start from.
   * @param inlen
   * @param path XPath expression to node in tree.
   * @param cdata Tag in document.
   * @param status Status of parsing.
   */
  void onBinary(int type, byte[] buf, int offset, int inlen, String path,
          String cdata, int status);
}
