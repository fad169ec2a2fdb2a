/*
 * Lays out the editor gutter as a chain of callable classes that hold their inputs as constructor
 * fields. GutterBoxContent hands every input to GutterLinesContent inside one Box. LineBoxContent
 * draws a line's background and fills it with GutterBoxChildren, which sets out the extender, line
 * status, widget column and folding column side by side using start padding. The widget column
 * goes through the WidgetsContent extension to GutterWidgetsContent, which draws at most one of a
 * gutter widget, a breakpoint icon, a hover icon or a line number. Nested content is built in
 * Runtime.closure calls keyed on the values they capture, so key lists and argument lists must
 * change together.
 */
package fleet.frontend.ui.editor

import andel.intervals.Interval
import andel.lines.GutterWidget
import andel.lines.Line
import andel.text.TextLine
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.NoriaBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.compose.theme.theme
import fleet.compose.theme.keys.ThemeKeys
import kotlin.Pair
import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.impl.Runtime
import noria.ui.withModifier
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.GutterHoverWidget
import noria.ui.components.editor.LineNumberRendererKey
import andel.text.TextLines
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.sizeIn
import fleet.compose.runtime.ComposeCell
import andel.text.TextRange
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import fleet.compose.theme.text.TextAttributes
import fleet.util.Multimap
import noria.model.Theme
import noria.ui.components.editor.InterlineHostKey
import noria.ui.components.editor.MonospacedFontMetrics

/**
 * Branches are tested in order, so a widget interval wins over breakpoints, breakpoints win over
 * the hover icon, and the line number is the fallback. Breakpoint and hover icons need
 * visibleLine.from to equal textLine.fromChar. On a visible line that starts later in its text
 * line, control drops to the line-number branch.
 */
