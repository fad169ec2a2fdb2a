/*
 * Mirror of ExpandSelectionAction: declares the optional editor entity and the ShrinkSelection
 * trigger, then returns a read-editor callback that shrinks the selection using the
 * honorCamelHumps setting of the entity's document.
 */
package fleet.frontend.lang

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import fleet.frontend.document.querySettingsKey
import fleet.frontend.editor.EditorSettingsKeys
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal object ShrinkSelectionAction : (ActionBuilder) -> Presenter {

  override fun invoke(action: ActionBuilder): Presenter {
    action.allowSupervisor()
    val editorEntityKey = action.optional(FleetDataKeys.editorEntity)
    action.shortcut(CommonTrigger.ShrinkSelection)
    return action.readEditorCallback {
      // Can be null since the key is optional; the safe call then passes a null document.
      val entity = getValue(editorEntityKey)
      mutate {
        shrinkSelection(querySettingsKey(EditorSettingsKeys.honorCamelHumps, entity?.document))
      }
    }
  }

}
