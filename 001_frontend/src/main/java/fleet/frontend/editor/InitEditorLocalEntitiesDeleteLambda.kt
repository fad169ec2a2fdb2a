/*
 * Change callback that deletes the captured editor entity from the database within whatever change
 * scope it is given.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.EditorEntity

internal class InitEditorLocalEntitiesDeleteLambda(private val editor: EditorEntity) : (ChangeScope) -> Unit {
    override fun invoke(changeScope: ChangeScope) {
        changeScope.delete(editor)
    }
}
