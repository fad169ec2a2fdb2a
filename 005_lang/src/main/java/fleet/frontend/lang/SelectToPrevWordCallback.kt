/*
 * Callback that resolves the editor entity from the perform scope and applies a
 * SelectToPrevWordMutation built from it.
 */
package fleet.frontend.lang

import fleet.common.document.EditorEntity
import fleet.frontend.actions.EditorPerformScope
import noria.model.Requirement

internal class SelectToPrevWordCallback(
    private val editorEntityKey: Requirement<EditorEntity?>
) : (EditorPerformScope) -> Unit {
  override fun invoke(editorScope: EditorPerformScope) {
    // Resolved when the action runs rather than when it is built; the result may be null.
    val editorEntity = editorScope.getValue(editorEntityKey)
    editorScope.mutate(
        SelectToPrevWordMutation(
            editorEntity
        )
    )
  }
}
