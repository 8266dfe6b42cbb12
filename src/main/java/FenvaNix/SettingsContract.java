package FenvaNix;

/**
 * The type the settings facades (ConnectionSettings2, ConnectionSettings3) are known by; each hands
 * itself to its engine, which raises the facade's notify methods.
 */
public interface SettingsContract {
}
