/*
 * Creates a new TreeState on every call, so callers never share one instance.
 */
package fleet.frontend.settings.layout

import noria.model.components.TreeState

private object DurableTreeStateDefault : () -> TreeState {
  override fun invoke(): TreeState {
    return TreeState()
  }
}