internal class GutterWidgetsContent(
    private val widgetInterval: Interval<*, GutterWidget>?,
    private val gutterWidgetWidth: Int,
    private val maxWidgetHeight: Int,
    private val lineNumberAreaWidth: Int,
    private val editorDataState: State<EditorData>,
    private val lineBreakpoints: Collection<EditorBreakpoint>,
    private val visibleLine: Line,
    private val textLine: TextLine,
    private val gutterHoverRenderer: GutterHoverWidget?,
    private val topHalfLeading: Int,
    private val lineNumber: Long,
    private val breakpointIconSize: DpSize,
    private val gutterHoverWidgetsSupported: Boolean,
    private val paintLineNumber: Boolean,
    private val lineSelected: Boolean,
    private val editorData: EditorData,
    private val caretLine: Long,
    private val cullingLayout: CullingLayoutMeasureScope,
    private val digits: Map<Char, org.jetbrains.skia.TextLine>,
    private val digitBaseline: Int,
    private val gutterSide: GutterSide,
    private val hoveredLineWidgetState: StateCell<Pair<Long?, Boolean>>,
): @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope) {
        // The scope is cast to NoriaContext for scopes and child calls, and to ReadScope for theme
        // lookups. Either cast throws if the passed scope does not implement that type.
        val context = boxScope as NoriaContext
        // each branch renders inside its own Noria scope
        if (widgetInterval != null) {
            Runtime.enterScope(context, 297)
            // The widget's replaceLineNumber flag comes from the interval's data. The content
            // closure is keyed on editorDataState and the interval, the two values
            // EditorGutterWidgetContent is built from.
            context.GutterWidget(gutterWidgetWidth,
                                 maxWidgetHeight,
                                 lineNumberAreaWidth,
                                 widgetInterval.data.replaceLineNumber,
                                 Runtime.closure(arrayOf<Any?>(editorDataState, widgetInterval))
                                                 { EditorGutterWidgetContent(editorDataState, widgetInterval)(this) })
            Runtime.exitScope(context)
        } else if (lineBreakpoints.isNotEmpty() && visibleLine.from == textLine.fromChar && gutterHoverRenderer != null) {
            Runtime.enterScope(context, 299)
            // This branch is reached only when widgetInterval is null and the line has at least
            // one breakpoint. The row must also start the text line, and a hover renderer must
            // exist. The closure key lists the renderer, line number, breakpoints and icon size,
            // which are exactly what GutterIconContent receives.
            context.AlignedGutterIcon(lineNumberAreaWidth,
                                      topHalfLeading,
                                      Runtime.closure(arrayOf<Any?>(gutterHoverRenderer, lineNumber, lineBreakpoints, breakpointIconSize))
                                                    { GutterIconContent(gutterHoverRenderer = gutterHoverRenderer,
                                                                        lineNumber = lineNumber,
                                                                        lineBreakpoints = lineBreakpoints,
                                                                        breakpointIconSize = breakpointIconSize)(this) })
            Runtime.exitScope(context)
        } else if (
            gutterHoverWidgetsSupported &&
            gutterHoverRenderer != null &&
            visibleLine.from == textLine.fromChar &&
            context.read(hoveredLineWidgetState).let { (line, hover) -> hover && line != null && line == lineNumber }
        ) {
            // The condition here already requires a renderer and the first row, so getting this
            // far means the line has no breakpoints. The hover pair must also name this line with
            // its flag set. For lineNumber 12, a state of (12, true) takes this branch, while (12,
            // false), (null, true) or (11, true) fall through to the line number.
            Runtime.enterScope(context, 301)
            context.AlignedGutterIcon(
                lineNumberAreaWidth,
                topHalfLeading,
                Runtime.closure(
                    arrayOf<Any?>(gutterHoverRenderer, breakpointIconSize),
                ) {
                    // Unlike the breakpoint branch, this content is keyed only on the renderer and
                    // icon size and does not use the line number.
                    HoveredGutterIconContent(
                        gutterHoverRenderer = gutterHoverRenderer,
                        breakpointIconSize = breakpointIconSize
                    )(this)
                }
            )
            Runtime.exitScope(context)
        } else {
            // With paintLineNumber false, the fallback draws nothing and the column stays empty.
            // Otherwise lineSelected picks between the current and default line-number theme
            // colours.
            if (paintLineNumber) {
                // draw line number
                val lineNumberColor = if (lineSelected) {
                    (boxScope as ReadScope).theme[ThemeKeys.editorLineNumberCurrent]
                } else {
                    (boxScope as ReadScope).theme[ThemeKeys.editorLineNumberDefault]
                }
                // A renderer stored under LineNumberRendererKey in the editor meta formats the
                // text from lineNumber and caretLine. If none is registered, or it yields null,
                // the text is lineNumber + 1, so lineNumber 41 shows "42".
                val lineNumberText = editorData.meta.get(LineNumberRendererKey)?.getLineNumberString(lineNumber, caretLine)
                                     ?: (lineNumber + 1L).toString()
                Runtime.enterScope(context, 303)
                // topHalfLeading is a pixel Int turned into dp through cullingLayout before it
                // becomes the top padding. The closure is keyed on all six values LineNumberText
                // receives, including the computed text and colour, so a change in selection or
                // caret that alters either one changes the key.
                context.withModifier(
                    Modifier.padding(top = cullingLayout.run { topHalfLeading.toDp() }),
                    Runtime.closure<@Composable NoriaContext.() -> Unit>(
                        arrayOf<Any?>(digits, lineNumberText, digitBaseline, lineNumberAreaWidth, gutterSide, lineNumberColor),
                    ) {
                        LineNumberText(
                            digits = digits,
                            lineNumberText = lineNumberText,
                            digitBaseline = digitBaseline,
                            lineNumberAreaWidth = lineNumberAreaWidth,
                            gutterSide = gutterSide,
                            lineNumberColor = lineNumberColor,
                        )(this)
                    }
                )
                Runtime.exitScope(context)
            }
        }
    }
}

/**
 * Places up to four children in one line's box, each positioned by its start padding in pixels
 * converted with cullingLayout.toDp. The widget column is always added; the extender, line status
 * and folding column each depend on a flag. Paddings are fixed values from the constructor and are
 * not derived from the size of earlier children.
 */
