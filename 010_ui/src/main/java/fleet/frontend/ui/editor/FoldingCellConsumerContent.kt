/*
 * Receives the current value of the hovered-line fold region cell and passes it on to
 * FoldingWidget. The per-line values captured at construction go with it. Of the text line, only
 * isLastLine is passed on. The call sits between enterScope and exitScope on the consumer context,
 * so those two calls must stay paired.
 */
package fleet.frontend.ui.editor

import andel.lines.Line
import andel.text.TextLine

import androidx.compose.runtime.State

import kotlin.Pair

import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime

internal class FoldingCellConsumerContent(
    private val visibleLine: Line,
    private val textLine: TextLine,
    private val lineMetrics: LineMetrics,
    private val hoveredLineFoldingsState: StateCell<Pair<Long?, Boolean>>,
    private val hoveredLineWidgetState: StateCell<Pair<Long?, Boolean>>,
    private val isFirstHovered: StateCell<Boolean>,
    private val folding: FoldableRegion,
): Function2<NoriaContext, State<FoldableRegion?>, Unit> {
    override fun invoke(cellConsumer: NoriaContext, hoveredLineFoldRegionState: State<FoldableRegion?>) {
        Runtime.enterScope(cellConsumer, 304)
        cellConsumer.FoldingWidget(
               visibleLine,
               textLine.isLastLine,
               lineMetrics,
               hoveredLineFoldingsState,
               hoveredLineWidgetState,
               isFirstHovered,
               hoveredLineFoldRegionState,
               folding
        )
        Runtime.exitScope(cellConsumer)
    }
}
