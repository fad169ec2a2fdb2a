/*
 * Deletes every place in the chunk within a single change, and an empty chunk deletes nothing.
 */
package fleet.frontend.ui.places.searchView

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.places.PlaceEntity

internal class DeletePlacesChange(private val chunk: List<PlaceEntity>) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    for (place in chunk) changeScope.delete(place)
  }
}
