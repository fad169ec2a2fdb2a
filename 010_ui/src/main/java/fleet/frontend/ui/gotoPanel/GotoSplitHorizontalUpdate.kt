/*
 * Writes the current horizontal split ratio from a local state cell into the panel's view state
 * entity inside a change scope.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import noria.readNonReactive
import noria.StateCell
import noria.ui.components.split.SplitState

private class GotoSplitHorizontalUpdate(
  private val viewState: GotoPanelViewState,
  private val localStateHorizontal: StateCell<SplitState>,
) : (ChangeScope) -> Unit {
  override fun invoke(changeAsync: ChangeScope) {
    // Skips the write when the entity has been removed.
    if (viewState.exists()) {
      // The cast assumes the cell holds a Ratio variant of SplitState.
      viewState.splitRatioHorizontal = (localStateHorizontal.readNonReactive() as SplitState.Ratio).ratio
    }
  }
}
