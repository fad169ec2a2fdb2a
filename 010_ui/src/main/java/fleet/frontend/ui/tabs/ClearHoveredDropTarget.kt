/*
 * Strips the hovered tab group's width and entity from a drag state and resets its offset
 * transform to identity; any state that is not a drag becomes idle.
 */
package fleet.frontend.ui.tabs

import noria.ui.components.DnDRoot

internal object ClearHoveredDropTarget : (DnDRoot) -> DnDRoot {
  override fun invoke(root: DnDRoot): DnDRoot {
    return (root as? DnDRoot.Drag)
             ?.copy(data = root.data
                               .dissoc(DndHoveredTabGroupWidthKey)
                               .dissoc(DndHoveredTabGroupEntityKey), offsetTransform = IdentityDpOffset)
           ?: DnDRoot.Idle
  }
}
