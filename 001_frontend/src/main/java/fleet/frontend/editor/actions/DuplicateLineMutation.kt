/*
 * Mutation that calls MutableEditor.duplicateLine with no arguments.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor

object DuplicateLineMutation : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) {
    editor.duplicateLine()
  }
}
