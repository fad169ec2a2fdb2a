/*
 * State of a text search view kept as an entity. It holds the replacement text, the mode, the
 * running search tasks, stale markers, results, the selected places, an intern pool, an error
 * message and a request id.
 */
package fleet.frontend.places

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.Many
import fleet.common.places.PlaceCollectionEntity
import fleet.common.places.PlaceEntity
import fleet.frontend.editor.BaseTextSearch
import fleet.frontend.editor.SearchMode
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.PersistentSet

interface SearchViewEntity : BaseTextSearch {
  var replacement: String
  var mode: SearchMode
  var sessions: PersistentList<SearchTask>
  var stale: PersistentSet<Int>

  /**
   * Results may be null. The annotation ties the collection's deletion to this entity.
   */
  @CascadeDelete
  var results: PlaceCollectionEntity?

  @Many
  var selectedPlaces: Set<PlaceEntity>
  var internPool: SearchViewInternPool
  var error: String?
  var requestId: Int
}
