/*
 * Renders the dialog's file tree into a Noria context. It passes the dialog, tree model, tree
 * options and focus requester, all held from construction, to renderFileTree inside a single
 * enterScope and exitScope pair.
 */
package fleet.frontend.filetree

import androidx.compose.ui.focus.FocusRequester
import fleet.frontend.filetree.chooser.FileDialogEntity
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

internal class FileTreeScope(
    private val dialog: FileDialogEntity,
    private val treeModel: TreeModel<WorkspaceTreeItem>,
    private val filesTreeOptions: FilesTreeOptions,
    private val treeFocusRequester: FocusRequester
) : (NoriaContext) -> Unit {
    override fun invoke(scope: NoriaContext) {
        noria.impl.Runtime.enterScope(scope, 20)
        scope.renderFileTree(
            dialog,
            treeModel,
            filesTreeOptions,
            treeFocusRequester,
        )
        noria.impl.Runtime.exitScope(scope)
    }
}
