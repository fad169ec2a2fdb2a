/*
 * A text-search entity with a query and an optional history entry.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity

public interface BaseTextSearch : LegacyEntity {
  public var query: TextSearchQuery
  public var currentQueryInHistory: String?
}
