package fleet.frontend.ui.editor

import andel.lines.Interline
import andel.lines.Line
import andel.text.TextLine

import androidx.compose.ui.unit.Dp

import noria.NoriaContext
import noria.StateCell

/**
 * @param queryViewport: This function is invoked with the visible lines of the editor
 * @return A [Viewport] whose [Viewport.forLine] gives the gutter content for a visible line
 */

data class GutterExtender(val extensionWidth: Dp,
                          val queryViewport: NoriaContext.(viewport: List<Line>) -> Viewport) {
  /**
   * Per-line data handed to forLine. Positions and sizes are in Dp so gutter content can line up
   * with the text line.
   */
  data class VisibleLine(val layout: Line,
                         val text: TextLine,
                         val metrics: LineMetrics,
                         val interlinesAboveLine: List<Pair<Any, Interline>>,
                         val hoveredLineNumber: StateCell<Long?>,
                         val topHalfLeading: Dp,
                         val digitBaseline: Dp,
                         val height: Dp)

  /**
   * Both parts are nullable, so a line may supply a status, an extension, both or neither.
   */
  data class ForLine(
    val lineStatus: (NoriaContext.() -> Unit)?,
    val extension: (NoriaContext.() -> Unit)?
  )

  /**
   * Made once per visible-line set by queryViewport, then asked for each visible line in turn.
   */
  data class Viewport(val forLine: NoriaContext.(visibleLine: VisibleLine) -> ForLine)
}
