package FenvaNix;

/**
 * Gives an operation the sections of the statement being run (OperationInput.getSection).
 */
public class LanguageService {

  private final OperationInput input;
  private final RequestExecutor context;

  public LanguageService(OperationInput input) {
    this.input = input;
    this.context = null;
  }

  /**
   * The sections of a request: its items by section path (RequestExecutor.addSectionItem).
   */
  public LanguageService(RequestExecutor context) {
    this.input = null;
    this.context = context;
  }

  public Record getSection(String name) {
    if (input != null) {
      return input.getSection(name);
    }
    Record section = new Record();
    Item item = context.getExistingItem(name);
    if (item != null) {
      section.copyFrom(item);
    }
    return section;
  }
}
