package fleet.frontend.ui.root

import androidx.compose.runtime.Composable
import fleet.common.settings.querySettingsKey
import fleet.compose.foundation.input.WindowKeymap
import fleet.compose.foundation.input.keymap
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.UnhandledInputBeepConfiguration
import fleet.frontend.actions.FleetActionManager
import noria.NoriaContext
import noria.windowManagement.api.Event
import noria.windowManagement.api.Window
import noria.windowManagement.extensions.WindowEvent

internal val FleetActionManagerFactory: (Window) -> FleetActionManager = ::FleetActionManager

/**
 * Gives [window] its key path: the window's [actionManager] (made by [FleetActionManagerFactory]) performs the triggers of a
 * pressed chord ([ChordTriggersProvider]), and a chord none takes beeps as the beepOnUnhandledInput setting says.
 */
@Composable
internal fun NoriaContext.windowKeymap(window: Window, actionManager: FleetActionManager) {
  val beep: (Event<WindowEvent.KeyboardInput>) -> Boolean = when (val beeping = querySettingsKey(FleetFrontendSettingsKeys.beepOnUnhandledInput)) {
    UnhandledInputBeepConfiguration.Never -> BeepNeverLambda
    UnhandledInputBeepConfiguration.BeepForAllUnhandledInput -> BeepAlwaysLambda
    is UnhandledInputBeepConfiguration.Complex -> BeepKeyboardInputLambda(beeping)
  }
  val context = this
  window.keymap = WindowKeymap(actionManager, { ChordTriggersProvider(context) }, beep)
}
