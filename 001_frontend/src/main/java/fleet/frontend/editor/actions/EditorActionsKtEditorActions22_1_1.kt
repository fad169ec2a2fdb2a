/*
 * Moves all carets of the mutable editor with the end navigation, passing true as the selection
 * flag.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.end
import noria.model.components.editor.navigateAllCarets

internal object EditorActionsKtEditorActions22_1_1 : Function1<MutableEditor, Unit> {
  override fun invoke(editor: MutableEditor) {
    editor.navigateAllCarets(end, true)
  }
}
