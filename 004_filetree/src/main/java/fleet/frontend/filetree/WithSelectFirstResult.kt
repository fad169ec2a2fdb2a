/*
 * Always replaces the completion state with the given items and the command's selectFirstItem
 * flag, even when the item list is empty.
 */
package fleet.frontend.filetree

import fleet.api.FileInfo

internal class WithSelectFirstResult(private val items: List<FileInfo>,
                                     private val pathCompletionCommand: PathCompletionCommand) : (PathCompletionResult?) -> PathCompletionResult? {
  override fun invoke(it: PathCompletionResult?): PathCompletionResult =
    PathCompletionResult(items = items, selectFirstItem = pathCompletionCommand.selectFirstItem)
}
