/*
 * Change-scope function that captures a search view, a text search query and the mask and path
 * toggle cells; immediateSearch creates one and passes it to change.
 */
package fleet.frontend.ui.places.searchView

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.places.SearchViewEntity
import noria.StateCell

internal class ImmediateSearchChange(
  private val view: SearchViewEntity,
  private val query: TextSearchQuery,
  private val maskToggle: StateCell<Boolean>,
  private val pathToggle: StateCell<Boolean>,
) : (ChangeScope) -> Unit {
  override fun invoke(p1: ChangeScope) {
  }
}
