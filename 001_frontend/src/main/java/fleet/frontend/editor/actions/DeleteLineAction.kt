/*
 * Builds the delete-line action as a write editor callback. It passes the viewport requirement key
 * into DeleteLineCallback.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorCallback
import noria.model.ActionBuilder
import noria.model.CommonDataKeys
import noria.model.Presenter

object DeleteLineAction : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder): noria.model.Presenter {
    buildAction.allowSupervisor()
    // This key is declared optional, unlike the required editor entity in DuplicateLineAction.
    // DeleteLineCallback resolves it when the action runs.
    val editorViewportKey = buildAction.optional(CommonDataKeys.editorViewport)
    return buildAction.writeEditorCallback(block = DeleteLineCallback(editorViewportKey))
  }
}
