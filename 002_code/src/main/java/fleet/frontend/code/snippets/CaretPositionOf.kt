/*
 * Converts a markup interval into a CaretPosition built from its start twice, then its end.
 */
package fleet.frontend.code.snippets

import andel.editor.CaretPosition
import andel.intervals.Interval
import noria.model.components.editor.MarkupData

internal val CaretPositionOf: (Interval<Long, MarkupData>) -> CaretPosition = { interval: Interval<Long, MarkupData> ->
  CaretPosition(
    interval.from,
    interval.from,
    interval.to)
}
