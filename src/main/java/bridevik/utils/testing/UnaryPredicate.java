package bridevik.utils.testing;

/**
 * A single test on an arbitrary object. It is package-private, so it is only visible within
 * bridevik.utils.testing.
 */
interface UnaryPredicate {
	public boolean execute(Object input);
}
