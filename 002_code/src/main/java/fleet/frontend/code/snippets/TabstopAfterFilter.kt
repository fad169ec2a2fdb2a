package fleet.frontend.code.snippets

/**
 * Keeps only entries flagged as tabstops; the index is ignored.
 */
private val TabstopAfterFilter: (TabstopIndex) -> Boolean = { (_, isTabstop) -> isTabstop }
