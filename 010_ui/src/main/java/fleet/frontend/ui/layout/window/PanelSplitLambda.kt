/*
 * Fills a split with the left panel in the first part and, in the second part, a
 * HorizontalSplitLambda that builds the right, main and bottom layout. Only isLeftVisible and left
 * are used here; the other seven constructor values are forwarded unchanged. Control therefore
 * runs from PanelSplitLambda to HorizontalSplitLambda to NestedSplitLambda, and then to
 * BottomSplitBodyLambda and RightPanelLambda.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime
import noria.ui.components.split.SplitContext
import noria.ui.components.split.SplitModel

// Left panel in the first part, everything else in the second part.
internal class PanelSplitLambda(
    private val isLeftVisible: StateCell<Boolean>,
    private val left: (NoriaContext, SplitModel) -> kotlin.Unit,
    private val rightSplitLength: StateCell<Dp>,
    private val bottomSplitLength: StateCell<Dp>,
    private val main: (NoriaContext) -> kotlin.Unit,
    private val isBottomVisible: StateCell<Boolean>,
    private val bottom: (NoriaContext, SplitModel) -> kotlin.Unit,
    private val isRightVisible: StateCell<Boolean>,
    private val right: (NoriaContext, SplitModel) -> kotlin.Unit
) :
    @Composable (SplitContext, SplitModel) -> kotlin.Unit {

    @Composable
    override fun invoke(splitContext: SplitContext, leftSplitModel: SplitModel) {
        // As in NestedSplitLambda, this cast requires a SplitContext that is also a NoriaContext.
        val context = splitContext as NoriaContext
        Runtime.enterScope(context, 1536)
        val islandSplitPanelShape = context.islandSplitPanelShape
        Runtime.exitScope(context)
        // The left part is bound to isLeftVisible and gets LeftPanelLambda together with
        // leftSplitModel, the model handed in for this split.
        splitContext.first(
            isLeftVisible,
            islandSplitPanelShape,
            Runtime.closure(
                arrayOf<Any?>(left, leftSplitModel),
                LeftPanelLambda(left, leftSplitModel)
            ) as @Composable (NoriaContext) -> kotlin.Unit
        )
        // The shape is read again under a separate enterScope instead of reusing the first value,
        // so each part's read has its own scope.
        Runtime.enterScope(context, 1539)
        val islandSplitPanelShape1 = context.islandSplitPanelShape
        Runtime.exitScope(context)
        // The capture array and the HorizontalSplitLambda arguments list the same seven values in
        // the same order; changing one without the other leaves them out of step.
        splitContext.second(
            shape = islandSplitPanelShape1,
            content = Runtime.closure(
                arrayOf<Any?>(
                    rightSplitLength,
                    bottomSplitLength,
                    main,
                    isBottomVisible,
                    bottom,
                    isRightVisible,
                    right
                ),
                HorizontalSplitLambda(
                    rightSplitLength,
                    bottomSplitLength,
                    main,
                    isBottomVisible,
                    bottom,
                    isRightVisible,
                    right
                )
            ) as @Composable (NoriaContext) -> kotlin.Unit
        )
    }
}
