/*
 * Keeps one database entity holding the remote workspace's ShipAvailability, which
 * remoteWorkspaceShipAvailability reads before the supervised ship state. Writers go through
 * newOrMutate inside a change scope, so a later update reuses the existing entity instead of
 * adding another.
 */
package fleet.frontend.connection

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.dock.connectors.ShipAvailability

data class RemoteWorkspaceAvailabilityEntity(
  override val eid: EID,
) : Entity {
  val availability: ShipAvailability by Availability

  companion object : EntityType<RemoteWorkspaceAvailabilityEntity>(RemoteWorkspaceAvailabilityEntity::class, ::RemoteWorkspaceAvailabilityEntity) {
    internal val Availability: Required<ShipAvailability> = requiredValue("availability", ShipAvailability.serializer())

    /** Updates the single existing entity, or creates it if there is none. */
    fun newOrMutate(
      changeScope: ChangeScope,
      newValue: ShipAvailability,
    ): RemoteWorkspaceAvailabilityEntity = with(changeScope) {
      // `also` returns the updated entity, so a found entity short-circuits the elvis and `new`
      // runs only when no entity exists yet.
      singleOrNull()?.also { entity ->
        set(entity, Availability, newValue)
      } ?: RemoteWorkspaceAvailabilityEntity.new {
        it.set(RemoteWorkspaceAvailabilityEntity.Availability, newValue)
      }
    }
  }
}
