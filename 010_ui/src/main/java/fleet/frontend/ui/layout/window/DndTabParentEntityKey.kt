package fleet.frontend.ui.layout.window

import fleet.frontend.layout.LayoutEntity
import fleet.util.openmap.Key
import noria.ui.components.DnDRoot

/**
 * The layout entity a dragged tab was detached from, kept in the drag's data so that the drop can close that split
 * (or hide its panel) once it is left empty.
 */
object DndTabParentEntityKey : Key<LayoutEntity, DnDRoot>
