/*
 * Initializer that starts a search history entity with empty sets of previous queries and previous
 * replacements.
 */
package fleet.frontend.editor

import io.lacuna.bifurcan.LinearSet

internal val searchHistoryInit: TextSearchHistoryEntity.() -> Unit = {
  previousQueries = LinearSet()
  previousReplacements = LinearSet()
}
