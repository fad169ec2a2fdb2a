/*
 * Mutation that calls moveLinesUp on MutableEditor.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor

object MoveLineUpMutation : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) {
    editor.moveLinesUp()
  }
}
