package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable
import noria.NoriaContext
import noria.ui.components.split.SplitModel

/** The left panel of the window's grid: [left] drawn with the model of the split that holds it. */
internal class LeftPanelLambda(
  private val left: (NoriaContext, SplitModel) -> Unit,
  private val leftSplitModel: SplitModel,
) : @Composable (NoriaContext) -> Unit {
  @Composable
  override fun invoke(scope: NoriaContext) {
    left(scope, leftSplitModel)
  }
}
