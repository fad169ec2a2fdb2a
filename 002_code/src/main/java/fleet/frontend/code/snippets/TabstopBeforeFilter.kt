package fleet.frontend.code.snippets

/**
 * Same predicate as the after filter: tabstop flag only.
 */
private val TabstopBeforeFilter: (TabstopIndex) -> Boolean = { (_, isTabstop) -> isTabstop }
