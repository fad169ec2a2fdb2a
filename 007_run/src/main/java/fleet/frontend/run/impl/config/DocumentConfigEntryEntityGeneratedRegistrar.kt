/*
 * Builds the database schema for DocumentConfigEntryEntity and returns a factory for its
 * instances. It registers the entity's two superclasses and binds any already existing attribute
 * to its Kotlin property. It then declares the config, id and runDocument attributes under fully
 * qualified names, each with its own set of schema flags. Finally it packs the three resolved
 * attribute ids into a DocumentConfigEntryEntityGeneratedSchema.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object DocumentConfigEntryEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DocumentConfigEntryEntity::class)
    // Binding happens only if the attribute already exists; a null lookup skips it and leaves it
    // to the declarations below.
    RTfindAttribute(DocumentConfigEntryEntity::runDocument)?.also {
      RTaddPropertyToAttribute(it, DocumentConfigEntryEntity::runDocument)
    }
    RTfindAttribute(DocumentConfigEntryEntity::id)?.also {
      RTaddPropertyToAttribute(it, DocumentConfigEntryEntity::id)
    }
    RTfindAttribute(DocumentConfigEntryEntity::config)?.also {
      RTaddPropertyToAttribute(it, DocumentConfigEntryEntity::config)
    }
    RTdeclareAttribute_fnNvajE(DocumentConfigEntryEntity::config, "fleet.frontend.run.impl.config.DocumentConfigEntryEntity/config", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(DocumentConfigEntryEntity::id, "fleet.frontend.run.impl.config.DocumentConfigEntryEntity/id", RTSchemaConstructor(false, false, true, true, false, false, true, false))
    RTdeclareAttribute_fnNvajE(DocumentConfigEntryEntity::runDocument, "fleet.frontend.run.impl.config.DocumentConfigEntryEntity/runDocument", RTSchemaConstructor(false, true, false, false, false, true, true, false))
    // The forced lookups rely on the declarations just above. Arguments go in the order config,
    // id, runDocument to match the schema constructor.
    return DocumentConfigEntryEntityGeneratedSchema(RTfindAttribute(DocumentConfigEntryEntity::config)!!.toLong(),RTfindAttribute(DocumentConfigEntryEntity::id)!!.toLong(),RTfindAttribute(DocumentConfigEntryEntity::runDocument)!!.toLong())
  }
}
