/*
 * Stateless mutation, handed to scope.mutate by DeleteToLineEndWrite, that calls deleteToLineEnd
 * on the MutableEditor it is given.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.deleteToLineEnd

internal object DeleteToLineEndMutation : (MutableEditor) -> Unit {
    override fun invoke(editor: MutableEditor) {
        editor.deleteToLineEnd()
    }
}
