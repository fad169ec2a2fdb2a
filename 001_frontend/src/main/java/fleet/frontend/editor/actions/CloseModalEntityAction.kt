/*
 * Binds the Cancel trigger to closing the last modal of the last editor's layout, through a change
 * launched on the action's coroutine scope.
 */
package fleet.frontend.editor.actions

import com.jetbrains.rhizomedb.lookupOne
import com.jetbrains.rhizomedb.takeIfExists
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.editor.EditorLayoutEntity
import fleet.kernel.change
import kotlinx.coroutines.launch
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal object CloseModalEntityAction : (ActionBuilder) -> Presenter {

  override fun invoke(action: ActionBuilder): Presenter = with(action) {
    shortcut(CommonTrigger.Cancel)
    val lastEditorKey = required(FleetDataKeys.lastEditorEntity)
    allowSupervisor()
    dynamic {
      // This is the layout whose editor attribute is the last editor, or null if there is none.
      val layout = lookupOne(EditorLayoutEntity::editor, getValue(lastEditorKey))
      // only shown while the editor's layout has open modal entities
      if (layout?.modalEntities?.isNotEmpty() != true) {
        hidden = true
        return@dynamic
      }
      callback {
        coroutineScope.launch {
          change {
            // The layout is checked again with takeIfExists because it may be gone by the time the
            // launched change runs.
            layout.takeIfExists()?.closeLastModal()
          }
        }
      }
    }
  }
}
