/*
 * Composable lambda for an animated-visibility block that draws one ActionButton from the stored
 * layout, active flag and the two shared state cells.
 */
package fleet.frontend.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime

internal class ActionButtonVisibilityScope(
  val layout: PreviewSplitMode,
  val isActive: Boolean,
  val selectedState: StateCell<Boolean>,
  val layoutState: StateCell<PreviewSplitMode>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
  @Composable
  override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope): Unit {
    // The visibility scope must also be a NoriaContext at runtime or each cast throws; enterScope
    // with 87 and exitScope bracket the call.
    Runtime.enterScope(animatedVisibilityScope as NoriaContext, 87)
    (animatedVisibilityScope as NoriaContext).ActionButton(layout, isActive, selectedState, layoutState)
    Runtime.exitScope(animatedVisibilityScope as NoriaContext)
  }
}
