/*
 * Builds an action that opens the default terminal profile setting in the current window.
 */
package fleet.frontend.run.impl

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.run.impl.terminal.profile.navigateToDefaultTerminalProfileSetting
import kotlinx.coroutines.launch
import noria.model.ActionBuilder
import noria.model.Presenter

object TerminalProfileAction : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder) = with(buildAction) {
    // The window value is read only when the callback fires, inside a coroutine launched on the
    // action's scope.
    val window = required(FleetDataKeys.window)
    callback {
      coroutineScope.launch {
        navigateToDefaultTerminalProfileSetting(window.value)
      }
    }
  }
}
