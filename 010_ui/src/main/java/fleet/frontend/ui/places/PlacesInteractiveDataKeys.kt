package fleet.frontend.ui.places

import fleet.common.places.PlaceCollectionEntity
import fleet.common.places.PlacesFindScope
import noria.model.LastAppearedDataKey

/** Data the places view puts into the action context of its interactive parts (the search scope chooser). */
object PlacesInteractiveDataKeys {
  /** The search scope the user picked, for the change-search-scope action. */
  val desiredSearchScope: LastAppearedDataKey<PlacesFindScope> = LastAppearedDataKey("places-desired-search-scope")

  /** The place collection the view shows. */
  val placesEntity: LastAppearedDataKey<PlaceCollectionEntity> = LastAppearedDataKey("places-entity")
}
