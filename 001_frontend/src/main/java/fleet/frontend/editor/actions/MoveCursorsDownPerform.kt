/*
 * Perform step of Move Cursors Down: on each invoke it fetches the viewport for the stored
 * requirement from the scope, then mutates the editor with NavigateAllCaretsDown built on that
 * viewport.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.EditorPerformScope
import noria.model.Requirement
import noria.ui.components.editor.IEditorViewport

internal class MoveCursorsDownPerform(private val editorViewportKey: Requirement<IEditorViewport>) : (EditorPerformScope) -> Unit {
    override fun invoke(scope: EditorPerformScope) {
        val editorViewport = scope.getValue(editorViewportKey)
        scope.mutate(NavigateAllCaretsDown(editorViewport))
    }
}
