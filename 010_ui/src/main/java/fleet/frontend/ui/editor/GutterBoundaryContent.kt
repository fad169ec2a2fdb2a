/*
 * Computes which editor lines fall inside the gutter's viewport and renders the gutter for them
 * inside a Noria boundary. The class is a function of NoriaContext. Its constructor captures
 * layout, selection, theme, hover state cells and widths. invoke derives only two values itself,
 * the visible line list and the first visible line, and hands them with the captured fields to
 * GutterBoxContent. The hover StateCells and editorDataState are passed as the same objects, so
 * GutterBoxContent shares the state the caller holds.
 */
package fleet.frontend.ui.editor

import andel.lines.Line
import andel.text.TextLines

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.times

import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.util.Multimap

import noria.NoriaContext
import noria.StateCell
import noria.model.Theme
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.GutterHoverWidget
import noria.ui.components.editor.InterlineHostKey
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.components.editor.visibleLines
import noria.ui.core.boundary

import org.jetbrains.skia.TextLine

/**
 * Holds a fixed set of gutter inputs. Every field except viewport is forwarded by name to
 * GutterBoxContent, while viewport, cullingLayout and fontMetrics also drive the visible-line
 * calculation in invoke.
 */
internal class GutterBoundaryContent(private val editorData: EditorData,
                                     private val cullingLayout: CullingLayoutMeasureScope,
                                     private val viewport: IntRect,
                                     private val fontMetrics: MonospacedFontMetrics,
                                     private val extender: GutterExtender?,
                                     private val hasFoldings: Boolean,
                                     private val hoveredLineFoldingsState: StateCell<Pair<Long?, Boolean>>,
                                     private val textLinesForFoldings: TextLines,
                                     private val hasExtension: Boolean,
                                     private val breakpointsMap: Multimap<Long /*line number*/, EditorBreakpoint>,
                                     private val fromSelectionLine: Long,
                                     private val toSelectionLine: Long,
                                     private val caretLine: Long,
                                     private val paintCurrentLine: Boolean,
                                     private val editorTheme: Theme,
                                     private val lineNumbersEnabled: Boolean,
                                     private val hoveredLineNumber: StateCell<Long?>,
                                     private val digitBaseline: Int,
                                     private val gutterHoverWidgetsSupported: Boolean,
                                     private val gutterHoverRenderer: GutterHoverWidget?,
                                     private val hoveredLineWidgetState: StateCell<Pair<Long?, Boolean>>,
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
                                     ): (NoriaContext) -> Unit {
  // Visible lines must be computed before firstVisibleLine, because the latter indexes into that
  // list; both are recomputed on every call from the captured viewport and layout.
  override fun invoke(context: NoriaContext) {
    val visibleLines = with(cullingLayout) {
      // Viewport bounds are pixels, so they are converted to Dp inside the cullingLayout scope to
      // match the Dp line height. toList materializes the result so it can be indexed for the
      // first line and passed on.
      visibleLines(editorData.linesLayout, viewport.top.toDp(), viewport.bottom.toDp(), fontMetrics.effectiveLineHeight)
    }.toList()
    // Yields null when no line is visible, or when the top line is skipped and no second line
    // exists.
    val firstVisibleLine = with(cullingLayout) {
      // the top line is skipped when at least 20% of its height is scrolled out of the viewport
      visibleLines.firstOrNull()?.let { topVisibleLine ->
        val invisibleTopPart = viewport.top.toDp() - topVisibleLine.lineTop.toRatio() * fontMetrics.effectiveLineHeight
        // The line's top is lineTop.toRatio() scaled by the line height, which gives the fraction
        // hidden above the viewport: with a 20dp line, ratio 5 (top at 100dp) and viewport top at
        // 103dp, 3dp is hidden, giving 0.15.
        val invisiblePartOfLine = invisibleTopPart / fontMetrics.effectiveLineHeight
        // In that example 0.15 keeps the top line. At viewport top 105dp the fraction is 0.25 and
        // the second line is used instead, and exactly 0.2 also moves to the second line.
        if (invisiblePartOfLine < 0.2F) topVisibleLine
        else visibleLines.getOrNull(1)
      }
    }
    // The constructed GutterBoxContent is invoked at once with the boundary's receiver, so gutter
    // rendering happens inside this boundary using the visibleLines list and firstVisibleLine
    // computed above.
    context.boundary { GutterBoxContent(
      visibleLines = visibleLines,
      extender = extender,
      hasFoldings = hasFoldings,
      hoveredLineFoldingsState = hoveredLineFoldingsState,
      editorData = editorData,
      textLinesForFoldings = textLinesForFoldings,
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
      width = width,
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
      cullingLayout = cullingLayout,
    )(this) }
  }
}
