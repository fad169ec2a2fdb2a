package fleet.frontend.ui.editor

import andel.lines.Line
import andel.lines.getGutterWidgets
import andel.text.TextLines
import andel.text.TextRange

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toHeight

import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.compose.runtime.rememberCell
import fleet.compose.theme.layout.outset
import fleet.util.Multimap

import kotlin.ranges.LongRange
import kotlin.ranges.coerceAtLeast
import kotlin.sequences.emptySequence

import noria.StateCell
import noria.impl.enterScope
import noria.impl.exitScope
import noria.model.Theme
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.GutterHoverWidget
import noria.ui.components.editor.InterlineHostKey
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.components.editor.getInterlinesAboveLine
import noria.ui.components.editor.getInterlinesBelowLine
import noria.ui.components.editor.height
import noria.ui.components.editor.measure
import noria.ui.components.editor.queryFullLineAttribute
import noria.ui.components.editor.topY

import org.jetbrains.skia.TextLine

private class GutterLineBoxContent(
    private val visibleLines: MutableList<Line>,
    private val extender: GutterExtender?,
    private val hasFoldings: Boolean,
    private val hoveredLineFoldingsState: StateCell<Pair<Long, Boolean>>,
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
    private val firstVisibleLine: Line,
    private val lineNumbersEnabled: Boolean,
    private val hoveredLineNumber: StateCell<Long?>,
    private val digitBaseline: Int,
    private val gutterHoverWidgetsSupported: Boolean,
    private val gutterHoverRenderer: GutterHoverWidget,
    private val hoveredLineWidgetState: StateCell<Pair<Long, Boolean>>,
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
) : Function1<BoxScope, Unit> {
  override fun invoke(p1: BoxScope) {
    // Returning here on an empty list is required, because the fold query below reads
    // visibleLines.first() and last(), which would throw on an empty list.
    if (visibleLines.isEmpty()) return

    // The extender may supply viewport-wide data for the visible lines.
    val extenderViewport = extender?.queryViewport?.invoke(p1, visibleLines)

    // This enter has to stay paired with the exitScope after rememberCell, so the remembered cell
    // always sits under the same fixed key 288.
    noria.impl.Runtime.enterScope(p1, 288)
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
                { p1: CullingLayoutMeasureScope ->
                  val regions =
                      buildList(editorData.blocks.size()) {
                        for (block in editorData.blocks) {
                          add(
                              foldingRegion(
                                  fullFolds = block.query(visibleLines.first().from, visibleLines.last().to),
                                  hasFoldings = hasFoldings,
                                  textLines = textLinesForFoldings,
                              )
                          )
                        }
                      }

                  val topLevel = topLevel(regions)
                  // The target is the first top-level region that is foldable at index 0. It stays
                  // null when none is.
                  val target = topLevel.find { it.get(0, p1)?.isFoldable == true }

                  HoveredLineFoldRegion(rootRegions = topLevel, targetRegion = target)
                },
            ),
        )
    noria.impl.Runtime.exitScope(p1)

    // Consecutive visible lines can map to the same text line, so the previous number is kept to
    // draw each number only once.
    var previousLineNumber: Long? = null
    val textLines = editorData.text.lines()
    val layoutPaddingSpec =
        when (hasExtension) {
          // With an extension, the gutter uses no padding of its own.
          true -> 0.dp
          false -> getGutterPadding()
        }

    val padding = with(cullingLayout) { layoutPaddingSpec.roundToPx() }

    // The breakpoint marker is square, and its side is the line height minus the half-leading
    // above and below. For example, a line height of 20 and a half-leading of 3 give 14 by 14.
    val breakpointSize =
        DpSize(
            (fontMetrics.effectiveLineHeight - fontMetrics.topHalfLeading * 2),
            (fontMetrics.effectiveLineHeight - fontMetrics.topHalfLeading * 2),
        )
    val lineYPadding =
        with(cullingLayout) { fontMetrics.topHalfLeading.roundToPx() }

    for (i in visibleLines) {
      // Each line's state is scoped by its line index.
      val lineIdx = i.lineIdx
      // The 64-bit index is folded into an Int by xoring its high half into its low half. For
      // indices below 2^31 the key equals the index, e.g. 5 stays 5.
      p1.noriaState?.enterScope((lineIdx xor (lineIdx ushr 32)).toInt())

      val textLine = textLines.atCharOffset(i.from)
      val lineNumber = textLine.lineNumber

      val breakpointLine = breakpointsMap[lineNumber]

      // Without foldings, folds is empty, so interline placement and widget lookup ignore folds
      // entirely.
      val folds = when {
        hasFoldings -> editorData.folds.query(i.from, i.to)
        else -> emptySequence()
      }

      val interlines = editorData.interlines.query(i.from, i.to).toList()

      // On the last line, interlines are anchored below it.
      val belowAnchor = textLine.isLastLine
      val interlinesAboveLines = getInterlinesAboveLine(interlines, folds, i, belowAnchor)
      val interlinesBelowLines = getInterlinesBelowLine(interlines, folds, i, belowAnchor)

      val lineHeights = LineMetrics(
        contentHeight = i.height(fontMetrics),
        interlinesAboveLineHeight = measure(interlinesAboveLines).toHeight(fontMetrics.effectiveLineHeight),
        interlinesBelowLineHeight = measure(interlinesBelowLines).toHeight(fontMetrics.effectiveLineHeight),
      )

      val selected = fromSelectionLine != toSelectionLine && lineNumber in LongRange(fromSelectionLine, toSelectionLine)
      val highlighted = (caretLine == lineNumber && paintCurrentLine)
      val lineSelected = selected || highlighted

      val fullLineAttribute = queryFullLineAttribute(editorData.markup, i, editorTheme)

      val widgets =
          getGutterWidgets(
              gutterWidgets = editorData.gutterWidgets,
              lineRange = TextRange(i.from, (i.to - 1).coerceAtLeast(i.from)),
              folds = folds,
              firstVisibleLine = firstVisibleLine,
          )
      // The widget on the highest layer wins. The result is null when the line has no widgets.
      val maxLayerWidget =
          widgets
              .maxByOrNull {
                val widget = it.data
                widget.layer
              }

      // Only the first visible line of a text line gets its number. This relies on visibleLines
      // being in document order.
      val drawLineNumber = (previousLineNumber == null || (previousLineNumber != lineNumber)) && lineNumbersEnabled

      // This is the height left after removing the interlines above and below. It is clamped at
      // zero so rounding can never make it negative.
      val extraInterlineHeightPx = with(cullingLayout) {
        (lineHeights.totalHeight - lineHeights.interlinesAboveLineHeight - lineHeights.interlinesBelowLineHeight).roundToPx()
      }.coerceAtLeast(0)

      val visibleLineInfo =
          GutterExtender.VisibleLine(
              visibleLine = i,
              textLine = textLine,
              lineMetrics = lineHeights,
              interlinesAbove = interlinesAboveLines,
              paintedLineNumber = hoveredLineNumber,
              topHalfLeading = fontMetrics.topHalfLeading,
              digitBaselineOffset = with(cullingLayout) { digitBaseline.toDp() },
              lineContentHeight = fontMetrics.effectiveLineHeight,
          )

      val extensionInfo = extenderViewport?.forLine?.invoke(p1, visibleLineInfo)

      val positionedModifier =
          run {
            val topOffset = i.topY(fontMetrics)
            val topOffsetPx = with(cullingLayout) { topOffset.roundToPx() }
            when {
              // Padding cannot be negative, so a line that starts above the top edge is shifted up
              // with an outset instead.
              topOffsetPx >= 0 -> Modifier.padding(top = topOffset)
              else -> Modifier.outset(top = -topOffset)
            }
          }

      p1.Box(
          modifier = positionedModifier,
          content = noria.impl.Runtime.closure(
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
              fun BoxScope.() {
                GutterLineContent(
                    gutterWidgetsHoverSupported = gutterHoverWidgetsSupported,
                    gutterHoverRenderer = gutterHoverRenderer,
                    lineNumber = lineNumber,
                    hoveredLineWidgetState = hoveredLineWidgetState,
                    interlines = interlines,
                    lineMetrics = lineHeights,
                    width = width,
                    padding = padding,
                    extensionWidth = extensionWidth,
                    lineStatusWidth = lineStatusWidth,
                    hasLineStatus = lineStatusEnabled,
                    extensionInfo = extensionInfo,
                    interlineHostKey = interlineHostKey,
                    visibleLine = i,
                    fontMetrics = fontMetrics,
                    interlinesAboveLine = interlinesAboveLines,
                    interlinesBelowLine = interlinesBelowLines,
                    lineNumberAreaWidth = lineNumberAreaWidth,
                    extensionHeight = extraInterlineHeightPx,
                    store = editorDataState,
                    paintedLineNumber = lineNumber,
                    currentLine = caretLine,
                    paintCurrentLine = paintCurrentLine,
                    paintCurrentLineRectangle = currentLineFill,
                    fullLineAttribute = fullLineAttribute,
                    belowAnchor = belowAnchor,
                    hasExtension = hasExtension,
                    gutterWidgetLayer = maxLayerWidget,
                    gutterWidgetLayerWidth = gutterWidgetWidth,
                    breakpointLine = breakpointLine,
                    textLine = textLine,
                    useYPadding = lineYPadding,
                    useBreakpointSize = breakpointSize,
                    paintLineNumber = drawLineNumber,
                    selected = lineSelected,
                    editorData = editorData,
                    digits = digits,
                    digitBaseline = digitBaseline,
                    foldingsSide = gutterSide,
                    hasFoldings = hasFoldings,
                    foldingsWidth = foldingsWidth,
                    textLinesForFoldings = textLinesForFoldings,
                    hoveredLineFoldings = hoveredLineFoldingsState,
                    hoveredLineFoldRegion = hoveredLineFoldRegionCell,
                    lineIsFirstHovered = isFirstHovered,
                    cullingLayout,
                )
              },
          ),
      )

      // This is updated only after the line is emitted, so the next line compares against this
      // one.
      previousLineNumber = lineNumber
      // This has to balance the enterScope at the top of the loop. Any early exit added in between
      // would leave the scope unbalanced.
      p1.noriaState?.exitScope()
    }
  }
}
