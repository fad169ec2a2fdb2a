/*
 * Registers an action that sorts the editor's lines in ascending order, ignoring case, by calling
 * sortLines inside a write callback's mutate block.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorCallback
import noria.model.ActionBuilder
import noria.model.Presenter

object SortLinesAction : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder) = buildAction.run {
    allowSupervisor()

    writeEditorCallback(block = {
      mutate {
        sortLines(this, String.CASE_INSENSITIVE_ORDER)
      }
    })
  }
}
