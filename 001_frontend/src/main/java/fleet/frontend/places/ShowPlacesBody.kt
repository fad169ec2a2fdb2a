/*
 * Shows or toggles the place collection for an editor offset. When a code vision id is given and a
 * collection with a live session is already registered for it, that entry is deleted and nothing
 * new is shown. Otherwise the collection is built through the retried callback. Obsolete
 * collections are then purged in a transaction, and only after that is the new one displayed.
 */
package fleet.frontend.places

import andel.captureOffset
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.api.SourcePosition
import fleet.common.document.EditorEntity
import fleet.common.document.asDocument
import fleet.common.places.PlaceCollectionEntity
import fleet.kernel.change
import fleet.rpc.core.retry

internal suspend fun showPlacesBody(
  editor: EditorEntity,
  rawInterlineOffset: Long,
  codeVisionId: Pair<Long, Int>?,
  showSinglePlaceNotification: Boolean,
  f: suspend (SourcePosition) -> PlaceCollectionEntity
) {
  // Captured so the position follows later edits to the document.
  val interlineOffset = editor.document.asDocument().captureOffset(rawInterlineOffset)
  if (codeVisionId != null) {
    val prop = PlaceCollectionInterlineEntity::codeVisionId
    // at most one interline collection may be registered for a code vision id
    var single: PlaceCollectionInterlineEntity? = null
    var found = false
    // A second match trips require and throws IllegalArgumentException.
    for (element in lookupImpl(DbContext.threadBound.impl, prop, codeVisionId, PlaceCollectionInterlineEntity::class)) {
      require(!found) {
        "Collection contains more than one matching element: $single, $element  searched prop $prop and value $codeVisionId"
      }
      single = element
      found = true
    }
    val existingEntity = single
    // An entry whose session is gone does not block a fresh collection.
    if (existingEntity != null && existingEntity.placeCollection.session.exists()) {
      change {
        delete(existingEntity)
      }
      return
    }
  }

  logger.trace { "showPlaces - obtaining placeCollection" }
  // Failed attempts to obtain the collection are run again.
  val placeCollection = retry { findPlaceCollection(interlineOffset, editor, f) }
  logger.trace { "showPlaces - placeCollection obtained" }

  change {
    purgeObsoletePlacesCollections(editor, placeCollection, interlineOffset)
  }
  logger.trace { "showPlaces - purged obsolete placeCollections" }
  displayPlaceCollection(placeCollection, codeVisionId, editor, interlineOffset, showSinglePlaceNotification)
}
