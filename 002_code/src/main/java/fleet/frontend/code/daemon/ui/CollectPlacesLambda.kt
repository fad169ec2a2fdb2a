/*
 * Turns a navigation Place into a PlaceEntity inside a database change, carrying over its
 * location, line start offset and preview text; with no line preview, both preview arguments are
 * null.
 */
package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.ChangeScope

import fleet.common.places.PlaceEntity
import fleet.common.places.createPlace
import fleet.protocol.code.navigation.Place

object CollectPlacesLambda : Function2<ChangeScope, Place, PlaceEntity?> {
  override fun invoke(collectPlaces: ChangeScope, place: Place): PlaceEntity? {
    val linePreview = place.linePreview?.linePreview
    return collectPlaces.createPlace(place.location,
                                     place.linePreview?.lineStartOffset,
                                     linePreview = linePreview
    )
  }
}
