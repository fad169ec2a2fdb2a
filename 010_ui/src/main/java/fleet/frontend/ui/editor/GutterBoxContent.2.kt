package fleet.frontend.ui.editor

import andel.intervals.Interval
import andel.lines.GutterWidget
import andel.lines.Line
import andel.text.TextLine
import andel.text.TextLines

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize

import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.compose.runtime.ComposeCell

import noria.StateCell
import noria.ui.withModifier
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.GutterHoverWidget

/**
 * Content of one gutter row for a single visible line. Each column is a sibling in the same
 * BoxScope, placed only by its start padding converted from pixels to Dp.
 */
internal class GutterBoxContent(
  private val hasExtension: Boolean,
  private val cullingLayout: CullingLayoutMeasureScope,
  private val extensionWidth: Int,
  private val lineHeight: Int,
  private val lineExtender: GutterExtender.ForLine,
  private val lineStatusEnabled: Boolean,
  private val paintInterlinesAsOverlay: Boolean,
  private val lineStatusWidth: Int,
  private val gutterWidgetXOffset: Int,
  private val lineMetrics: LineMetrics,
  private val widgetInterval: Interval<*, GutterWidget>,
  private val gutterWidgetWidth: Int,
  private val maxWidgetHeight: Int,
  private val lineNumberAreaWidth: Int,
  private val editorDataState: State<EditorData>,
  private val lineBreakpoints: Collection<EditorBreakpoint>,
  private val visibleLine: Line,
  private val textLine: TextLine,
  private val gutterHoverRenderer: GutterHoverWidget,
  private val topHalfLeading: Int,
  private val lineNumber: Long,
  private val breakpointIconSize: DpSize,
  private val gutterHoverWidgetsSupported: Boolean,
  private val hoveredLineWidgetState: StateCell<Pair<Long, Boolean?>?>,
  private val paintLineNumber: Boolean,
  private val lineSelected: Boolean,
  private val editorData: EditorData,
  private val caretLine: Long,
  private val digits: Map<Char, org.jetbrains.skia.TextLine>,
  private val digitBaseline: Int,
  private val gutterSide: GutterSide,
  private val hasFoldings: Boolean,
  private val padding: Int,
  private val foldingsWidth: Int,
  private val textLinesForFoldings: TextLines,
  private val hoveredLineFoldingsState: StateCell<Pair<Long, Boolean?>?>,
  private val hoveredLineFoldRegionCell: ComposeCell<FoldableRegion?>,
  private val isFirstHovered: StateCell<Boolean?>,
) : (BoxScope) -> Unit {
  override fun invoke(cs: BoxScope) {
    if (hasExtension) {
      // Equal min and max pin the extension to exactly extensionWidth by lineHeight.
      cs.withModifier(Modifier.sizeIn(minWidth = cullingLayout.toDp(extensionWidth), minHeight = cullingLayout.toDp(lineHeight), maxWidth = cullingLayout.toDp(extensionWidth), maxHeight = cullingLayout.toDp(lineHeight))) {
        lineExtender.LineExtenderContent(this)
      }
    }
    // When interlines are painted as an overlay, line status gets no column of its own here.
    if (lineStatusEnabled && !paintInterlinesAsOverlay) {
      // Starts at extensionWidth so the status column sits right after the extension column.
      cs.withModifier(Modifier.padding(start = cullingLayout.toDp(extensionWidth)).sizeIn(minWidth = cullingLayout.toDp(lineStatusWidth), minHeight = cullingLayout.toDp(lineHeight), maxWidth = cullingLayout.toDp(lineStatusWidth), maxHeight = cullingLayout.toDp(lineHeight))) {
        lineExtender.LineStatusExtenderContent(this)
      }
    }
    // Always composed. Top padding skips the interline space above, so widgets line up with the
    // text line. propagateMinConstraints passes the Box's minimum size on to its content.
    cs.Box(Modifier.padding(start = cullingLayout.toDp(gutterWidgetXOffset), top = lineMetrics.interlinesAboveLineHeight), propagateMinConstraints = true) {
      widgetInterval.WidgetsContent(cullingLayout, gutterWidgetWidth, maxWidgetHeight, lineNumberAreaWidth, editorDataState, lineBreakpoints, visibleLine, textLine, gutterHoverRenderer, topHalfLeading, lineNumber, gutterSide, breakpointIconSize, gutterHoverWidgetsSupported, hoveredLineWidgetState, paintLineNumber, lineSelected, editorData, caretLine, digits, digitBaseline)
    }
    if (hasFoldings) {
      // Foldings start after the extension, line status, line number area, widgets and padding, in
      // pixels, e.g. 4+3+30+16+2 = 55. lineStatusWidth counts here even when the status column is
      // not composed. Height is capped at one line.
      cs.Box(Modifier.padding(start = cullingLayout.toDp(extensionWidth + lineStatusWidth + lineNumberAreaWidth + gutterWidgetWidth + padding)).sizeIn(maxWidth = cullingLayout.toDp(foldingsWidth) + gutterPadding, maxHeight = cullingLayout.toDp(lineHeight)), propagateMinConstraints = true) {
        FoldingsContent(editorData, visibleLine, textLinesForFoldings, hoveredLineWidgetState, hoveredLineFoldingsState, hoveredLineFoldRegionCell, textLine, lineMetrics, isFirstHovered)
      }
    }
  }
}
