/*
 * Defines the EmacsTab action, which is offered only while the current editor's document is
 * writable; invoking it launches emacsTab for that editor in a coroutine.
 */
package fleet.frontend.lang

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.lang.indent.emacsTab
import kotlinx.coroutines.launch
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

object EmacsTabAction: ActionBuilding() {
  override fun ActionBuilder.make(): Presenter {
    val editorEntity = required(FleetDataKeys.editorEntity)

    shortcut(CommonTrigger.EmacsTab)
    allowSupervisor()

    nameAliases("Indent to Match Opening Bracket")

    return dynamic {
      // For a read-only document no callback is registered, so the action has nothing to run.
      if (editorEntity.value.document.writable){
        callback {
          coroutineScope.launch {
            emacsTab(editorEntity.value)
          }
        }
      }
    }
  }
}
