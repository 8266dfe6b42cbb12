package FenvaNix;

/**
 * Base of the codecs; LegacyBase adds nothing to it.
 */
class AbstractCodec {
}
