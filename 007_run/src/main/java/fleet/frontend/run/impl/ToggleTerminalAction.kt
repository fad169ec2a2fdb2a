/*
 * Runs toggleTerminal with the plugin scope and action context in a coroutine launched on the
 * given scope. It returns STOP at once, without waiting, so propagation stops whatever the result.
 */
package fleet.frontend.run.impl

import fleet.frontend.run.impl.terminal.toggleTerminal
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import noria.model.ActionContext
import noria.model.Propagate

internal class ToggleTerminalAction(private val pluginScope: PluginScope) : (CoroutineScope, ActionContext) -> Propagate {
  override operator fun invoke(scope: CoroutineScope, actionContext: ActionContext): Propagate {
    scope.launch {
      toggleTerminal(pluginScope, actionContext)
    }
    return Propagate.STOP
  }
}
