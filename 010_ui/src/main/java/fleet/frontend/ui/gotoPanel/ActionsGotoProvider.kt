/*
 * The Go to Action tab of the goto panel. Its companion is the factory the panel registers. When
 * composed, the factory builds a provider from the plugin scope in the composition and the action
 * context the panel was opened in. A search hands the query and this provider to
 * ActionsGotoProviderSearchCollector inside a cold flow, and resultContent draws whatever result
 * comes back as the actions list.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
import fleet.kernel.plugins.PluginScope
import fleet.frontend.localPluginScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.ActionPresentation
import noria.model.CommonTrigger
import noria.model.FleetActionIds
import noria.model.Trigger
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListModel

/** The Go to Action tab: lists the actions available where the panel was opened. */
class ActionsGotoProvider(val pluginScope: PluginScope, val actionContext: ActionContext) : GotoProvider<GotoActionResult> {
  companion object : GotoProviderFactory<GotoActionResult> {
    override val name: String get() = "Actions"
    /**
     * The action that opens the panel directly on this tab.
     */
    override val trigger: Trigger get() = FleetActionIds.ShowGotoActionPanel.id
    override val ReadScope.placeholderText: String get() = "Search actions"
    override val useSelectionForInitialQuery: Boolean get() = false

    /**
     * The plugin scope is read from localPluginScope while composing, so this must run inside a
     * composition that provides it.
     */
    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<GotoActionResult> =
      ActionsGotoProvider(getCurrent(localPluginScope), actionContext)
  }

  /**
   * The collector runs again on every collection of the flow, so no search happens until the panel
   * collects it.
   */
  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<GotoActionResult> =
    flow(ActionsGotoProviderSearchCollector(queryText, this))

  @Composable
  override fun FocusTargetScope.resultContent(
    result: GotoActionResult,
    options: Map<GotoProviderSearchOption, StateCell<Boolean>>,
    onRenderLastItem: (ListModel<*>, ListActions<*>) -> Unit,
  ) {
    // The list is drawn from the result alone; the options and the last-item callback are not
    // passed on.
    actionsList(result)
  }
}
