/*
 * Shift+Left mutation: calls navigateAllCarets with left and keepSelection true. Unlike the
 * vertical selection mutations, it passes no viewport.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.left
import noria.model.components.editor.navigateAllCarets

internal object MoveCursorsLeftSelectionMutation : (MutableEditor) -> Unit {
    override fun invoke(editor: MutableEditor) {
        editor.navigateAllCarets(left, keepSelection = true)
    }
}
