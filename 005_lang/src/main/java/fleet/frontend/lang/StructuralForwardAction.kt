/*
 * Builds the presenter for forward structural cursor movement: it allows supervisor use, sets a
 * name alias and runs structuralNavigation with FORWARD inside mutate.
 */
package fleet.frontend.lang

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.Presenter
import noria.model.components.editor.Direction

internal object StructuralForwardAction : (ActionBuilder) -> Presenter {
  override fun invoke(actionBuilder: ActionBuilder): Presenter {
    actionBuilder.allowSupervisor()
    actionBuilder.nameAliases("Move Cursors Structurally Forward")
    return actionBuilder.readEditorCallback {
      mutate {
        // It shares this helper with StructuralBackwardAction; only the direction differs.
        structuralNavigation(this, Direction.FORWARD)
      }
    }
  }
}
