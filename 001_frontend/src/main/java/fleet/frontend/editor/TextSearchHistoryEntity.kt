/*
 * Declares an internal legacy entity that stores the last search query, the last replacement, and
 * sets of earlier queries and replacements.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import io.lacuna.bifurcan.ISet

internal interface TextSearchHistoryEntity : LegacyEntity {
  var lastQuery: TextSearchQuery?
  var previousQueries: ISet<String>
  var previousReplacements: ISet<String>
  var lastReplacement: String?
}
