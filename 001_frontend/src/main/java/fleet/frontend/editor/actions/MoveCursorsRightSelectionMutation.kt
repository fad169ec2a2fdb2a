/*
 * Shift+Right mutation: calls navigateAllCarets with right and keepSelection true. Like the left
 * variant, it passes no viewport.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.navigateAllCarets
import noria.model.components.editor.right

internal object MoveCursorsRightSelectionMutation : (MutableEditor) -> Unit {
    override fun invoke(editor: MutableEditor) {
        editor.navigateAllCarets(right, keepSelection = true)
    }
}
