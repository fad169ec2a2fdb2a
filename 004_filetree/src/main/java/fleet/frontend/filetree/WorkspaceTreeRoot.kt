package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity
import fleet.frontend.filetree.fsentry.internal.FetchRequest
import noria.ReadScope
import noria.model.ActionContext
import fleet.compose.theme.components.MenuItem

/**
 * What a whole workspace tree shares: the entity that owns it, how its directories are fetched and shown, its
 * context menu, and where new files and renames go.
 */
interface WorkspaceTreeRoot {
  val entity: Entity
  val combineFolders: Boolean
  val fetchRequest: FetchRequest
  val showRootsStatus: Boolean
  val cellHighlighting: WorkspaceTreeCellHighlighting
  val showHiddenFiles: Boolean
  val openEditorForNewFile: Boolean
  val renamedItem: WorkspaceTreeItem?

  @Composable
  fun ReadScope.menuItems(child: WorkspaceTreeItem, actionContext: ActionContext): List<MenuItem>
  fun ChangeScope.newFile(parent: WorkspaceTreeItem, directory: Boolean): WorkspaceTreeItem?
  fun ChangeScope.startRenaming(item: WorkspaceTreeItem)
  fun ChangeScope.stopRenaming(item: WorkspaceTreeItem)
  fun ChangeScope.revealEntry(item: WorkspaceTreeItem)
}

/** The context menu of [element] read in [context], for the actions of [contextActionsContext]. */
@Composable
fun WorkspaceTreeRoot.menuItems(context: ReadScope, element: WorkspaceTreeItem, contextActionsContext: ActionContext): List<MenuItem> =
  with(context) { menuItems(element, contextActionsContext) }
