/*
 * Converts a markup interval into a caret position built from its start offset, passed twice, and
 * then its end offset.
 */
package fleet.frontend.editor

import andel.editor.CaretPosition
import andel.intervals.Interval

import noria.model.components.editor.MarkupData

private object IntervalToCaret : (Interval<Long, out MarkupData>) -> CaretPosition {
    override fun invoke(it: Interval<Long, out MarkupData>) =
        CaretPosition(it.from, it.from, it.to)
}
