package fleet.frontend.ui.editor

import andel.intervals.Interval
import andel.intervals.IntervalsQuery
import andel.lines.Fold
import andel.lines.Line
import andel.text.TextLines
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.State
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.text.TextStyle
import fleet.common.document.EditorEntity
import fleet.compose.foundation.nonFocusable
import fleet.compose.theme.CurrentTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.LocalPluginScope
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.SimpleFold
import fleet.frontend.editor.layout
import fleet.kernel.change
import fleet.kernel.saga
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.editor.EditorData
import noria.ui.compose

// The folding markers of the gutter ([FoldingBoxContent], [FoldingCellConsumerContent], [HoveredLineFoldRegionCell]).

/**
 * The folding of one gutter line: [region], the foldable region of the editor's text that starts on the line and ends
 * on a later one (none where no region does); [fold], the fold that folds it now; [editor], the editor whose layout
 * folds it; [shown], whether its marker shows (while the gutter is hovered, or its region is folded).
 */
internal data class FoldableRegion(val region: Interval<*, *>?, val fold: Interval<Long, Fold>?, val editor: EditorEntity?, val shown: Boolean = true) {
  val isFolded: Boolean get() = fold != null
}

/** The folding of [line] in [editorData] (see [FoldableRegion]): the widest region that starts on it. */
internal fun foldableRegion(editorData: EditorData, line: Line, textLines: TextLines, hovered: Boolean): FoldableRegion {
  val editor = editorData.meta[EditorEntityKey]
  val regions = editorData.foldableRegions as? IntervalsQuery<*, *> ?: return FoldableRegion(null, null, editor)
  val lineNumber = textLines.offsetToLineNumber(line.from)
  val region = regions.asIterable()
    .filter { textLines.offsetToLineNumber(it.from) == lineNumber && textLines.offsetToLineNumber(it.to) > lineNumber }
    .maxByOrNull { it.to - it.from }
  val fold = region?.let { r -> editorData.folds.asIterable().firstOrNull { it.from == r.from && it.to == r.to } }
  return FoldableRegion(region, fold, editor, shown = fold != null || hovered)
}

/** [foldableRegion] of this editor data. */
@JvmName("foldableRegionOfData")
internal fun EditorData.foldableRegion(line: Line, textLines: TextLines, hovered: Boolean): FoldableRegion =
  foldableRegion(this, line, textLines, hovered)

/**
 * The folding marker of [visibleLine]: an open or closed arrow for the region of [folding], which a click folds or
 * unfolds; hovering its place marks the line as the hovered one of the foldings ([hoveredLineFoldingsState]), which
 * shows the markers. Drawn in the accent colour while its region is the hovered line's ([hoveredLineFoldRegionState]);
 * nothing where there is no region.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Suppress("UNUSED_PARAMETER")
internal fun NoriaContext.FoldingWidget(
  visibleLine: Line,
  isLastLine: Boolean,
  lineMetrics: LineMetrics,
  hoveredLineFoldingsState: StateCell<Pair<Long?, Boolean>>,
  hoveredLineWidgetState: StateCell<Pair<Long?, Boolean>>,
  isFirstHovered: StateCell<Boolean>,
  hoveredLineFoldRegionState: State<FoldableRegion?>,
  folding: FoldableRegion,
) {
  val region = folding.region ?: return
  val pluginScope = getCurrent(LocalPluginScope)
  val lineIdx = visibleLine.lineIdx.toLong()
  val theme = CurrentTheme.theme
  val color = (if (hoveredLineFoldRegionState.value == folding) theme[ThemeKeys.textPrimary] else theme[ThemeKeys.textSecondary]) ?: Color.Gray
  compose {
    Box(
      Modifier.fillMaxWidth().height(lineMetrics.contentHeight)
        .onPointerEvent(PointerEventType.Enter) { hoveredLineFoldingsState.value = lineIdx to true }
        .onPointerEvent(PointerEventType.Exit) { hoveredLineFoldingsState.value = null to false }
        // A click on the marker leaves the keys with the editor's text (the arrows need its viewport).
        .nonFocusable()
        .clickable {
          pluginScope.saga {
            change {
              val layout = folding.editor?.layout ?: return@change
              if (folding.fold != null) layout.toggleFolds(emptyList(), listOf(folding.fold))
              else {
                val id = EditorLayoutEntity.nextId.incrementAndGet()
                layout.toggleFolds(listOf(Interval(id, region.from, region.to, false, false, SimpleFold(id))), emptyList())
              }
            }
          }
        }
    ) {
      if (folding.shown) BasicText(if (folding.isFolded) "▸" else "▾", style = TextStyle(color = color))
    }
  }
}
