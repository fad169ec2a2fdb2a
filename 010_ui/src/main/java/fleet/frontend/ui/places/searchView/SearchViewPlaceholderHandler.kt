/*
 * Renders the search view placeholder by calling searchViewPlaceholder with the view, the searcher
 * and the focus requester given at call time. The call is wrapped in a runtime scope enter and
 * exit.
 */
package fleet.frontend.ui.places.searchView

import androidx.compose.ui.focus.FocusRequester

import fleet.frontend.places.SearchViewEntity

import noria.NoriaContext
import noria.impl.Runtime

internal class SearchViewPlaceholderHandler(private val view: SearchViewEntity, private val searcher: Searcher) :
  (NoriaContext, FocusRequester) -> Unit {
  override fun invoke(placesTreeWithHeader: NoriaContext, focusRequester: FocusRequester) {
    Runtime.enterScope(placesTreeWithHeader, 1924)
    searchViewPlaceholder(placesTreeWithHeader, view, searcher, focusRequester)
    Runtime.exitScope(placesTreeWithHeader)
  }
}
