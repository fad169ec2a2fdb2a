/*
 * Builds the folding column for one gutter line. It asks EditorData for the line's foldable
 * region, telling it whether either hover state is active. It then passes that region and the
 * line's data to FoldingCellConsumerContent, through CellConsumer on hoveredLineFoldRegionCell.
 * That call is wrapped in a Runtime.enterScope and exitScope pair on one context.
 */
package fleet.frontend.ui.editor

import andel.lines.Line
import andel.text.TextLine
import andel.text.TextLines

import androidx.compose.foundation.layout.NoriaBoxScope

import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.ComposeCell

import kotlin.Pair
import kotlin.jvm.functions.Function1

import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime
import noria.ui.components.editor.EditorData

internal class FoldingBoxContent(
    private val editorData: EditorData,
    private val visibleLine: Line,
    private val textLinesForFoldings: TextLines,
    private val hoveredLineWidgetState: StateCell<Pair<Long?, Boolean>>,
    private val hoveredLineFoldingsState: StateCell<Pair<Long?, Boolean>>,
    private val hoveredLineFoldRegionCell: ComposeCell<FoldableRegion?>,
    private val textLine: TextLine,
    private val lineMetrics: LineMetrics,
    private val isFirstHovered: StateCell<Boolean>,
): Function1<NoriaBoxScope, Unit> {
    override fun invoke(boxScope: NoriaBoxScope) {
        // The third argument is true when the Boolean half of either hover pair is set. The line
        // numbers held in those pairs are not compared here, so hovering any line counts.
        val folding = editorData.foldableRegion(
            visibleLine,
            textLinesForFoldings,
            boxScope.read(hoveredLineWidgetState).second || boxScope.read(hoveredLineFoldingsState).second
        )
        val context = boxScope as NoriaContext
        Runtime.enterScope(context, 305)
        // The closure's key array holds the same seven values given to FoldingCellConsumerContent.
        // A new constructor argument belongs in both places.
        context.CellConsumer(hoveredLineFoldRegionCell, Runtime.closure(arrayOf<Any?>(visibleLine, textLine, lineMetrics, hoveredLineFoldingsState, hoveredLineWidgetState, isFirstHovered, folding),
            FoldingCellConsumerContent(visibleLine, textLine, lineMetrics, hoveredLineFoldingsState, hoveredLineWidgetState, isFirstHovered, folding)
        ))
        Runtime.exitScope(context)
    }
}
