/*
 * Builds the presenter for backward structural cursor movement: it allows supervisor use, sets a
 * name alias and runs structuralNavigation with BACKWARD inside mutate.
 */
package fleet.frontend.lang

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.Presenter
import noria.model.components.editor.Direction

internal object StructuralBackwardAction : (ActionBuilder) -> Presenter {
  override fun invoke(actionBuilder: ActionBuilder): Presenter {
    actionBuilder.allowSupervisor()
    actionBuilder.nameAliases("Move Cursors Structurally Backward")
    return actionBuilder.readEditorCallback {
      mutate {
        // Only the Direction argument separates this from StructuralForwardAction.
        structuralNavigation(this, Direction.BACKWARD)
      }
    }
  }
}
