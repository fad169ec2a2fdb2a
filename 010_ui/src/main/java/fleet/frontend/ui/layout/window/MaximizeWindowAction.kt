/*
 * Builds the maximize action: it requires a focused window, binds the maximize shortcut and
 * delegates presentation to MaximizeWindowDynamic with that requirement.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.actions.allowSupervisor
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.FocusDataKey
import noria.model.Presenter
import noria.model.Requirement
import noria.ui.core.windowActionDataKey
import noria.windowManagement.api.Window

object MaximizeWindowAction : (ActionBuilder) -> Presenter {
  override fun invoke(builder: ActionBuilder): Presenter {
    builder.allowSupervisor()

    // The cast types the requirement as Window so the dynamic presenter can read it.
    val windowActionKey: Requirement<Window> = builder.required(windowActionDataKey as FocusDataKey<*, Window>)
    builder.shortcut(CommonTrigger.MaximizeWindow)
    return builder.dynamic(MaximizeWindowDynamic(windowActionKey))
  }
}
