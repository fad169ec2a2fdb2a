/*
 * Maps each FileDialogEntity attribute to its numeric attribute id and acts as the factory that
 * builds entity objects. Each constructor parameter holds the id for one attribute, tagged with
 * that attribute's full name and two boolean flags. The registrar that constructs it supplies the
 * ids. Every entity created here gets this same schema instance, so all of them share one set of
 * attribute ids.
 */
package fleet.frontend.filetree.chooser

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.GeneratedEntityFactory
import com.jetbrains.rhizomedb.impl.SchemaAttribute

/**
 * The annotation links this factory to FileDialogEntity, so the schema machinery can find the
 * factory from the entity type.
 */
@GeneratedEntityFactory(type = FileDialogEntity::class)
class FileDialogEntityGeneratedSchema constructor(
  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/focusCounter", false, false)
  val focusCounterAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/parent", false, false)
  val parentAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/useCounter", false, false)
  val useCounterAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/closeOn", false, true)
  val closeOnAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/defaultAction", false, false)
  val defaultActionAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/focusPolicy", false, true)
  val focusPolicyAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/allowFile", false, true)
  val allowFileAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/allowFolder", false, true)
  val allowFolderAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/confirmName", false, true)
  val confirmNameAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/history", false, false)
  val historyAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/newFile", false, false)
  val newFileAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/newFileName", false, true)
  val newFileNameAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/newFileValidationError", false, true)
  val newFileValidationErrorAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/onCancel", false, false)
  val onCancelAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/renamedItem", false, false)
  val renamedItemAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/settings", false, false)
  val settingsAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/targetDirectoryValidationError", false, true)
  val targetDirectoryValidationErrorAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/targetEntry", false, false)
  val targetEntryAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/underSharedRootsOnly", false, false)
  val underSharedRootsOnlyAttr: Long,
): EntityFactory {
  // No state is created here; eid and the initialized flag are passed through unchanged, together
  // with this schema, so the entity can look up its attribute ids.
  override fun create(eid: Int, initialized: Boolean): Entity = FileDialogEntityGeneratedImpl(eid, initialized, this)
}
