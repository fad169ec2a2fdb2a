/*
 * Builds the Shift+Up action that moves cursors up with selection, tagged as a caret or selection
 * change. Its read editor callback runs MoveCursorsUpSelectionPerform, which resolves the viewport
 * and applies MoveCursorsUpSelectionMutation.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.CARET_OR_SELECTION_CHANGE_ACTION_TAG
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Presenter

internal object MoveCursorsUpSelectionAction : (ActionBuilder) -> Presenter {
    override fun invoke(builder: ActionBuilder): Presenter = with(builder) {
        allowSupervisor()
        tags(CARET_OR_SELECTION_CHANGE_ACTION_TAG)
        shortcut(CommonTrigger.ShiftArrowUp)
        nameAliases("Move Cursors Up with Selection")
        // Requested as optional when the action is built. The handle goes to the perform step,
        // which looks up the viewport value on each invocation.
        val editorViewportKey = optional(CommonDataKeys.editorViewport)
        readEditorCallback(
            block = MoveCursorsUpSelectionPerform(editorViewportKey))
    }
}
