/*
 * Replaces the selector cell's value with the given one through FocusSelectorUpdate, and the
 * closure context goes unused.
 */
package fleet.frontend.run.impl.terminal.view

import noria.ClosureContext
import noria.StateCell

internal class FocusSelectorWriter(private val selectorState: StateCell<Any?>) : (ClosureContext, Any?) -> Unit {
  override fun invoke(context: ClosureContext, newSelectorState: Any?) {
    selectorState.update(FocusSelectorUpdate(newSelectorState))
  }
}
