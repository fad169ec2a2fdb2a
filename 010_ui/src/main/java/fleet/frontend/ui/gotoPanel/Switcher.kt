/*
 * Lists the main panel's open tabs that are not tools and belong to a tab group, the most recently
 * focused first, and shows the one chosen. The factory reads the step count and direction from the
 * action context. initialItem turns them into the cursor's starting row, but only while the query
 * is empty. Because search already keeps only the tabs whose name matches the query, matches lets
 * every item through.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowPanel
import fleet.frontend.layout.isInPanel
import fleet.frontend.layout.isTool
import fleet.frontend.layout.show
import fleet.frontend.layout.tabGroup
import fleet.frontend.localPluginScope
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.displayName
import fleet.frontend.navigation.icon
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.Trigger
import noria.ui.components.list.ListItemOpts

/**
 * The switcher: the open tabs of the main panel, the last focused first; choosing one shows it. Its cursor starts [steps] rows down
 * (each Ctrl+Tab while it is open counts one), or up from the tab in use when opened [backward], going round.
 */
class Switcher(private val pluginScope: PluginScope, private val steps: Int = 0, private val backward: Boolean = false) : GotoProviderWithList<ViewEntity<*>>() {
  companion object : GotoProviderFactory<GotoProviderWithListResult<ViewEntity<*>>> {
    override val name: String get() = "Switcher"
    override val trigger: Trigger? get() = null
    override val useSelectionForInitialQuery: Boolean get() = false
    override val ReadScope.placeholderText: String get() = "Search open tabs"

    /**
     * Steps default to 0, and backward to false, when the action context holds no SwitcherSteps or
     * Backward value.
     */
    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<GotoProviderWithListResult<ViewEntity<*>>> =
      Switcher(getCurrent(localPluginScope), actionContext[SwitcherSteps] ?: 0, actionContext[Backward] == true)
  }

  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<GotoProviderWithListResult<ViewEntity<*>>> {
    val matcher = GotoMatcher(queryText)
    // Tabs are ranked by the second value of focusCounter, highest first, and a tab with no
    // counter gets -1, so it sorts below any counter from zero up.
    val tabs = byEntityType(ViewEntity::class)
      .filter { !it.isTool && it.tabGroup != null && it.isInPanel(WindowPanel.Main) && matcher.matches(it.displayName()) }
      .sortedByDescending { it.focusCounter?.second ?: -1L }
    return flowOf(GotoProviderWithListResult(tabs, queryText, matcher))
  }

  /**
   * With 5 tabs and 2 steps forward the cursor lands on index 2; backward with 1 step gives
   * -1.mod(5) = 4, the last tab. With 0 steps it stays on index 0, the tab in use. Once the query
   * is non-empty this returns null.
   */
  override fun initialItem(items: List<ViewEntity<*>>, query: String): ViewEntity<*>? =
    items.getOrNull((if (backward) -steps else steps).mod(items.size)).takeIf { query.isEmpty() }

  override fun emptyText(): String = "No open tabs"

  /**
   * Always true, so the list filters nothing beyond what search already filtered.
   */
  override fun matches(item: ViewEntity<*>, matcher: GotoMatcher): Boolean = true

  @Composable
  override fun NoriaContext.renderItem(item: ViewEntity<*>, opts: ListItemOpts, matcher: GotoMatcher) {
    gotoPanelListCell(text = item.displayName(), icon = item.icon(), indentItemWithoutIcon = true, listItemOpts = opts)
  }

  override fun onConfirm(actionContext: ActionContext, confirmedItem: ViewEntity<*>) {
    // Shows the tab with default options, as an asynchronous change in the plugin scope.
    pluginScope.changeAsync { show(confirmedItem, ShowOpts()) }
  }
}
