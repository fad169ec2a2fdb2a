/*
 * Registers the schema of AttachToProcessHandlerEntity and returns the factory for its entities.
 * Supertypes are registered first. Then each property is linked to its attribute if that attribute
 * already exists. Next both attributes are declared under qualified names. Last, their ids are
 * looked up to build the schema object the entities read through.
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

object AttachToProcessHandlerEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)

    RTsuperclass(AttachToProcessHandlerEntity::class)
    // A property is linked only when its attribute is already known; a null lookup skips this
    // step.
    RTfindAttribute(AttachToProcessHandlerEntity::debuggerId)?.let { a ->
      RTaddPropertyToAttribute(a, AttachToProcessHandlerEntity::debuggerId)
    }
    RTfindAttribute(AttachToProcessHandlerEntity::handler)?.let { a ->
      RTaddPropertyToAttribute(a, AttachToProcessHandlerEntity::handler)
    }
    RTdeclareAttribute(AttachToProcessHandlerEntity::debuggerId, "fleet.frontend.debug.AttachToProcessHandlerEntity/debuggerId", RTSchemaConstructor(false, false, false, true, false, false, true, false))
    RTdeclareAttribute(AttachToProcessHandlerEntity::handler, "fleet.frontend.debug.AttachToProcessHandlerEntity/handler", RTSchemaConstructor(false, false, false, false, false, false, true, false))

    // These lookups run after the declarations above, which the non-null assertions depend on; the
    // ids are widened to Long for the schema.
    return AttachToProcessHandlerEntityGeneratedSchema(RTfindAttribute(AttachToProcessHandlerEntity::debuggerId)!!.toLong(), RTfindAttribute(AttachToProcessHandlerEntity::handler)!!.toLong())
  }
}
