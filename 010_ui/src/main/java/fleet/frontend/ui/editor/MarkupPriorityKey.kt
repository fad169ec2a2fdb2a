/*
 * Key function that reads a markup event's priority as a nullable Comparable.
 */
package fleet.frontend.ui.editor

private typealias PriorityKey = (MarkupEvent) -> Comparable<*>?
private val MarkupPriorityKey: PriorityKey = { it.priority }
