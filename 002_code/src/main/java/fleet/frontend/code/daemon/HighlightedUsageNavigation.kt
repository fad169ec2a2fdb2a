/*
 * Runs inside a change scope and moves the given editor to a fixed offset through the editor
 * navigation helper.
 */
package fleet.frontend.code.daemon

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.EditorEntity
import fleet.frontend.editor.navigate

private class HighlightedUsageNavigation(
    private val editor: EditorEntity,
    private val offset: Long
) {
    operator fun invoke(change: ChangeScope) {
        editor.navigate(change, offset)
    }
}
