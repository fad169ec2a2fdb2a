/*
 * Registers the schema for HoverHandlerEntity. It records LegacyEntity and HoverHandlerEntity as
 * supertypes, then declares the single handler attribute and returns a factory that holds that
 * attribute's id.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object HoverHandlerEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, HoverHandlerEntity::class)
    // If a handler attribute is already registered, the property is attached to it as well.
    RTfindAttribute(this, HoverHandlerEntity::handler)?.let {
      RTaddPropertyToAttribute(this, it, HoverHandlerEntity::handler)
    }
    // Only the seventh flag is true in this set.
    RTdeclareAttribute_fnNvajE(this, HoverHandlerEntity::handler, "fleet.frontend.editor.HoverHandlerEntity/handler",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // This lookup runs after the declaration above, and the !! throws if the attribute was not
    // registered.
    return HoverHandlerEntityGeneratedSchema(handlerAttr = RTfindAttribute(this, HoverHandlerEntity::handler)!!.toLong())
  }
}
