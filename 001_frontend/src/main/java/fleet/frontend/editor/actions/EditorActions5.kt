/*
 * Registers the Backspace action: it is bound to DeleteBackward, can be found by the alias
 * "Backspace", and runs EditorActions5Callback as a write editor callback.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorCallback
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

object EditorActions5 : (ActionBuilder) -> Presenter {
  override fun invoke(builder: ActionBuilder): Presenter =
    with(builder) {
      allowSupervisor()
      shortcut(CommonTrigger.DeleteBackward)
      nameAliases("Backspace")
      // The true flag is passed straight to writeEditorCallback, which decides what it means.
      writeEditorCallback(true, EditorActions5Callback)
    }
}
