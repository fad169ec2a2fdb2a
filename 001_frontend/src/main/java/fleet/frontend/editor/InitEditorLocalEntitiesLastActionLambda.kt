/*
 * Initializes a last-action memorizer for one editor, linking it to that editor and seeding its
 * last action as navigation.
 */
package fleet.frontend.editor

import andel.editor.EditorCommandType
import fleet.common.document.EditorEntity

internal class InitEditorLocalEntitiesLastActionLambda(private val editor: EditorEntity) : (LastActionTypeMemorizerEntity) -> Unit {
    override fun invoke(memorizer: LastActionTypeMemorizerEntity) {
        memorizer.editor = editor
        memorizer.lastAction = EditorCommandType.NAVIGATION
    }
}
