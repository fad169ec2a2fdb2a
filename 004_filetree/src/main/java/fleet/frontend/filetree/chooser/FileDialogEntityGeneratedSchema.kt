package fleet.frontend.filetree.chooser

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

@GeneratedEntityFactory(type = FileDialogEntity::class)
actual class FileDialogEntityGeneratedSchema actual constructor(
  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/focusCounter", false, false)
  actual val focusCounterAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/parent", false, false)
  actual val parentAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/useCounter", false, false)
  actual val useCounterAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/closeOn", false, true)
  actual val closeOnAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/defaultAction", false, false)
  actual val defaultActionAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/focusPolicy", false, true)
  actual val focusPolicyAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/allowFile", false, true)
  actual val allowFileAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/allowFolder", false, true)
  actual val allowFolderAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/confirmName", false, true)
  actual val confirmNameAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/history", false, false)
  actual val historyAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/newFile", false, false)
  actual val newFileAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/newFileName", false, true)
  actual val newFileNameAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/newFileValidationError", false, true)
  actual val newFileValidationErrorAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/onCancel", false, false)
  actual val onCancelAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/renamedItem", false, false)
  actual val renamedItemAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/settings", false, false)
  actual val settingsAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/targetDirectoryValidationError", false, true)
  actual val targetDirectoryValidationErrorAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/targetEntry", false, false)
  actual val targetEntryAttr: Long,

  
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogEntity/underSharedRootsOnly", false, false)
  actual val underSharedRootsOnlyAttr: Long,
): EntityFactory {
  // Every FileDialogEntity the database materializes receives this same schema instance. Its
  // properties then read attribute ids from here instead of resolving them on each access.
  override actual fun create(eid: Int, initialized: Boolean): Entity = FileDialogEntityGeneratedImpl(eid, initialized, this)
}
