/*
 * Key function that reads a markup event's id as a nullable Comparable.
 */
package fleet.frontend.ui.editor

private typealias LongKey = (MarkupEvent) -> Comparable<*>?
private val MarkupIdKey: LongKey = { it.id }
