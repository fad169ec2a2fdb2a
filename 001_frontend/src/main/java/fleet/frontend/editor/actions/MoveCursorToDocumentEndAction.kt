/*
 * Registers the "Move Cursor to Document End" action, tagged as a caret or selection change and
 * open to supervisors.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.CARET_OR_SELECTION_CHANGE_ACTION_TAG
import noria.model.Presenter

internal fun ActionBuilder.MoveCursorToDocumentEndAction(): Presenter {
  allowSupervisor()
  tags(CARET_OR_SELECTION_CHANGE_ACTION_TAG)
  nameAliases("Move Cursor to Document End")
  // The lambda receives the EditorPerformScope as this and passes it on unchanged to the callback.
  return readEditorCallback { MoveCursorToDocumentEndEditorCallback(this) }
}
