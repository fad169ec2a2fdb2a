/*
 * Registers the database schema for NewFileInTreeEntity and returns a factory for its entity
 * objects. It first records LegacyEntity and NewFileInTreeEntity as superclasses. It then binds
 * each of the five properties to an attribute the builder already knows, and declares all five
 * attributes under qualified string names. Finally it looks each attribute up again and passes its
 * id, as a Long, into NewFileInTreeEntityGeneratedSchema, which keeps those ids for entity reads
 * and writes.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

internal object NewFileInTreeEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(NewFileInTreeEntity::class)
    // Each property is bound only when RTfindAttribute returns an existing attribute. When it
    // returns null, the let block is skipped and nothing is bound for that property.
    RTfindAttribute(NewFileInTreeEntity::parent)?.let {
      RTaddPropertyToAttribute(it, NewFileInTreeEntity::parent)
    }
    RTfindAttribute(NewFileInTreeEntity::fsService)?.let {
      RTaddPropertyToAttribute(it, NewFileInTreeEntity::fsService)
    }
    RTfindAttribute(NewFileInTreeEntity::root)?.let {
      RTaddPropertyToAttribute(it, NewFileInTreeEntity::root)
    }
    RTfindAttribute(NewFileInTreeEntity::directory)?.let {
      RTaddPropertyToAttribute(it, NewFileInTreeEntity::directory)
    }
    RTfindAttribute(NewFileInTreeEntity::committingName)?.let {
      RTaddPropertyToAttribute(it, NewFileInTreeEntity::committingName)
    }
    // Each attribute key is the interface's qualified name, a slash, and the property name. The
    // eight flags differ per attribute and are passed as they stand.
    RTdeclareAttribute(
      NewFileInTreeEntity::committingName,
      "fleet.frontend.filetree.NewFileInTreeEntity/committingName",
      RTSchemaConstructor(false, false, false, false,
                          false, false, false, false))
    RTdeclareAttribute(
      NewFileInTreeEntity::directory,
      "fleet.frontend.filetree.NewFileInTreeEntity/directory",
      RTSchemaConstructor(false, false, false, false,
                          false, false, true, false))
    RTdeclareAttribute(
      NewFileInTreeEntity::fsService,
      "fleet.frontend.filetree.NewFileInTreeEntity/fsService",
      RTSchemaConstructor(false, true, false, false,
                          false, true, true, false))
    RTdeclareAttribute(
      NewFileInTreeEntity::parent,
      "fleet.frontend.filetree.NewFileInTreeEntity/parent",
      RTSchemaConstructor(false, true, false, false,
                          false, true, false, false))
    RTdeclareAttribute(
      NewFileInTreeEntity::root,
      "fleet.frontend.filetree.NewFileInTreeEntity/root",
      RTSchemaConstructor(false, false, true, false,
                          false, false, true, false))
    // These lookups must come after the declarations above. The !! makes a missing attribute throw
    // NullPointerException here, rather than producing a schema that holds no id for it.
    return NewFileInTreeEntityGeneratedSchema(
      committingNameAttr = RTfindAttribute(NewFileInTreeEntity::committingName)!!.toLong(),
      directoryAttr = RTfindAttribute(NewFileInTreeEntity::directory)!!.toLong(),
      fsServiceAttr = RTfindAttribute(NewFileInTreeEntity::fsService)!!.toLong(),
      parentAttr = RTfindAttribute(NewFileInTreeEntity::parent)!!.toLong(),
      rootAttr = RTfindAttribute(NewFileInTreeEntity::root)!!.toLong())
  }
}
