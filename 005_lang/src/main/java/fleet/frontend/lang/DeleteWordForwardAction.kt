/*
 * Defines the DeleteWordForward action, whose write callback hands the optional editor entity to
 * LangActions25Mutate and applies the result as a mutation.
 */
package fleet.frontend.lang

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorCallback
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal object DeleteWordForwardAction: ActionBuilding() {
  override fun ActionBuilder.make(): Presenter {
    allowSupervisor()

    val editorEntityKey = optional(FleetDataKeys.editorEntity)

    shortcut(CommonTrigger.DeleteWordForward)

    return writeEditorCallback(true) {
      // May be null, because the key was requested as optional.
      val editorEntity = editorEntityKey.value
      mutate(LangActions25Mutate(editorEntity))
    }
  }
}
