/*
 * Package-private subclass of AsnBaseType that adds no members of its own.
 */
package FenvaNix;

class CodecHelper extends AsnBaseType
{
}
