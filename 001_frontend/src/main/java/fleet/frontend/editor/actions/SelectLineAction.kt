/*
 * Defines the Select Line action on its shortcut. It runs ExpandSelectionLineMutation through a
 * read-editor callback and is tagged as a caret or selection change.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback

import noria.model.ActionBuilder
import noria.model.CARET_OR_SELECTION_CHANGE_ACTION_TAG
import noria.model.CommonTrigger
import noria.model.Presenter

internal val SelectLineAction: ActionBuilder.() -> Presenter = {
    allowSupervisor()
    tags(CARET_OR_SELECTION_CHANGE_ACTION_TAG)

    shortcut(CommonTrigger.SelectLine)

    readEditorCallback {
        mutate(::ExpandSelectionLineMutation)
    }
}
