/*
 * Defines the Break Line action on the WrapLine trigger. It needs the editor model as required
 * data and checks on each dynamic run whether the editor is single-line. Only for multi-line
 * editors does it register a callback that runs wrapLine inside mutate.
 */
package fleet.frontend.lang

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorDynamic
import fleet.frontend.lang.enterHandler.wrapLine
import noria.model.ActionBuilder
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Presenter

val LangActions21: ActionBuilder.() -> Presenter = {
  allowSupervisor()
  nameAliases("Break Line")
  val editorModel = required(CommonDataKeys.editorModel)
  shortcut(CommonTrigger.WrapLine)
  writeEditorDynamic {
    // Single-line editors have nowhere to break to
    if (editorModel.value.editor.oneLine) {
      return@writeEditorDynamic
    }
    // This is reached only after the oneLine check has passed, so single-line editors never get a
    // callback.
    editorCallback {
      mutate {
        wrapLine()
      }
    }
  }
}
