package fleet.frontend.filetree

import fleet.api.FileInfo

/**
 * What the path completion of the file dialog found for the typed text: the matching entries, and whether the first
 * one is to be selected at once.
 */
data class PathCompletionResult(
  val items: List<FileInfo>,
  val selectFirstItem: Boolean,
)
