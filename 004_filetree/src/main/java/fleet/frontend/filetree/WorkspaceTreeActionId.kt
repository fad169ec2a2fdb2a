/*
 * Enumerates file-tree actions, each paired with a slash-separated path string. The ActionId is
 * built from that path once per constant when the enum initializes.
 */
package fleet.frontend.filetree

import noria.model.ActionId

enum class WorkspaceTreeActionId(path: String) {
  NewFilesTree("files/new-tool"),
  JumpToFilesTree("files/jump-to-tool"),
  RemoveFile("files/remove-folder"),
  DeleteFileOrFolder("files/delete"),
  ShowInBrowser("files/show-in-browser"),
  ShowInFiles("files/show-in-files"),
  ShowInFileManager("files/show-in-file-manager"),
  PreviousCombinedFolder("files/previous-combined-folder"),
  NextCombinedFolder("files/next-combined-folder"),
  ;

  val id: ActionId = ActionId(path)
}
