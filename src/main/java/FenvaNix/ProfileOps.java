/*
 * String constants: an admin user name, plus XML-style fragments that declare a profile namespace
 * prefix, an action input with its allowed values and default, and wildcard profile input and
 * output descriptors.
 */
package FenvaNix;

class ProfileOps
{
	public static final String ADMIN_USER =
	  "admin";

	public static final String PROFILE_NAMESPACE =
	   "<ns prefix='profile' name='http://www.product.example/ns?ProfileOps/v1'/>";
	   
   	public static final String ACTION_INPUT =
	     "<input name=action desc='The action to be performed on the profile.' " +
			  "values='get, update, delete, replace' " +
				  "default='get' req='true'/>";
	   
	public static final String PROFILE_INPUT =
		   "<input name=profile:* desc='The profile attribute to be manipulated.'/>";

	public static final String PROFILE_OUTPUT =
		   "<output name=profile:* desc='The profile as a result of the action.'/>";
} // class ProfileOps
