/*
 * Shift+Up mutation: calls navigateAllCarets with up and keepSelection true, so selections are
 * kept, using the viewport captured at construction.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.navigateAllCarets
import noria.model.components.editor.up
import noria.ui.components.editor.IEditorViewport

internal class MoveCursorsUpSelectionMutation(private val editorViewport: IEditorViewport) : (MutableEditor) -> Unit {
    override fun invoke(editor: MutableEditor) {
        editor.navigateAllCarets(up, editorViewport, keepSelection = true)
    }
}
