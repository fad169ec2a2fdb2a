/*
 * Applies a stored revert operation to an editor's document when run as an editor mutation.
 */
package fleet.frontend.code.rename

import andel.editor.MutableEditor
import andel.operation.Operation

private class RevertEdit(val revertOperation: Operation) : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) {
    editor.document.edit(revertOperation)
  }
}
