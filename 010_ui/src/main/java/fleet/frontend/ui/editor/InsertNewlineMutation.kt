/*
 * Editor mutation that inserts a newline character at all carets of a mutable editor.
 */
package fleet.frontend.ui.editor

import andel.editor.MutableEditor
import andel.editor.insertAtAllCarets

internal object InsertNewlineMutation : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) {
    editor.insertAtAllCarets("\n")
  }
}
