/*
 * Renders a places view by passing the collection, its grouping settings, the location's grouping
 * flag and the handle's current value to the collection view builder; the render options are
 * unused.
 */
package fleet.frontend.ui.places

import fleet.common.places.PlaceCollectionEntity
import fleet.frontend.navigation.RenderOptions
import fleet.frontend.navigation.ViewHandle
import noria.NoriaContext

internal class PlacesViewRenderer(
    private val placeCollection: PlaceCollectionEntity,
    private val treeGroupSettingsEntity: PlacesTreeGroupSettingsEntity,
    private val location: PlacesViewLocation,
    private val viewHandle: ViewHandle<PlacesViewLocation>,
) : (NoriaContext, RenderOptions) -> Unit {
    override fun invoke(noriaContext: NoriaContext, renderOptions: RenderOptions) {
        // The handle is read on each render call.
        noriaContext.placeCollectionView(placeCollection, treeGroupSettingsEntity, location.allowGrouping, viewHandle.get())
    }
}
