/*
 * Handles selecting one tree entry, taking the window and tab group from the action context and
 * the fetch request and navigation from the tree item.
 */
package fleet.frontend.filetree

import fleet.frontend.actions.getWindowEntity
import fleet.frontend.actions.getTabGroup
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.filetree.fsentry.internal.FSFile
import fleet.frontend.filetree.fsentry.internal.scheduleFetching
import fleet.frontend.layout.ShowOpts

import noria.model.ActionContext

// Selecting a directory schedules fetching of its contents; selecting a file opens it in the current tab group.
internal class FileWorkspaceTreeItemImplSelect(
  private val context: ActionContext,
  private val entry: FSEntry,
  private val item: FileWorkspaceTreeItemImpl,
) {
  suspend fun run() {
    // This is resolved before the type check, so it is fetched for directories even though only
    // files use it.
    val windowEntity = context.getWindowEntity()
    when (entry) {
      is FSDirectory -> scheduleFetching(entry, item.root.fetchRequest)
      is FSFile -> {
        // Opens the file as a focused foreground preview in the context's tab group.
        item.navigate(entry, ShowOpts(requestFocus = true, preview = true, background = false, panelGroupTabGroup = context.getTabGroup(), windowEntity = windowEntity))
      }
    }
  }
}
