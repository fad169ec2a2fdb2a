/*
 * Tells whether the vertical scroll offset is strictly beyond the fixed top padding.
 */
package fleet.frontend.ui.editor

import androidx.compose.ui.unit.Dp
import noria.NoriaContext
import noria.StateCell
import noria.ui.core.ScrollState

internal class ScrolledPastPadding(
    private val verticalScrollState: StateCell<ScrollState>,
    private val paddingTop: Dp,
) : (NoriaContext) -> Boolean {
    /**
     * With 8 dp padding, y = 8 gives false and y = 9 gives true.
     */
    override fun invoke(memo: NoriaContext): Boolean =
        memo.read(verticalScrollState).position.y > paddingTop
}
