/*
 * Pairs a start offset with case sensitivity, and data-class equality compares both fields.
 */
package fleet.frontend.code.completion

internal data class MatcherKey(val startOffset: Long, val caseSensitive: Boolean)
