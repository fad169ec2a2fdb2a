/*
 * Defines the Tab action with aliases for adding a tab or increasing indentation; while the
 * editor's document is writable, invoking it launches insertIndent in a coroutine.
 */
package fleet.frontend.lang

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.lang.indent.insertIndent
import kotlinx.coroutines.launch
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

object TabAction: ActionBuilding() {
  override fun ActionBuilder.make(): Presenter {
    val editorEntity = required(FleetDataKeys.editorEntity)

    shortcut(CommonTrigger.Tab)
    allowSupervisor()

    nameAliases("Add Tab", "Increase Indentation")

    return dynamic {
      if (editorEntity.value.document.writable){
        callback {
          // The indent work runs in a launched coroutine, so the callback returns before it
          // finishes.
          coroutineScope.launch {
            insertIndent(editorEntity.value)
          }
        }
      }
    }
  }
}
