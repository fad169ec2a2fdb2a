/*
 * Binds the SplitLine trigger to an action that calls splitLine inside mutate, but only for
 * multi-line editors. The editor model is required data read on each dynamic run.
 */
package fleet.frontend.lang

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorDynamic
import noria.model.ActionBuilder
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Presenter

val LangActions24: ActionBuilder.() -> Presenter = {
  allowSupervisor()
  val editorModel = required(CommonDataKeys.editorModel)
  shortcut(CommonTrigger.SplitLine)
  writeEditorDynamic {
    // The oneLine flag is read from the current model value each time the dynamic block runs.
    if (editorModel.value.editor.oneLine) {
      return@writeEditorDynamic
    }
    editorCallback {
      mutate {
        splitLine()
      }
    }
  }
}
