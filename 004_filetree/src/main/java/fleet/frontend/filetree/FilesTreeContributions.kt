package fleet.frontend.filetree

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.reportedActions
import fleet.frontend.entityRenderer
import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope

/**
 * The file dialog: how a [FileDialogEntity] is drawn.
 */
fun fileDialogExt(contributionScope: ContributionScope) {
  contributionScope.entityRenderer(FileDialogEntity::class, FileDialogEntityRenderer)
}

/**
 * The actions on files that the files tree offers everywhere: reveal the context files in the Files tool or in the
 * system's file manager; and those on the rows of a files tree (new file or folder, rename, delete, copy name), which
 * act on the row under the tree's cursor.
 */
fun fileTreeActions(contributionScope: ContributionScope, pluginScope: PluginScope) {
  contributionScope.actions {
    action(WorkspaceTreeActionId.ShowInFileManager.id, "Show in File Manager", ShowInFileManagerAction)
    action(WorkspaceTreeActionId.ShowInFiles.id, "Select in Files") {
      val files = required(FleetDataKeys.files)
      val window = required(FleetDataKeys.window)
      callback(ShowInFilesCallback(files, pluginScope, window))
    }
  }
  val rowOptions = FilesTreeOptions(allowNewFileAction = true, allowNavigation = true, collapsableRoots = true)
  contributionScope.actions(*createWorkspaceItemContextActions(rowOptions) {}.toTypedArray())
}

/**
 * Reports the actions on tree rows, which the file dialog's tree shares with the Files tool.
 */
fun registerFileDialogActionIds(contributionScope: ContributionScope) {
  contributionScope.reportedActions { WorkspaceTreeActionIds.entries.map { it.id } }
}

/**
 * Reports the actions of the Files tool.
 */
fun registerWorkspaceTreeActionIds(contributionScope: ContributionScope) {
  contributionScope.reportedActions { WorkspaceTreeActionId.entries.map { it.id } }
}
