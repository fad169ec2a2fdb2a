package fleet.frontend.filetree

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import fleet.frontend.filetree.chooser.FileDialogEntity
import noria.NoriaContext
import noria.ui.components.tree.TreeModel
import noria.ui.components.tree.treeView

/** The tree of the file dialog [dialog], which [treeFocusRequester] moves the focus to. */
@Suppress("UNUSED_PARAMETER")
internal fun NoriaContext.renderFileTree(
  dialog: FileDialogEntity,
  treeModel: TreeModel<WorkspaceTreeItem>,
  filesTreeOptions: FilesTreeOptions,
  treeFocusRequester: FocusRequester,
) {
  treeView(treeModel, Modifier.focusRequester(treeFocusRequester))
}
