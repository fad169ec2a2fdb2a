/*
 * Typed open-map key that associates an Int value with DnDRoot.
 */
package fleet.frontend.ui.tabs

import fleet.util.openmap.Key

import noria.ui.components.DnDRoot

object DndHoveredTabGroupWidthKey : Key<Int, DnDRoot>
