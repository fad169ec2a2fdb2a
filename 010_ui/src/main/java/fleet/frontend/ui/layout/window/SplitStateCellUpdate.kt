/*
 * Copies a split panel's current length into its entity inside a database change, and skips the
 * write once the owning window entity no longer exists.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.ui.unit.Dp
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.WindowEntity
import noria.StateCell
import noria.readNonReactive

internal class SplitStateCellUpdate(
  private val windowEntity: WindowEntity,
  private val splitPanelEntity: SplitPanelEntity,
  private val localState: StateCell<Dp>,
) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    if (windowEntity.exists()) {
      // Stores the Dp's raw float, or null if the read gives null.
      splitPanelEntity.length = localState.readNonReactive()?.value
    }
  }
}
