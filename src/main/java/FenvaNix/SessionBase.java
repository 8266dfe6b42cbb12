package FenvaNix;

/**
 * Base of DefaultSession. No caller uses any member of a session, so it declares none.
 */
class SessionBase {
}
