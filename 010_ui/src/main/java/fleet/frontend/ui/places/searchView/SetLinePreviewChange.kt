/*
 * Copies the line preview of a search result's match onto the given place within a single change.
 */
package fleet.frontend.ui.places.searchView

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.places.PlaceEntity
import fleet.frontend.places.FindInPathItem

internal class SetLinePreviewChange(
    private val place: PlaceEntity,
    private val item: FindInPathItem,
) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    place.linePreview = item.match.linePreview
  }
}
