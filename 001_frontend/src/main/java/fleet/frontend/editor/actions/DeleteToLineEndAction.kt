/*
 * Defines the delete-to-line-end action: the builder allows supervisor use and registers a write
 * editor callback whose block is DeleteToLineEndWrite.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorCallback
import noria.model.ActionBuilder
import noria.model.Presenter

internal object DeleteToLineEndAction : (ActionBuilder) -> Presenter {
    override fun invoke(builder: ActionBuilder): Presenter = with(builder) {
        allowSupervisor()
        writeEditorCallback(
            block = DeleteToLineEndWrite)
    }
}
