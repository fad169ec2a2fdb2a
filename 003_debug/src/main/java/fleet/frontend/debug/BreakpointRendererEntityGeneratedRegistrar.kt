/*
 * Registers the schema of BreakpointRendererEntity and returns the factory that builds its
 * entities. Supertypes are registered before attributes. Properties are then attached to
 * attributes that already exist. Both attributes are declared under fully qualified names, and
 * their ids are finally looked up and passed to the schema object.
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

object BreakpointRendererEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)

    RTsuperclass(BreakpointRendererEntity::class)
    // Linking happens only if the attribute lookup succeeds; when it returns null, the property is
    // left to the declaration below.
    RTfindAttribute(BreakpointRendererEntity::breakpointType)?.let { a ->
      RTaddPropertyToAttribute(a, BreakpointRendererEntity::breakpointType)
    }
    RTfindAttribute(BreakpointRendererEntity::rendererFactory)?.let { a ->
      RTaddPropertyToAttribute(a, BreakpointRendererEntity::rendererFactory)
    }
    RTdeclareAttribute(BreakpointRendererEntity::breakpointType, "fleet.frontend.debug.BreakpointRendererEntity/breakpointType", RTSchemaConstructor(false, false, false, true, false, false, true, false))
    RTdeclareAttribute(BreakpointRendererEntity::rendererFactory, "fleet.frontend.debug.BreakpointRendererEntity/rendererFactory", RTSchemaConstructor(false, false, false, false, false, false, true, false))

    // The non-null assertions depend on the declarations just above having registered both
    // attributes; each id is converted to Long.
    return BreakpointRendererEntityGeneratedSchema(RTfindAttribute(BreakpointRendererEntity::breakpointType)!!.toLong(), RTfindAttribute(BreakpointRendererEntity::rendererFactory)!!.toLong())
  }
}
