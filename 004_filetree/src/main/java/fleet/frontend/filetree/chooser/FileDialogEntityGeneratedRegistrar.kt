/*
 * Builds the database schema of the file dialog entity. It names every type the entity extends and
 * ties six inherited attributes of the dialog and layout types to the entity's own properties. It
 * then declares thirteen attributes of its own, each named by the class's full name, a slash and
 * the property. Last, it returns a generated schema that holds each attribute id as a long. Every
 * declaration and binding must run before the closing lookups, which use !! and throw on any
 * attribute not yet known.
 */
package fleet.frontend.filetree.chooser

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.GeneratedEntitySchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.frontend.layout.ActionOwnerEntity
import fleet.frontend.layout.DialogEntity
import fleet.frontend.layout.LayoutEntity

/**
 * Registers the FileDialogEntity schema: its supertypes first, so that the attributes of DialogEntity and LayoutEntity
 * are found and bound to its properties, then its own attributes; the factory holds every attribute id.
 */
@GeneratedEntitySchemaRegistrar
object FileDialogEntityGeneratedRegistrar : SchemaRegistrar {
  /**
   * Nothing returns early, so the only way out without a schema is an exception from the !!
   * lookups at the end.
   */
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Of these six types, only DialogEntity and LayoutEntity have attributes bound to the entity's
    // properties below.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(ActionOwnerEntity::class)
    RTsuperclass(RetractableEntity::class)
    RTsuperclass(LayoutEntity::class)
    RTsuperclass(DialogEntity::class)
    // The entity's own type is listed last, before any attribute is bound to its properties.
    RTsuperclass(FileDialogEntity::class)
    // When the lookup gives null, ?.run skips the binding without error. The closing !! lookup of
    // FileDialogEntity::defaultAction is then where a missing attribute would surface.
    RTfindAttribute(DialogEntity::defaultAction)?.run {
      RTaddPropertyToAttribute(this, FileDialogEntity::defaultAction)
    }
    RTfindAttribute(DialogEntity::closeOn)?.run {
      RTaddPropertyToAttribute(this, FileDialogEntity::closeOn)
    }
    RTfindAttribute(DialogEntity::focusPolicy)?.run {
      RTaddPropertyToAttribute(this, FileDialogEntity::focusPolicy)
    }
    // parent, focusCounter and useCounter are bound to the existing LayoutEntity attributes, not
    // declared anew, so the dialog shares those attributes with the layout type.
    RTfindAttribute(LayoutEntity::parent)?.run {
      RTaddPropertyToAttribute(this, FileDialogEntity::parent)
    }
    RTfindAttribute(LayoutEntity::focusCounter)?.run {
      RTaddPropertyToAttribute(this, FileDialogEntity::focusCounter)
    }
    RTfindAttribute(LayoutEntity::useCounter)?.run {
      RTaddPropertyToAttribute(this, FileDialogEntity::useCounter)
    }
    // Every own attribute has the same flags except isRequired: single-valued, not unique, not
    // indexed, with no component or cascade-delete link and not a type attribute. This one is
    // required, so a dialog entity is expected to hold allowFile.
    RTdeclareAttribute(FileDialogEntity::allowFile,
                       "fleet.frontend.filetree.chooser.FileDialogEntity/allowFile",
                       RTSchemaConstructor(isUnique = false,
                                           isCascadeDeleteBy = false,
                                           isComponent = false,
                                           isIndexed = false,
                                           isMultiCardinality = false,
                                           isRequired = true,
                                           isPure = true,
                                           isType = false))
    // Required. confirmIfValid checks it together with allowFile: picking a folder with
    // allowFolder off, or a file with allowFile off, keeps the dialog open.
    RTdeclareAttribute(FileDialogEntity::allowFolder,
                       "fleet.frontend.filetree.chooser.FileDialogEntity/allowFolder",
                       RTSchemaConstructor(isUnique = false,
                                           isCascadeDeleteBy = false,
                                           isComponent = false,
                                           isIndexed = false,
                                           isMultiCardinality = false,
                                           isRequired = true,
                                           isPure = true,
                                           isType = false))
    // Required. showCustomFileDialog sets it in the new block, to "Open" when files are allowed
    // and to "Select" otherwise.
    RTdeclareAttribute(FileDialogEntity::confirmName,
                       "fleet.frontend.filetree.chooser.FileDialogEntity/confirmName",
                       RTSchemaConstructor(isUnique = false,
                                           isCascadeDeleteBy = false,
                                           isComponent = false,
                                           isIndexed = false,
                                           isMultiCardinality = false,
                                           isRequired = true,
                                           isPure = true,
                                           isType = false))
    // Required. currentDirectory reads the dialog's folder as history.history.current(), with no
    // null check on history itself.
    RTdeclareAttribute(FileDialogEntity::history,
                       "fleet.frontend.filetree.chooser.FileDialogEntity/history",
                       RTSchemaConstructor(isUnique = false,
                                           isCascadeDeleteBy = false,
                                           isComponent = false,
                                           isIndexed = false,
                                           isMultiCardinality = false,
                                           isRequired = true,
                                           isPure = true,
                                           isType = false))
    // Required. When it is true, confirmIfValid builds the address from the name typed in the
    // current folder instead of from the selected entry.
    RTdeclareAttribute(FileDialogEntity::newFile,
                       "fleet.frontend.filetree.chooser.FileDialogEntity/newFile",
                       RTSchemaConstructor(isUnique = false,
                                           isCascadeDeleteBy = false,
                                           isComponent = false,
                                           isIndexed = false,
                                           isMultiCardinality = false,
                                           isRequired = true,
                                           isPure = true,
                                           isType = false))
    // Optional, as only a new file needs it. showCustomFileDialog fills in an empty text input
    // when newFile is set and no name was given. confirmIfValid trims the name and refuses an
    // empty result with "Name is empty".
    RTdeclareAttribute(FileDialogEntity::newFileName,
                       "fleet.frontend.filetree.chooser.FileDialogEntity/newFileName",
                       RTSchemaConstructor(isUnique = false,
                                           isCascadeDeleteBy = false,
                                           isComponent = false,
                                           isIndexed = false,
                                           isMultiCardinality = false,
                                           isRequired = false,
                                           isPure = true,
                                           isType = false))
    // Optional, and null means no error. Any non-null value makes confirmIfValid keep the dialog
    // open.
    RTdeclareAttribute(FileDialogEntity::newFileValidationError,
                       "fleet.frontend.filetree.chooser.FileDialogEntity/newFileValidationError",
                       RTSchemaConstructor(isUnique = false,
                                           isCascadeDeleteBy = false,
                                           isComponent = false,
                                           isIndexed = false,
                                           isMultiCardinality = false,
                                           isRequired = false,
                                           isPure = true,
                                           isType = false))
    RTdeclareAttribute(FileDialogEntity::onCancel,
                       "fleet.frontend.filetree.chooser.FileDialogEntity/onCancel",
                       RTSchemaConstructor(isUnique = false,
                                           isCascadeDeleteBy = false,
                                           isComponent = false,
                                           isIndexed = false,
                                           isMultiCardinality = false,
                                           isRequired = false,
                                           isPure = true,
                                           isType = false))
    RTdeclareAttribute(FileDialogEntity::renamedItem,
                       "fleet.frontend.filetree.chooser.FileDialogEntity/renamedItem",
                       RTSchemaConstructor(isUnique = false,
                                           isCascadeDeleteBy = false,
                                           isComponent = false,
                                           isIndexed = false,
                                           isMultiCardinality = false,
                                           isRequired = false,
                                           isPure = true,
                                           isType = false))
    // Required. showCustomFileDialog reuses the first FileDialogSettingsEntity, or creates one
    // with ShowHiddenFilesAttr false. isUnique is false, so several dialogs may hold the same
    // settings entity.
    RTdeclareAttribute(FileDialogEntity::settings,
                       "fleet.frontend.filetree.chooser.FileDialogEntity/settings",
                       RTSchemaConstructor(isUnique = false,
                                           isCascadeDeleteBy = false,
                                           isComponent = false,
                                           isIndexed = false,
                                           isMultiCardinality = false,
                                           isRequired = true,
                                           isPure = true,
                                           isType = false))
    // Optional. confirmIfValid sets it to "The folder is not in the workspace" when
    // underSharedRootsOnly is on and the address has no workspace root. It refuses to confirm
    // while this holds any value.
    RTdeclareAttribute(FileDialogEntity::targetDirectoryValidationError,
                       "fleet.frontend.filetree.chooser.FileDialogEntity/targetDirectoryValidationError",
                       RTSchemaConstructor(isUnique = false,
                                           isCascadeDeleteBy = false,
                                           isComponent = false,
                                           isIndexed = false,
                                           isMultiCardinality = false,
                                           isRequired = false,
                                           isPure = true,
                                           isType = false))
    // Optional. With no selected entry, confirmIfValid falls back to the current folder:
    // confirming with nothing selected picks that folder, provided allowFolder is on.
    RTdeclareAttribute(FileDialogEntity::targetEntry,
                       "fleet.frontend.filetree.chooser.FileDialogEntity/targetEntry",
                       RTSchemaConstructor(isUnique = false,
                                           isCascadeDeleteBy = false,
                                           isComponent = false,
                                           isIndexed = false,
                                           isMultiCardinality = false,
                                           isRequired = false,
                                           isPure = true,
                                           isType = false))
    // Required. showCustomFileDialog sets it to false before setup runs. confirmIfValid checks the
    // address against the workspace roots only when it is true.
    RTdeclareAttribute(FileDialogEntity::underSharedRootsOnly,
                       "fleet.frontend.filetree.chooser.FileDialogEntity/underSharedRootsOnly",
                       RTSchemaConstructor(isUnique = false,
                                           isCascadeDeleteBy = false,
                                           isComponent = false,
                                           isIndexed = false,
                                           isMultiCardinality = false,
                                           isRequired = true,
                                           isPure = true,
                                           isType = false))
    // The ids are read back after every declaration and binding, inherited ones first. A missing
    // one of the nineteen fails registration instead of leaving a gap in the schema.
    return FileDialogEntityGeneratedSchema(
      focusCounterAttr = RTfindAttribute(FileDialogEntity::focusCounter)!!.toLong(),
      parentAttr = RTfindAttribute(FileDialogEntity::parent)!!.toLong(),
      useCounterAttr = RTfindAttribute(FileDialogEntity::useCounter)!!.toLong(),
      closeOnAttr = RTfindAttribute(FileDialogEntity::closeOn)!!.toLong(),
      defaultActionAttr = RTfindAttribute(FileDialogEntity::defaultAction)!!.toLong(),
      focusPolicyAttr = RTfindAttribute(FileDialogEntity::focusPolicy)!!.toLong(),
      allowFileAttr = RTfindAttribute(FileDialogEntity::allowFile)!!.toLong(),
      allowFolderAttr = RTfindAttribute(FileDialogEntity::allowFolder)!!.toLong(),
      confirmNameAttr = RTfindAttribute(FileDialogEntity::confirmName)!!.toLong(),
      historyAttr = RTfindAttribute(FileDialogEntity::history)!!.toLong(),
      newFileAttr = RTfindAttribute(FileDialogEntity::newFile)!!.toLong(),
      newFileNameAttr = RTfindAttribute(FileDialogEntity::newFileName)!!.toLong(),
      newFileValidationErrorAttr = RTfindAttribute(FileDialogEntity::newFileValidationError)!!.toLong(),
      onCancelAttr = RTfindAttribute(FileDialogEntity::onCancel)!!.toLong(),
      renamedItemAttr = RTfindAttribute(FileDialogEntity::renamedItem)!!.toLong(),
      settingsAttr = RTfindAttribute(FileDialogEntity::settings)!!.toLong(),
      targetDirectoryValidationErrorAttr = RTfindAttribute(FileDialogEntity::targetDirectoryValidationError)!!.toLong(),
      targetEntryAttr = RTfindAttribute(FileDialogEntity::targetEntry)!!.toLong(),
      underSharedRootsOnlyAttr = RTfindAttribute(FileDialogEntity::underSharedRootsOnly)!!.toLong(),
    )
  }
}
