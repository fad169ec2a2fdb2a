/*
 * Registers the LocalCompletionContributorHolder schema and returns a factory that carries its two
 * attribute ids. It names the entity's superclasses and links each property to an attribute that
 * is already found. It then declares both attributes with their flag sets and reads their ids back
 * for the factory.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass

object LocalCompletionContributorHolderGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(LocalCompletionContributorHolder::class)
    // An attribute that is not found yet is skipped here and gets its property later through the
    // declaration below.
    RTfindAttribute(LocalCompletionContributorHolder::identifier)?.also { attr ->
      RTaddPropertyToAttribute(attr, LocalCompletionContributorHolder::identifier)
    }
    RTfindAttribute(LocalCompletionContributorHolder::contributor)?.also { attr ->
      RTaddPropertyToAttribute(attr, LocalCompletionContributorHolder::contributor)
    }
    // Schema flags are passed positionally; only the identifier attribute sets the fourth one.
    RTdeclareAttribute(
      LocalCompletionContributorHolder::contributor,
      "fleet.frontend.code.completion.LocalCompletionContributorHolder/contributor",
      RTSchemaConstructor(false, false, false, false, false, false, true, false),
    )
    RTdeclareAttribute(
      LocalCompletionContributorHolder::identifier,
      "fleet.frontend.code.completion.LocalCompletionContributorHolder/identifier",
      RTSchemaConstructor(false, false, false, true, false, false, true, false),
    )
    // The lookups follow the declarations above, so both are expected to resolve; if either
    // returned null, the !! would throw and no factory would be returned.
    return LocalCompletionContributorHolderGeneratedSchema(contributorAttr =
          RTfindAttribute(LocalCompletionContributorHolder::contributor)!!.toLong(), identifierAttr =
          RTfindAttribute(LocalCompletionContributorHolder::identifier)!!.toLong())
  }
}
