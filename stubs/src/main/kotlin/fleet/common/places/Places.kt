// Stand-in for the host's places (fleet.common.places): the results of a search or navigation — places in files —
// gathered in a collection that the frontend shows, with the filters that hide some of them.
package fleet.common.places

import andel.text.TextRange
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.FileDescriptor
import fleet.api.Location
import fleet.api.LocationInFile
import fleet.common.HostEntityType
import fleet.kernel.SharedEntity
import fleet.kernel.shared

/** Where a search for places looks. */
interface PlacesFindScope

/** One place: where it is, and how it is shown. */
interface PlaceEntity : LegacyEntity, SharedEntity {
  var location: Location
  var title: String
  var linePreview: String?
  var originalRange: TextRange?
  var originalPreviewRange: TextRange?
  var originalLine: Long?
  var lineStartOffset: Long?
  var ucpStart: Long?
  var ucpEnd: Long?
  var requiresOffsetsPatching: Boolean
  var fileAddressPresentation: String?

  companion object : HostEntityType<PlaceEntity>(PlaceEntity::class)
}

/** The file of a place. */
fun PlaceEntity.getFileDescriptor(): FileDescriptor? = (location as? LocationInFile)?.file

/** What a search for places is about: a symbol, its name and where it is defined. */
data class PlaceCollectionTarget(
  val displayName: String,
  val definitionLocation: Location = Location.Unknown,
  val icon: fleet.api.codeinsight.ProtocolIcon? = null,
)

/** The places found so far by one search. */
interface PlaceCollectionSessionEntity : LegacyEntity, SharedEntity {
  var places: List<PlaceEntity>
  /** What the search is about. */
  var targets: List<PlaceCollectionTarget>
  /** The searches started and finished so far. */
  var inflight: Int
  var finished: Int

  companion object : HostEntityType<PlaceCollectionSessionEntity>(PlaceCollectionSessionEntity::class)
}

/**
 * The places of [session] as a search keeps them: a list whose [add] and [removeIf] write the session's places anew (as a
 * list of this kind) in the change that runs. The sessions that [collectPlaces] makes start with one.
 */
class PlaceList(private val session: PlaceCollectionSessionEntity, private val items: List<PlaceEntity>) : List<PlaceEntity> by items {
  fun add(place: PlaceEntity): Boolean {
    session.places = PlaceList(session, items + place)
    return true
  }

  fun removeIf(predicate: (PlaceEntity) -> Boolean): Boolean {
    val kept = items.filterNot(predicate)
    if (kept.size == items.size) return false
    session.places = PlaceList(session, kept)
    return true
  }

  override fun equals(other: Any?): Boolean = other is List<*> && items == other
  override fun hashCode(): Int = items.hashCode()
  override fun toString(): String = items.toString()
}

/** A collection of places that the frontend shows, about [subject]. */
interface PlaceCollectionEntity : LegacyEntity, SharedEntity {
  var subject: String
  var session: PlaceCollectionSessionEntity

  companion object : HostEntityType<PlaceCollectionEntity>(PlaceCollectionEntity::class)
}

/** A filter of places, by name. */
interface PlacesFilterEntity : LegacyEntity, SharedEntity {
  var name: String
  var active: Boolean

  companion object : HostEntityType<PlacesFilterEntity>(PlacesFilterEntity::class)
}

/** Whether a filter is on by default. */
interface DefaultFilterStateEntity : LegacyEntity {
  var name: String
  var active: Boolean

  companion object : HostEntityType<DefaultFilterStateEntity>(DefaultFilterStateEntity::class)
}

/** Makes the place at [location]; [linePreview] is the text of its line, which starts at [lineStartOffset]. */
fun com.jetbrains.rhizomedb.ChangeScope.createPlace(location: Location, lineStartOffset: Long?, linePreview: String?): PlaceEntity? =
  new(PlaceEntity::class) {
    this.location = location
    this.title = (location as? LocationInFile)?.file?.fileAddress?.path?.name ?: location.toString()
    this.linePreview = linePreview
    this.lineStartOffset = lineStartOffset
    this.requiresOffsetsPatching = false
  }

/**
 * Makes a collection of places about [subject] and fills it with what [places] yields, each item written by [collect]
 * in a change; returns once [places] ends.
 */
suspend fun collectPlaces(
  subject: String,
  places: kotlinx.coroutines.flow.Flow<fleet.protocol.code.navigation.Place>,
  collect: (com.jetbrains.rhizomedb.ChangeScope, fleet.protocol.code.navigation.Place) -> Unit,
): PlaceCollectionEntity {
  val collection = fleet.kernel.change {
    shared {
      val session = new(PlaceCollectionSessionEntity::class) { this.places = PlaceList(this, emptyList()) }
      new(PlaceCollectionEntity::class) {
        this.subject = subject
        this.session = session
      }
    }
  }
  places.collect { place -> fleet.kernel.change { collect(this, place) } }
  return collection
}
