/*
 * Wraps everything beside the left panel in a horizontal split whose length is held in
 * rightSplitLength. The split is built from a stretch policy for the second part and the island
 * split options, which are read in their own runtime scope. The second part is added to
 * preserveParts when the panels flag is on. The content is a NestedSplitLambda that receives the
 * bottom and right state cells and callbacks unchanged, so this class adds one split level and
 * forwards the rest.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.frontend.IslandsLayoutKeys
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime
import noria.ui.components.split.SplitAnimation
import noria.ui.components.split.SplitContext
import noria.ui.components.split.SplitDirection
import noria.ui.components.split.SplitModel
import noria.ui.components.split.SplitPart
import noria.ui.components.split.StretchPolicy
import noria.ui.components.split.partPreserveSplitView

// Horizontal split that keeps the size of the right part.
internal class HorizontalSplitLambda(
    private val rightSplitLength: StateCell<Dp>,
    private val bottomSplitLength: StateCell<Dp>,
    private val main: (NoriaContext) -> kotlin.Unit,
    private val isBottomVisible: StateCell<Boolean>,
    private val bottom: (NoriaContext, SplitModel) -> kotlin.Unit,
    private val isRightVisible: StateCell<Boolean>,
    private val right: (NoriaContext, SplitModel) -> kotlin.Unit
) : @Composable (NoriaContext) -> kotlin.Unit {

    @Composable
    override fun invoke(noriaContext: NoriaContext) {
        // This scope encloses the whole split declaration, and the options lookup nests its own
        // enter/exit pair inside it; the pairs must stay balanced.
        Runtime.enterScope(noriaContext, 1549)
        // Same form as the bottom split's policy, but with 360 dp instead of 300 dp as the first
        // size; both target SplitPart.SECOND.
        val stretchPolicy = StretchPolicy.PartPreserve(
            SplitPart.SECOND,
            360.dp,
            200.dp,
            animation = SplitAnimation()
        )
        Runtime.enterScope(noriaContext, 1540)
        val islandOptions = noriaContext.islandSplitViewOptions()
        Runtime.exitScope(noriaContext)
        val options = if (IslandsLayoutKeys.panelsPreserveSplitterKey.current) {
            islandOptions.copy(
                preserveParts = setOf(SplitPart.SECOND)
            )
        } else islandOptions
        // Only rightSplitLength sizes this split, while bottomSplitLength is carried down for the
        // nested vertical split. The capture array names the same six values, in the same order,
        // as the NestedSplitLambda constructor, so keep them in step.
        noriaContext.partPreserveSplitView(
            SplitDirection.HORIZONTAL,
            stretchPolicy,
            options,
            rightSplitLength,
            content = Runtime.closure(
                arrayOf<Any?>(
                    bottomSplitLength,
                    main,
                    isBottomVisible,
                    bottom,
                    isRightVisible,
                    right
                ),
                NestedSplitLambda(
                    bottomSplitLength,
                    main,
                    isBottomVisible,
                    bottom,
                    isRightVisible,
                    right
                )
            ) as @Composable (SplitContext, SplitModel) -> kotlin.Unit
        )
        Runtime.exitScope(noriaContext)
    }
}
