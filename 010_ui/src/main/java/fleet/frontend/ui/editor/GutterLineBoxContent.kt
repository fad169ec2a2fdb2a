package fleet.frontend.ui.editor

import andel.intervals.Interval
import andel.lines.GutterWidget
import andel.lines.Interline
import andel.lines.Line
import andel.text.TextLine
import andel.text.TextLines
import andel.text.TextRange

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize

import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.compose.runtime.ComposeCell
import fleet.compose.theme.overlay.overlay
import fleet.compose.theme.text.TextAttributes

import noria.StateCell
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.GutterHoverWidget
import noria.ui.components.editor.InterlineHostKey
import noria.ui.components.editor.MonospacedFontMetrics

/**
 * Holds everything one gutter line needs, so the line can be handed over as the content lambda of
 * a BoxWithConstraints.
 */
private class GutterLineBoxContent(
  private val cullingLayout: CullingLayoutMeasureScope,
  private val lineMetrics: LineMetrics,
  private val width: Int,
  private val padding: Int,
  private val extensionWidth: Int,
  private val lineStatusWidth: Int,
  private val lineStatusEnabled: Boolean,
  private val paintInterlinesAsOverlay: Boolean,
  private val lineExtender: GutterExtender.ForLine?,
  private val interlinesAboveLine: List<Pair<Any, Interline>>,
  private val interlinesBelowLine: List<Pair<Any, Interline>>,
  private val lineNumber: Long,
  private val caretLine: Long,
  private val paintCurrentLine: Boolean,
  private val currentLineFill: Long,
  private val fullLineAttribute: Pair<TextAttributes, TextRange>,
  private val visibleLine: Line,
  private val lastLine: Boolean,
  private val hasExtension: Boolean,
  private val widgetInterval: Interval<*, GutterWidget>,
  private val gutterWidgetWidth: Int,
  private val maxWidgetHeight: Int,
  private val lineNumberAreaWidth: Int,
  private val editorDataState: State<EditorData?>,
  private val lineBreakpoints: Collection<EditorBreakpoint>,
  private val textLine: TextLine,
  private val gutterHoverRenderer: GutterHoverWidget,
  private val topHalfLeading: Int,
  private val breakpointIconSize: Long,
  private val gutterHoverWidgetsSupported: Boolean,
  private val hoveredLineWidgetState: StateCell<Pair<Long, Boolean>?>,
  private val paintLineNumber: Boolean,
  private val lineSelected: Boolean,
  private val editorData: EditorData?,
  private val digits: Map<Char, org.jetbrains.skia.TextLine>,
  private val digitBaseline: Int,
  private val gutterSide: GutterSide,
  private val hasFoldings: Boolean,
  private val foldingsWidth: Int,
  private val textLinesForFoldings: TextLines?,
  private val hoveredLineFoldingsState: StateCell<Pair<Long, Boolean>?>,
  private val hoveredLineFoldRegionCell: ComposeCell<FoldableRegion?>,
  private val isFirstHovered: StateCell<Boolean>,
  private val interlineHostKey: InterlineHostKey,
  private val fontMetrics: MonospacedFontMetrics,
) : @Composable (BoxWithConstraintsScope) -> Unit {
  override fun invoke(boxWithConstraints: BoxWithConstraintsScope) {
    val lineHeight = with(cullingLayout) {
      val gutterConstraints = boxWithConstraints.constraints
      // Clamp the rounded total height into the box's height constraints, e.g. 20.4 px rounds to
      // 20 and stays 20 when the range is 0..40. Compose constraints keep minHeight <= maxHeight,
      // so coerceIn does not throw here.
      lineMetrics.getTotalHeight().roundToPx().coerceIn(gutterConstraints.minHeight, gutterConstraints.maxHeight)
    }
    val lineSize = IntSize(width.coerceIn(boxWithConstraints.constraints.minWidth, boxWithConstraints.constraints.maxWidth), lineHeight)
    // A zero-height line emits nothing, neither the box nor either overlay, though lineSize is
    // already computed.
    if (lineHeight == 0) return
    // Gutter widgets start after padding, extension and line status, e.g. 4 + 8 + 3 = 15 px from
    // the left.
    val gutterWidgetXOffset =
      padding + extensionWidth + lineStatusWidth

    // line status and interlines are painted in the interline overlay host rather than inside the line box
    Box(modifier = Modifier
          .then(if (lineStatusEnabled && paintInterlinesAsOverlay && lineExtender?.lineStatus != null) {
                  // This overlay is added only when line status is enabled, painted as overlay,
                  // and the extender has a non-null lineStatus. Otherwise the plain Modifier
                  // leaves the chain unchanged.
                  Modifier.overlay(interlineHostKey) {
                    OverlayLineContent(cullingLayout, lineStatusWidth, lineHeight, lineExtender, extensionWidth, visibleLine, fontMetrics)
                  }
                }
                else Modifier)
          .then(if (interlinesAboveLine.isNotEmpty() || interlinesBelowLine.isNotEmpty()) Modifier.overlay(interlineHostKey, 1) {
            // Interline content is registered on the same host key as the line status overlay,
            // with 1 as the extra argument. It is added whenever either interline list is
            // non-empty.
            InterlineOverlayContent(lineNumberAreaWidth, maxWidgetHeight,
                                    interlinesAboveLine, cullingLayout, fontMetrics, gutterWidgetXOffset, visibleLine,
                                    editorDataState, lineMetrics, interlinesBelowLine)
          }
                else Modifier),
          propagateMinConstraints = true) {
      // propagateMinConstraints makes the box pass its minimum size on to this content, so the
      // content fills at least the space the gutter line was given.
      LineBoxContent(lineNumber, caretLine, paintCurrentLine, lineMetrics, width, lineSize, currentLineFill, fullLineAttribute, visibleLine, lastLine, hasExtension, extensionWidth,
                     lineHeight, lineExtender, lineStatusEnabled, paintInterlinesAsOverlay, lineStatusWidth, gutterWidgetXOffset, widgetInterval,
                     gutterWidgetWidth, maxWidgetHeight, lineNumberAreaWidth, editorDataState, lineBreakpoints, textLine, gutterHoverRenderer, topHalfLeading, breakpointIconSize,
                     gutterHoverWidgetsSupported, hoveredLineWidgetState, paintLineNumber, lineSelected, editorData, digits, digitBaseline, gutterSide, hasFoldings, padding, foldingsWidth,
                     textLinesForFoldings,
                     hoveredLineFoldingsState, hoveredLineFoldRegionCell, isFirstHovered, cullingLayout)
    }
  }

}
