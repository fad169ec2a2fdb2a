/*
 * Defines an editor action bound to the End trigger, with an extra name alias, whose callback
 * executes the MoveToLineEnd editor command inside a mutate block.
 */
package fleet.frontend.lang

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

val LangActions20: ActionBuilder.() -> Presenter = {
  allowSupervisor()
  shortcut(CommonTrigger.End)
  nameAliases("Move Cursors to Line End")
  readEditorCallback {
    // The command is executed inside mutate, the block this file's sibling actions also use for
    // their edits.
    mutate {
      execute(EditorCommand.MoveToLineEnd)
    }
  }
}
