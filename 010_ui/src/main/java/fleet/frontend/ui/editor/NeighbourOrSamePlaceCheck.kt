/*
 * Compares an old and a new editor location, using areNeighbourPlaces when allowNeighbour is true
 * and areSamePlaces otherwise.
 */
package fleet.frontend.ui.editor

import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.areNeighbourPlaces
import fleet.frontend.navigation.areSamePlaces

internal object NeighbourOrSamePlaceCheck : (EditorLocation, EditorLocation, Boolean) -> Boolean {

  override fun invoke(
    old: EditorLocation,
    new: EditorLocation,
    allowNeighbour: Boolean
  ) = if (allowNeighbour) areNeighbourPlaces(old, new) else areSamePlaces(old, new)

}
