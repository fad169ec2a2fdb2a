/*
 * Builds the presenter for the previous-symbol action: it allows supervisor use, adds a name alias
 * and runs gotoNextSymbol inside mutate.
 */
package fleet.frontend.lang

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.Presenter
import noria.model.components.editor.Direction

internal object MoveToPreviousSymbolAction : (ActionBuilder) -> Presenter {
  override fun invoke(actionBuilder: ActionBuilder): Presenter {
    actionBuilder.allowSupervisor()
    actionBuilder.nameAliases("Move Cursor to the Previous Symbol")
    return actionBuilder.readEditorCallback {
      mutate {
        // Passing BACKWARD to gotoNextSymbol is all that separates this action from
        // MoveToNextSymbolAction.
        gotoNextSymbol(this, Direction.BACKWARD)
      }
    }
  }
}
