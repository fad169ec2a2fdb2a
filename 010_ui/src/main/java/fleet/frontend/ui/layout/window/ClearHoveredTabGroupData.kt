/*
 * Turns an active drag into the same drag without the hovered tab group data, and turns any other
 * state into Idle.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.ui.tabs.DndHoveredTabGroupEntityKey
import fleet.frontend.ui.tabs.DndHoveredTabGroupWidthKey
import noria.ui.components.DnDRoot

private object ClearHoveredTabGroupData : (DnDRoot) -> DnDRoot {
  /**
   * The finish-in-droppable callback is also replaced with one that does nothing.
   */
  override fun invoke(it: DnDRoot) = (it as? DnDRoot.Drag)?.copy(data = it.data.dissoc(DndHoveredTabGroupWidthKey).dissoc(DndHoveredTabGroupEntityKey), onFinishInDroppable = { }) ?: DnDRoot.Idle
}
