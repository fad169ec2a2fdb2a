package fleet.frontend.editor

import kotlinx.serialization.Serializable

/**
 * What a text search looks for: the text, read as a regular expression when [regex] is set, matched
 * case-sensitively or not and as whole words or not. [order] grows with each edit of the query, so a
 * result of an older query can be told from the current one. [path] narrows the search to a folder and
 * [mask] to file names matching it; empty means no narrowing.
 */
@Serializable
data class TextSearchQuery(
  val text: String = "",
  val caseSensitive: Boolean = false,
  val words: Boolean = false,
  val regex: Boolean = false,
  val order: Long = 0,
  val path: String = "",
  val mask: String = "",
  /** At most this many matches are listed for the query. */
  val limit: Int = Int.MAX_VALUE,
)
