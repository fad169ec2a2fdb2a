/*
 * Keeps only TabstopIndex values whose destructured isTabstop component is true.
 */
package fleet.frontend.code.snippets

internal val TabstopBeforeFilter: (TabstopIndex) -> Boolean = { (_, isTabstop) -> isTabstop }
