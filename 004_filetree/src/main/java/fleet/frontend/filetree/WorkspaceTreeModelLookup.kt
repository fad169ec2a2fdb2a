/*
 * Resolves a tree path to the path that expandCommand computes for the path's file entry. It
 * returns null for other item kinds and for entries that are being renamed.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.entity
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.frontend.filetree.fsentry.internal.FSEntry
import noria.ReadScope
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItem

internal class WorkspaceTreeModelLookup(private val root: TreeItem<WorkspaceTreeItem>) : (ReadScope, TreePath) -> TreePath? {
  override fun invoke(treeModel: ReadScope, treePath: TreePath): TreePath? {
    // Only paths keyed by FileWorkspaceItemKey resolve; any other key yields null.
    val key = treePath.key as? FileWorkspaceItemKey ?: return null
    // An id that no longer refers to an FSEntry also yields null.
    val fsEntry = entity(key.fsEntryEid) as? FSEntry ?: return null
    // Entries that are currently being renamed are not expanded
    return lookupImpl(DbContext.threadBound.impl, RenamingFileInTreeEntity::fsEntry, fsEntry, RenamingFileInTreeEntity::class)
             .takeIf { it.isEmpty() }
             ?.let { expandCommand(root, fsEntry) }
  }
}
