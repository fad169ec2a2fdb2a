/*
 * Builds the presenter for decreasing indentation: it requires an editor entity and binds the
 * RemoveTab trigger and two name aliases. When the action fires, it launches removeIndent in a
 * coroutine, but only for writable documents.
 */
package fleet.frontend.lang

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.lang.indent.removeIndent
import kotlinx.coroutines.launch
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal object RemoveTabAction : (ActionBuilder) -> Presenter {
  override fun invoke(actionBuilder: ActionBuilder): Presenter {
    // required declares the editor entity as a dependency; getValue reads it both in the dynamic
    // block and in the callback.
    val editorEntityKey = actionBuilder.required(FleetDataKeys.editorEntity)
    actionBuilder.shortcut(CommonTrigger.RemoveTab)
    actionBuilder.allowSupervisor()
    actionBuilder.nameAliases("Remove Tab", "Decrease Indentation")
    return actionBuilder.dynamic {
      // Read-only documents get no callback, so the action is not performed
      if (!getValue(editorEntityKey).document.writable) return@dynamic
      callback {
        // launch lets the callback return without waiting for removeIndent to finish.
        coroutineScope.launch {
          removeIndent(getValue(editorEntityKey))
        }
      }
    }
  }
}
