/*
 * Registers an editor action on the DeleteWord trigger; its write callback runs deleteWord inside
 * a mutation of the editor.
 */
package fleet.frontend.lang

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorCallback
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal object DeleteWordAction : ActionBuilding() {
  override fun ActionBuilder.make(): Presenter {
    allowSupervisor()

    shortcut(CommonTrigger.DeleteWord)

    return writeEditorCallback(true) {
      mutate { deleteWord() }
    }
  }
}
