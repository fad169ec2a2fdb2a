/*
 * Renders a composable context menu for one test node. It first works out which nodes the menu
 * acts on from the collected action context. It then publishes those nodes and a navigation entry
 * as focus data on a focus-group box, so the menu's actions can read them. The menu always offers
 * the navigate and comparison-failure items. It adds Stop for a non-terminal node, or Rerun for a
 * terminal one whose run task type supports it.
 */
package fleet.frontend.run.impl.test.view

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fleet.common.run.api.test.TestNodeEntity
import fleet.common.run.impl.test.navigateToTestRequiresSmartMode
import fleet.common.run.impl.test.supportsTestNodeRerun
import fleet.compose.foundation.focusData
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.Menu
import fleet.frontend.navigation.NavigationActionId
import fleet.frontend.navigation.NavigationData
import fleet.frontend.navigation.NavigationDataKeys
import fleet.frontend.ui.components.ActionMenuItem
import fleet.frontend.ui.triggers.RunActionId
import noria.NoriaContext

internal class WithCloseablePopupLambda(
    private val actionContextCollector: ActionContextCollector,
    private val node: TestNodeEntity,
) : @Composable (NoriaContext) -> Unit {
    @Composable
    override fun invoke(scope: NoriaContext) {
        // Keep the current selection with this node first if it is part of it, otherwise use only this node
        val selectedNodes = run {
            val currentSelection = actionContextCollector.collectActionContext()[selectedTestNodes]
            // For example, selection [A, B, C] with node B gives [B, A, C]; if B is not selected,
            // the result is just [B].
            if (currentSelection != null && node in currentSelection) {
                listOf(node) + currentSelection.filter { it != node }
            } else {
                listOf(node)
            }
        }
        val taskTypes = selectedNodes.map { it.tree.runTask.type }.toSet()
        // Duplicate task types collapse in the set, and one type needing smart mode is enough to
        // require it for navigation.
        val navigateRequiresSmartMode = taskTypes.any { it.navigateToTestRequiresSmartMode }

        scope.Box(Modifier.focusGroup().focusData {
            put(selectedTestNodes, selectedNodes)
            // Navigation parameters are built lazily by the lambda, and nodes for which
            // navigationParameters returns null are dropped.
            put(
                NavigationDataKeys.navigationData, NavigationData(
                    "Navigate to Test Source",
                    navigateRequiresSmartMode,
                    { selectedNodes.mapNotNull { navigationParameters(it) } },
                )
            )
        }) {
            val menuItems = mutableListOf(
                ActionMenuItem(NavigationActionId.Navigate.id, actionContextCollector),
                ActionMenuItem(RunActionId.ShowComparisonFailure.id, actionContextCollector)
            )
            // Rerun is offered only for terminal nodes; a non-terminal node gets Stop whether or
            // not rerun is supported.
            if (!node.status.terminal) {
                menuItems.add(ActionMenuItem(RunActionId.Stop.id, actionContextCollector))
            } else if (node.tree.runTask.type.supportsTestNodeRerun) {
                menuItems.add(ActionMenuItem(RunActionId.RunInContext.id, actionContextCollector, "Rerun"))
            }
            Menu(menuItems)
        }
    }
}
