package FenvaNix;

/**
 * A named section registered with a request (RequestExecutor.register).
 */
public class Registration {
  public String name;
  public Section section;

  public Registration(String name, Section section) {
    this.name = name;
    this.section = section;
  }
}
