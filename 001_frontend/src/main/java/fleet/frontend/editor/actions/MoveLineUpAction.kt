/*
 * Builds the move-line-up action. It binds the action to the MoveLineUp trigger and registers it
 * as a write editor callback that runs MoveLineUpCallback.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorCallback
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

object MoveLineUpAction : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder): noria.model.Presenter {
    buildAction.allowSupervisor()
    buildAction.shortcut(CommonTrigger.MoveLineUp)
    return buildAction.writeEditorCallback(block = MoveLineUpCallback)
  }
}
