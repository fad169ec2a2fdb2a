/*
 * Presents a callback that collapses multiple carets into one through an editor mutation. It hides
 * itself when the editor has one caret or none.
 */
package fleet.frontend.editor.actions

import andel.editor.dropMultiCaret

import fleet.frontend.actions.EditorPresenterScope

import noria.model.Requirement
import noria.ui.components.editor.EditorModel

internal class DropMultiCaretCallback(private val editorModel: Requirement<EditorModel>) : (EditorPresenterScope) -> Unit {
    override fun invoke(scope: EditorPresenterScope) {
        with(scope) {
            val editor = getValue(editorModel).editor
            // With zero or one caret there is nothing to drop, so the action hides; two or more
            // carets enable it.
            if (editor.multiCaret.carets.size <= 1) {
                setHidden(true)
            }
            else {
                editorCallback {
                    mutate { dropMultiCaret() }
                }
            }
        }
    }
}
