/*
 * Returns the same SplitState it was built with on every call.
 */
package fleet.frontend.debug

import noria.ui.components.split.SplitState

internal class SplitStateProvider(private val v: SplitState) : () -> SplitState {
  override operator fun invoke(): SplitState {
    return v
  }
}
