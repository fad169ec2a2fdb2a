package fleet.frontend.ui.layout.window

import fleet.api.FileAddress
import fleet.util.openmap.Key

import noria.ui.components.DnDRoot

/** The files a drag carries, in a drag's context, for drop targets that take file paths. */
object DndFileAddressesKey : Key<List<FileAddress>, DnDRoot>
