/*
 * Binds the ToggleCase trigger to an action whose write callback toggles case inside an editor
 * mutation.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorCallback
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal object ToggleCaseAction : (ActionBuilder) -> Presenter {
  override fun invoke(action: ActionBuilder): Presenter = with(action) {
    allowSupervisor()
    shortcut(CommonTrigger.ToggleCase)
    writeEditorCallback {
      // The receiver of the mutate block is passed to toggleCase.
      mutate { toggleCase(this) }
    }
  }
}
