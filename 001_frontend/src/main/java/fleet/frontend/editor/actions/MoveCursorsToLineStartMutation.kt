/*
 * Moves all carets with home navigation. It leaves the second argument at its default, whereas
 * SelectToLineStartMutation passes true.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.home
import noria.model.components.editor.navigateAllCarets

object MoveCursorsToLineStartMutation : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) {
    editor.navigateAllCarets(home)
  }
}
