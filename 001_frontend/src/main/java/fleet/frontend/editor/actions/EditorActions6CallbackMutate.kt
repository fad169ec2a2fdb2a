/*
 * Calls navigateAllCarets with the left movement, the final step of the ArrowLeft action chain.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.left
import noria.model.components.editor.navigateAllCarets

object EditorActions6CallbackMutate : (MutableEditor) -> Unit {
  operator override fun invoke(editor: MutableEditor) {
    editor.navigateAllCarets(left)
  }
}
