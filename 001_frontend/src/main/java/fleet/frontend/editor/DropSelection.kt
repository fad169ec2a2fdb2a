/*
 * A function object that drops the editor's multi-caret state first and then all of its
 * selections.
 */
package fleet.frontend.editor

import andel.editor.MutableEditor
import andel.editor.dropAllSelections
import andel.editor.dropMultiCaret

private object DropSelection : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) {
    editor.dropMultiCaret()
    editor.dropAllSelections()
  }
}
