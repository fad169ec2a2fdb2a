/*
 * Builds the action that runs structuralNavigation with Direction.UP inside an editor mutation and
 * registers a name alias; it differs from MoveCursorsDownAction only in direction and alias.
 */
package fleet.frontend.lang

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.Presenter
import noria.model.components.editor.Direction

internal object MoveCursorsUpAction : (ActionBuilder) -> Presenter {

  override fun invoke(action: ActionBuilder): Presenter {
    action.allowSupervisor()
    action.nameAliases("Move Cursors Structurally Up")
    return action.readEditorCallback {
      mutate { structuralNavigation(this, Direction.UP) }
    }
  }

}
