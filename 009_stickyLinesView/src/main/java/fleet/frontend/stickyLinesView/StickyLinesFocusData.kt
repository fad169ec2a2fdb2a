/*
 * Puts a Padded vertical scroll kind, built from the sticky line count and a fixed 2, under the
 * scrollCommandKindY focus data key.
 */
package fleet.frontend.stickyLinesView

import andel.editor.EditorScrollKind
import fleet.compose.foundation.FocusDataContext
import noria.model.CommonDataKeys

internal class StickyLinesFocusData(private val stickyLinesCount: Int) : (FocusDataContext) -> Unit {
  override fun invoke(focusData: FocusDataContext) {
    focusData.put(CommonDataKeys.scrollCommandKindY, EditorScrollKind.Padded(stickyLinesCount, 2))
  }
}
