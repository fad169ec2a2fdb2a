/*
 * Keeps markup intervals that end strictly before the caret's selection start; an interval ending
 * exactly at that start is rejected.
 */
package fleet.frontend.code.daemon

import andel.editor.Caret
import andel.intervals.Interval
import noria.model.components.editor.MarkupData

private class CaretBeforeFilter(
    private val caret: Caret
) {
    operator fun invoke(it: Interval<Long, out MarkupData>): Boolean {
        return it.to < caret.position.selectionStart
    }
}
