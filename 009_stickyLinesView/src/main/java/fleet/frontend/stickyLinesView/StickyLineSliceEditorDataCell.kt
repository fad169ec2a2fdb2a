/*
 * Computes a cell value: the adjusted parent editor data with its lines layout replaced by the
 * sticky line's own; the context goes unused.
 */
package fleet.frontend.stickyLinesView

import andel.lines.LinesLayout
import noria.NoriaContext
import noria.ui.components.editor.EditorData

internal class StickyLineSliceEditorDataCell(
  private val parentDataAdjusted: EditorData,
  private val linesLayout: LinesLayout,
) : (NoriaContext) -> EditorData {
  override fun invoke(noria: NoriaContext): EditorData {
    return parentDataAdjusted.copy(linesLayout = linesLayout)
  }
}
