package fleet.frontend.ui.editor

import andel.lines.Line
import andel.text.TextLines

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.util.Multimap

import noria.NoriaContext
import noria.StateCell
import noria.model.Theme
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.GutterHoverWidget
import noria.ui.components.editor.InterlineHostKey
import noria.ui.components.editor.MonospacedFontMetrics

import org.jetbrains.skia.TextLine

/**
 * Function object that renders the gutter for the lines it is given. It has no logic of its own
 * and forwards every field. A new field therefore has to be threaded through
 * GutterBoundaryContent, which builds this, and through GutterLinesContent, which receives it.
 */
internal class GutterBoxContent(private val visibleLines: List<Line>,
                                private val extender: GutterExtender,
                                private val hasFoldings: Boolean,
                                private val hoveredLineFoldingsState: StateCell<Pair<Long, Boolean>?>,
                                private val editorData: EditorData,
                                private val textLinesForFoldings: TextLines,
                                private val hasExtension: Boolean,
                                private val fontMetrics: MonospacedFontMetrics,
                                private val breakpointsMap: Multimap<Long /*line number*/, EditorBreakpoint>,
                                private val fromSelectionLine: Long,
                                private val toSelectionLine: Long,
                                private val caretLine: Long,
                                private val paintCurrentLine: Boolean,
                                private val editorTheme: Theme,
                                private val firstVisibleLine: Line?,
                                private val lineNumbersEnabled: Boolean,
                                private val hoveredLineNumber: StateCell<Long?>,
                                private val digitBaseline: Int,
                                private val gutterHoverWidgetsSupported: Boolean,
                                private val gutterHoverRenderer: GutterHoverWidget?,
                                private val hoveredLineWidgetState: StateCell<Pair<Long, Boolean>?>,
                                private val width: Int,
                                private val extensionWidth: Int,
                                private val lineStatusWidth: Int,
                                private val lineStatusEnabled: Boolean,
                                private val interlineHostKey: InterlineHostKey,
                                private val lineNumberAreaWidth: Int,
                                private val editorDataState: State<EditorData>,
                                private val currentLineFill: Color,
                                private val gutterWidgetWidth: Int,
                                private val digits: Map<Char, TextLine>,
                                private val gutterSide: GutterSide,
                                private val foldingsWidth: Int,
                                private val isFirstHovered: StateCell<Boolean>,
                                private val cullingLayout: CullingLayoutMeasureScope
                                ): (NoriaContext) -> Unit {
  // Wraps GutterLinesContent in a single Box. No state cell or State is read here; they are only
  // passed along.
  override fun invoke(context: NoriaContext) {
    // propagateMinConstraints passes the Box's minimum constraints down to the line content. Two
    // fields are renamed on the way: width becomes gutterWidth and cullingLayout becomes scope.
    // visibleLines and firstVisibleLine arrive already computed by GutterBoundaryContent, so no
    // culling happens at this level.
    context.Box(propagateMinConstraints = true, content = GutterLinesContent(
      visibleLines = visibleLines,
      extender = extender,
      hasFoldings = hasFoldings,
      hoveredLineFoldingsState = hoveredLineFoldingsState,
      editorData = editorData,
      textLinesForFoldings = textLinesForFoldings,
      scope = cullingLayout,
      hasExtension = hasExtension,
      fontMetrics = fontMetrics,
      breakpointsMap = breakpointsMap,
      fromSelectionLine = fromSelectionLine,
      toSelectionLine = toSelectionLine,
      caretLine = caretLine,
      paintCurrentLine = paintCurrentLine,
      editorTheme = editorTheme,
      firstVisibleLine = firstVisibleLine,
      lineNumbersEnabled = lineNumbersEnabled,
      hoveredLineNumber = hoveredLineNumber,
      digitBaseline = digitBaseline,
      gutterHoverWidgetsSupported = gutterHoverWidgetsSupported,
      gutterHoverRenderer = gutterHoverRenderer,
      hoveredLineWidgetState = hoveredLineWidgetState,
      gutterWidth = width,
      extensionWidth = extensionWidth,
      lineStatusWidth = lineStatusWidth,
      lineStatusEnabled = lineStatusEnabled,
      interlineHostKey = interlineHostKey,
      lineNumberAreaWidth = lineNumberAreaWidth,
      editorDataState = editorDataState,
      currentLineFill = currentLineFill,
      gutterWidgetWidth = gutterWidgetWidth,
      digits = digits,
      gutterSide = gutterSide,
      foldingsWidth = foldingsWidth,
      isFirstHovered = isFirstHovered,
    ))
  }
}
