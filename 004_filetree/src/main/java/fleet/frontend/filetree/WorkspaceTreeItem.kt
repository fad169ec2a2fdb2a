package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import fleet.frontend.fsd.TooltipData
import fleet.frontend.util.ValidationError
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

/**
 * One row of a workspace tree: a root, a file or directory, a library. Rows know their parent and children, render
 * themselves, and handle being confirmed, expanded, selected and renamed.
 */
interface WorkspaceTreeItem {
  val key: Any
  val root: WorkspaceTreeRoot
  val name: String
  val tooltip: (() -> TooltipData?)?
  val expandable: Boolean
  val writable: Boolean
  val allowCreateChild: Boolean
  val parent: WorkspaceTreeItem?
  val children: List<WorkspaceTreeItem>

  @Composable
  fun NoriaContext.render(treePath: TreePath, treeItemOpts: TreeItemOpts)

  /** Renames the item; the error when the new name is refused. */
  suspend fun rename(newName: String): ValidationError?
  fun cancelRename(newName: String?, performRename: Boolean)
  fun validateName(newName: String): ValidationError?
  fun confirm(context: ActionContext)
  fun expand(context: ActionContext)
  suspend fun select(context: ActionContext)
}

/** Draws this row into [context]. */
@Composable
fun WorkspaceTreeItem.render(context: NoriaContext, treePath: TreePath, treeItemOpts: TreeItemOpts) =
  with(context) { render(treePath, treeItemOpts) }
