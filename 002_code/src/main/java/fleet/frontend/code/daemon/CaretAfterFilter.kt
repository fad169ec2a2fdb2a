/*
 * Keeps markup intervals that start strictly after the caret's selection end; an interval starting
 * exactly at that end is rejected.
 */
package fleet.frontend.code.daemon

import andel.editor.Caret
import andel.intervals.Interval
import noria.model.components.editor.MarkupData

private class CaretAfterFilter(
    private val caret: Caret
) {
    operator fun invoke(it: Interval<Long, out MarkupData>): Boolean {
        return it.from > caret.position.selectionEnd
    }
}
