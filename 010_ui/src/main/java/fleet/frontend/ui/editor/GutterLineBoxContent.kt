/*
 * Renders the editor gutter one visible line at a time. GutterLinesContent walks the visible lines
 * and works out each line's data: its text line, breakpoints, folds, interlines, metrics,
 * selection, top widget and extender info. It places a Box at the line's top offset and hands all
 * of it to GutterContent. GutterLineBoxContent is a per-line body that clamps its size to the
 * incoming constraints and can attach line status and interlines as overlays on the interline
 * host. It then passes the line itself to LineBoxContent. Per-line composition state is opened and
 * closed around each loop pass, keyed by line index; the hovered fold-region cell is remembered
 * once for all lines under a fixed scope key.
 */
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
import androidx.compose.foundation.layout.NoriaBoxScope
import androidx.compose.foundation.layout.NoriaBoxWithConstraintsScope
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
import andel.lines.getGutterWidgets
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toHeight
import fleet.compose.runtime.rememberCell
import fleet.compose.theme.layout.outset
import fleet.util.Multimap
import kotlin.ranges.LongRange
import kotlin.ranges.coerceAtLeast
import kotlin.sequences.emptySequence
import noria.impl.enterScope
import noria.impl.exitScope
import noria.model.Theme
import noria.ui.components.editor.getInterlinesAboveLine
import noria.ui.components.editor.getInterlinesBelowLine
import noria.ui.components.editor.height
import noria.ui.components.editor.measure
import noria.ui.components.editor.queryFullLineAttribute
import noria.ui.components.editor.topY

/**
 * Holds precomputed values for one gutter line and is called as a composable with a
 * box-with-constraints scope; nothing is derived here beyond sizes and the widget x offset.
 */
internal class GutterLineBoxContent(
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
  private val currentLineFill: Color,
  private val fullLineAttribute: Pair<TextAttributes, TextRange>?,
  private val visibleLine: Line,
  private val lastLine: Boolean,
  private val hasExtension: Boolean,
  private val widgetInterval: Interval<*, GutterWidget>?,
  private val gutterWidgetWidth: Int,
  private val maxWidgetHeight: Int,
  private val lineNumberAreaWidth: Int,
  private val editorDataState: State<EditorData>,
  private val lineBreakpoints: Collection<EditorBreakpoint>,
  private val textLine: TextLine,
  private val gutterHoverRenderer: GutterHoverWidget?,
  private val topHalfLeading: Int,
  private val breakpointIconSize: DpSize,
  private val gutterHoverWidgetsSupported: Boolean,
  private val hoveredLineWidgetState: StateCell<Pair<Long?, Boolean>>,
  private val paintLineNumber: Boolean,
  private val lineSelected: Boolean,
  private val editorData: EditorData,
  private val digits: Map<Char, org.jetbrains.skia.TextLine>,
  private val digitBaseline: Int,
  private val gutterSide: GutterSide,
  private val hasFoldings: Boolean,
  private val foldingsWidth: Int,
  private val textLinesForFoldings: TextLines,
  private val hoveredLineFoldingsState: StateCell<Pair<Long?, Boolean>>,
  private val hoveredLineFoldRegionCell: ComposeCell<FoldableRegion?>,
  private val isFirstHovered: StateCell<Boolean>,
  private val interlineHostKey: InterlineHostKey,
  private val fontMetrics: MonospacedFontMetrics,
) : @Composable (NoriaBoxWithConstraintsScope) -> Unit {
  @Composable
  override fun invoke(boxWithConstraints: NoriaBoxWithConstraintsScope) {
    // Rounds the metrics' total height to pixels and clamps it into the constraints, so a 41px
    // line under a maxHeight of 30 is drawn 30px tall.
    val lineHeight = with(cullingLayout) {
      val gutterConstraints = boxWithConstraints.constraints
      lineMetrics.getTotalHeight().roundToPx().coerceIn(gutterConstraints.minHeight, gutterConstraints.maxHeight)
    }
    // Width is clamped the same way; it is computed before the zero-height check but only
    // LineBoxContent uses it.
    val lineSize = IntSize(width.coerceIn(boxWithConstraints.constraints.minWidth, boxWithConstraints.constraints.maxWidth), lineHeight)
    // A zero-height line renders nothing at all, neither the overlays nor the line body.
    if (lineHeight == 0) return
    // Widgets start after the padding, extension and line status columns, e.g. 4 + 8 + 6 = 18px
    // from the left.
    val gutterWidgetXOffset =
      padding + extensionWidth + lineStatusWidth

    // line status and interlines are painted in the interline overlay host rather than inside the line box
    boxWithConstraints.Box(modifier = Modifier
          .then(if (lineStatusEnabled && paintInterlinesAsOverlay && lineExtender?.lineStatus != null) {
                  // Added only when line status is enabled, interlines go to the overlay and the
                  // extender supplies a lineStatus; otherwise the plain Modifier leaves the chain
                  // unchanged.
                  Modifier.overlay(interlineHostKey) {
                    OverlayLineContent(cullingLayout, lineStatusWidth, lineHeight, lineExtender, extensionWidth, visibleLine, fontMetrics)
                  }
                }
                else Modifier)
          .then(if (interlinesAboveLine.isNotEmpty() || interlinesBelowLine.isNotEmpty()) Modifier.overlay(interlineHostKey, 1) {
            // Attached only when the line has at least one interline above or below; it targets
            // the same host key as the line-status overlay but passes the extra argument 1.
            InterlineOverlayContent(lineNumberAreaWidth, maxWidgetHeight,
                                    interlinesAboveLine, cullingLayout, fontMetrics, gutterWidgetXOffset, visibleLine,
                                    editorDataState, lineMetrics, interlinesBelowLine)
          }
                else Modifier),
          propagateMinConstraints = true) {
      // The line body is built and immediately invoked with this Box's scope;
      // propagateMinConstraints passes the Box's minimum constraints on to it.
      LineBoxContent(lineNumber, caretLine, paintCurrentLine, lineMetrics, width, lineSize, currentLineFill, fullLineAttribute, visibleLine, lastLine, hasExtension, extensionWidth,
                     lineHeight, lineExtender, lineStatusEnabled, paintInterlinesAsOverlay, lineStatusWidth, gutterWidgetXOffset, widgetInterval,
                     gutterWidgetWidth, maxWidgetHeight, lineNumberAreaWidth, editorDataState, lineBreakpoints, textLine, gutterHoverRenderer, topHalfLeading, breakpointIconSize,
                     gutterHoverWidgetsSupported, hoveredLineWidgetState, paintLineNumber, lineSelected, editorData, digits, digitBaseline, gutterSide, hasFoldings, padding, foldingsWidth,
                     textLinesForFoldings,
                     hoveredLineFoldingsState, hoveredLineFoldRegionCell, isFirstHovered, cullingLayout).invoke(this)
    }
  }

}

