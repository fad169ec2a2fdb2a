// Stand-in for the host's ship commands (fleet.common.ship): handlers of commands that the workspace sends to this
// program by id, contributed by plugins.
package fleet.common.ship

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope

/** Performs one command with its parameters and answers its result. */
interface ShipCommandHandler {
  suspend fun perform(params: Map<String, Any?>): Any?
}

/** A contributed handler and the id of the command it performs. */
data class ShipCommandHandlerEntity(override val eid: Int) : Entity {
  companion object : EntityType<ShipCommandHandlerEntity>(ShipCommandHandlerEntity::class, ::ShipCommandHandlerEntity) {
    val commandId = requiredTransient<String>("commandId")
    val handler = requiredTransient<ShipCommandHandler>("handler")
  }
}

@ContributionPoint
fun ContributionScope.shipCommandHandler(id: String, handler: ShipCommandHandler) {
  register(ShipCommandHandlerEntity)
  new(ShipCommandHandlerEntity) {
    it[ShipCommandHandlerEntity.commandId] = id
    it[ShipCommandHandlerEntity.handler] = handler
  }
}

/** Performs the command [id] with the handler contributed for it; null when no plugin handles it. */
suspend fun performShipCommand(id: String, params: Map<String, Any?>): Any? =
  ShipCommandHandlerEntity.all()
    .firstOrNull { ShipCommandHandlerEntity.commandId.getValue(it, ShipCommandHandlerEntity::eid) == id }
    ?.let { ShipCommandHandlerEntity.handler.getValue(it, ShipCommandHandlerEntity::eid) }
    ?.perform(params)
