/*
 * Calls navigateAllCarets with the right movement, the final step of the ArrowRight action chain.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.navigateAllCarets
import noria.model.components.editor.right

object EditorActions7CallbackMutate : (MutableEditor) -> Unit {
  operator override fun invoke(editor: MutableEditor) {
    editor.navigateAllCarets(right)
  }
}
