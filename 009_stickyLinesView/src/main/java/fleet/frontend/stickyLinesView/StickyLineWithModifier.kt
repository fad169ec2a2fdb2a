/*
 * Builds the gutter for one sticky line. It creates an interline host key and remembers a cell
 * holding editor data sliced to the line's layout. It then hands the cell's state, together with
 * the key, to StickyLineGutterConsumer.
 */
package fleet.frontend.stickyLinesView

import androidx.compose.runtime.Composable
import andel.lines.LinesLayout
import androidx.compose.ui.focus.FocusState
import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell
import noria.NoriaContext
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.InterlineHostKey
import noria.ui.components.editor.createInterlineHostId

internal class StickyLineWithModifier(
  private val parentDataAdjusted: EditorData,
  private val linesLayout: LinesLayout,
  private val focusState: FocusState,
  private val gutterData: GutterData,
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(noria: NoriaContext) {
    val interlineHostKey = InterlineHostKey(noria.createInterlineHostId())

    // The cell is computed by StickyLineSliceEditorDataCell from the current parentDataAdjusted
    // and linesLayout.
    val sliceEditorDataCell = noria.rememberCell(StickyLineSliceEditorDataCell(parentDataAdjusted = parentDataAdjusted,
                                                                               linesLayout = linesLayout))

    // CellConsumer passes the cell's value to the content as a State, which the gutter consumer
    // reads as its editor data.
    noria.CellConsumer(sliceEditorDataCell) { sliceEditorData -> StickyLineGutterConsumer(interlineHostKey = interlineHostKey,
                                                                     focusState = focusState,
                                                                     gutterData = gutterData)(this, sliceEditorData) }
  }
}
