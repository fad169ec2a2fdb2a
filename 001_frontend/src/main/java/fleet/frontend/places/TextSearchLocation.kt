/*
 * Serializable value that pairs a text search query and mode with an optional replacement string
 * and a close-button flag.
 */
package fleet.frontend.places

import fleet.frontend.editor.SearchMode
import fleet.frontend.editor.TextSearchQuery
import kotlinx.serialization.Serializable

@Serializable
data class TextSearchLocation(
  val query: TextSearchQuery,
  val replacement: String?,
  val searchMode: SearchMode,
  val hasCloseButton: Boolean,
)