/**
 * Lays out the gutter for the whole visible range, deriving every per-line argument from
 * editorData, the breakpoint multimap, selection bounds and font metrics.
 */
internal class GutterLinesContent(
    private val visibleLines: List<Line>,
    private val extender: GutterExtender?,
    private val hasFoldings: Boolean,
    private val hoveredLineFoldingsState: StateCell<Pair<Long?, Boolean>>,
    private val editorData: EditorData,
    private val textLinesForFoldings: TextLines,
    private val cullingLayout: CullingLayoutMeasureScope,
    private val hasExtension: Boolean,
    private val fontMetrics: MonospacedFontMetrics,
    private val breakpointsMap: Multimap<Long, EditorBreakpoint>,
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
    private val digits: Map<Char, org.jetbrains.skia.TextLine>,
    private val gutterSide: GutterSide,
    private val foldingsWidth: Int,
    private val isFirstHovered: StateCell<Boolean>,
) : @Composable (NoriaBoxScope) -> Unit {
  @Composable
  override fun invoke(p1: NoriaBoxScope) {
    // With no visible lines nothing is composed, and the extender's viewport query is not called
    // either.
    if (visibleLines.isEmpty()) return

    // The extender may supply viewport-wide data for the visible lines.
    val extenderViewport = extender?.queryViewport?.invoke(p1, visibleLines)

    // The fixed key 288 keeps the remembered fold-region cell in its own scope, apart from the
    // per-line scopes opened in the loop below.
    noria.impl.Runtime.enterScope(p1, 288)
    // The array lists the inputs captured together with the HoveredLineFoldRegionCell instance; it
    // is created once per pass and shared by every line's content.
    val hoveredLineFoldRegionCell =
        rememberCell(
            p1,
            noria.impl.Runtime.closure(
                arrayOf(
                    hasFoldings,
                    hoveredLineFoldingsState,
                    visibleLines,
                    editorData,
                    textLinesForFoldings,
                ),
                HoveredLineFoldRegionCell(hasFoldings, hoveredLineFoldingsState, visibleLines, editorData, textLinesForFoldings),
            ),
        )
    noria.impl.Runtime.exitScope(p1)

    // Holds the previous pass's text line number, so that consecutive visible lines resolving to
    // the same number draw it only once.
    var previousLineNumber: Long? = null
    val textLines = editorData.text.lines()
    // Lines with an extension get no padding; otherwise gutterPadding is used and converted to
    // pixels below.
    val layoutPaddingSpec =
        when (hasExtension) {
          true -> 0.dp
          false -> gutterPadding
        }

    val padding = with(cullingLayout) { layoutPaddingSpec.roundToPx() }

    // A square icon size: effective line height minus the leading on both sides, e.g. 20dp − 2 ×
    // 3dp = 14dp × 14dp.
    val breakpointSize =
        DpSize(
            (fontMetrics.effectiveLineHeight - fontMetrics.topHalfLeading * 2),
            (fontMetrics.effectiveLineHeight - fontMetrics.topHalfLeading * 2),
        )
    // Top half leading in pixels; it reaches GutterContent as topHalfLeading.
    val lineYPadding =
        with(cullingLayout) { fontMetrics.topHalfLeading.roundToPx() }

    for (i in visibleLines) {
      // Each line's state is scoped by its line index.
      val lineIdx = i.lineIdx
      // Folds the 64-bit index into an Int by xoring its high and low halves, e.g. lineIdx 7 gives
      // key 7; when noriaState is null, neither this nor the exit at the loop's end runs.
      p1.noriaState?.enterScope((lineIdx xor (lineIdx ushr 32)).toInt())

      // The visible line is mapped to a text line through its start offset, which supplies the
      // number used for breakpoints, selection and numbering.
      val textLine = textLines.atCharOffset(i.from)
      val lineNumber = textLine.lineNumber

      // Breakpoints are looked up by text line number, not by visible line index.
      val breakpointLine = breakpointsMap[lineNumber]

      // Folds are only queried when foldings are enabled; otherwise the empty sequence means
      // interline splitting and widget lookup see no folds.
      val folds = when {
        hasFoldings -> editorData.folds.query(i.from, i.to)
        else -> emptySequence()
      }

      // Interlines are turned into a list because they are read by both the above and below split
      // and also captured by the content closure.
      val interlines = editorData.interlines.query(i.from, i.to).toList()

      // True only on the text's last line; it decides interline anchoring and is passed on as
      // lastLine.
      val belowAnchor = textLine.isLastLine
      val interlinesAboveLines = getInterlinesAboveLine(interlines, folds, i, belowAnchor)
      val interlinesBelowLines = getInterlinesBelowLine(interlines, folds, i, belowAnchor)

      // Interline heights are measured and turned into heights using the effective line height as
      // the unit.
      val lineHeights = LineMetrics(
        contentHeight = i.height(fontMetrics),
        interlinesAboveLineHeight = measure(interlinesAboveLines).toHeight(fontMetrics.effectiveLineHeight),
        interlinesBelowLineHeight = measure(interlinesBelowLines).toHeight(fontMetrics.effectiveLineHeight),
      )

      val selected = fromSelectionLine != toSelectionLine && lineNumber in LongRange(fromSelectionLine, toSelectionLine)
      val highlighted = (caretLine == lineNumber && paintCurrentLine)
      // The caret line counts as selected only when current-line painting is on.
      val lineSelected = selected || highlighted

      val fullLineAttribute = queryFullLineAttribute(editorData.markup, i, editorTheme)

      // The end is shifted to the last character but kept at least at the start, so 10..20 becomes
      // 10..19 and an empty 10..10 stays 10..10.
      val widgets =
          getGutterWidgets(
              gutterWidgets = editorData.gutterWidgets,
              lineRange = TextRange(i.from, (i.to - 1).coerceAtLeast(i.from)),
              folds = folds,
              firstVisibleLine = firstVisibleLine,
          )
      // Keeps only the widget with the highest layer; it is null when there are none, and on a tie
      // maxByOrNull keeps the first in iteration order.
      val maxLayerWidget =
          widgets
              .maxByOrNull {
                val widget = it.data
                widget.layer
              }

      // Draws the number on the first loop pass or when it differs from the previous line's, and
      // only if line numbers are enabled.
      val drawLineNumber = (previousLineNumber == null || (previousLineNumber != lineNumber)) && lineNumbersEnabled

      // The part of totalHeight not taken by either interline block, rounded and floored at 0;
      // e.g. 30 − 8 − 4 = 18dp, which is 18px at density 1. It is passed on as maxWidgetHeight.
      val extraInterlineHeightPx = with(cullingLayout) {
        (lineHeights.totalHeight - lineHeights.interlinesAboveLineHeight - lineHeights.interlinesBelowLineHeight).roundToPx()
      }.coerceAtLeast(0)

      // Per-line data for the extender; the baseline is converted from pixels to Dp here, while
      // the height stays in font-metric units.
      val visibleLineInfo =
          GutterExtender.VisibleLine(
              layout = i,
              text = textLine,
              metrics = lineHeights,
              interlinesAboveLine = interlinesAboveLines,
              hoveredLineNumber = hoveredLineNumber,
              topHalfLeading = fontMetrics.topHalfLeading,
              digitBaseline = with(cullingLayout) { digitBaseline.toDp() },
              height = fontMetrics.effectiveLineHeight,
          )

      // Null when there is no extender, no viewport result or no forLine handler; the box then
      // gets no line status.
      val extensionInfo = extenderViewport?.forLine?.invoke(p1, visibleLineInfo)

      // A line starting above the viewport has a negative top, which padding cannot express, so it
      // is outset by the negated amount instead, e.g. a top of −6dp becomes an outset of 6dp. The
      // sign is tested on the rounded pixel value.
      val positionedModifier =
          run {
            val topOffset = i.topY(fontMetrics)
            val topOffsetPx = with(cullingLayout) { topOffset.roundToPx() }
            when {
              topOffsetPx >= 0 -> Modifier.padding(top = topOffset)
              else -> Modifier.outset(top = -topOffset)
            }
          }

      // The content closure's array lists every value the lambda below reads.
      p1.Box(
          modifier = positionedModifier,
          content = noria.impl.Runtime.closure<@Composable NoriaBoxScope.() -> Unit>(
              arrayOf(
                  gutterHoverWidgetsSupported,
                  gutterHoverRenderer,
                  lineNumber,
                  hoveredLineWidgetState,
                  interlines,
                  lineHeights,
                  width,
                  padding,
                  extensionWidth,
                  lineStatusWidth,
                  lineStatusEnabled,
                  extensionInfo,
                  interlineHostKey,
                  i,
                  fontMetrics,
                  interlinesAboveLines,
                  interlinesBelowLines,
                  lineNumberAreaWidth,
                  extraInterlineHeightPx,
                  editorDataState,
                  caretLine,
                  paintCurrentLine,
                  currentLineFill,
                  fullLineAttribute,
                  belowAnchor,
                  hasExtension,
                  maxLayerWidget,
                  gutterWidgetWidth,
                  breakpointLine,
                  textLine,
                  lineYPadding,
                  breakpointSize,
                  drawLineNumber,
                  lineSelected,
                  editorData,
                  digits,
                  digitBaseline,
                  gutterSide,
                  hasFoldings,
                  foldingsWidth,
                  textLinesForFoldings,
                  hoveredLineFoldingsState,
                  hoveredLineFoldRegionCell,
                  isFirstHovered,
              ),
              @Composable fun NoriaBoxScope.() {
                // Some arguments change names on the way: lineYPadding becomes topHalfLeading,
                // extraInterlineHeightPx becomes maxWidgetHeight and belowAnchor becomes lastLine;
                // the result is invoked with this Box scope.
                GutterContent(
                    gutterHoverWidgetsSupported = gutterHoverWidgetsSupported,
                    gutterHoverRenderer = gutterHoverRenderer,
                    lineNumber = lineNumber,
                    hoveredLineWidgetState = hoveredLineWidgetState,
                    interlines = interlines,
                    lineMetrics = lineHeights,
                    width = width,
                    padding = padding,
                    extensionWidth = extensionWidth,
                    lineStatusWidth = lineStatusWidth,
                    lineStatusEnabled = lineStatusEnabled,
                    lineExtender = extensionInfo,
                    interlineHostKey = interlineHostKey,
                    visibleLine = i,
                    fontMetrics = fontMetrics,
                    interlinesAboveLine = interlinesAboveLines,
                    interlinesBelowLine = interlinesBelowLines,
                    lineNumberAreaWidth = lineNumberAreaWidth,
                    maxWidgetHeight = extraInterlineHeightPx,
                    editorDataState = editorDataState,
                    caretLine = caretLine,
                    paintCurrentLine = paintCurrentLine,
                    currentLineFill = currentLineFill,
                    fullLineAttribute = fullLineAttribute,
                    lastLine = belowAnchor,
                    hasExtension = hasExtension,
                    widgetInterval = maxLayerWidget,
                    gutterWidgetWidth = gutterWidgetWidth,
                    lineBreakpoints = breakpointLine,
                    textLine = textLine,
                    topHalfLeading = lineYPadding,
                    breakpointIconSize = breakpointSize,
                    paintLineNumber = drawLineNumber,
                    lineSelected = lineSelected,
                    editorData = editorData,
                    digits = digits,
                    digitBaseline = digitBaseline,
                    gutterSide = gutterSide,
                    hasFoldings = hasFoldings,
                    foldingsWidth = foldingsWidth,
                    textLinesForFoldings = textLinesForFoldings,
                    hoveredLineFoldingsState = hoveredLineFoldingsState,
                    hoveredLineFoldRegionCell = hoveredLineFoldRegionCell,
                    isFirstHovered = isFirstHovered,
                    cullingLayoutScope = cullingLayout,
                )(this)
              },
          ),
      )

      // Stored after the Box so that the next pass compares against this line's number.
      previousLineNumber = lineNumber
      // Closes the per-line scope opened at the start of this pass; skipping it would nest later
      // lines' state inside this one.
      p1.noriaState?.exitScope()
    }
  }
}
