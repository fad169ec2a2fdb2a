/*
 * Toggle handler that runs the research function with its action context through
 * runResearchFromFirstGroup inside a saga on the plugin scope.
 */
package fleet.frontend.ui.places.searchView

import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.model.ActionContext

internal class FilteringMenuItemToggle(
  private val pluginScope: PluginScope,
  private val research: suspend (noria.model.ActionContext) -> Unit,
  private val actionContext: ActionContext,
) : (Boolean) -> Boolean {
  override fun invoke(it: Boolean): Boolean {
    pluginScope.saga {
      runResearchFromFirstGroup(research, actionContext)
    }
    // The returned state is the inverse of the one passed in, whatever the research does.
    return !it
  }
}
