/*
 * Implements SearchViewEntity over the database. No property keeps a value in the object; each
 * reads and writes, through RTget and RTset, the attribute whose id it takes from entitySchema.
 * SearchViewEntityGeneratedSchema.create makes these objects and passes itself as entitySchema, so
 * the ids are the ones SearchViewEntityGeneratedRegistrar resolved. currentQueryInHistory and
 * query read attributes that the registrar binds from BaseTextSearch rather than declares.
 */
package fleet.frontend.places

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.places.PlaceCollectionEntity
import fleet.common.places.PlaceEntity
import fleet.frontend.editor.SearchMode
import fleet.frontend.editor.TextSearchQuery
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.PersistentSet

/**
 * The casts to generic collection types check only the raw class at run time, so element types go
 * unchecked; the suppression covers those casts.
 */
@Suppress("UNCHECKED_CAST")
internal class SearchViewEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: SearchViewEntityGeneratedSchema,
) : BaseEntity(eid, SearchViewEntity::class, initialized), SearchViewEntity {
  override var currentQueryInHistory: String?
    get() = RTget(this, entitySchema.currentQueryInHistoryAttr) as String?
    set(value) = RTset(this, entitySchema.currentQueryInHistoryAttr, value)

  override var error: String?
    get() = RTget(this, entitySchema.errorAttr) as String?
    set(value) = RTset(this, entitySchema.errorAttr, value)

  /**
   * This is a non-null cast, so a null from RTget fails here with an exception instead of being
   * returned.
   */
  override var internPool: SearchViewInternPool
    get() = RTget(this, entitySchema.internPoolAttr) as SearchViewInternPool
    set(value) = RTset(this, entitySchema.internPoolAttr, value)

  override var mode: SearchMode
    get() = RTget(this, entitySchema.modeAttr) as SearchMode
    set(value) = RTset(this, entitySchema.modeAttr, value)

  override var query: TextSearchQuery
    get() = RTget(this, entitySchema.queryAttr) as TextSearchQuery
    set(value) = RTset(this, entitySchema.queryAttr, value)

  override var replacement: String
    get() = RTget(this, entitySchema.replacementAttr) as String
    set(value) = RTset(this, entitySchema.replacementAttr, value)

  /**
   * The value comes back boxed and is unboxed by the cast to Int.
   */
  override var requestId: Int
    get() = RTget(this, entitySchema.requestIdAttr) as Int
    set(value) = RTset(this, entitySchema.requestIdAttr, value)

  override var results: PlaceCollectionEntity?
    get() = RTget(this, entitySchema.resultsAttr) as PlaceCollectionEntity?
    set(value) = RTset(this, entitySchema.resultsAttr, value)

  override var selectedPlaces: Set<PlaceEntity>
    get() = RTget(this, entitySchema.selectedPlacesAttr) as Set<PlaceEntity>
    set(value) = RTset(this, entitySchema.selectedPlacesAttr, value)

  override var sessions: PersistentList<SearchTask>
    get() = RTget(this, entitySchema.sessionsAttr) as PersistentList<SearchTask>
    set(value) = RTset(this, entitySchema.sessionsAttr, value)

  override var stale: PersistentSet<Int>
    get() = RTget(this, entitySchema.staleAttr) as PersistentSet<Int>
    set(value) = RTset(this, entitySchema.staleAttr, value)
}
