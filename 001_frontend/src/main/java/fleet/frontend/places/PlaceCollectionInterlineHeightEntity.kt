/*
 * Declares a versioned database entity that holds one Long, lineBasedHeight, which is read and
 * written through the attribute defined in its companion entity type.
 */
package fleet.frontend.places

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.Version
import fleet.kernel.DurableEntityType
import kotlinx.serialization.builtins.serializer

@Version(version = "2")
data class PlaceCollectionInterlineHeightEntity(override val eid: Int) : Entity {
  var lineBasedHeight: Long by LineBasedHeightAttr

  companion object : DurableEntityType<PlaceCollectionInterlineHeightEntity>(
    PlaceCollectionInterlineHeightEntity::class,
    2,
    ::PlaceCollectionInterlineHeightEntity
  ) {
    /**
     * The value is required and is stored with the standard Long serializer.
     */
    val LineBasedHeightAttr = requiredValue("lineBasedHeight", Long.serializer())
  }
}
