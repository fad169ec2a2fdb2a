/*
 * Maps a focus node to the window bounds of its debug child layouts. IDs missing from the map are
 * skipped, and equal rectangles merge into one set entry.
 */
package fleet.frontend.ui.internal.inspector

import androidx.compose.ui.unit.IntRect
import noria.ID
import noria.ui.core.FocusNode
import noria.ui.core.LayoutNode

private class UiInspectorFocusLoopBounds(private val layoutNodesMap: Map<ID<LayoutNode>, LayoutNode>) : (FocusNode) -> Set<IntRect> {
  override fun invoke(it: FocusNode): Set<IntRect> =
    it.debugChildrenLayoutIDs.mapNotNull { id -> layoutNodesMap[id]?.boundsInWindow() }.toSet()
}
