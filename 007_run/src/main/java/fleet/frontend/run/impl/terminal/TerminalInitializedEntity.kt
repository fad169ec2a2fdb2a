/*
 * Declares a durable entity type that holds only its entity id, with the companion as its type.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.Entity
import fleet.kernel.DurableEntityType

internal data class TerminalInitializedEntity(override val eid: Int) : Entity {
  companion object : DurableEntityType<TerminalInitializedEntity>(TerminalInitializedEntity::class, ::TerminalInitializedEntity)
}
