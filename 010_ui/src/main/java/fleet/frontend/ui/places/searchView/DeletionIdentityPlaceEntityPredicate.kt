/*
 * Predicate that is true for a place entity whose computed search identity equals the stored
 * deletion identity.
 */
package fleet.frontend.ui.places.searchView

import fleet.common.places.PlaceEntity

internal class DeletionIdentityPlaceEntityPredicate(private val deletionIdentity: SearchItemIdentity) : (PlaceEntity) -> Boolean {
  override fun invoke(it: PlaceEntity): Boolean = searchItemIdentity(it) == deletionIdentity
}
