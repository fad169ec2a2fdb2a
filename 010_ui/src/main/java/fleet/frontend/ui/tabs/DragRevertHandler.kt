/*
 * Undoes a tab drag by clearing the pending tab to insert and the drop gap index at once. An
 * asynchronous change then clears the dragging flag and puts the tab back into its group at the
 * saved index.
 */
package fleet.frontend.ui.tabs

import com.jetbrains.rhizomedb.exists
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.dragging
import fleet.frontend.layout.TabGroupEntity
import fleet.kernel.plugins.PluginScope

private class DragRevertHandler(
    private val tabsDndState: TabsDndState,
    private val pluginScope: PluginScope,
    private val tab: TabEntity,
    private val tabGroup: TabGroupEntity,
    private val tabIndex: Int,
) : () -> Unit {
    override fun invoke() {
        logger.trace { "revert $tab tab.parent=${tab.parent}" }
        tabsDndState.newTabToInsert.update { null }
        tabsDndState.dropGapIndexState.update { null }

        pluginScope.changeAsync {
            // The change is skipped if the tab or its group was removed before it ran.
            if (tab.exists() && tabGroup.exists()) {
                tab.dragging = false
                addTab(tab, tabIndex, tabGroup)
            }
        }
    }
}
