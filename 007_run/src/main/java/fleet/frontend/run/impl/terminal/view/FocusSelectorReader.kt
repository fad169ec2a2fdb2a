/*
 * Reads the current selector value from its state cell within the given read scope.
 */
package fleet.frontend.run.impl.terminal.view

import noria.ReadScope
import noria.StateCell

internal class FocusSelectorReader(private val selectorState: StateCell<Any?>) : (ReadScope) -> Any? {
  override fun invoke(scope: ReadScope): Any? {
    return scope.read(selectorState)
  }
}
