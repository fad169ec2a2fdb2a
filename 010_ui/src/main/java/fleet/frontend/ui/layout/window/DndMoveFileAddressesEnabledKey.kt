package fleet.frontend.ui.layout.window

import fleet.util.openmap.Key

import noria.ui.components.DnDRoot

/** Set to true in a drag's start context when the dragged items are files that may be moved by dropping them. */
object DndMoveFileAddressesEnabledKey : Key<Boolean, DnDRoot>
