/*
 * Declares the right panel through withModifier. When the panels flag is on, it adds bottom
 * padding equal to islandSplitterWidth; otherwise it uses an empty Modifier. It then delegates to
 * RightPanelContentLambda, which invokes the right callback with the stored model.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import fleet.frontend.IslandsLayoutKeys
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.split.SplitModel
import noria.ui.withModifier

internal class RightPanelLambda(
    private val right: (NoriaContext, SplitModel) -> kotlin.Unit,
    private val rightSplitModel: SplitModel
) : @Composable (NoriaContext) -> kotlin.Unit {

    @Composable
    override fun invoke(scope: NoriaContext) {
        Runtime.enterScope(scope, 1548)
        val modifier = run {
            val it: Modifier = Modifier
            // This is the same key that makes the splits preserve their second part, so padding
            // and preservation switch together.
            if (IslandsLayoutKeys.panelsPreserveSplitterKey.current) {
                // The splitter width is read in its own nested scope, and that scope opens only on
                // this branch.
                Runtime.enterScope(scope, 1547)
                val islandSplitterWidth = scope.islandSplitterWidth
                Runtime.exitScope(scope)
                it.padding(
                    bottom = islandSplitterWidth
                )
            } else it
        }
        scope.withModifier(
            modifier,
            Runtime.closure(
                arrayOf<Any?>(right, rightSplitModel),
                RightPanelContentLambda(right, rightSplitModel)
            ) as (NoriaContext) -> kotlin.Unit
        )
        Runtime.exitScope(scope)
    }
}
