/*
 * Implements SharedPlacesCollectionInterlineEntity by routing each of its four properties to a
 * database attribute. Getters call RTget with the attribute id held by entitySchema and cast the
 * result; setters call RTset with the same id. The schema object passes itself in when it creates
 * an instance, so the ids are those its registrar resolved.
 */
package fleet.frontend.places

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.SharedRangeMarker
import fleet.common.places.PlaceCollectionEntity
import fleet.common.user.UserEntity
import fleet.util.UID

/**
 * Implementation of [SharedPlacesCollectionInterlineEntity] interface
 */
internal class SharedPlacesCollectionInterlineEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: SharedPlacesCollectionInterlineEntityGeneratedSchema,
) : BaseEntity(eid, SharedPlacesCollectionInterlineEntity::class, initialized), SharedPlacesCollectionInterlineEntity {
  /**
   * All four casts are to non-null types, so a null read fails here rather than later.
   */
  override var uid: UID
    get() = RTget(this, entitySchema.uidAttr) as UID
    set(value) {
      RTset(this, entitySchema.uidAttr, value)
    }

  override var placeCollection: PlaceCollectionEntity
    get() = RTget(this, entitySchema.placeCollectionAttr) as PlaceCollectionEntity
    set(value) {
      RTset(this, entitySchema.placeCollectionAttr, value)
    }

  override var sharedRangeMarker: SharedRangeMarker
    get() = RTget(this, entitySchema.sharedRangeMarkerAttr) as SharedRangeMarker
    set(value) {
      RTset(this, entitySchema.sharedRangeMarkerAttr, value)
    }

  override var user: UserEntity
    get() = RTget(this, entitySchema.userAttr) as UserEntity
    set(value) {
      RTset(this, entitySchema.userAttr, value)
    }
}
