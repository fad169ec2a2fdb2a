/*
 * Copies the vertical split ratio held in a local state cell onto the panel view state entity
 * during a change.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import noria.readNonReactive
import noria.StateCell
import noria.ui.components.split.SplitState

private class GotoSplitVerticalUpdate(
  private val viewState: GotoPanelViewState,
  private val localStateVertical: StateCell<SplitState>,
) : (ChangeScope) -> Unit {
  override fun invoke(changeAsync: ChangeScope) {
    // Writes nothing if the view state entity no longer exists.
    if (viewState.exists()) {
      // Requires the cell to hold a SplitState.Ratio for the cast to succeed.
      viewState.splitRatioVertical = (localStateVertical.readNonReactive() as SplitState.Ratio).ratio
    }
  }
}
