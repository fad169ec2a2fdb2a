/*
 * Registers the database schema for PresentableNodeAspectProviderEntity. It names LegacyEntity and
 * the entity interface as superclasses, attaches each property to an attribute if one is already
 * found for it, and declares both attributes under their fully qualified names. It then looks the
 * attributes up again and passes their ids, as Long values, into the generated schema.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object PresentableNodeAspectProviderEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(PresentableNodeAspectProviderEntity::class)
    RTfindAttribute(PresentableNodeAspectProviderEntity::languageId)?.let {
      RTaddPropertyToAttribute(it, PresentableNodeAspectProviderEntity::languageId)
    }
    RTfindAttribute(PresentableNodeAspectProviderEntity::provider)?.let {
      RTaddPropertyToAttribute(it, PresentableNodeAspectProviderEntity::provider)
    }
    RTdeclareAttribute(
      PresentableNodeAspectProviderEntity::languageId,
      "fleet.frontend.lang.PresentableNodeAspectProviderEntity/languageId",
      RTSchemaConstructor(false, false, false, true, false, false, true, false)
    )
    // The flag list differs from languageId's only in the fourth position, which is false here.
    RTdeclareAttribute(
      PresentableNodeAspectProviderEntity::provider,
      "fleet.frontend.lang.PresentableNodeAspectProviderEntity/provider",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )
    // Each `!!` throws if the lookup still returns null after the declarations above.
    return PresentableNodeAspectProviderEntityGeneratedSchema(
      languageIdAttr = RTfindAttribute(PresentableNodeAspectProviderEntity::languageId)!!.toLong(),
      providerAttr = RTfindAttribute(PresentableNodeAspectProviderEntity::provider)!!.toLong(),
    )
  }
}
