/*
 * Registers the select-all action, bound to the SelectAll trigger and tagged as a caret or
 * selection change.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.CARET_OR_SELECTION_CHANGE_ACTION_TAG
import noria.model.CommonTrigger
import noria.model.Presenter

internal fun ActionBuilder.SelectAllAction(): Presenter {
  allowSupervisor()
  tags(CARET_OR_SELECTION_CHANGE_ACTION_TAG)
  shortcut(CommonTrigger.SelectAll)
  // The lambda passes its EditorPerformScope receiver straight to SelectAllEditorCallback.
  return readEditorCallback { SelectAllEditorCallback(this) }
}
