// Stand-in for the host's fleet.api text search types: what a search in the files of a workspace root streams
// back, how the frontend steers it, and the progress of a replace.
package fleet.api

import kotlinx.serialization.Serializable

/** A match: the file, relative to the searched root, and the matched range in it. */
@Serializable
data class TextMatch(val relativePath: String, val start: Long, val end: Long, val line: String)

sealed class TextSearchItem {
  data class Add(val textMatch: TextMatch) : TextSearchItem()
  data class Delete(val textMatch: TextMatch) : TextSearchItem()
  object SearchStarted : TextSearchItem()
  object SearchComplete : TextSearchItem()
  /** The results sent so far no longer hold (the files changed): the search runs again. */
  object Stale : TextSearchItem()
}

sealed class TextSearchControl {
  object Refresh : TextSearchControl()
}

sealed class TextReplaceProgress {
  data class Replaced(val fileAddress: FileAddress) : TextReplaceProgress()
  data class Error(val fileAddress: FileAddress, val error: IOError) : TextReplaceProgress()
  object Done : TextReplaceProgress()
}
