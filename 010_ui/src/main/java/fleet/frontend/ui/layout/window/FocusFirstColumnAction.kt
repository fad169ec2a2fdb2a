/*
 * Moves focus to the first column of a split panel. It resolves both requirements from the change
 * scope and shows the first split with focus in that window.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.actions.PerformChangeScope
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.show
import noria.model.Requirement

class FocusFirstColumnAction(
    private val splitPanelEntity: Requirement<SplitPanelEntity>,
    private val windowEntity: Requirement<WindowEntity>
) : (PerformChangeScope) -> Unit {
    override fun invoke(scope: PerformChangeScope) {
        val splitPanel = scope.getValue(splitPanelEntity)
        val window = scope.getValue(windowEntity)
        // first() throws NoSuchElementException if the panel has no splits.
        scope.show(splitPanel.splits.first(), ShowOpts(focus = true, window = window))
    }
}
