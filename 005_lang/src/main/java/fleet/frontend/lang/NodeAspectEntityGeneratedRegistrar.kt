/*
 * Registers the NodeAspectEntity schema and returns the factory that creates its entities. It
 * records LegacyEntity and NodeAspectEntity as supertypes. It binds each property to any attribute
 * the builder already knows, then declares the three attributes under qualified names. Last, it
 * looks the attributes up again to build NodeAspectEntityGeneratedSchema.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass

public object NodeAspectEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, NodeAspectEntity::class)
    // A lookup that finds nothing is skipped, so no binding is made for that property here.
    RTfindAttribute(this, NodeAspectEntity::aspectKey)?.let { RTaddPropertyToAttribute(this, it, NodeAspectEntity::aspectKey) }
    RTfindAttribute(this, NodeAspectEntity::aspect)?.let { RTaddPropertyToAttribute(this, it, NodeAspectEntity::aspect) }
    RTfindAttribute(this, NodeAspectEntity::aspectId)?.let { RTaddPropertyToAttribute(this, it, NodeAspectEntity::aspectId) }
    RTdeclareAttribute_fnNvajE(this, NodeAspectEntity::aspect, "fleet.frontend.lang.NodeAspectEntity/aspect", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, NodeAspectEntity::aspectId, "fleet.frontend.lang.NodeAspectEntity/aspectId", RTSchemaConstructor(false, false, true, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, NodeAspectEntity::aspectKey, "fleet.frontend.lang.NodeAspectEntity/aspectKey", RTSchemaConstructor(false, false, true, false, false, false, true, false))
    // These lookups come after the declarations, so each !! relies on its attribute being
    // registered by now. The ids are passed in aspect, aspectId, aspectKey order to match the
    // schema constructor.
    return NodeAspectEntityGeneratedSchema(
      RTfindAttribute(this, NodeAspectEntity::aspect)!!.toLong(),
      RTfindAttribute(this, NodeAspectEntity::aspectId)!!.toLong(),
      RTfindAttribute(this, NodeAspectEntity::aspectKey)!!.toLong(),
    )
  }
}
