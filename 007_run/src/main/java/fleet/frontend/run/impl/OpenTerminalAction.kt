/*
 * Handles a terminal action by reusing an open terminal where possible. In a coroutine launched on
 * the given scope, it looks up views of the terminal view type and keeps the first whose window
 * matches the action's window. A match is focused through a database change; otherwise a new
 * terminal is opened.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.frontend.actions.windowEntity
import fleet.frontend.layout.window
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.ViewTypeEntity
import fleet.frontend.run.impl.terminal.openTerminalAction
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.navigation.frontend.api.terminalViewTypeId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import noria.model.ActionContext
import noria.model.Propagate

@OptIn(com.jetbrains.rhizomedb.ExperimentalRhizomeDb::class)
internal class OpenTerminalAction(private val pluginScope: PluginScope) : (CoroutineScope, ActionContext) -> Propagate {

  override operator fun invoke(scope: CoroutineScope, actionContext: ActionContext): Propagate {
    scope.launch {
      val windowEntity = (actionContext.windowEntity)
      // Terminal view of this window, if one is already open
      val existingTerminalView = ViewTypeEntity.byId(terminalViewTypeId)?.let { terminalViewType ->
        lookupImpl(DbContext.threadBound.impl, ViewEntity<*>::viewType, terminalViewType, ViewEntity::class)
          ?.firstOrNull { view -> view.window() == windowEntity }
      }
      // Null here means either the terminal view type is not registered or no view belongs to this
      // window; both open a new terminal with giveFocus = false.
      if (existingTerminalView != null) {
        change {
          this apply FocusExistingTerminal(existingTerminalView, windowEntity)
        }
      }
      else openTerminalAction(pluginScope, actionContext, giveFocus = false)
    }
    // Returned without waiting for the launched work, so propagation stops whatever the lookup
    // finds.
    return Propagate.STOP
  }
}
