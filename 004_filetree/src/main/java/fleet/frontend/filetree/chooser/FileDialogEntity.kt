/*
 * Declares a file chooser dialog's state as mutable properties on top of DialogEntity. The state
 * covers the chosen entry, new-file naming and validation, cancel handling, history, settings and
 * which entry kinds may be picked.
 */
package fleet.frontend.filetree.chooser

import fleet.frontend.filetree.WorkspaceTreeItem
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.layout.DialogEntity
import fleet.frontend.util.ValidationError
import noria.model.components.TextInputData

interface FileDialogEntity : DialogEntity {
  var targetEntry: FSEntry?

  var newFile: Boolean
  var newFileName: TextInputData?
  var newFileValidationError: ValidationError?
  var onCancel: (() -> Unit)?

  var history: FileDialogHistory
  var settings: FileDialogSettingsEntity
  var renamedItem: WorkspaceTreeItem?
  var targetDirectoryValidationError: ValidationError?
  var underSharedRootsOnly: Boolean
  var confirmName: String
  /**
   * allowFile and allowFolder are separate flags, so both can be true at once.
   */
  var allowFile: Boolean
  var allowFolder: Boolean
}
