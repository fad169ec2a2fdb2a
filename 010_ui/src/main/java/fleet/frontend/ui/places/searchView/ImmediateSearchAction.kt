/*
 * Gives a suspending action that passes the view's current query to the searcher's immediate
 * search.
 */
package fleet.frontend.ui.places.searchView

import fleet.frontend.places.SearchViewEntity
import noria.model.ActionContext

internal class ImmediateSearchAction(
  private val searcher: Searcher,
  private val view: SearchViewEntity
) : suspend (ActionContext) -> Unit {
  override suspend fun invoke(actionContext: ActionContext) {
    // The query is read when the action runs, so edits made after construction are used.
    searcher.immediate(view.query)
  }
}
