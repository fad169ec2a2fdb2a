/*
 * Adds a caret using the upHard movement and the resolved viewport, the final step of the
 * add-cursor-above action.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.addCaret
import noria.model.components.editor.upHard
import noria.ui.components.editor.IEditorViewport

class EditorActions9CallbackMutate(private val editorViewport: IEditorViewport) : (MutableEditor) -> Unit {
  operator override fun invoke(editor: MutableEditor) {
    editor.addCaret(upHard, editorViewport)
  }
}
