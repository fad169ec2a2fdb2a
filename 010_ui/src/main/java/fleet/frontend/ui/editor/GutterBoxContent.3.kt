package fleet.frontend.ui.editor

import andel.intervals.Interval
import andel.lines.GutterWidget
import andel.lines.Line
import andel.text.TextLine
import andel.text.TextLines
import andel.text.TextRange

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize

import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.compose.runtime.ComposeCell
import fleet.compose.theme.text.TextAttributes

import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.GutterHoverWidget

/**
 * Per-line gutter Box content. Draws the line background through [GutterLineDrawer], then
 * delegates to [GutterBoxChildren] for the line's children. Both are wrapped in keyed
 * closures so they are only recreated when one of their captured values changes.
 */
internal class GutterBoxContent(
    private val lineNumber: Long,
    private val caretLine: Long,
    private val paintCurrentLine: Boolean,
    private val lineMetrics: LineMetrics,
    private val width: Int,
    private val lineSize: IntSize,
    private val currentLineFill: Color,
    private val fullLineAttribute: Pair<TextAttributes?, TextRange>?,
    private val visibleLine: Line?,
    private val lastLine: Boolean,
    private val hasExtension: Boolean,
    private val extensionWidth: Int,
    private val lineHeight: Int,
    private val lineExtender: GutterExtender.ForLine?,
    private val lineStatusEnabled: Boolean,
    private val paintInterlinesAsOverlay: Boolean,
    private val lineStatusWidth: Int,
    private val gutterWidgetXOffset: Int,
    private val widgetInterval: Interval<*, GutterWidget>?,
    private val gutterWidgetWidth: Int,
    private val maxWidgetHeight: Int,
    private val lineNumberAreaWidth: Int,
    private val editorDataState: State<EditorData>,
    private val lineBreakpoints: Collection<EditorBreakpoint>,
    private val textLine: TextLine,
    private val gutterHoverRenderer: GutterHoverWidget,
    private val topHalfLeading: Int,
    private val breakpointIconSize: DpSize,
    private val gutterHoverWidgetsSupported: Boolean,
    private val hoveredLineWidgetState: StateCell<Pair<Long, Boolean>>,
    private val paintLineNumber: Boolean,
    private val lineSelected: Boolean,
    private val editorData: EditorData,
    private val digits: Map<Char, org.jetbrains.skia.TextLine>,
    private val digitBaseline: Int,
    private val gutterSide: GutterSide,
    private val hasFoldings: Boolean,
    private val padding: Int,
    private val foldingsWidth: Int,
    private val textLinesForFoldings: TextLines?,
    private val hoveredLineFoldingsState: StateCell<Pair<Long, Boolean>>,
    private val hoveredLineFoldRegionCell: ComposeCell<FoldableRegion?>,
    private val isFirstHovered: StateCell<Boolean>,
    private val cullingLayout: CullingLayoutMeasureScope,
) : (BoxScope) -> Unit {
  // Both closures take the same values twice, once as keys and once as constructor arguments. A
  // value added to GutterLineDrawer or GutterBoxChildren must also go into the key list before
  // `content`; otherwise a change to that value alone leaves the earlier closure in place.
  override fun invoke(scope: BoxScope) {
    // The Box here is the Noria one, reached through the context, so this throws
    // ClassCastException for any BoxScope that is not a NoriaContext.
    val context = scope as NoriaContext
    // The background drawer is keyed only on its ten line and paint values. Hover, folding and
    // widget state therefore never rebuild it, and a caret or fill change never rebuilds the
    // children. propagateMinConstraints passes the Box's minimum constraints on to the children,
    // so each child is laid out at least as large as the line box.
    context.Box(
      Modifier.drawWithContent(
        Runtime.closure(
          lineNumber, caretLine, paintCurrentLine, lineMetrics, width, lineSize, currentLineFill, fullLineAttribute, visibleLine, lastLine,
          content = GutterLineDrawer(lineNumber, caretLine, paintCurrentLine, lineMetrics, width, lineSize, currentLineFill, fullLineAttribute, visibleLine, lastLine)
        )
      ),
      propagateMinConstraints = true,
      content = Runtime.closure(
        hasExtension, extensionWidth, lineHeight, lineExtender, lineStatusEnabled, paintInterlinesAsOverlay, lineStatusWidth,
        gutterWidgetXOffset, lineMetrics, widgetInterval, gutterWidgetWidth, maxWidgetHeight, lineNumberAreaWidth, editorDataState, lineBreakpoints,
        visibleLine, textLine, gutterHoverRenderer, topHalfLeading, lineNumber, breakpointIconSize, gutterHoverWidgetsSupported, hoveredLineWidgetState,
        paintLineNumber, lineSelected, editorData, caretLine, digits, digitBaseline, gutterSide, hasFoldings, padding, foldingsWidth, textLinesForFoldings,
        hoveredLineFoldingsState, hoveredLineFoldRegionCell, isFirstHovered,
        content = GutterBoxChildren(hasExtension, cullingLayout, extensionWidth, lineHeight, lineExtender, lineStatusEnabled, paintInterlinesAsOverlay, lineStatusWidth,
        gutterWidgetXOffset, lineMetrics, widgetInterval, gutterWidgetWidth, maxWidgetHeight, lineNumberAreaWidth, editorDataState, lineBreakpoints,
        visibleLine, textLine, gutterHoverRenderer, topHalfLeading, lineNumber, breakpointIconSize, gutterHoverWidgetsSupported, hoveredLineWidgetState,
        paintLineNumber, lineSelected, editorData, caretLine, digits, digitBaseline, gutterSide, hasFoldings, padding, foldingsWidth, textLinesForFoldings,
        hoveredLineFoldingsState, hoveredLineFoldRegionCell, isFirstHovered)
      )
    )
  }
}
