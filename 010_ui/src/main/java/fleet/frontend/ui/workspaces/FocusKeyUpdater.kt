/*
 * A callback that replaces the focus-key state cell's value with the key it receives, through
 * FocusKeyProvider.
 */
package fleet.frontend.ui.workspaces

import noria.ClosureContext
import noria.StateCell

internal class FocusKeyUpdater(private val state: StateCell<Any?>) : (ClosureContext, Any?) -> Unit {
  override fun invoke(scope: ClosureContext, newFocusKey: Any?) {
    state.update(FocusKeyProvider(newFocusKey))
  }
}
