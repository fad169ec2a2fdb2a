/*
 * Configures the Shift+Home editor action: it calls allowSupervisor, tags the action as a caret or
 * selection change, and adds a name alias.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.CARET_OR_SELECTION_CHANGE_ACTION_TAG
import noria.model.CommonTrigger
import noria.model.Presenter

internal object EditorActionsKtEditorActions21 : Function1<ActionBuilder, Presenter> {
  override fun invoke(buildAction: ActionBuilder): Presenter {
    buildAction.allowSupervisor()
    buildAction.tags(CARET_OR_SELECTION_CHANGE_ACTION_TAG)
    buildAction.shortcut(CommonTrigger.ShiftHome)
    buildAction.nameAliases("Move Cursors to Line Start with Selection")
    // The lambda passes its receiver scope to SelectToLineStartCallback, and the Presenter built
    // by readEditorCallback is what this builder returns.
    return buildAction.readEditorCallback {
        SelectToLineStartCallback.invoke(this)
    }
  }
}
