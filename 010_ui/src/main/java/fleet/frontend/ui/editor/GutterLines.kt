/*
 * Measures the gutter's visible lines in a separate scope and then hands the result back to this
 * one. A fresh CullingLayoutMeasureScope collects the nodes that GutterMeasureLambda produces.
 * Those nodes are then emitted into a single group sized to the measure result. The measure has to
 * run first, because the nodes exist only after it.
 */
package fleet.frontend.ui.editor

import andel.text.TextLines
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.unit.Constraints
import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.util.Multimap
import noria.NoriaContextImpl
import noria.StateCell
import noria.model.Theme
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.GutterHoverWidget
import noria.ui.components.editor.InterlineHostKey
import noria.ui.components.editor.MonospacedFontMetrics
import org.jetbrains.skia.TextLine

/**
 * The gutter's lines that show in [visibleArea], measured and drawn by the first commit's [GutterMeasureLambda] (line
 * numbers, breakpoint and hover icons, widgets, line statuses, foldings), the gutter taking the size that the measure
 * gives ([width] by [gutterHeight] pixels, within [visibleArea]).
 */
internal fun CullingLayoutMeasureScope.GutterLines(
  visibleArea: Constraints,
  width: Int,
  gutterHeight: Int,
  editorData: EditorData,
  fontMetrics: MonospacedFontMetrics,
  extender: GutterExtender?,
  hasFoldings: Boolean,
  hoveredLineFoldingsState: StateCell<Pair<Long?, Boolean>>,
  textLinesForFoldings: TextLines,
  hasExtension: Boolean,
  breakpointsMap: Multimap<Long, EditorBreakpoint>,
  fromSelectionLine: Long,
  toSelectionLine: Long,
  caretLine: Long,
  paintCurrentLine: Boolean,
  editorTheme: Theme,
  lineNumbersEnabled: Boolean,
  digitBaseline: Int,
  gutterHoverWidgetsSupported: Boolean,
  gutterHoverRenderer: GutterHoverWidget?,
  hoveredLineWidgetState: StateCell<Pair<Long?, Boolean>>,
  extensionWidth: Int,
  lineStatusWidth: Int,
  lineStatusEnabled: Boolean,
  interlineHostKey: InterlineHostKey,
  lineNumberAreaWidth: Int,
  editorDataState: State<EditorData>,
  currentLineFill: Color,
  gutterWidgetWidth: Int,
  digits: Map<Char, TextLine>,
  gutterSide: GutterSide,
  foldingsWidth: Int,
  isFirstHovered: StateCell<Boolean>,
): MeasureResult {
  // The separate scope gathers the gutter's nodes in its own context instead of emitting them
  // straight into this one. It reuses this scope's noriaState, compositionLocals, density and
  // fontScale, so the lines measure as they would here.
  val lines = CullingLayoutMeasureScope(NoriaContextImpl(noriaState, compositionLocals), density, fontScale)
  // Every parameter except visibleArea goes to the lambda's constructor. visibleArea is passed as
  // the constraints of invoke.
  val result = GutterMeasureLambda(
    width, gutterHeight, editorData, fontMetrics, extender, hasFoldings, hoveredLineFoldingsState, textLinesForFoldings,
    hasExtension, breakpointsMap, fromSelectionLine, toSelectionLine, caretLine, paintCurrentLine, editorTheme,
    lineNumbersEnabled, digitBaseline, gutterHoverWidgetsSupported, gutterHoverRenderer, hoveredLineWidgetState,
    extensionWidth, lineStatusWidth, lineStatusEnabled, interlineHostKey, lineNumberAreaWidth, editorDataState,
    currentLineFill, gutterWidgetWidth, digits, gutterSide, foldingsWidth, isFirstHovered,
  ).invoke(lines, visibleArea)
  // The cast holds because lines was built on a NoriaContextImpl. The group's size converts the
  // measured pixels to dp with this scope's density, so 48 px at density 2 gives 24 dp.
  group(Modifier.size(result.width.toDp(), result.height.toDp())) { (lines.context as NoriaContextImpl).nodes.forEach { emit(it) } }
  // The caller gets the lambda's measure result unchanged.
  return result
}
