/*
 * Shift+Down mutation: calls navigateAllCarets with down and keepSelection set to true, so
 * selections are kept. It passes along the viewport captured at construction.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.down
import noria.model.components.editor.navigateAllCarets
import noria.ui.components.editor.IEditorViewport

internal class MoveCursorsDownSelectionMutation(private val editorViewport: IEditorViewport) : (MutableEditor) -> Unit {
    override fun invoke(editor: MutableEditor) {
        editor.navigateAllCarets(down, editorViewport, keepSelection = true)
    }
}
