/*
 * Perform-scope callback that forwards to onDeleteAction with the captured goto item and plugin
 * scope, ignoring the scope.
 */
package fleet.frontend.run.impl

import fleet.kernel.plugins.PluginScope
import noria.model.PerformScope

internal class DeleteActionCallback(private val item: GotoRunItem, private val pluginScope: PluginScope) : (PerformScope) -> Unit {
  override fun invoke(scope: PerformScope) {
    onDeleteAction(item, pluginScope)
  }
}
