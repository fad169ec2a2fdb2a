/*
 * Editor mutation that keeps the resolved viewport so that deleteLine on MutableEditor can receive
 * it.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.ui.components.editor.IEditorViewport

class DeleteLineMutation(private val editorViewport: IEditorViewport) : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) {
    editor.deleteLine(editorViewport)
  }

}
