package FenvaNix;

/**
 * Default parameter spec
 */
class DefaultParams extends ParamSpec {  
  /**
   * Creates a new defaultparams
   */
  public DefaultParams() {
    super();
    
    this.setup(2, 2, false);
    
    this.kind = 3;    
  }
}
