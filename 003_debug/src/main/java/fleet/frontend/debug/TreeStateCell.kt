/*
 * Creates a new default TreeState on every invocation, as a reusable function object.
 */
package fleet.frontend.debug

import noria.model.components.TreeState

private object TreeStateCell : () -> TreeState {
  override fun invoke(): TreeState = TreeState()
}
