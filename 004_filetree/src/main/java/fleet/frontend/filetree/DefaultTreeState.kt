/*
 * Supplies a new, default-constructed TreeState each time it is invoked.
 */
package fleet.frontend.filetree

import noria.model.components.TreeState

internal object DefaultTreeState : () -> TreeState {
  override fun invoke(): TreeState = TreeState()
}