internal class GutterBoxChildren(
  private val hasExtension: Boolean,
  private val cullingLayout: CullingLayoutMeasureScope,
  private val extensionWidth: Int,
  private val lineHeight: Int,
  private val lineExtender: GutterExtender.ForLine?,
  private val lineStatusEnabled: Boolean,
  private val paintInterlinesAsOverlay: Boolean,
  private val lineStatusWidth: Int,
  private val gutterWidgetXOffset: Int,
  private val lineMetrics: LineMetrics,
  private val widgetInterval: Interval<*, GutterWidget>?,
  private val gutterWidgetWidth: Int,
  private val maxWidgetHeight: Int,
  private val lineNumberAreaWidth: Int,
  private val editorDataState: State<EditorData>,
  private val lineBreakpoints: Collection<EditorBreakpoint>,
  private val visibleLine: Line,
  private val textLine: TextLine,
  private val gutterHoverRenderer: GutterHoverWidget?,
  private val topHalfLeading: Int,
  private val lineNumber: Long,
  private val breakpointIconSize: DpSize,
  private val gutterHoverWidgetsSupported: Boolean,
  private val hoveredLineWidgetState: StateCell<Pair<Long?, Boolean>>,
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
  private val hoveredLineFoldingsState: StateCell<Pair<Long?, Boolean>>,
  private val hoveredLineFoldRegionCell: ComposeCell<FoldableRegion?>,
  private val isFirstHovered: StateCell<Boolean>,
) : @Composable (NoriaBoxScope) -> Unit {
  @Composable
  override fun invoke(cs: NoriaBoxScope) {
    if (hasExtension) {
      // Equal min and max bounds fix the extender to exactly extensionWidth by lineHeight.
      cs.withModifier(Modifier.sizeIn(minWidth = cullingLayout.toDp(extensionWidth), minHeight = cullingLayout.toDp(lineHeight), maxWidth = cullingLayout.toDp(extensionWidth), maxHeight = cullingLayout.toDp(lineHeight))) {
        lineExtender.LineExtenderContent(this)
      }
    }
    // The line status is drawn in this row only when it is enabled and interlines are not painted
    // as an overlay. Its start padding is extensionWidth whether or not hasExtension is set.
    if (lineStatusEnabled && !paintInterlinesAsOverlay) {
      cs.withModifier(Modifier.padding(start = cullingLayout.toDp(extensionWidth)).sizeIn(minWidth = cullingLayout.toDp(lineStatusWidth), minHeight = cullingLayout.toDp(lineHeight), maxWidth = cullingLayout.toDp(lineStatusWidth), maxHeight = cullingLayout.toDp(lineHeight))) {
        lineExtender.LineStatusExtenderContent(this)
      }
    }
    // The top padding interlinesAboveLineHeight puts the widget column below the interline space
    // above the line. propagateMinConstraints passes this Box's minimum constraints on to its
    // content.
    cs.Box(Modifier.padding(start = cullingLayout.toDp(gutterWidgetXOffset), top = lineMetrics.interlinesAboveLineHeight), propagateMinConstraints = true) {
      // Inside the Box lambda the box scope supplies the boxScope context parameter of
      // WidgetsContent. The nullable interval is the receiver.
      widgetInterval.WidgetsContent(cullingLayout, gutterWidgetWidth, maxWidgetHeight, lineNumberAreaWidth, editorDataState, lineBreakpoints, visibleLine, textLine, gutterHoverRenderer, topHalfLeading, lineNumber, gutterSide, breakpointIconSize, gutterHoverWidgetsSupported, hoveredLineWidgetState, paintLineNumber, lineSelected, editorData, caretLine, digits, digitBaseline)
    }
    if (hasFoldings) {
      // The start offset is the sum of the columns to its left plus padding. For example,
      // extensionWidth 4, lineStatusWidth 6, lineNumberAreaWidth 30, gutterWidgetWidth 16 and
      // padding 2 give 58 px before conversion. gutterPadding is added after toDp, so it is
      // already in dp, and only the maximum size is limited.
      cs.Box(Modifier.padding(start = cullingLayout.toDp(extensionWidth + lineStatusWidth + lineNumberAreaWidth + gutterWidgetWidth + padding)).sizeIn(maxWidth = cullingLayout.toDp(foldingsWidth) + gutterPadding, maxHeight = cullingLayout.toDp(lineHeight)), propagateMinConstraints = true) {
        // FoldingBoxContent is built and invoked directly with this Box scope, with no keyed
        // closure at this level.
        FoldingBoxContent(editorData, visibleLine, textLinesForFoldings, hoveredLineWidgetState, hoveredLineFoldingsState, hoveredLineFoldRegionCell, textLine, lineMetrics, isFirstHovered)(this)
      }
    }
  }
}

