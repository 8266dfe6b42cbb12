package FenvaNix;

/**
 * Declares nothing of its own; behaves exactly as AtomFeed.
 */
class AtomFeed2 extends AtomFeed
{
	// no functionality.
}
