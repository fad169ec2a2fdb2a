/*
 * Moves a tab out of its current group into another split of the same panel and focuses it there.
 * The target group is a newly opened split when only one exists, otherwise a group that
 * OtherTabGroup accepts.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.actions.PerformChangeScope
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.addTab
import fleet.frontend.layout.detach
import fleet.frontend.layout.openNewSplit
import noria.model.Requirement

internal class MoveTabToAnotherSplitCallback(
    private val splitPanelEntity: Requirement<SplitPanelEntity>,
    private val tabGroupEntity: Requirement<TabGroupEntity>,
    private val tabEntity: Requirement<TabEntity>,
    private val window: Requirement<WindowEntity>
) : (PerformChangeScope) -> Unit {
    override fun invoke(scope: PerformChangeScope) {
        val splitPanel = scope.getValue(splitPanelEntity)
        val tabGroup = scope.getValue(tabGroupEntity)
        // with a single split a new one is opened to receive the tab
        val anotherTabGroup =
            if (splitPanel.splits.size == 1) scope.openNewSplit(splitPanel, splitPanel.splitLayout) else {
                // !! throws if the predicate matches no group; with two splits it picks the one
                // whose group differs from tabGroup.
                splitPanel.findTabGroup(OtherTabGroup(tabGroup))!!
            }
        // The tab leaves its current group before being added, and the requirement is resolved
        // again on each use.
        scope.detach(scope.getValue(tabEntity))
        anotherTabGroup.addTab(scope, scope.getValue(tabEntity), ShowOpts(focus = true, window = scope.getValue(window)))
    }
}
