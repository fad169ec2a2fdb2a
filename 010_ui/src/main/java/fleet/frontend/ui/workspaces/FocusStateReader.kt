/*
 * Returns the focus-key state cell's current value, read through the given read scope.
 */
package fleet.frontend.ui.workspaces

import noria.ReadScope
import noria.StateCell

internal class FocusStateReader(private val state: StateCell<Any?>) : (ReadScope) -> Any? {
  override fun invoke(scope: ReadScope): Any? {
    return scope.read(state)
  }
}
