/*
 * Builds the Home action, which moves every caret to its line start. It is tagged as a caret or
 * selection change and bound to the Home trigger.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.CARET_OR_SELECTION_CHANGE_ACTION_TAG
import noria.model.CommonTrigger
import noria.model.Presenter

object MoveCursorsToLineStartAction : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder): noria.model.Presenter {
    buildAction.allowSupervisor()
    buildAction.tags(CARET_OR_SELECTION_CHANGE_ACTION_TAG)
    buildAction.shortcut(CommonTrigger.Home)
    buildAction.nameAliases("Move Cursors to Line Start")
    // Registered through readEditorCallback, unlike the delete, duplicate and move-line actions,
    // which use write registration.
    return buildAction.readEditorCallback(block = MoveCursorsToLineStartCallback)
  }
}
