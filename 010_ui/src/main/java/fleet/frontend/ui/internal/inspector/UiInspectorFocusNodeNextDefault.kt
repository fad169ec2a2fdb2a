/*
 * Returns a focus node's next default traversal target, or null once that target is already in the
 * shared set.
 */
package fleet.frontend.ui.internal.inspector

import noria.ui.core.FocusNode

private class UiInspectorFocusNodeNextDefault(private val focusNodeInLoop: MutableSet<FocusNode>) : (FocusNode) -> FocusNode? {
  override fun invoke(it: FocusNode): FocusNode? {
    return it.nextDefaultTraversalTarget()?.takeIf { newFN -> focusNodeInLoop.add(newFN) }
  }
}
