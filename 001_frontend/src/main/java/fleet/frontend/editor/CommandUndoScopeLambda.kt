/*
 * Adapts an editor action to an undo-scope callback: the scope argument is ignored and f receives
 * the stored editor.
 */
package fleet.frontend.editor

import andel.editor.MutableEditor
import andel.undo.UndoScope

internal class CommandUndoScopeLambda(
  private val f: (MutableEditor) -> Unit,
  private val editor: MutableEditor
) : (UndoScope) -> Unit {
  override fun invoke(undoScope: UndoScope) {
    f(editor)
  }
}
