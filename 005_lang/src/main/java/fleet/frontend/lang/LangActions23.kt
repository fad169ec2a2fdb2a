/*
 * Defines a companion action to the new-line one that calls newLineAbove instead. It follows the
 * same required-editor-model and one-line guard pattern.
 */
package fleet.frontend.lang

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorDynamic
import fleet.frontend.lang.indent.newLineAbove
import noria.model.ActionBuilder
import noria.model.CommonDataKeys
import noria.model.Presenter

val LangActions23: ActionBuilder.() -> Presenter = {
  allowSupervisor()
  val editorModel = required(CommonDataKeys.editorModel)
  writeEditorDynamic {
    // This is the same one-line guard as its siblings: with no callback registered, nothing is
    // inserted.
    if (editorModel.value.editor.oneLine) {
      return@writeEditorDynamic
    }
    editorCallback {
      mutate {
        newLineAbove()
      }
    }
  }
}
