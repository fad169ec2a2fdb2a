/*
 * Registers an action on the Cancel trigger, tagged as a caret or selection change. It requires
 * the editor model and hands it to DropMultiCaretCallback through a dynamic read-editor
 * registration.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorDynamic
import noria.model.ActionBuilder
import noria.model.CARET_OR_SELECTION_CHANGE_ACTION_TAG
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Presenter

internal val DropCursorsAction: ActionBuilder.() -> Presenter = {
    allowSupervisor()
    tags(CARET_OR_SELECTION_CHANGE_ACTION_TAG)
    shortcut(CommonTrigger.Cancel)
    nameAliases("Drop Cursors", "Remove Carets", "Remove Cursors")

    val editorModel = required(CommonDataKeys.editorModel)

    readEditorDynamic(DropMultiCaretCallback(editorModel))
}
