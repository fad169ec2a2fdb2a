/*
 * Predicate that is true for a find-in-path item whose computed search identity equals the stored
 * deletion identity.
 */
package fleet.frontend.ui.places.searchView

import fleet.frontend.places.FindInPathItem

internal class DeletionIdentityFindInPathItemPredicate(private val deletionIdentity: SearchItemIdentity) : (FindInPathItem) -> Boolean {
  override fun invoke(it: FindInPathItem): Boolean = searchItemIdentity(it) == deletionIdentity
}
