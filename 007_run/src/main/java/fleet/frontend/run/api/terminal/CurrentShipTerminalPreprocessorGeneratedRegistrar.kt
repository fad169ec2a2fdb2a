/*
 * Registers CurrentShipTerminalPreprocessor's schema: it declares three supertypes, attaches the
 * order property to the order attribute that RunTerminalPreprocessor owns, and returns a factory
 * holding that attribute's id.
 */
package fleet.frontend.run.api.terminal

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object CurrentShipTerminalPreprocessorGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, RunTerminalPreprocessor::class)
    RTsuperclass(this, CurrentShipTerminalPreprocessor::class)
    val orderAttribute = RTfindAttribute(this, RunTerminalPreprocessor::order)
    // No attribute is declared here, so the property is only attached when one already exists.
    if (orderAttribute != null) {
      RTaddPropertyToAttribute(this, orderAttribute, CurrentShipTerminalPreprocessor::order)
    }
    // The !! throws if RunTerminalPreprocessor's order attribute cannot be found.
    return CurrentShipTerminalPreprocessorGeneratedSchema(RTfindAttribute(this, RunTerminalPreprocessor::order)!!.toLong())

  }
}
