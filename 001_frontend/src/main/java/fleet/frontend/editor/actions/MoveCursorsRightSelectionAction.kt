/*
 * Builds the Shift+Right action that moves cursors right with selection, tagged as a caret or
 * selection change, with a read editor callback running MoveCursorsRightSelectionPerform.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.CARET_OR_SELECTION_CHANGE_ACTION_TAG
import noria.model.CommonTrigger
import noria.model.Presenter

internal object MoveCursorsRightSelectionAction : (ActionBuilder) -> Presenter {
    override fun invoke(builder: ActionBuilder): Presenter = with(builder) {
        allowSupervisor()
        tags(CARET_OR_SELECTION_CHANGE_ACTION_TAG)
        nameAliases("Move Cursors Right with Selection")
        shortcut(CommonTrigger.ShiftArrowRight)
        // No viewport requirement is declared here, matching the left action, because the right
        // mutation does not use one.
        readEditorCallback(
            block = MoveCursorsRightSelectionPerform)
    }
}
