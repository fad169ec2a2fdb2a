package fleet.frontend.ui.editor

import andel.text.TextLines
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.compose.theme.keys.ThemeKeys
import fleet.util.Multimap
import noria.StateCell
import noria.model.Theme
import noria.ui.compose
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.GutterHoverWidget
import noria.ui.components.editor.InterlineHostKey
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.components.editor.topY
import noria.ui.components.editor.visibleLines
import org.jetbrains.skia.TextLine

/**
 * The gutter's lines that show in [visibleArea]: for each, its line number (once per document line,
 * when [lineNumbersEnabled]) set with [digits], over [currentLineFill] on the caret's line. Takes
 * [width] by [gutterHeight] pixels.
 */
internal fun CullingLayoutMeasureScope.GutterLines(
  visibleArea: Constraints,
  width: Int,
  gutterHeight: Int,
  editorData: EditorData,
  fontMetrics: MonospacedFontMetrics,
  extender: GutterExtender?,
  hasFoldings: Boolean,
  hoveredLineFoldingsState: StateCell<Pair<Long?, Boolean>>,
  textLinesForFoldings: TextLines,
  hasExtension: Boolean,
  breakpointsMap: Multimap<Long, EditorBreakpoint>,
  fromSelectionLine: Long,
  toSelectionLine: Long,
  caretLine: Long,
  paintCurrentLine: Boolean,
  editorTheme: Theme,
  lineNumbersEnabled: Boolean,
  digitBaseline: Int,
  gutterHoverWidgetsSupported: Boolean,
  gutterHoverRenderer: GutterHoverWidget?,
  hoveredLineWidgetState: StateCell<Pair<Long?, Boolean>>,
  extensionWidth: Int,
  lineStatusWidth: Int,
  lineStatusEnabled: Boolean,
  interlineHostKey: InterlineHostKey,
  lineNumberAreaWidth: Int,
  editorDataState: State<EditorData>,
  currentLineFill: Color,
  gutterWidgetWidth: Int,
  digits: Map<Char, TextLine>,
  gutterSide: GutterSide,
  foldingsWidth: Int,
  isFirstHovered: StateCell<Boolean>,
): MeasureResult {
  val height = if (visibleArea.hasBoundedHeight) minOf(visibleArea.maxHeight, gutterHeight) else gutterHeight
  val lines = visibleLines(editorData.linesLayout, 0.dp, height.toDp(), fontMetrics.effectiveLineHeight)
  val textLines = editorData.text.lines(true)
  // Line numbers are drawn in the line-number area, after the extension and the line status.
  val numberX = (extensionWidth + lineStatusWidth).toDp()
  val numberColor = editorTheme[ThemeKeys.textSecondary]
  val context = this
  compose {
    Box(Modifier.width(width.toDp()).height(height.toDp())) {
      var previousLineNumber: Long? = null
      for (line in lines) {
        val lineNumber = textLines.offsetToLineNumber(line.from)
        val top = line.topY(fontMetrics)
        if (lineNumber == caretLine && paintCurrentLine) {
          Box(Modifier.offset(y = top).width(width.toDp()).height(fontMetrics.effectiveLineHeight).background(currentLineFill))
        }
        // A document line split over several visual lines gets its number on the first only.
        if (lineNumbersEnabled && lineNumber != previousLineNumber) {
          Box(Modifier.offset(x = numberX, y = top)) {
            context.LineNumber(digits, (lineNumber + 1).toString(), digitBaseline, lineNumberAreaWidth, gutterSide, numberColor)
          }
        }
        previousLineNumber = lineNumber
      }
    }
  }
  return layout(width, height)
}
