package fleet.frontend.places

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.SharedRangeMarker
import fleet.common.places.PlaceCollectionEntity
import fleet.common.user.UserEntity
import fleet.util.UID

/**
 * A places interline as the workspace shares it: which [user] shows which collection, anchored at a shared range
 * marker of the document, under a [uid] that every participant knows it by.
 */
interface SharedPlacesCollectionInterlineEntity : LegacyEntity {
  var uid: UID
  @CascadeDeleteBy
  var placeCollection: PlaceCollectionEntity
  @CascadeDeleteBy
  var sharedRangeMarker: SharedRangeMarker
  var user: UserEntity
}
