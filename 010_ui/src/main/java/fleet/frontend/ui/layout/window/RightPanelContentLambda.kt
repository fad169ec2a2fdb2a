/*
 * Plain non-composable adapter that calls right with the stored rightSplitModel, so a one-argument
 * content slot can reach a two-argument callback.
 */
package fleet.frontend.ui.layout.window

import noria.NoriaContext
import noria.ui.components.split.SplitModel

internal class RightPanelContentLambda(
    private val right: (NoriaContext, SplitModel) -> kotlin.Unit,
    private val rightSplitModel: SplitModel
) :
    (NoriaContext) -> kotlin.Unit {
    override fun invoke(scope: NoriaContext) {
        right(scope, rightSplitModel)
    }
}
