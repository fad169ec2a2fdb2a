/*
 * Builds the delete-to-line-start action as a write editor callback. It reads no data keys, so the
 * stateless DeleteToLineStartCallback singleton is passed in directly.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorCallback
import noria.model.ActionBuilder
import noria.model.Presenter

object DeleteToLineStartAction : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder): noria.model.Presenter {
    buildAction.allowSupervisor()
    return buildAction.writeEditorCallback(block = DeleteToLineStartCallback)
  }
}
