/*
 * Registers the schema for RenamingFileInTreeEntity. It records the superclasses, binds fsEntry to
 * an attribute if one already exists, and declares the fsEntry attribute under its qualified name.
 * It then returns a schema built from that attribute's id.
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

internal object RenamingFileInTreeEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(RenamingFileInTreeEntity::class)
    RTfindAttribute(RenamingFileInTreeEntity::fsEntry)?.let {
      RTaddPropertyToAttribute(it, RenamingFileInTreeEntity::fsEntry)
    }
    RTdeclareAttribute(
      RenamingFileInTreeEntity::fsEntry,
      "fleet.frontend.filetree.RenamingFileInTreeEntity/fsEntry",
      RTSchemaConstructor(false, true, false, false,
                          false, true, true, false))
    // This lookup must follow the declaration. If no attribute is found, the !! throws
    // NullPointerException instead of returning a schema.
    return RenamingFileInTreeEntityGeneratedSchema(fsEntryAttr =
        RTfindAttribute(RenamingFileInTreeEntity::fsEntry)!!.toLong())
  }
}
