package FenvaNix;

/**
 * Declares nothing of its own; behaves exactly as AtomFeedBase.
 */
class AtomFeed2 extends AtomFeedBase
{
	// no functionality.
}
