/*
 * Moves all carets by pageUp with the captured viewport, passing true as the selection flag,
 * unlike the plain PageUp mutation.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.navigateAllCarets
import noria.model.components.editor.pageUp
import noria.ui.components.editor.IEditorViewport

internal class EditorActionsKtEditorActions25_1_1(
  private val editorViewport: IEditorViewport
) : Function1<MutableEditor, Unit> {
  override fun invoke(editor: MutableEditor) {
    editor.navigateAllCarets(pageUp, editorViewport, true)
  }
}
