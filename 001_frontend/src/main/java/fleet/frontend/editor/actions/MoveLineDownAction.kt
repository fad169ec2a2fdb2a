/*
 * Registers an action bound to the MoveLineDown trigger that reaches MoveLineDownEditorCallback
 * through a write editor callback.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorCallback
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal fun ActionBuilder.MoveLineDownAction(): Presenter {
  allowSupervisor()
  shortcut(CommonTrigger.MoveLineDown)
  // Unlike the caret actions here, it has no caret-change tag and uses writeEditorCallback.
  return writeEditorCallback { MoveLineDownEditorCallback(this) }
}
