/*
 * Declares no members of its own; all its behavior comes from SessionBase.
 */
package FenvaNix;

class DefaultSession extends SessionBase {
}
