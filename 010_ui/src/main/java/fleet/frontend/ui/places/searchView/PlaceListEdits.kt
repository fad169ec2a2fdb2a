package fleet.frontend.ui.places.searchView

import fleet.common.places.PlaceEntity
import fleet.common.places.PlaceList

/** Appends [place] to the places of the session this list is (the search's sessions keep a [PlaceList]), in the change that runs. */
internal fun List<PlaceEntity>.add(place: PlaceEntity): Boolean = (this as PlaceList).add(place)

/** Removes the places [predicate] holds for from the session this list is (see [add]); whether any was removed. */
internal fun List<PlaceEntity>.removeIf(predicate: (PlaceEntity) -> Boolean): Boolean = (this as PlaceList).removeIf(predicate)
