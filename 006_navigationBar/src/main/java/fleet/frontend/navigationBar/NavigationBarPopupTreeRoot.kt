/*
 * Defines the tree root shown in the navigation bar's popup for one file system entry and one
 * editor. It fixes the tree's behaviour: single-level fetching, hidden files shown, cells
 * highlighted by file attributes, folders not combined and no root status. The flags declared as
 * var have private setters, and nothing here assigns them, so they keep their initial values.
 */
package fleet.frontend.navigationBar

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.EditorEntity
import fleet.compose.theme.components.MenuItem
import fleet.frontend.filetree.WorkspaceTreeCellHighlighting
import fleet.frontend.filetree.WorkspaceTreeItem
import fleet.frontend.filetree.WorkspaceTreeRoot
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.filetree.fsentry.internal.FetchRequest
import noria.ReadScope
import noria.model.ActionContext

/**
 * As a data class, two roots are equal when both entry and editor match; editor is also what the
 * tree reports as its entity.
 */
internal data class NavigationBarPopupTreeRoot(val entry: FSEntry, val editor: EditorEntity) : WorkspaceTreeRoot {
  override val entity: EditorEntity = editor
  override var combineFolders: Boolean = false
    private set
  /**
   * One level at a time: NavigationBarTreeItemAction passes the item's root fetchRequest to
   * scheduleFetching, so each activation loads only that directory's direct children.
   */
  override val fetchRequest: FetchRequest = FetchRequest.FETCH_SINGLE_LEVEL
  override var showRootsStatus: Boolean = false
    private set
  override var openEditorForNewFile: Boolean = false
    private set
  override var renamedItem: WorkspaceTreeItem? = null
    private set
  override val showHiddenFiles: Boolean = true
  override val cellHighlighting: WorkspaceTreeCellHighlighting = WorkspaceTreeCellHighlighting.FILE_ATTRIBUTES

  /**
   * Every child gets an empty list, so this root adds no menu items to the popup.
   */
  @Composable
  override fun ReadScope.menuItems(child: WorkspaceTreeItem, actionContext: ActionContext): List<MenuItem> = emptyList()

  override fun ChangeScope.newFile(parent: WorkspaceTreeItem, directory: Boolean): WorkspaceTreeItem? {
    TODO("Not yet implemented")
  }

  override fun ChangeScope.startRenaming(item: WorkspaceTreeItem) {
    TODO("Not yet implemented")
  }

  override fun ChangeScope.stopRenaming(item: WorkspaceTreeItem) {
    TODO("Not yet implemented")
  }

  override fun ChangeScope.revealEntry(item: WorkspaceTreeItem) {
    TODO("Not yet implemented")
  }
}
