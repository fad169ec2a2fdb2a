/*
 * Builds the next completion state from fetched items and ignores the previous state. It returns a
 * result with the items and the command's selectFirstItem flag, or null when the list is empty, so
 * an empty lookup clears the state.
 */
package fleet.frontend.filetree

import fleet.api.FileInfo

internal class ResultIfItemsNotEmpty(private val items: List<FileInfo>,
                                     private val pathCompletionCommand: PathCompletionCommand) : (PathCompletionResult?) -> PathCompletionResult? {
  override fun invoke(it: PathCompletionResult?): PathCompletionResult? =
    if (items.isNotEmpty()) {
      PathCompletionResult(items = items, selectFirstItem = pathCompletionCommand.selectFirstItem)
    }
    else {
      null
    }
}
