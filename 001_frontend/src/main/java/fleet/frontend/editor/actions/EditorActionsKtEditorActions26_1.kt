/*
 * Resolves the viewport requirement from the perform scope, then runs the selecting pageDown caret
 * mutation bound to that viewport.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.EditorPerformScope
import noria.model.Requirement
import noria.ui.components.editor.IEditorViewport

internal class EditorActionsKtEditorActions26_1(
  private val editorViewportKey: Requirement<IEditorViewport>
) : Function1<EditorPerformScope, Unit> {
  override fun invoke(scope: EditorPerformScope) {
    val editorViewport: IEditorViewport = scope.getValue(editorViewportKey)
    // The viewport is fetched outside mutate and passed into the constructor of the mutation
    // object.
    scope.mutate(EditorActionsKtEditorActions26_1_1(editorViewport))
  }
}
