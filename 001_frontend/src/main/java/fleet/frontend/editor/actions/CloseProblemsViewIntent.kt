/*
 * Presents an intent that closes the editor's problems view. It is offered only when no caret has
 * a selection and the view is open, and is hidden otherwise.
 */
package fleet.frontend.editor.actions

import fleet.common.document.EditorEntity
import fleet.frontend.actions.IntentPresenterScope
import fleet.frontend.editor.components.closeProblemsView
import fleet.frontend.editor.components.isProblemsViewOpen
import fleet.frontend.editor.multiCaret
import fleet.kernel.plugins.PluginScope

import noria.model.Requirement

internal class CloseProblemsViewIntent(private val editorEntity: Requirement<EditorEntity>, private val pluginScope: PluginScope) : (IntentPresenterScope) -> Unit {
    override fun invoke(scope: IntentPresenterScope) {
        with(scope) {
            val editor = getValue(editorEntity)
            // Only offered when nothing is selected, so Cancel clears selections first
            if (!editor.multiCaret.carets.any { it.hasSelection() } && editor.isProblemsViewOpen()) {
                intentCallback(pluginScope) {
                    // The editor is read again inside the callback instead of reusing the value
                    // captured during presentation.
                    closeProblemsView(getValue(editorEntity))
                }
            }
            else {
                // Any selected caret or a closed view hides it; a single empty caret with the view
                // open shows it.
                setHidden(true)
            }
        }
    }
}
