/*
 * Declares an ItemBase subtype that adds no members of its own.
 */
package FenvaNix;

class PlaceholderItem extends ItemBase {
}
