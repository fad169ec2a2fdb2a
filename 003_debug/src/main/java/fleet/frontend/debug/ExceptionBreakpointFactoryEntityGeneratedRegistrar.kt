/*
 * Builds the database schema for the exception breakpoint factory entity. It records the
 * supertypes, attaches each property to an attribute the builder already has, and declares both
 * attributes under qualified names. It then returns a schema object holding the two attribute ids.
 * The implementation class reads those ids for every property access, and the schema object
 * creates implementation instances.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object ExceptionBreakpointFactoryEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory { val schemaBuilder = this
    RTsuperclass(schemaBuilder, LegacyEntity::class)
    RTsuperclass(schemaBuilder, ExceptionBreakpointFactoryEntity::class)
    // A null lookup result skips attaching the property, so the declaration below is the only link
    // in that case.
    RTfindAttribute(schemaBuilder, ExceptionBreakpointFactoryEntity::debuggerId)?.let {
      RTaddPropertyToAttribute(schemaBuilder, it, ExceptionBreakpointFactoryEntity::debuggerId)
    }
    RTfindAttribute(schemaBuilder,
                    ExceptionBreakpointFactoryEntity::factory)?.let {
      RTaddPropertyToAttribute(schemaBuilder,
                               it,
                               ExceptionBreakpointFactoryEntity::factory)
    }
    // This flag list differs from the one for factory only in its fourth entry.
    RTdeclareAttribute(schemaBuilder,
                       ExceptionBreakpointFactoryEntity::debuggerId,
                       "fleet.frontend.debug.ExceptionBreakpointFactoryEntity/debuggerId",
                       RTSchemaConstructor(false, false, false, true, false, false, true, false))
    RTdeclareAttribute(schemaBuilder,
                       ExceptionBreakpointFactoryEntity::factory,
                       "fleet.frontend.debug.ExceptionBreakpointFactoryEntity/factory",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Both attributes were declared above, so these lookups are expected to succeed; !! throws
    // otherwise. Each id is converted to Long for the schema.
    return ExceptionBreakpointFactoryEntityGeneratedSchema(
      RTfindAttribute(schemaBuilder, ExceptionBreakpointFactoryEntity::debuggerId)!!.toLong(),
      RTfindAttribute(schemaBuilder, ExceptionBreakpointFactoryEntity::factory)!!.toLong())
  }
}
