/*
 * Key function that reads a markup event's offset as a nullable Comparable.
 */
package fleet.frontend.ui.editor

private typealias OffsetKey = (MarkupEvent) -> Comparable<*>?
private val MarkupOffsetKey: OffsetKey = { it.offset }
