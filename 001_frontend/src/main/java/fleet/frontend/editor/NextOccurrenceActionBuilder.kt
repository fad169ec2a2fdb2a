/*
 * Builds the action bound to the NextOccurrence shortcut, which calls selectNextOccurrence on the
 * last editor entity from a launched coroutine.
 */
package fleet.frontend.editor

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.kernel.withEntities
import kotlinx.coroutines.launch
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal object NextOccurrenceActionBuilder : (ActionBuilder) -> Presenter {
  override fun invoke(action: ActionBuilder): Presenter {
    action.shortcut(CommonTrigger.NextOccurrence)
    action.allowSupervisor()
    val editorEntity = action.required(FleetDataKeys.lastEditorEntity)
    return action.callback {
      val editor = getValue(editorEntity)
      // Launching means the callback returns before the selection changes.
      coroutineScope.launch {
        // Unlike Find and Replace, this path makes no takeIfExists check on the editor.
        withEntities(editor) {
          selectNextOccurrence(editor, true, false)
        }
      }
    }
  }
}
