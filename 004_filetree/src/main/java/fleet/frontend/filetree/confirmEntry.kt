/*
 * Confirms a tree entry. A directory has its contents fetched through the root's shared fetch
 * request. A file opens in the window and tab group taken from the action context.
 */
package fleet.frontend.filetree

import fleet.frontend.actions.tabGroup
import fleet.frontend.actions.windowEntity
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.filetree.fsentry.internal.FSFile
import fleet.frontend.filetree.fsentry.internal.scheduleFetching
import fleet.frontend.layout.ShowOpts

import noria.model.ActionContext

internal suspend fun confirmEntry(context: ActionContext, entry: FSEntry, item: FileWorkspaceTreeItemImpl) {
  val window = context.windowEntity
  when (entry) {
    is FSDirectory -> {
      scheduleFetching(entry, item.root.fetchRequest)
    }

    is FSFile -> {
      // Opens the file as a focused tab that is not a preview, reusing an existing one where
      // possible instead of adding a duplicate.
      item.navigate(entry, ShowOpts(
        requestFocus = true,
        preview = false,
        reuseExisting = true,
        layoutEntity = context.tabGroup,
        windowEntity = window
      ))
    }
  }
}
