/*
 * Stores each reported thumbnail size in the row state, but only while the dropped flag is true.
 */
package fleet.frontend.ui.tabs

import androidx.compose.ui.unit.IntSize
import noria.StateCell
import noria.set

private class ThumbnailSizeHandler(
    private val tabsDndState: TabsDndState,
    private val thumbnailSizeInRow: StateCell<IntSize?>,
) : (IntSize) -> Unit {
    override fun invoke(p1: IntSize) {
        if (tabsDndState.dropped.get()) {
            thumbnailSizeInRow.set(p1)
        }
    }
}
