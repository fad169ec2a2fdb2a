/*
 * Builds the database schema for FileDialogHistory and returns the factory that creates its
 * entities. The steps run in a fixed order: declare the supertypes, attach the properties to any
 * attributes that already exist, declare both attributes with their flags, and then look up their
 * ids to construct FileDialogHistoryGeneratedSchema. The final lookups depend on the declarations
 * made just before them.
 */
package fleet.frontend.filetree.chooser

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.GeneratedEntitySchemaRegistrar

/**
 * Marks this object as a generated registrar, so it can be found as the source of
 * FileDialogHistory's schema.
 */
@GeneratedEntitySchemaRegistrar
object FileDialogHistoryGeneratedRegistrar: SchemaRegistrar {
  /**
   * This is an extension on SchemaBuilder, so every RT call inside acts on the builder that is
   * being filled.
   */
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Both the base LegacyEntity and the FileDialogHistory interface are registered as supertypes
    // of the entity.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(FileDialogHistory::class)
    // If the attribute is not known yet, the lookup returns null and the property link is skipped.
    RTfindAttribute(FileDialogHistory::fsd)?.run {
      RTaddPropertyToAttribute(this, FileDialogHistory::fsd)
    }

    // The history property gets the same optional linking as fsd.
    RTfindAttribute(FileDialogHistory::history)?.run {
      RTaddPropertyToAttribute(this, FileDialogHistory::history)
    }

    // fsd is required, unique and indexed, so every history must name an FsService, at most one
    // history exists per service, and lookups by service go through the index. Deleting the
    // referenced service deletes the history.
    RTdeclareAttribute(FileDialogHistory::fsd,
                       "fleet.frontend.filetree.chooser.FileDialogHistory/fsd",
                       RTSchemaConstructor(isUnique = true,
                                           isCascadeDeleteBy = true,
                                           isComponent = false,
                                           isIndexed = true,
                                           isMultiCardinality = false,
                                           isRequired = true,
                                           isPure = true,
                                           isType = false))

    // history is optional, holds a single value, is not unique and has no index, so histories
    // cannot be looked up by their contents.
    RTdeclareAttribute(FileDialogHistory::history,
                       "fleet.frontend.filetree.chooser.FileDialogHistory/history",
                       RTSchemaConstructor(isUnique = false,
                                           isCascadeDeleteBy = false,
                                           isComponent = false,
                                           isIndexed = false,
                                           isMultiCardinality = false,
                                           isRequired = false,
                                           isPure = true,
                                           isType = false))
    // The !! cannot fail only because both attributes were declared above. If either declaration
    // were removed, this would throw.
    return FileDialogHistoryGeneratedSchema(fsdAttr = RTfindAttribute(FileDialogHistory::fsd)!!.toLong(),
                                            historyAttr = RTfindAttribute(FileDialogHistory::history)!!.toLong())
  }
}
