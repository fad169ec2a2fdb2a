/*
 * Lists recent workspaces in the goto panel, leaving out the current one and empty entries, and
 * opens the one the user picks in the current window. search wraps an entity query in matchesFlow
 * and turns each emitted match set into RecentWorkspaceItem values, sorted so the most recently
 * loaded come first. onConfirm passes the window id to the item's open callback inside a saga on
 * the plugin scope. The companion is the factory that registers the panel under its ID and trigger
 * and builds a provider from the composition's plugin scope.
 */
package fleet.frontend.ui.workspaces

import androidx.compose.runtime.Composable

import com.jetbrains.rhizomedb.byEntityType

import fleet.common.currentWorkspace
import fleet.common.getWorkspaceId
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.getWindowEntity
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.GotoProviderSearchOption
import fleet.frontend.ui.gotoPanel.GotoProviderWithListResult
import fleet.frontend.ui.gotoPanel.GotoProviderWithSimpleList
import fleet.frontend.workspace.OpenWorkspaceParams
import fleet.frontend.workspace.RecentWorkspace
import fleet.frontend.workspace.displayName
import fleet.frontend.workspace.shortPath
import fleet.frontend.workspace.tooltip
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rete.matchesFlow
import fleet.kernel.rete.query
import fleet.kernel.saga

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.FleetActionIds
import noria.model.Trigger

class GotoRecentWorkspaceProvider(
  val pluginScope: PluginScope,
) : GotoProviderWithSimpleList<RecentWorkspaceItem>() {
  /**
   * Marks the provider as reactive; search returns a flow from matchesFlow rather than one fixed
   * list.
   */
  override val reactive: Boolean get() = true

  override fun itemName(item: RecentWorkspaceItem): String = item.name

  override fun tailText(item: RecentWorkspaceItem): String = item.tailText

  override fun tooltip(item: RecentWorkspaceItem): String = item.tooltip

  override fun emptyText(): String = "No recent workspace found"

  override suspend fun search(
    queryText: String,
    options: Map<GotoProviderSearchOption, Boolean>,
    limit: Int,
  ): Flow<GotoProviderWithListResult<RecentWorkspaceItem>> =
    matchesFlow(query {
      // With no current workspace this is null, so the filter below drops only entries whose own
      // workspaceId is null.
      val workspaceId = currentWorkspace()?.getWorkspaceId()

      // Recent workspaces other than the current one, skipping empty entries
      byEntityType(RecentWorkspace::class)
        .filter { it.workspaceId != workspaceId }
        .filter { !it.isEmpty }
        .map {
          // A remote status becomes a bracketed prefix, as in "[status] name", and a missing
          // loadedDate becomes 0L, which puts such entries last in the descending sort.
          RecentWorkspaceItem(
            name = listOfNotNull(it.remoteStatus?.let { status -> "[${status.displayName()}]" }, it.displayName).joinToString(" "),
            tailText = it.shortPath(),
            tooltip = it.tooltip(),
            loadedDate = it.loadedDate ?: 0L,
            open = it.open,
          )
        }
    }).map { result ->
      GotoProviderWithListResult(
        items = result.value.sortedByDescending { it.loadedDate },
        query = queryText,
        matcher = null,
      )
    }

  override fun onConfirm(actionContext: ActionContext, confirmedItem: RecentWorkspaceItem) {
    // The !! requires a window entity in the action context; without one this throws before any
    // saga starts.
    val windowId = actionContext.getWindowEntity()!!.id
    // The window id is read before the saga, and the open callback runs inside the saga on the
    // provider's plugin scope.
    saga(pluginScope) {
      confirmedItem.open(OpenWorkspaceParams(windowId))
    }
  }


  companion object : GotoProviderFactory<GotoProviderWithListResult<RecentWorkspaceItem>> {
    /**
     * Stable key for this factory; trigger binds it to the ShowRecentWorkspacesPanel action.
     */
    val ID: GotoProviderFactory.ID = GotoProviderFactory.ID("go-to-recent-workspace")

    override val name: String = "Recent Workspaces"

    override val plaqueText: String? get() = null

    override val ReadScope.placeholderText: String get() = "Search workspaces"

    override val trigger: Trigger get() = FleetActionIds.ShowRecentWorkspacesPanel.id

    override val useSelectionForInitialQuery: Boolean = false

    /**
     * The plugin scope comes from LocalPluginScope, so this must run in a composition that
     * provides it.
     */
    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<GotoProviderWithListResult<RecentWorkspaceItem>> =
      GotoRecentWorkspaceProvider(
        pluginScope = LocalPluginScope.current,
      )
  }
}
