/*
 * Mutation that delegates to the deleteToLineStart editor extension on MutableEditor.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.deleteToLineStart

object DeleteToLineStartMutation : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) {
    editor.deleteToLineStart()
  }
}
