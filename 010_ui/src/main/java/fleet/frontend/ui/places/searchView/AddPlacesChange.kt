/*
 * Turns each search result in a chunk into a place, using the view's intern pool and the query,
 * and appends it to the place collection's session within one change.
 */
package fleet.frontend.ui.places.searchView

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.places.PlaceCollectionEntity
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.places.FindInPathItem
import fleet.frontend.places.SearchViewEntity

internal class AddPlacesChange(
    private val chunk: List<FindInPathItem>,
    private val placeCollection: PlaceCollectionEntity,
    private val view: SearchViewEntity,
    private val query: TextSearchQuery,
) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    for (item in chunk) {
      val place = changeScope.createPlaceFromFindInPathItem(
        internPool = view.internPool,
        textSearchQuery = query,
        item = item,
      )
      // Places are appended in chunk order, and an empty chunk changes nothing.
      placeCollection.session.places.add(place)
    }
  }
}
