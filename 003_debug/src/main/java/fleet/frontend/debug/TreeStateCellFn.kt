/*
 * Creates a new default TreeState on every call.
 */
package fleet.frontend.debug

import noria.model.components.TreeState

object TreeStateCellFn : () -> TreeState {
  override fun invoke(): TreeState = TreeState()
}
