/*
 * Holds one database entity wrapping a SupervisedShipState, whose availability
 * remoteWorkspaceShipAvailability uses only when no RemoteWorkspaceAvailabilityEntity exists.
 * Updates go through newOrMutate, which needs a ChangeScope because `set` and `new` are called on
 * it.
 */
package fleet.frontend.connection

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.dock.connectors.SupervisedShipState

data class SupervisedShipStateEntity(
  override val eid: EID,
) : Entity {
  val value: SupervisedShipState by Value

  companion object : EntityType<SupervisedShipStateEntity>(SupervisedShipStateEntity::class, ::SupervisedShipStateEntity) {
    internal val Value: Required<SupervisedShipState> = requiredValue("value", SupervisedShipState.serializer())

    /** Updates the single existing entity, or creates it if there is none. */
    fun newOrMutate(
      changeScope: ChangeScope,
      newValue: SupervisedShipState,
    ): SupervisedShipStateEntity = with(changeScope) {
      // A found entity is updated in place and returned, and otherwise the elvis branch creates
      // one with Value already set in the same change.
      singleOrNull()?.also { entity ->
        set(entity, Value, newValue)
      } ?: SupervisedShipStateEntity.new {
        it.set(SupervisedShipStateEntity.Value, newValue)
      }
    }
  }
}
