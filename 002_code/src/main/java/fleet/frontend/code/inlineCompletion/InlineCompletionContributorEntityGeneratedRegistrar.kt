/*
 * Builds the contributor entity's schema. It names the supertypes and links each property to its
 * attribute if that attribute already exists. It then declares both attributes with their flags
 * and returns a factory holding their ids. The declarations must run before the final lookups,
 * which use !! and would throw if an attribute were missing.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

internal object InlineCompletionContributorEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(InlineCompletionContributorEntity::class)
    // If an attribute is found for the property, it is linked to that property; if none exists
    // yet, this step does nothing.
    run {
      val attribute = RTfindAttribute(InlineCompletionContributorEntity::name)
      if (attribute != null) {
        RTaddPropertyToAttribute(attribute, InlineCompletionContributorEntity::name)
      }
    }
    run {
      val attribute = RTfindAttribute(InlineCompletionContributorEntity::contributor)
      if (attribute != null) {
        RTaddPropertyToAttribute(attribute, InlineCompletionContributorEntity::contributor)
      }
    }
    RTdeclareAttribute(InlineCompletionContributorEntity::contributor, "fleet.frontend.code.inlineCompletion.InlineCompletionContributorEntity/contributor", RTSchemaConstructor(cardinalityOne = false, cardinalityMany = false, isComponent = false, unique = false, indexedAbsence = false, indexedPresence = false, valueType = true, tupleValueType = false))
    // Name differs from contributor only in unique = true, so no two entities may share a name;
    // both are value-typed and neither is many-valued.
    RTdeclareAttribute(InlineCompletionContributorEntity::name, "fleet.frontend.code.inlineCompletion.InlineCompletionContributorEntity/name", RTSchemaConstructor(cardinalityOne = false, cardinalityMany = false, isComponent = false, unique = true, indexedAbsence = false, indexedPresence = false, valueType = true, tupleValueType = false))
    // The attribute ids are widened to Long and passed contributor first, then name, in the order
    // the schema constructor takes them.
    return InlineCompletionContributorEntityGeneratedSchema(RTfindAttribute(InlineCompletionContributorEntity::contributor)!!.toLong(), RTfindAttribute(InlineCompletionContributorEntity::name)!!.toLong())
  }
}
