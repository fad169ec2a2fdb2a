/*
 * Serializable two-value mode telling a plain find from find-and-replace.
 */
package fleet.frontend.editor

import kotlinx.serialization.Serializable

@Serializable
enum class SearchMode {
  FIND,
  REPLACE
}
