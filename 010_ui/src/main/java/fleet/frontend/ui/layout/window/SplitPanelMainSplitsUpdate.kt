/*
 * Copies the current local split ratio onto the panel entity within a database change, so
 * SplitPanelLocalStateInit can restore it later.
 */
package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.ChangeScope

import fleet.frontend.layout.SplitPanelEntity

import noria.StateCell
import noria.readNonReactive
import noria.ui.components.split.SplitState

internal class SplitPanelMainSplitsUpdate(
    private val splitPanelEntity: SplitPanelEntity,
    private val localState: StateCell<SplitState>,
) : (ChangeScope) -> Unit {

  override operator fun invoke(scope: ChangeScope) {
    with(scope) {
      // The state is read without subscribing. The cast throws if the state is not a Ratio.
      splitPanelEntity.lastSplitRatio = (localState.readNonReactive() as SplitState.Ratio).ratio
    }
  }
}
