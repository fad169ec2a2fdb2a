/*
 * Stores an instance string together with a required reference to the availability entity, and its
 * properties read both values through the companion's attribute descriptors.
 */
package fleet.frontend.connection

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.RefFlags
import kotlinx.serialization.builtins.serializer

data class LoginIntoSpaceEntity(
  override val eid: EID,
) : Entity {
  val availability: RemoteWorkspaceAvailabilityEntity by Availability

  val instance: String by Instance

  companion object : EntityType<LoginIntoSpaceEntity>(LoginIntoSpaceEntity::class, ::LoginIntoSpaceEntity) {
    /**
     * This attribute is registered with CASCADE_DELETE, which ties this entity's deletion to the
     * availability entity it references.
     */
    internal val Availability: Required<RemoteWorkspaceAvailabilityEntity> = requiredRef("availability", RefFlags.CASCADE_DELETE)

    internal val Instance: Required<String> = requiredValue("instance", String.serializer())
  }
}
