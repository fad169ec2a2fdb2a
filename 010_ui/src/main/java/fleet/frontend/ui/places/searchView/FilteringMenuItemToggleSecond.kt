/*
 * Same toggle as FilteringMenuItemToggle, except it routes the research call through
 * runResearchFromSecondGroup inside the plugin scope's saga.
 */
package fleet.frontend.ui.places.searchView

import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.model.ActionContext

internal class FilteringMenuItemToggleSecond(
  private val pluginScope: PluginScope,
  private val research: suspend (noria.model.ActionContext) -> Unit,
  private val actionContext: ActionContext,
) : (Boolean) -> Boolean {
  override fun invoke(it: Boolean): Boolean {
    pluginScope.saga {
      runResearchFromSecondGroup(research, actionContext)
    }
    // Flips the incoming toggle value, so true yields false and false yields true.
    return !it
  }
}
