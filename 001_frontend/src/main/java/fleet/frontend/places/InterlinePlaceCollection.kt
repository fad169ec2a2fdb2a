/*
 * Maps an interline entity to its place collection, or to null when that entity no longer exists.
 */
package fleet.frontend.places

import com.jetbrains.rhizomedb.exists
import fleet.common.places.PlaceCollectionEntity

internal object InterlinePlaceCollection : (PlaceCollectionInterlineEntity) -> PlaceCollectionEntity? {
  override fun invoke(it: PlaceCollectionInterlineEntity): PlaceCollectionEntity? = it.takeIf {
    it.exists()
  }?.placeCollection
}
