/*
 * Registers the AdhocRunTaskProviderEntity schema with a SchemaBuilder. It records both supertypes
 * first. It then attaches each property to any attribute the builder already has, and declares the
 * three attributes under fixed string names. Finally it reads back the attribute ids into the
 * schema object, which serves as the entity factory. The declarations must come before the final
 * lookups, because those lookups assert non-null.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

@Suppress("RemoveRedundantSpreadOperator", "RemoveExplicitTypeArguments", "RedundantSuppression")
public object AdhocRunTaskProviderEntityGeneratedRegistrar : SchemaRegistrar {
  @Suppress("RemoveRedundantSpreadOperator", "RemoveExplicitTypeArguments")
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, AdhocRunTaskProviderEntity::class)
    // When an attribute is found for this property, the property is linked to it; when the lookup
    // yields null, the let block is skipped.
    RTfindAttribute(this, AdhocRunTaskProviderEntity::mediaType)?.let {
      RTaddPropertyToAttribute(this, it, AdhocRunTaskProviderEntity::mediaType)
    }
    RTfindAttribute(this, AdhocRunTaskProviderEntity::priority)?.let {
      RTaddPropertyToAttribute(this, it, AdhocRunTaskProviderEntity::priority)
    }
    RTfindAttribute(this, AdhocRunTaskProviderEntity::provider)?.let {
      RTaddPropertyToAttribute(this, it, AdhocRunTaskProviderEntity::provider)
    }
    // Each name is the interface's qualified name, a slash, then the property name. The mediaType
    // constructor differs from the other two only in its third flag, and mediaType is the one
    // property the interface marks @Indexed.
    RTdeclareAttribute(
      this,
      AdhocRunTaskProviderEntity::mediaType,
      "fleet.frontend.run.impl.AdhocRunTaskProviderEntity/mediaType",
      RTSchemaConstructor(false, false, true, false, false, false, true, false)
    )
    RTdeclareAttribute(
      this,
      AdhocRunTaskProviderEntity::priority,
      "fleet.frontend.run.impl.AdhocRunTaskProviderEntity/priority",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )
    RTdeclareAttribute(
      this,
      AdhocRunTaskProviderEntity::provider,
      "fleet.frontend.run.impl.AdhocRunTaskProviderEntity/provider",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )
    // The !! relies on the declarations above having registered every attribute. The ids are
    // widened to Long in the order the schema constructor expects: mediaType, priority, provider.
    return AdhocRunTaskProviderEntityGeneratedSchema(
      RTfindAttribute(this, AdhocRunTaskProviderEntity::mediaType)!!.toLong(),
      RTfindAttribute(this, AdhocRunTaskProviderEntity::priority)!!.toLong(),
      RTfindAttribute(this, AdhocRunTaskProviderEntity::provider)!!.toLong()
    )
  }
}
