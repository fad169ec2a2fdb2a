/*
 * Defines the DeleteWordBackward action: its write callback reads the optional editor entity and
 * deletes backward, passing the honorCamelHumps setting looked up for that editor's document.
 */
package fleet.frontend.lang

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorCallback
import fleet.frontend.document.querySettingsKey
import fleet.frontend.editor.EditorSettingsKeys
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal object DeleteWordBackwardAction : ActionBuilding() {
  override fun ActionBuilder.make(): Presenter {
    allowSupervisor()
    val editorEntityKey = optional(FleetDataKeys.editorEntity)

    shortcut(CommonTrigger.DeleteWordBackward)

    return writeEditorCallback(true) {
      val editorEntity = editorEntityKey.value
      mutate {
        // With no editor entity present, the settings query gets a null document.
        deleteWordBackward(querySettingsKey(EditorSettingsKeys.honorCamelHumps, editorEntity?.document))
      }
    }
  }
}
