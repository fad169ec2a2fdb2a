/*
 * Fills a split view from the split panel's splits. The first pane always gets splits[0], and the
 * second pane gets splits[1] when it exists.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable
import fleet.frontend.layout.SplitPanelEntity
import noria.ui.components.split.SplitContext
import noria.ui.components.split.SplitModel

class SplitViewContent(private val splitPanelEntity: SplitPanelEntity) : @Composable (SplitContext, SplitModel) -> Unit {

    @Composable override fun invoke(splitView: SplitContext, it: SplitModel) {
        // Throws IndexOutOfBoundsException if the panel has no splits.
        val first = splitPanelEntity.splits[0]
        val second = splitPanelEntity.splits.getOrNull(1)

        with(splitView) {

            splitView.first(shape = context.islandSplitPanelShape, content = { FirstScope(first)(this) })
            // With one split, shown is false and SecondScope receives null.
            splitView.second(shown = second != null, shape = context.islandSplitPanelShape,
                   content = { SecondScope(second)(this) })
        }
    }
}
