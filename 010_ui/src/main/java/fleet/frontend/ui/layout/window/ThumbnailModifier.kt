/*
 * Draws a drag thumbnail by calling the given thumbnail function with the context and the data of
 * the drag state it was built with.
 */
package fleet.frontend.ui.layout.window

import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.ui.components.DnDRoot

private class ThumbnailModifier( val thumbnail: (NoriaContext, BoundedOpenMap<DnDRoot, Any>) -> Unit, val dndState: DnDRoot.Drag) : (NoriaContext) -> Unit {
  override fun invoke(withModifier: NoriaContext) {
    thumbnail(withModifier, dndState.data)
  }
}
