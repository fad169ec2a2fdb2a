/*
 * Maps a markup interval to its Long id.
 */
package fleet.frontend.code.snippets

import andel.intervals.Interval
import noria.model.components.editor.MarkupData

private val IntervalIdSelector: (Interval<Long, MarkupData>) -> Long = { it.id }
