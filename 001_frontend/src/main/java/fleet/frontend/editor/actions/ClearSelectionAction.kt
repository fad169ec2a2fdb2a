/*
 * Defines the Clear Selection action on the Cancel shortcut. It reads the editor model and, only
 * when there is something to clear, offers a callback that collapses carets and drops all
 * selections in one mutation; otherwise it hides.
 */
package fleet.frontend.editor.actions

import andel.editor.dropAllSelections
import andel.editor.dropMultiCaret

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorDynamic

import noria.model.ActionBuilder
import noria.model.CARET_OR_SELECTION_CHANGE_ACTION_TAG
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Presenter

internal val ClearSelectionAction: ActionBuilder.() -> Presenter = {
    allowSupervisor()
    tags(CARET_OR_SELECTION_CHANGE_ACTION_TAG)

    val editorModel = required(CommonDataKeys.editorModel)
    shortcut(CommonTrigger.Cancel)
    nameAliases("Clear Selection", "Deselect")
    readEditorDynamic {
        val editor = getValue(editorModel).editor
        // One caret with no selection hides the action; two carets, or one caret with a selection,
        // make it available.
        if (editor.multiCaret.carets.size > 1 || editor.multiCaret.carets.any { it.hasSelection() }) {
            editorCallback {
                mutate {
                    dropMultiCaret()
                    dropAllSelections()
                }
            }
        } else {
            setHidden(true)
        }
    }
}
