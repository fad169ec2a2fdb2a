/*
 * Resolves the viewport from its key only when the action is performed, not when it is built. It
 * then applies DeleteLineMutation, which carries that viewport.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.EditorPerformScope
import noria.model.Requirement
import noria.ui.components.editor.IEditorViewport

class DeleteLineCallback(private val editorViewportKey: noria.model.Requirement<IEditorViewport>) : (EditorPerformScope) -> Unit {
  override fun invoke(scope: EditorPerformScope) {
    val editorViewport = scope.getValue(editorViewportKey)
    scope.mutate(DeleteLineMutation(editorViewport))
  }
}
