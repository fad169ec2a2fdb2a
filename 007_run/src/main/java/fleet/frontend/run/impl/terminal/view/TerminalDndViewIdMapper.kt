/*
 * Rewrites drag-and-drop root states so that an active drag carries the stored data map tagged
 * with this view's id.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.util.openmap.BoundedOpenMap
import noria.ui.components.DnDRoot

private class TerminalDndViewIdMapper(
  private val data: BoundedOpenMap<DnDRoot, Any>,
  private val viewId: String,
) : Function1<DnDRoot, DnDRoot> {
  override fun invoke(root: DnDRoot): DnDRoot {
    if (root is DnDRoot.Drag) {
      return root.copy(data = data.assoc(DndTargetViewKey, viewId))
    }
    // Any state other than a drag collapses to Idle.
    return DnDRoot.Idle
  }
}
