/*
 * Smart-completion action bound to the SmartCompletion shortcut; it requires an editor entity and,
 * under smart mode, launches a coroutine that schedules completion at the caret.
 */
package fleet.frontend.code.completion

import fleet.frontend.actions.FleetDataKeys
import fleet.plugins.smartMode.frontend.smartModeDynamic
import kotlinx.coroutines.launch
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal val smartCompletionAction: ActionBuilder.() -> Presenter = {
  val ref = required(FleetDataKeys.editorEntity)
  shortcut(CommonTrigger.SmartCompletion)
  smartModeDynamic {
    // Read-only documents get no callback, so the shortcut has nothing to run for them.
    if (getValue(ref).document.writable) callback {
      coroutineScope.launch {
        // The editor is read again from the callback's context when it fires.
        scheduleCompletion(this@callback.getValue(ref), true,
                                                       false,
                                                       true,
                                                       CompletionOffset.UseCaret)
      }
    }
  }
}
