/*
 * Builds the duplicate action with a dynamic presenter instead of a fixed callback.
 * DuplicateLineDynamic can then name the action from the current carets before it registers the
 * callback.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorDynamic
import fleet.frontend.actions.FleetDataKeys
import noria.model.ActionBuilder
import noria.model.Presenter

object DuplicateLineAction : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder): noria.model.Presenter {
    buildAction.allowSupervisor()
    // The key is required, so DuplicateLineDynamic can read the entity without a null check.
    val editorEntityKey = buildAction.required(FleetDataKeys.editorEntity)
    return buildAction.writeEditorDynamic(DuplicateLineDynamic(editorEntityKey))
  }
}
