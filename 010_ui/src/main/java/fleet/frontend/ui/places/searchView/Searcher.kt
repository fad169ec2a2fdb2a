package fleet.frontend.ui.places.searchView

import com.jetbrains.rhizomedb.exists
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.places.SearchViewEntity
import fleet.kernel.change

/**
 * Starts the searches of [view]. The search tab worker ([registerSearchTabWorker]) searches each new query of the view;
 * [immediate] hands it [query] as a new one (its order grows), so it is searched again even when its text is unchanged.
 */
internal class Searcher(private val view: SearchViewEntity) {
  suspend fun immediate(query: TextSearchQuery) {
    change {
      if (view.exists()) view.query = query.copy(order = maxOf(query.order, view.query.order) + 1)
    }
  }
}
