/*
 * Calls navigateAllCarets with the up movement and the viewport resolved by
 * EditorActions8Callback.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.navigateAllCarets
import noria.model.components.editor.up
import noria.ui.components.editor.IEditorViewport

class EditorActions8CallbackMutate(private val editorViewport: IEditorViewport) : (MutableEditor) -> Unit {
  operator override fun invoke(editor: MutableEditor) {
    editor.navigateAllCarets(up, editorViewport)
  }
}
