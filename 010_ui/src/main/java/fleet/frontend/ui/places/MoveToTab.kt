package fleet.frontend.ui.places

import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.getRequired
import fleet.common.places.PlaceCollectionEntity
import fleet.frontend.editor.layout
import fleet.frontend.editor.ownerTab
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.window
import fleet.frontend.navigation.navigate
import fleet.frontend.places.PlaceCollectionInterlineEntity
import fleet.kernel.Durable
import fleet.kernel.change

/**
 * Moves [placeCollection], shown in this interline, out of it into a places view tab of the editor's window (shown and
 * made active when [activate]); the interline closes.
 */
internal suspend fun PlaceCollectionInterlineEntity.moveToTab(placeCollection: PlaceCollectionEntity, activate: Boolean) {
  val interline = this
  val window = editor.layout?.ownerTab()?.window()
  navigate(placesViewTypeId, PlacesViewLocation(placeCollection.getRequired(Durable.id)),
           ShowOpts(activate = activate, windowEntity = window))
  change {
    if (interline.exists()) delete(interline)
  }
}
