/*
 * Typed open-map key that associates a TabGroupEntity value with DnDRoot.
 */
package fleet.frontend.ui.tabs

import fleet.frontend.layout.TabGroupEntity
import fleet.util.openmap.Key

import noria.ui.components.DnDRoot

object DndHoveredTabGroupEntityKey : Key<TabGroupEntity, DnDRoot>
