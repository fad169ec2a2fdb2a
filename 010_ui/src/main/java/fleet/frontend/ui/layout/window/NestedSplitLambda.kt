/*
 * Fills the two parts of the horizontal split. The first part gets a BottomSplitBodyLambda built
 * from main and the bottom-related cells. The second part gets a RightPanelLambda bound to the
 * right callback and the SplitModel this split passes in. Each part reads islandSplitPanelShape in
 * its own short runtime scope before it is declared, and only the second part is tied to a
 * visibility cell.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime
import noria.ui.components.split.SplitContext
import noria.ui.components.split.SplitModel

// Main and bottom area in the first part, right panel in the second part.
internal class NestedSplitLambda(
    private val bottomSplitLength: StateCell<Dp>,
    private val main: (NoriaContext) -> kotlin.Unit,
    private val isBottomVisible: StateCell<Boolean>,
    private val bottom: (NoriaContext, SplitModel) -> kotlin.Unit,
    private val isRightVisible: StateCell<Boolean>,
    private val right: (NoriaContext, SplitModel) -> kotlin.Unit
) :
    @Composable (SplitContext, SplitModel) -> kotlin.Unit {

    @Composable
    override fun invoke(splitContext: SplitContext, rightSplitModel: SplitModel) {
        // The cast requires the incoming SplitContext to also be a NoriaContext; any other
        // implementation fails here with a ClassCastException.
        val context = splitContext as NoriaContext
        Runtime.enterScope(context, 1541)
        val islandSplitPanelShape = context.islandSplitPanelShape
        Runtime.exitScope(context)
        splitContext.first(
            shape = islandSplitPanelShape,
            content = Runtime.closure(
                arrayOf<Any?>(
                    bottomSplitLength,
                    main,
                    isBottomVisible,
                    bottom
                ),
                BottomSplitBodyLambda(bottomSplitLength, main, isBottomVisible, bottom)
            ) as @Composable (NoriaContext) -> kotlin.Unit
        )
        Runtime.enterScope(context, 1546)
        val islandSplitPanelShape1 = context.islandSplitPanelShape
        Runtime.exitScope(context)
        // isRightVisible goes only to this part, and rightSplitModel is captured so that the right
        // callback later receives this split's model.
        splitContext.second(
            isRightVisible,
            islandSplitPanelShape1,
            Runtime.closure(
                arrayOf<Any?>(right, rightSplitModel),
                RightPanelLambda(right, rightSplitModel)
            ) as @Composable (NoriaContext) -> kotlin.Unit
        )
    }

}
