package FenvaNix;

import java.util.Properties;

/**
 * The settings a request runs with (the connection properties).
 */
public class Settings extends Properties {
}
