/*
 * Presents the duplicate action. It reads the editor entity, checks whether there is exactly one
 * caret and whether carets do or do not have selections, sets the action name from that, then
 * registers DuplicateLineCallback.
 */
package fleet.frontend.editor.actions

import fleet.common.document.EditorEntity
import fleet.frontend.actions.EditorPresenterScope
import fleet.frontend.editor.multiCaret
import noria.model.Requirement

class DuplicateLineDynamic(private val editorEntityKey: noria.model.Requirement<EditorEntity>) :
  (EditorPresenterScope) -> Unit {
  override fun invoke(scope: EditorPresenterScope) {
    val editor = scope.getValue(editorEntityKey)
    val isSingleCaret = editor.multiCaret.carets.size == 1
    val hasSelections = editor.multiCaret.carets.any { it.hasSelection() }
    val hasEmptySelections = editor.multiCaret.carets.any { !it.hasSelection() }
    // When the carets list is empty, both any checks are false, so require throws
    // IllegalArgumentException.
    require(hasSelections || hasEmptySelections)
    // The single-caret cases are checked first. For example, two carets where one has a selection
    // and one does not give "Duplicate Lines/Selections".
    scope.setName(when {
                    isSingleCaret && hasSelections -> "Duplicate Selection"
                    isSingleCaret -> "Duplicate Line"
                    hasSelections && hasEmptySelections -> "Duplicate Lines/Selections"
                    hasSelections -> "Duplicate Selections"
                    else -> "Duplicate Lines"
                  })
    scope.editorCallback(block = DuplicateLineCallback)
  }
}
