package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.Attributes.Required
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.frontend.run.api.terminal.TerminalMarkupProcessor

/**
 * A markup processor that a plugin added to the terminals; each read of [processor] makes a fresh one.
 */
data class TerminalMarkupFactoryEntity(override val eid: Int) : Entity {
  val factory: () -> TerminalMarkupProcessor by factoryAttr

  val processor: TerminalMarkupProcessor get() = factory()

  companion object : EntityType<TerminalMarkupFactoryEntity>(TerminalMarkupFactoryEntity::class, ::TerminalMarkupFactoryEntity) {
    val factoryAttr: Required<() -> TerminalMarkupProcessor> = requiredTransient("factory")
  }
}
