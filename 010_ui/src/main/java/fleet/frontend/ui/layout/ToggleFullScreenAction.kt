/*
 * Builds the full-screen toggle action: it requires the window action data, binds the common
 * full-screen shortcut, and its dynamic part reads the window's current full-screen state.
 */
package fleet.frontend.ui.layout

import fleet.frontend.actions.allowSupervisor
import noria.model.ActionBuilder
import noria.model.ActionToggle
import noria.model.CommonTrigger
import noria.model.Presenter
import noria.ui.core.windowActionDataKey
import noria.windowManagement.extensions.fullScreen

internal val ToggleFullScreenAction: ActionBuilder.() -> Presenter = {
  val toggleFullScreen = required(windowActionDataKey)

  allowSupervisor()

  shortcut(CommonTrigger.ToggleFullScreen)

  dynamic {
    val window = getValue(toggleFullScreen)
    val fullScreen = window.fullScreen
    setToggle(ActionToggle.fromBoolean(fullScreen))
    // The same state drives the toggle mark and is passed to the callback.
    callback(ToggleFullScreenCallback(toggleFullScreen, fullScreen))
  }
}
