/*
 * Declares no members of its own, so it behaves exactly as AbstractCodec.
 */
package FenvaNix;

class LegacyBase extends AbstractCodec
{
}
