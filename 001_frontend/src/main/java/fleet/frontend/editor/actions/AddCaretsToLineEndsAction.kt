/*
 * Registers an editor action, allowed under supervisor and tagged as a caret or selection change,
 * that calls addCaretPerSelectedLine on the editor through a read-editor callback.
 */
package fleet.frontend.editor.actions

import andel.editor.addCaretPerSelectedLine
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.CARET_OR_SELECTION_CHANGE_ACTION_TAG
import noria.model.Presenter

internal val AddCaretsToLineEndsAction: ActionBuilder.() -> Presenter = {
    allowSupervisor()
    tags(CARET_OR_SELECTION_CHANGE_ACTION_TAG)
    nameAliases("Add Cursors to Ends of Selected Lines", "Add Multi-Carets to Ends of Selected Lines", "Add Multi-Cursors to Ends of Selected Lines")
    readEditorCallback {
        // The caret change runs inside mutate, on the editor's own state.
        mutate { addCaretPerSelectedLine() }
    }
}
