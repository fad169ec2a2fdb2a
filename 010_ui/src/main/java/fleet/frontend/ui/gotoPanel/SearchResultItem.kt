/*
 * Serializable search hit: a located code snippet with a similarity score, its range encoded by a
 * custom serializer.
 */
package fleet.frontend.ui.gotoPanel

import fleet.frontend.navigation.NavigationRange
import kotlinx.serialization.Serializable

@Serializable
data class SearchResultItem(
  val repository: String,
  val filename: String,
  @Serializable(with = NavigationRangeSerializer::class)
  val range: NavigationRange.Offsets,
  val codeSnippet: String,
  val similarity: Double,
)
