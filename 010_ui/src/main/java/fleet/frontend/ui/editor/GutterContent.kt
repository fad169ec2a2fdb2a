/*
 * Wraps one gutter line's precomputed inputs in a composable function object. When invoked on a
 * box scope, it builds an optional hover modifier and a flag telling whether interlines overlay
 * the gutter, then delegates all rendering to GutterLineBoxContent inside a BoxWithConstraints.
 * The hover path shares one remembered ActionContextCollector between the collector modifier and
 * the hover renderer's own modifier.
 */
package fleet.frontend.ui.editor

import andel.intervals.Interval
import andel.lines.GutterWidget
import andel.lines.Interline
import andel.lines.Line
import andel.text.TextLine
import andel.text.TextLines
import andel.text.TextRange

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.NoriaBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.compose.runtime.ComposeCell
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.text.TextAttributes

import kotlin.Pair

import noria.StateCell
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.GutterHoverWidget
import noria.ui.components.editor.InterlineHostKey
import noria.ui.components.editor.MonospacedFontMetrics

/**
 * Holds every value the line's gutter needs as immutable fields, so one instance can be passed
 * wherever a composable box-scope lambda is expected; hover widgets take effect only when
 * gutterHoverWidgetsSupported is true and gutterHoverRenderer is non-null.
 */
internal class GutterContent(
  private val gutterHoverWidgetsSupported: Boolean,
  private val gutterHoverRenderer: GutterHoverWidget?,
  private val interlines: List<Interval<Long, Interline>>,
  private val lineMetrics: LineMetrics,
  private val width: Int,
  private val padding: Int,
  private val extensionWidth: Int,
  private val lineStatusWidth: Int,
  private val lineStatusEnabled: Boolean,
  private val lineExtender: GutterExtender.ForLine?,
  private val interlineHostKey: InterlineHostKey,
  private val visibleLine: Line,
  private val fontMetrics: MonospacedFontMetrics,
  private val interlinesAboveLine: List<Pair<Any, Interline>>,
  private val interlinesBelowLine: List<Pair<Any, Interline>>,
  private val lineNumberAreaWidth: Int,
  private val maxWidgetHeight: Int,
  private val editorDataState: State<EditorData>,
  private val lineNumber: Long,
  private val caretLine: Long,
  private val paintCurrentLine: Boolean,
  private val currentLineFill: Color,
  private val fullLineAttribute: Pair<TextAttributes, TextRange>?,
  private val lastLine: Boolean,
  private val hasExtension: Boolean,
  private val widgetInterval: Interval<*, GutterWidget>?,
  private val gutterWidgetWidth: Int,
  private val lineBreakpoints: Collection<EditorBreakpoint>,
  private val textLine: TextLine,
  private val topHalfLeading: Int,
  private val breakpointIconSize: DpSize,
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
  private val cullingLayoutScope: CullingLayoutMeasureScope,
) : @Composable (NoriaBoxScope) -> Unit {
  @Composable
  override fun invoke(boxScope: NoriaBoxScope): Unit = with(boxScope) {
    // Remembering keeps one collector across recompositions, so the collector modifier and the
    // renderer's modifier, which both receive it, keep referring to the same instance.
    val actionContextCollector: ActionContextCollector = remember {
      ActionContextCollector()
    }
    // Without hover support the plain Modifier is used, so the line gets no collector, no hover
    // tracking and no hand cursor.
    val boxModifier: Modifier =
      if (gutterHoverWidgetsSupported && gutterHoverRenderer != null) {
        // Inside with, modifier and hoverUpdater resolve as the renderer's member extensions on
        // Modifier; the renderer's modifier gets lineNumber with the shared collector, and
        // hoverUpdater gets lineNumber with hoveredLineWidgetState.
        with(gutterHoverRenderer) {
          Modifier
            .actionContextCollector(actionContextCollector)
            .modifier(lineNumber, actionContextCollector)
            .hoverUpdater(lineNumber, hoveredLineWidgetState)
            .pointerHoverIcon(PointerIcon.Hand)
        }
      } else Modifier
    // Interlines are painted over the gutter only when every one of them asks for it
    val interlinesOverlayed: Boolean =
      interlines.isNotEmpty() && interlines.all { it.data.paintOverGutter }
    // Min constraints are passed through to the content, which builds a GutterLineBoxContent and
    // invokes it on this BoxWithConstraints scope. Arguments are positional, so their order must
    // match GutterLineBoxContent's parameters, and swapping same-typed ones such as width and
    // padding would still compile. The isNotEmpty guard above makes interlinesOverlayed false for
    // an empty list, since all on an empty list returns true.
    BoxWithConstraints(
      boxModifier,
      propagateMinConstraints = true,
      content = { GutterLineBoxContent(
        cullingLayoutScope,
        lineMetrics,
        width,
        padding,
        extensionWidth,
        lineStatusWidth,
        lineStatusEnabled,
        interlinesOverlayed,
        lineExtender,
        interlinesAboveLine,
        interlinesBelowLine,
        lineNumber,
        caretLine,
        paintCurrentLine,
        currentLineFill,
        fullLineAttribute,
        visibleLine,
        lastLine,
        hasExtension,
        widgetInterval,
        gutterWidgetWidth,
        maxWidgetHeight,
        lineNumberAreaWidth,
        editorDataState,
        lineBreakpoints,
        textLine,
        gutterHoverRenderer,
        topHalfLeading,
        breakpointIconSize,
        gutterHoverWidgetsSupported,
        hoveredLineWidgetState,
        paintLineNumber,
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
        interlineHostKey,
        fontMetrics,
      )(this) },
    )
  }
}
