/*
 * Builds the completion action: it requires an editor entity, binds the completion shortcut, and
 * on trigger launches completion scheduling at the caret.
 */
package fleet.frontend.code.completion

import fleet.frontend.actions.FleetDataKeys
import kotlinx.coroutines.launch
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal object CompletionActionBuilder : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder): Presenter {
    val editorEntity = buildAction.required(FleetDataKeys.editorEntity)
    buildAction.shortcut(CommonTrigger.Completion)
    return buildAction.dynamic {
      // For a read-only document no callback is set, so the action does nothing there.
      if (!editorEntity().document.writable) return@dynamic
      callback {
        coroutineScope.launch {
          scheduleCompletion(editorEntity(), false, false, true, CompletionOffset.UseCaret)
        }
      }
    }
  }
}
