package FenvaNix;

/**
 * A tag with a body, inside which rsb:else may stand.
 */
interface BodyTag extends Executable {
}
