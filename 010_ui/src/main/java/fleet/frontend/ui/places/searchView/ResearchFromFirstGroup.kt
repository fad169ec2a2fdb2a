/*
 * Suspends while the research function runs with the action context; FilteringMenuItemToggle calls
 * this from its saga.
 */
package fleet.frontend.ui.places.searchView

import noria.model.ActionContext

internal suspend fun runResearchFromFirstGroup(
  research: suspend (noria.model.ActionContext) -> Unit,
  actionContext: ActionContext,
) {
  research(actionContext)
}
