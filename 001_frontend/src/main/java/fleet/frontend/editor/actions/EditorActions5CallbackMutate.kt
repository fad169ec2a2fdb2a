/*
 * Deletes backward in the mutable editor, the last step of the Backspace action.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor

object EditorActions5CallbackMutate : (MutableEditor) -> Unit {
  operator override fun invoke(editor: MutableEditor) {
    editor.delete(DeleteDirection.BACKWARD)
  }
}
