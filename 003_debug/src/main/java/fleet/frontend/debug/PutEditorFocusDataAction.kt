/*
 * Focus data callback that stores the given editor, which may be null, under the last-editor data
 * key of the focus context.
 */
package fleet.frontend.debug

import fleet.common.document.EditorEntity
import fleet.compose.foundation.FocusDataContext
import fleet.compose.foundation.put
import fleet.frontend.actions.FleetDataKeys

private class PutEditorFocusDataAction(private val dbEditor: EditorEntity?) : (FocusDataContext) -> Unit {
  override fun invoke(scope: FocusDataContext) {
    scope.put(FleetDataKeys.lastEditorEntity, dbEditor)
  }
}
