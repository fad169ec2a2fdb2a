/*
 * Performs the change that shows and focuses the second split of a panel in the given window.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.actions.PerformChangeScope
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.show

internal class FocusSecondColumnCallback(
    private val splitPanel: SplitPanelEntity,
    private val window: WindowEntity
) : (PerformChangeScope) -> Unit {
    override fun invoke(scope: PerformChangeScope) {
        val splits = splitPanel.splits
        // splits is read again at run time, so this check keeps splits[1] from going out of
        // bounds.
        if (splits.size > 1) {
            scope.show(splits[1], ShowOpts(focus = true, window = window))
        }
    }
}
