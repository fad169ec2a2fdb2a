/*
 * Builds the database schema for FoldableRegionsProviderEntity. It first names the superclasses
 * and attaches the Kotlin properties to any attributes that already exist. It then declares
 * languageId and provider under fixed string names. It returns a
 * FoldableRegionsProviderEntityGeneratedSchema that holds both attribute ids and passes them to
 * every entity it creates.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass

import fleet.api.workspace.document.LanguageId

/**
 * Registers the attributes of [FoldableRegionsProviderEntity] and returns the factory for its entities.
 */
object FoldableRegionsProviderEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(FoldableRegionsProviderEntity::class)
    // Attributes that are already known get these properties attached
    val languageIdAttr = RTfindAttribute(FoldableRegionsProviderEntity::languageId)
    if (languageIdAttr != null) {
      RTaddPropertyToAttribute(languageIdAttr, FoldableRegionsProviderEntity::languageId)
    }

    val providerAttr = RTfindAttribute(FoldableRegionsProviderEntity::provider)
    if (providerAttr != null) {
      RTaddPropertyToAttribute(providerAttr, FoldableRegionsProviderEntity::provider)
    }

    // The flags are positional, and the two declarations differ only in the fourth one, which is
    // true here and false for provider, so reordering the arguments changes the attribute.
    RTdeclareAttribute<FoldableRegionsProviderEntity, LanguageId>(FoldableRegionsProviderEntity::languageId, "fleet.frontend.lang.FoldableRegionsProviderEntity/languageId",
      RTSchemaConstructor(false,
        false,
        false,
        true,
        false,
        false,
        true,
        false))

    RTdeclareAttribute<FoldableRegionsProviderEntity, FoldableRegionsProvider>(FoldableRegionsProviderEntity::provider, "fleet.frontend.lang.FoldableRegionsProviderEntity/provider",
      RTSchemaConstructor(false,
        false,
        false,
        false,
        false,
        false,
        true,
        false))
    // Each attribute is looked up again after its declaration, and the !! throws if a declaration
    // left it unregistered. The ids must follow the constructor's languageId-then-provider order.
    return FoldableRegionsProviderEntityGeneratedSchema(RTfindAttribute(FoldableRegionsProviderEntity::languageId)!!.toLong(), RTfindAttribute(FoldableRegionsProviderEntity::provider)!!.toLong())
  }
}
