/*
 * Handles a click on a debug value link by either showing a value popup or opening the debug
 * variable, as chosen by the action's showValuePopup flag.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.protocol.debug.DebugVariableAction
import noria.StateCell
import noria.ui.events.HandlerScope

internal class DebugValueLinkClickHandler(
  private val action: DebugVariableAction.RunDebugVariableAction,
  private val popupIsShown: StateCell<Boolean>,
  private val pluginScope: PluginScope,
  private val entity: DebugEntity,
) : (HandlerScope) -> Unit {
  override fun invoke(handlerScope: HandlerScope) {
    if (action.showValuePopup) {
      popupIsShown.update {
        true
      }
    }
    else {
      // Otherwise the variable is opened inside a saga started on the plugin scope with the
      // entity.
      pluginScope.saga(entity) {
        openDebugVariable(entity)
      }
    }
  }
}
