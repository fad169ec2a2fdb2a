/*
 * Builds the presenter for the next-symbol action: it allows supervisor use, adds a name alias
 * and, when invoked, calls gotoNextSymbol inside a mutate block.
 */
package fleet.frontend.lang

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.Presenter
import noria.model.components.editor.Direction

internal object MoveToNextSymbolAction : (ActionBuilder) -> Presenter {
  override fun invoke(actionBuilder: ActionBuilder): Presenter {
    actionBuilder.allowSupervisor()
    actionBuilder.nameAliases("Move Cursor to the Next Symbol")
    return actionBuilder.readEditorCallback {
      mutate {
        // The previous-symbol action calls this same helper; only the Direction argument differs.
        gotoNextSymbol(this, Direction.FORWARD)
      }
    }
  }
}
