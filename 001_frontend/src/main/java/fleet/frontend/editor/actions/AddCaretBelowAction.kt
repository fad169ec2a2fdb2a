/*
 * Builds the action that adds a caret using the downHard motion and the editor viewport, and tags
 * it as a caret or selection change.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.CARET_OR_SELECTION_CHANGE_ACTION_TAG
import noria.model.CommonDataKeys
import noria.model.Presenter
import noria.model.components.editor.addCaret
import noria.model.components.editor.downHard
import noria.ui.components.editor.IEditorViewport

internal object AddCaretBelowAction : (ActionBuilder) -> Presenter {
  override fun invoke(action: ActionBuilder): Presenter = with(action) {
    allowSupervisor()
    tags(CARET_OR_SELECTION_CHANGE_ACTION_TAG)
    nameAliases("Add Cursor Below", "Add Multi-Caret Below", "Add Multi-Cursor Below")
    val editorViewportKey = optional(CommonDataKeys.editorViewport)
    // The viewport value is read when the callback runs, not when the action is built, and is then
    // passed into the mutate block that adds the caret.
    readEditorCallback {
      val editorViewport: IEditorViewport = getValue(editorViewportKey)
      mutate {
        addCaret(downHard, editorViewport)
      }
    }
  }
}
