/*
 * Registers the schema for FoldRendererEntity and returns a factory that builds its entities.
 * registerSchema first names LegacyEntity and FoldRendererEntity as superclasses, then binds the
 * kClass and renderer properties to any attribute the builder already holds. It next declares both
 * attributes under their qualified names and finally reads back their ids for
 * FoldRendererEntityGeneratedSchema.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object FoldRendererEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, FoldRendererEntity::class)
    // RTfindAttribute may return null here, so the property is linked only when the attribute
    // already exists.
    RTfindAttribute(this, FoldRendererEntity::kClass)?.let { RTaddPropertyToAttribute(this, it, FoldRendererEntity::kClass) }
    RTfindAttribute(this, FoldRendererEntity::renderer)?.let { RTaddPropertyToAttribute(this, it, FoldRendererEntity::renderer) }
    // kClass is declared with semTypes and immutable set and all other flags off, while renderer
    // below differs only in having semTypes off.
    RTdeclareAttribute_fnNvajE(
      builder = this,
      property = FoldRendererEntity::kClass,
      name = "fleet.frontend.FoldRendererEntity/kClass",
      schemaConstructor = RTSchemaConstructor(
        optional = false,
        indexed = false,
        in_set = false,
        semTypes = true,
        document = false,
        cannotModify = false,
        immutable = true,
        jvmReference = false
      )
    )
    RTdeclareAttribute_fnNvajE(
      builder = this,
      property = FoldRendererEntity::renderer,
      name = "fleet.frontend.FoldRendererEntity/renderer",
      schemaConstructor = RTSchemaConstructor(
        optional = false,
        indexed = false,
        in_set = false,
        semTypes = false,
        document = false,
        cannotModify = false,
        immutable = true,
        jvmReference = false
      )
    )
    // Both lookups must follow the declarations above, because the !! throws if an attribute is
    // still missing; each id is then converted to Long for the schema.
    return FoldRendererEntityGeneratedSchema(
      kClassAttr = RTfindAttribute(this, FoldRendererEntity::kClass)!!.toLong(),
      rendererAttr = RTfindAttribute(this, FoldRendererEntity::renderer)!!.toLong()
    )
  }
}