/**
 * Per-line gutter Box content. Draws the line background through [GutterLineDrawer], then
 * delegates to [GutterBoxChildren] for the line's children. Both are wrapped in keyed
 * closures so they are only recreated when one of their captured values changes.
 */
internal class LineBoxContent(
    private val lineNumber: Long,
    private val caretLine: Long,
    private val paintCurrentLine: Boolean,
    private val lineMetrics: LineMetrics,
    private val width: Int,
    private val lineSize: IntSize,
    private val currentLineFill: Color,
    private val fullLineAttribute: Pair<TextAttributes, TextRange>?,
    private val visibleLine: Line,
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
    private val padding: Int,
    private val foldingsWidth: Int,
    private val textLinesForFoldings: TextLines,
    private val hoveredLineFoldingsState: StateCell<Pair<Long?, Boolean>>,
    private val hoveredLineFoldRegionCell: ComposeCell<FoldableRegion?>,
    private val isFirstHovered: StateCell<Boolean>,
    private val cullingLayout: CullingLayoutMeasureScope,
) : @Composable (BoxScope) -> Unit {
  @Composable
  override fun invoke(scope: BoxScope) {
    val context = scope as NoriaContext
    // The drawer closure is keyed on the ten values GutterLineDrawer is built from. The children
    // closure's key list mirrors the GutterBoxChildren arguments except cullingLayout, which is
    // not among the keys. GutterBoxChildren takes positional arguments, and many share Int,
    // Boolean or StateCell types, so their order must match its constructor exactly.
    context.Box(
      Modifier.drawWithContent(
        Runtime.closure(
          lineNumber, caretLine, paintCurrentLine, lineMetrics, width, lineSize, currentLineFill, fullLineAttribute, visibleLine, lastLine,
          content = GutterLineDrawer(lineNumber, caretLine, paintCurrentLine, lineMetrics, width, lineSize, currentLineFill, fullLineAttribute, visibleLine, lastLine)
        )
      ),
      propagateMinConstraints = true,
      content = Runtime.closure<@Composable NoriaBoxScope.() -> Unit>(
        hasExtension, extensionWidth, lineHeight, lineExtender, lineStatusEnabled, paintInterlinesAsOverlay, lineStatusWidth,
        gutterWidgetXOffset, lineMetrics, widgetInterval, gutterWidgetWidth, maxWidgetHeight, lineNumberAreaWidth, editorDataState, lineBreakpoints,
        visibleLine, textLine, gutterHoverRenderer, topHalfLeading, lineNumber, breakpointIconSize, gutterHoverWidgetsSupported, hoveredLineWidgetState,
        paintLineNumber, lineSelected, editorData, caretLine, digits, digitBaseline, gutterSide, hasFoldings, padding, foldingsWidth, textLinesForFoldings,
        hoveredLineFoldingsState, hoveredLineFoldRegionCell, isFirstHovered,
        content = { GutterBoxChildren(hasExtension, cullingLayout, extensionWidth, lineHeight, lineExtender, lineStatusEnabled, paintInterlinesAsOverlay, lineStatusWidth,
        gutterWidgetXOffset, lineMetrics, widgetInterval, gutterWidgetWidth, maxWidgetHeight, lineNumberAreaWidth, editorDataState, lineBreakpoints,
        visibleLine, textLine, gutterHoverRenderer, topHalfLeading, lineNumber, breakpointIconSize, gutterHoverWidgetsSupported, hoveredLineWidgetState,
        paintLineNumber, lineSelected, editorData, caretLine, digits, digitBaseline, gutterSide, hasFoldings, padding, foldingsWidth, textLinesForFoldings,
        hoveredLineFoldingsState, hoveredLineFoldRegionCell, isFirstHovered)(this) }
      )
    )
  }
}

