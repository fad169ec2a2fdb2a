/*
 * Adds scroll state to editor data. Each call reads the current EditorData and returns a copy
 * whose meta map also holds the horizontal and vertical scroll cells, stored under their matching
 * scroll-state keys.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorHorizontalScrollState
import noria.ui.components.editor.EditorVerticalScrollState
import noria.ui.core.ScrollState

internal class EditorDataWithScrollCell(
  private val editorData: State<EditorData>,
  private val horizontalScrollState: StateCell<ScrollState>,
  private val verticalScrollState: StateCell<ScrollState>,
) : (NoriaContext) -> EditorData  {
  override fun invoke(context: NoriaContext): EditorData {
    val value = editorData.value
    // The StateCell objects go into meta, not their current ScrollState values; copy keeps every
    // other field of the value that was read.
    return value.copy(meta = value.meta
                              .assoc(EditorHorizontalScrollState, horizontalScrollState)
                              .assoc(EditorVerticalScrollState, verticalScrollState))
  }
}
