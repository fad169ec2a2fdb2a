package fleet.frontend.ui.editor

import andel.intervals.Interval
import andel.lines.GutterWidget
import andel.lines.Line
import andel.text.TextLine

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize

import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.compose.theme.theme
import fleet.compose.theme.keys.ThemeKeys

import kotlin.Pair
import kotlin.jvm.functions.Function1

import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.impl.Runtime
import noria.ui.withModifier
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.GutterHoverWidget
import noria.ui.components.editor.LineNumberRendererKey

/**
 * Renders one gutter line using the first case that applies: a gutter widget, then breakpoint
 * icons, then the hover icon, then the line number. An earlier match hides all later ones, so a
 * widget hides breakpoints and the line number.
 */
internal class GutterBoxContent(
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
): Function1<BoxScope, Unit> {
    override fun invoke(boxScope: BoxScope) {
        // The cast assumes this box scope is also the Noria context.
        val context = boxScope as NoriaContext
        // each branch renders inside its own Noria scope
        if (widgetInterval != null) {
            // Each branch enters its own scope id and exits it right after its one call, so enter
            // and exit stay balanced on every path.
            Runtime.enterScope(context, 297)
            context.GutterWidget(gutterWidgetWidth,
                                 maxWidgetHeight,
                                 lineNumberAreaWidth,
                                 widgetInterval.data.replaceLineNumber,
                                 Runtime.closure(arrayOf<Any?>(editorDataState, widgetInterval),
                                                 EditorGutterWidgetContent(editorDataState, widgetInterval)))
            Runtime.exitScope(context)
        } else if (lineBreakpoints.isNotEmpty() && visibleLine.from == textLine.fromChar && gutterHoverRenderer != null) {
            // Reached only when the line has breakpoints and this visual line starts its text
            // line. A wrapped line therefore shows its icons once, not on every row.
            Runtime.enterScope(context, 299)
            context.AlignedGutterIcon(lineNumberAreaWidth,
                                      topHalfLeading,
                                      Runtime.closure(arrayOf<Any?>(gutterHoverRenderer, lineNumber, lineBreakpoints, breakpointIconSize),
                                                      GutterIconContent(gutterHoverRenderer = gutterHoverRenderer,
                                                                        lineNumber = lineNumber,
                                                                        lineBreakpoints = lineBreakpoints,
                                                                        breakpointIconSize = breakpointIconSize)))
            Runtime.exitScope(context)
        } else if (
            gutterHoverWidgetsSupported &&
            gutterHoverRenderer != null &&
            visibleLine.from == textLine.fromChar &&
            boxScope.read(hoveredLineWidgetState).let { (line, hover) -> hover && line != null && line == lineNumber }
        ) {
            // Shown only while hover is on and the hovered line equals this line. A null hovered
            // line never matches. The hover state is read only after the cheaper checks pass.
            Runtime.enterScope(context, 301)
            context.AlignedGutterIcon(
                lineNumberAreaWidth,
                topHalfLeading,
                Runtime.closure(
                    arrayOf<Any?>(gutterHoverRenderer, breakpointIconSize),
                    HoveredGutterIconContent(
                        gutterHoverRenderer = gutterHoverRenderer,
                        breakpointIconSize = breakpointIconSize
                    )
                )
            )
            Runtime.exitScope(context)
        } else {
            // When paintLineNumber is false, nothing is drawn and the box stays empty.
            if (paintLineNumber) {
                // draw line number
                val lineNumberColor = if (lineSelected) {
                    (boxScope as ReadScope).theme[ThemeKeys.editorLineNumberCurrent]
                } else {
                    (boxScope as ReadScope).theme[ThemeKeys.editorLineNumberDefault]
                }
                // A renderer in editor meta may supply the text. Otherwise the zero-based
                // lineNumber is shown one-based, so 0 displays "1".
                val lineNumberText = editorData.meta.get(LineNumberRendererKey)?.getLineNumberString(lineNumber, caretLine)
                                     ?: (lineNumber + 1L).toString()
                Runtime.enterScope(context, 303)
                // Pads by topHalfLeading, the same offset the icon branches pass to
                // AlignedGutterIcon. It is converted to dp with the culling layout's density.
                context.withModifier(
                    Modifier.padding(top = cullingLayout.run { topHalfLeading.toDp() }),
                    Runtime.closure(
                        arrayOf<Any?>(digits, lineNumberText, digitBaseline, lineNumberAreaWidth, gutterSide, lineNumberColor),
                        LineNumberText(
                            digits = digits,
                            lineNumberText = lineNumberText,
                            digitBaseline = digitBaseline,
                            lineNumberAreaWidth = lineNumberAreaWidth,
                            gutterSide = gutterSide,
                            color = lineNumberColor,
                        )
                    )
                )
                Runtime.exitScope(context)
            }
        }
    }
}