/**
 * Holds the inputs for the whole gutter, including the visible lines, the breakpoint multimap
 * keyed by line number, the selection line range, the caret line, the theme and the column widths.
 * It forwards all of them unchanged to GutterLinesContent.
 */
internal class GutterBoxContent(private val visibleLines: List<Line>,
                                private val extender: GutterExtender?,
                                private val hasFoldings: Boolean,
                                private val hoveredLineFoldingsState: StateCell<Pair<Long?, Boolean>>,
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
                                private val cullingLayout: CullingLayoutMeasureScope
                                ): @Composable (NoriaContext) -> Unit {
  @Composable
  override fun invoke(context: NoriaContext) {
    // propagateMinConstraints makes this Box pass its incoming minimum constraints on to
    // GutterLinesContent. Arguments are named, so their order here does not matter.
    context.Box(propagateMinConstraints = true) { GutterLinesContent(
      visibleLines = visibleLines,
      extender = extender,
      hasFoldings = hasFoldings,
      hoveredLineFoldingsState = hoveredLineFoldingsState,
      editorData = editorData,
      textLinesForFoldings = textLinesForFoldings,
      cullingLayout = cullingLayout,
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
    )(this) }
  }
}

/**
 * Renders the gutter column of one line (widget, breakpoint icons, hover icon or line number) through
 * [GutterWidgetsContent], in the box scope it is called from.
 */
context(boxScope: BoxScope)
/**
 * A null receiver becomes a null widgetInterval, which skips the widget branch of
 * GutterWidgetsContent. cullingLayout is needed only for the line-number padding there.
 */
@Composable
internal fun Interval<*, GutterWidget>?.WidgetsContent(
  cullingLayout: CullingLayoutMeasureScope,
  gutterWidgetWidth: Int,
  maxWidgetHeight: Int,
  lineNumberAreaWidth: Int,
  editorDataState: State<EditorData>,
  lineBreakpoints: Collection<EditorBreakpoint>,
  visibleLine: Line,
  textLine: TextLine,
  gutterHoverRenderer: GutterHoverWidget?,
  topHalfLeading: Int,
  lineNumber: Long,
  gutterSide: GutterSide,
  breakpointIconSize: DpSize,
  gutterHoverWidgetsSupported: Boolean,
  hoveredLineWidgetState: StateCell<Pair<Long?, Boolean>>,
  paintLineNumber: Boolean,
  lineSelected: Boolean,
  editorData: EditorData,
  caretLine: Long,
  digits: Map<Char, org.jetbrains.skia.TextLine>,
  digitBaseline: Int,
) {
  // A new GutterWidgetsContent is created on every call and run at once against the boxScope
  // context parameter. No closure key is used at this point.
  GutterWidgetsContent(
    widgetInterval = this, gutterWidgetWidth = gutterWidgetWidth, maxWidgetHeight = maxWidgetHeight,
    lineNumberAreaWidth = lineNumberAreaWidth, editorDataState = editorDataState, lineBreakpoints = lineBreakpoints,
    visibleLine = visibleLine, textLine = textLine, gutterHoverRenderer = gutterHoverRenderer, topHalfLeading = topHalfLeading,
    lineNumber = lineNumber, breakpointIconSize = breakpointIconSize, gutterHoverWidgetsSupported = gutterHoverWidgetsSupported,
    paintLineNumber = paintLineNumber, lineSelected = lineSelected, editorData = editorData, caretLine = caretLine,
    cullingLayout = cullingLayout, digits = digits, digitBaseline = digitBaseline, gutterSide = gutterSide,
    hoveredLineWidgetState = hoveredLineWidgetState,
  ).invoke(boxScope)
}
