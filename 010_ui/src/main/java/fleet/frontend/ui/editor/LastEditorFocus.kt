/*
 * Puts this editor under the last-editor data key of each focus data context it is given.
 */
package fleet.frontend.ui.editor

import fleet.common.document.EditorEntity
import fleet.compose.foundation.FocusDataContext
import fleet.frontend.actions.FleetDataKeys

private class LastEditorFocus(private val editor: EditorEntity) : (FocusDataContext) -> Unit {
  override fun invoke(focusData: FocusDataContext) {
    focusData.put(FleetDataKeys.lastEditorEntity, editor)
  }
}
