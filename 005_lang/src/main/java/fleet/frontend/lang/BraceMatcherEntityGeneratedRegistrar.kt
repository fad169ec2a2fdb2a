/*
 * Registers the schema for BraceMatcherEntity. It declares the supertypes and attaches each
 * property to any attribute already registered for it. It then declares both attributes with their
 * names and flags. Finally it builds the schema factory from the two resolved attribute ids.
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

object BraceMatcherEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(BraceMatcherEntity::class)
    RTfindAttribute(BraceMatcherEntity::languageId)?.let {
      RTaddPropertyToAttribute(
        it, BraceMatcherEntity::languageId)
    }
    RTfindAttribute(BraceMatcherEntity::matcher)?.let {
      RTaddPropertyToAttribute(
        it, BraceMatcherEntity::matcher)
    }
    // The two constructors differ only in the fourth flag, which is set for languageId alone, the
    // property marked @Unique.
    RTdeclareAttribute(
      BraceMatcherEntity::languageId,
      "fleet.frontend.lang.BraceMatcherEntity/languageId",
      RTSchemaConstructor(false, false, false, true, false, false, true, false))
    RTdeclareAttribute(
      BraceMatcherEntity::matcher,
      "fleet.frontend.lang.BraceMatcherEntity/matcher",
      RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Both lookups come after the declarations above, so the !! assertions find the attributes
    // that were just declared.
    return BraceMatcherEntityGeneratedSchema(RTfindAttribute(BraceMatcherEntity::languageId)!!.toLong(), RTfindAttribute(BraceMatcherEntity::matcher)!!.toLong())
  }
}
