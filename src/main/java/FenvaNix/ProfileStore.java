package FenvaNix;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Manages the profile store
 */
class ProfileStore extends SettingsBase implements ProfileProvider {
  public static String PROFILE_PREFIX = "_profile";

  /** The name the store has among a request's items. */
  public static final String ITEM_NAME = RequestExecutor.profileItemName;

  public String filter = "*";
  
  /**
   * The Operation for executing the item
   */
  private static final String OPERATION_NAME = "rsbProfile";
  
  /**
   * The request executor to be used
   */
  private RequestExecutor connection = null;
  
  private Operation handler = null;
  
  /**
   * The internal list of profiles that are available
   */
  private Hashtable profiles = new Hashtable();
  
  /**
   * Creates a new profile store using the executor passed in
   */
  public ProfileStore(RequestExecutor connection) {      
    this.connection = connection;
    
    prefix = PROFILE_PREFIX;
  }

  /**
   * Creates a profile provider for the filter specified
   */
  @Override
  public PropertyBag forFilter(String filter, boolean local) {
    ProfileStore store = new ProfileStore(connection);
    
    store.filter = filter;
    
    return store;
  }

  /**
   * Returns the profile by contacting the connection
   */
  @Override
  public String getProfile(String key, boolean decrypt) throws FunctionException {
    PropertyBag input = connection.createBag();
    
    // Get action for input bag
    input.setValue("action", "get");

    PropertyBag output = connection.createBag();
    PropertyBag context = connection.createBag();    
    
    connection.execute(OPERATION_NAME, input, this, output, context);
    
    return (String) profiles.get(key);
  }
  
  /**
   * Updates a profile or deletes it (when value is null)
   */
  @Override
  public void setProfile(String key, String value) throws FunctionException {
    PropertyBag input = connection.createBag();

    if (value == null) {
      input.setValue("action", "delete");
      input.setValue("profile:" + key, "");
    }
    else {
      input.setValue("action", "update");
      input.setValue("profile:" + key, value);      
    }
    
    PropertyBag output = connection.createBag();
    PropertyBag context = connection.createBag();
    
    connection.execute(OPERATION_NAME, input, this, output, context);
  }

  /**
   * List all profiles matching the filter and includes the filter parameter set in
   * the forFilter() function call
   */
  @Override
  public Vector listProfiles(String filter, boolean refresh) {
    Vector vals = new Vector();
    
    String f = filter;
    
    if (f == null) {
      f = "*";
    }
    
    // If the filter is set in settings, force it
    if (!this.filter.equals("*")) {
      f = this.filter;
    }
    
    try {    
      PropertyBag input = connection.createBag();
      
      // Get action for input bag
      input.setValue("action", "get");

      PropertyBag output = connection.createBag();
      PropertyBag context = connection.createBag();
      
      connection.execute(OPERATION_NAME, input, this, output, context);
    }
    catch (Exception ex) {
      // Ignore exceptions since we want to return all that is matching
    }    
    
    for (Enumeration enumer=profiles.keys();enumer.hasMoreElements();) {
      String key = (String) enumer.nextElement();
      
      if (ValueComparator.matches(key, f) && ValueComparator.matches(key, this.filter)) {
        vals.add(key);
      }
    }
    
    return vals;
  }
  
  /**
   * Loads the profiles from the output bag
   */
  public void loadProfiles(RequestExecutor connection, PropertyBag output) throws FunctionException {
    Vector names = output.getNames("profile:*");
    
    profiles.clear();
    
    for (int i = 0; i < names.size(); i++) {
      String   name = (String) names.elementAt(i);
      String   val  = output.getValue(name);
      
      name = name.substring("profile:".length());
      
      profiles.put(name, val);
    }
  }
}
