/*
 * A second enum that maps file-tree editing and menu actions to ActionIds built from their paths;
 * only OpenInSplit's path has no files prefix.
 */
package fleet.frontend.filetree

enum class WorkspaceTreeActionIds(path: String) {
    Open("files/open-context-menu"),
    OpenInSplit("open-in-split"),
    InitFileCreation("files/new-file"),
    InitFolderCreation("files/new-folder"),
    InitRename("files/rename"),
    CancelRename("files/rename-cancel"),
    CopyName("files/copy-name"),
    ;
    val id = noria.model.ActionId(path)
}
