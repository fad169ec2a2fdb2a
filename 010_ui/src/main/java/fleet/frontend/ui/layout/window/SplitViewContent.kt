package fleet.frontend.ui.layout.window

import fleet.frontend.layout.SplitPanelEntity
import noria.ui.components.split.SplitContext
import noria.ui.components.split.SplitModel

class SplitViewContent(private val splitPanelEntity: SplitPanelEntity) : (SplitContext, SplitModel) -> Unit {

    override fun invoke(splitView: SplitContext, it: SplitModel) {
        // splits[0] throws on an empty panel, and only the first two splits are ever rendered.
        val first = splitPanelEntity.splits[0]
        val second = splitPanelEntity.splits.getOrNull(1)

        with(splitView) {

            splitView.first(shape = getIslandSplitPanelShape(), content = FirstScope(first))
            // With no second split the pane is hidden and SecondScope draws nothing.
            splitView.second(shown = second != null, shape = getIslandSplitPanelShape(),
                   content = SecondScope(second))
        }
    }
}
