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

/** The places found so far by one search. */
interface PlaceCollectionSessionEntity : LegacyEntity, SharedEntity {
  var places: List<PlaceEntity>

  companion object : HostEntityType<PlaceCollectionSessionEntity>(PlaceCollectionSessionEntity::class)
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
  var isActive: Boolean

  companion object : HostEntityType<PlacesFilterEntity>(PlacesFilterEntity::class)
}

/** Whether a filter is on by default. */
interface DefaultFilterStateEntity : LegacyEntity {
  var name: String
  var isActive: Boolean

  companion object : HostEntityType<DefaultFilterStateEntity>(DefaultFilterStateEntity::class)
}
