/*
 * Sets the editor's carets to one caret at the stored offset when run within an undo scope.
 */
package fleet.frontend.debug

import andel.editor.CaretPosition
import andel.editor.MutableEditor
import andel.editor.setCarets
import andel.undo.UndoScope

private class EvaluateExpressionCaretCommand(private val thisMutate: MutableEditor, private val offset: Long) :
  (UndoScope) -> Unit {
  override fun invoke(scope: UndoScope) {
    thisMutate.setCarets(listOf(CaretPosition(offset)))
  }
}
