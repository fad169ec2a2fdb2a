package fleet.frontend.connection

import com.jetbrains.rhizomedb.Attributes.Required
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import kotlinx.serialization.Serializable

/** Whether this frontend is connected to its workspace; there is at most one. */
data class ConnectionStatusEntity(
  override val eid: EID,
) : Entity {
  val status: ConnectionStatus by Status

  @Serializable
  enum class ConnectionStatus { Connecting, Connected, Disconnected }

  companion object : EntityType<ConnectionStatusEntity>(ConnectionStatusEntity::class, ::ConnectionStatusEntity) {
    internal val Status: Required<ConnectionStatus> = requiredValue("status", ConnectionStatus.serializer())

    /** Updates the single existing entity, or creates it if there is none. */
    fun newOrMutate(changeScope: ChangeScope, newValue: ConnectionStatus): ConnectionStatusEntity = with(changeScope) {
      singleOrNull()?.also { entity ->
        set(entity, Status, newValue)
      } ?: ConnectionStatusEntity.new {
        it.set(Status, newValue)
      }
    }
  }
}
