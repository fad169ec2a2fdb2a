/*
 * Adapts three render parts into the composable lambda a split takes, so that invoking it with the
 * split's context and the bottom split model hands everything to PreservedSplitContent.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.split.SplitContext
import noria.ui.components.split.SplitModel

/** The parts of the window's vertical split: [main] above, [bottom] below while [isBottomVisible] ([PreservedSplitContent]). */
internal class BottomSplitContentLambda(
  private val main: (NoriaContext) -> Unit,
  private val isBottomVisible: StateCell<Boolean>,
  private val bottom: (NoriaContext, SplitModel) -> Unit,
) : @Composable (SplitContext, SplitModel) -> Unit {
  @Composable
  override fun invoke(splitContext: SplitContext, bottomSplitModel: SplitModel) {
    // The bottom split model arrives with each call; the main part, the visibility cell and the
    // bottom part are fixed at construction.
    splitContext.PreservedSplitContent(main, isBottomVisible, bottom, bottomSplitModel)
  }
}
