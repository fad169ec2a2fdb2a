/*
 * Supplier that builds a fresh SplitState from the stored ratio policy on every call.
 */
package fleet.frontend.ui.gotoPanel

import noria.ui.components.split.SplitState
import noria.ui.components.split.StretchPolicy

private class SplitStateFactory(private val splitStretchPolicy: StretchPolicy.Ratio) : () -> SplitState {
  override fun invoke(): SplitState {
    return SplitState.fromPolicy(splitStretchPolicy)
  }
}
