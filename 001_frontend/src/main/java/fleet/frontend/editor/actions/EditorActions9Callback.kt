/*
 * Resolves the editor viewport from the perform scope using the captured key. It then applies the
 * caret-adding mutation with that viewport.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.EditorPerformScope
import noria.model.Requirement
import noria.ui.components.editor.IEditorViewport

/**
 * The key comes from optional(CommonDataKeys.editorViewport) in EditorActions9.
 */
class EditorActions9Callback(private val editorViewportKey: Requirement<IEditorViewport>) : (EditorPerformScope) -> Unit {
  operator override fun invoke(scope: EditorPerformScope) {
    val editorViewport = scope.getValue(editorViewportKey)
    scope.mutate(EditorActions9CallbackMutate(editorViewport))
  }
}
