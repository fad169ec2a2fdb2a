package fleet.frontend.run.api.terminal

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

/**
 * Declares order for every preprocessor; the subtypes' registrars attach their property to it.
 */
object RunTerminalPreprocessorGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, RunTerminalPreprocessor::class)
    RTfindAttribute(this, RunTerminalPreprocessor::order)?.let { existing ->
      RTaddPropertyToAttribute(this, existing, RunTerminalPreprocessor::order)
    }
    RTdeclareAttribute(this, RunTerminalPreprocessor::order, "fleet.frontend.run.api.terminal.RunTerminalPreprocessor/order",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // The preprocess step belongs to the subtypes, so there is no entity of this type itself.
    return object : EntityFactory {
      override fun create(eid: Int, initialized: Boolean): Entity = error("RunTerminalPreprocessor is abstract: make one of its subtypes")
    }
  }
}
