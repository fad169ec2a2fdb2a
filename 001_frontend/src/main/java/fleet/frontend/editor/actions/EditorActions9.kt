/*
 * Registers the add-cursor-above action, which has three name aliases and no shortcut and is
 * tagged as a caret or selection change. It resolves the viewport through the same deferred key as
 * the ArrowUp action.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.CARET_OR_SELECTION_CHANGE_ACTION_TAG
import noria.model.CommonDataKeys
import noria.model.Presenter

object EditorActions9 : (ActionBuilder) -> Presenter {
  override fun invoke(builder: ActionBuilder): Presenter =
    with(builder) {
      allowSupervisor()
      tags(CARET_OR_SELECTION_CHANGE_ACTION_TAG)
      nameAliases("Add Cursor Above", "Add Multi-Caret Above", "Add Multi-Cursor Above")
      // The key is declared here at build time and read only when EditorActions9Callback runs.
      val editorViewportKey = optional(CommonDataKeys.editorViewport)
      readEditorCallback {
        EditorActions9Callback(editorViewportKey)(this)
      }
    }
}
