package FenvaNix;

import java.util.Vector;

/**
 * A store of named profile values, attached to a scope under its prefix ("prefix:name").
 */
abstract class SettingsBase extends PropertyBag implements ProfileProvider {

  protected String prefix = "";

  public abstract PropertyBag forFilter(String filter, boolean local);

  public abstract String getProfile(String key, boolean decrypt) throws FunctionException;

  public abstract void setProfile(String key, String value) throws FunctionException;

  public abstract Vector listProfiles(String filter, boolean refresh);

  /**
   * Sets every profile on scopeItem as prefix:name.
   */
  public void attachScope(RequestExecutor context, Item scopeItem) throws XeroException {
    for (Object name : listProfiles("*", false)) {
      scopeItem.setValue(prefix + ":" + name, getProfile((String) name, false));
    }
  }
}
