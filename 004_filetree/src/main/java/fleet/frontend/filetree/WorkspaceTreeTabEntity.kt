/*
 * Entity state for a tree tab: the item being renamed and a target file entry.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.frontend.filetree.fsentry.internal.FSEntry

interface WorkspaceTreeTabEntity : LegacyEntity {
  var renamingItem: WorkspaceTreeItem?

  var targetEntry: FSEntry?
}
