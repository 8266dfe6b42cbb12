package FenvaNix;

/**
 * A record whose fields can be read as a PropertyBag.
 */
interface ReadableRecord {
  PropertyBag getFields();
}
