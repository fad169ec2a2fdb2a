/*
 * Puts the note input's editor into the supplied focus data under the last-editor-entity key, once
 * per call.
 */
package fleet.frontend.debug

import fleet.compose.foundation.FocusDataContext
import fleet.frontend.actions.FleetDataKeys

private class LastEditorFocusHandler(private val input: NoteInputModel) : (FocusDataContext) -> Unit {
  override fun invoke(
    focusData: FocusDataContext,
  ) {
    focusData.put(FleetDataKeys.lastEditorEntity, input.editor)
  }
}
