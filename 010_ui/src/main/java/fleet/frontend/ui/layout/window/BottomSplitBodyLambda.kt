/*
 * Renders a vertical split whose length is kept in bottomSplitLength and whose stretch policy
 * targets the second part with 300 dp and 200 dp. invoke builds the policy and reads the island
 * split options inside a nested runtime scope. It adds the second part to preserveParts when the
 * panels flag is on. It then passes main, isBottomVisible and bottom to BottomSplitContentLambda
 * as the split content.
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

// Vertical split that keeps the size of the bottom part.
internal class BottomSplitBodyLambda(
    private val bottomSplitLength: StateCell<Dp>,
    private val main: (NoriaContext) -> kotlin.Unit,
    private val isBottomVisible: StateCell<Boolean>,
    private val bottom: (NoriaContext, SplitModel) -> kotlin.Unit
) : @Composable (NoriaContext) -> kotlin.Unit {

    @Composable
    override fun invoke(scope: NoriaContext) {
        // This scope stays open until the exitScope at the end of invoke, so anything added
        // between them runs inside it and must not return early.
        Runtime.enterScope(scope, 1545)
        val stretchPolicy = StretchPolicy.PartPreserve(
            SplitPart.SECOND,
            300.dp,
            200.dp,
            animation = SplitAnimation()
        )
        Runtime.enterScope(scope, 1542)
        val islandOptions = scope.islandSplitViewOptions()
        Runtime.exitScope(scope)
        // The same key also decides the bottom padding in RightPanelLambda, so both splits and the
        // right panel follow one flag.
        val options = if (IslandsLayoutKeys.panelsPreserveSplitterKey.current) {
            islandOptions.copy(
                preserveParts = setOf(SplitPart.SECOND)
            )
        } else islandOptions
        // The capture array lists exactly the values given to BottomSplitContentLambda; keep the
        // two in step when a constructor parameter is added.
        scope.partPreserveSplitView(
            SplitDirection.VERTICAL,
            stretchPolicy,
            options,
            bottomSplitLength,
            content = Runtime.closure(
                arrayOf<Any?>(main, isBottomVisible, bottom),
                BottomSplitContentLambda(main, isBottomVisible, bottom)
            ) as @Composable (SplitContext, SplitModel) -> kotlin.Unit
        )
        Runtime.exitScope(scope)
    }
}
