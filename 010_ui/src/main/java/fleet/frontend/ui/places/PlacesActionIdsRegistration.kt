/*
 * Registers the places view's change-search-scope action id as a reported action of this
 * contribution scope.
 */
package fleet.frontend.ui.places

import fleet.frontend.actions.reportedActions
import fleet.kernel.plugins.ContributionScope

fun ContributionScope.registerPlacesActionIds() {
  reportedActions { listOf(PlacesActionId.changeSearchScope) }
}
