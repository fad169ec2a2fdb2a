/*
 * Registers the entry type with the database schema builder. It records the entry's supertypes and
 * attaches each Kotlin property to an attribute if one is already known. It then declares the name
 * and runDocument attributes with their flags. Finally it returns a schema object holding both
 * attribute ids, which later serves as the factory for instances.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object BrokenDocumentConfigEntryGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, BrokenDocumentConfigEntry::class)
    // When no attribute is found for the property, this step does nothing and the declaration
    // below supplies it.
    val runDocumentId: Long? = RTfindAttribute(this, BrokenDocumentConfigEntry::runDocument)
    if (runDocumentId != null) {
      RTaddPropertyToAttribute(this, runDocumentId, BrokenDocumentConfigEntry::runDocument)
    }
    val nameId: Long? = RTfindAttribute(this, BrokenDocumentConfigEntry::name)
    if (nameId != null) {
      RTaddPropertyToAttribute(this, nameId, BrokenDocumentConfigEntry::name)
    }
    // name is a plain attribute that is not indexed, not unique and has no cascade rules.
    RTdeclareAttribute(
      this,
      BrokenDocumentConfigEntry::name,
      "fleet.frontend.run.impl.config.BrokenDocumentConfigEntry/name",
      RTSchemaConstructor(
        indexed = false,
        unique = false,
        override = false,
        overrideApplied = false,
        component = false,
        cascadeDeletedBy = false,
        cascadeDeleteRef = false,
        subexs = false,
      ),
    )
    // Because runDocument is unique, at most one entry can reference a given document, and both
    // cascade flags are set so deleting that document deletes the entry.
    RTdeclareAttribute(
      this,
      BrokenDocumentConfigEntry::runDocument,
      "fleet.frontend.run.impl.config.BrokenDocumentConfigEntry/runDocument",
      RTSchemaConstructor(
        indexed = false,
        unique = true,
        override = false,
        overrideApplied = false,
        component = false,
        cascadeDeletedBy = true,
        cascadeDeleteRef = true,
        subexs = false,
      ),
    )
    // Both ids are looked up again after the declarations above, and the !! assertions depend on
    // those declarations having registered them.
    return BrokenDocumentConfigEntryGeneratedSchema(
      nameAttr = RTfindAttribute(this, BrokenDocumentConfigEntry::name)!!.toLong(),
      runDocumentAttr = RTfindAttribute(this, BrokenDocumentConfigEntry::runDocument)!!.toLong(),
    )
  }
}
