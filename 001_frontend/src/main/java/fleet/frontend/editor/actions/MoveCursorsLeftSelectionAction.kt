/*
 * Builds the Shift+Left action that moves cursors left with selection, tagged as a caret or
 * selection change, with a read editor callback running MoveCursorsLeftSelectionPerform.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.CARET_OR_SELECTION_CHANGE_ACTION_TAG
import noria.model.CommonTrigger
import noria.model.Presenter

internal object MoveCursorsLeftSelectionAction : (ActionBuilder) -> Presenter {
    override fun invoke(builder: ActionBuilder): Presenter = with(builder) {
        allowSupervisor()
        tags(CARET_OR_SELECTION_CHANGE_ACTION_TAG)
        shortcut(CommonTrigger.ShiftArrowLeft)
        nameAliases("Move Cursors Left with Selection")
        // Unlike the up and down actions, this one declares no viewport requirement, because the
        // left mutation takes none.
        readEditorCallback(block = MoveCursorsLeftSelectionPerform)
    }
}
