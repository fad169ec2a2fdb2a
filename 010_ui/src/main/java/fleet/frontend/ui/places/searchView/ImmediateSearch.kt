/*
 * Suspending helper that builds an ImmediateSearchChange from the view, query and both toggle
 * cells and runs it through change.
 */
package fleet.frontend.ui.places.searchView

import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.places.SearchViewEntity
import fleet.kernel.change
import noria.StateCell

internal suspend fun immediateSearch(
  view: SearchViewEntity,
  query: TextSearchQuery,
  maskToggle: StateCell<Boolean>,
  pathToggle: StateCell<Boolean>,
) {
  change(ImmediateSearchChange(view, query, maskToggle, pathToggle))
}
