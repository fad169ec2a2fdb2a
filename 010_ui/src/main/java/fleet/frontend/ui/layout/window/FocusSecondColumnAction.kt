/*
 * Offers the "focus second column" intent. It resolves the panel and window from the presenter
 * scope and registers a FocusSecondColumnCallback under the plugin scope only when the panel has
 * more than one split; otherwise it registers nothing.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.actions.IntentPresenterScope
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.WindowEntity
import fleet.kernel.plugins.PluginScope
import noria.model.Requirement

class FocusSecondColumnAction(
    private val splitPanelEntity: Requirement<SplitPanelEntity>,
    private val windowEntity: Requirement<WindowEntity>,
    private val pluginScope: PluginScope
) : (IntentPresenterScope) -> Unit {
    override fun invoke(scope: IntentPresenterScope) {
        val splitPanel = scope.getValue(splitPanelEntity)
        val window = scope.getValue(windowEntity)
        // the action is only offered when there is a second column
        if (splitPanel.splits.size > 1) {
            // The callback receives the already resolved entities rather than the requirements,
            // and checks the split count again when it runs.
            scope.intentCallback(
                pluginScope,
                FocusSecondColumnCallback(splitPanel, window)
            )
        }
    }
}
