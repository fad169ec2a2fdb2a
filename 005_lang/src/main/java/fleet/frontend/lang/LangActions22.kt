/*
 * Defines an action, with no shortcut of its own, that inserts a new line via newLine inside
 * mutate. It requires the editor model and skips single-line editors.
 */
package fleet.frontend.lang

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorDynamic
import fleet.frontend.lang.indent.newLine
import noria.model.ActionBuilder
import noria.model.CommonDataKeys
import noria.model.Presenter

val LangActions22: ActionBuilder.() -> Presenter = {
  allowSupervisor()
  val editorModel = required(CommonDataKeys.editorModel)
  writeEditorDynamic {
    // Returning here means editorCallback is never called, so the action does nothing in one-line
    // editors.
    if (editorModel.value.editor.oneLine) {
      return@writeEditorDynamic
    }
    editorCallback {
      mutate {
        newLine()
      }
    }
  }
}
