/*
 * A suspending step that runs SelectedPlacesChange as a kernel change and returns its result. The
 * result is the updated view, or null if the view was gone.
 */
package fleet.frontend.ui.places.searchView

import fleet.frontend.places.PlacesTreeNode
import fleet.frontend.places.SearchViewEntity
import fleet.kernel.change

import kotlinx.coroutines.CoroutineScope

import noria.ui.components.tree.TreeItem

internal class SelectedPlacesSaga(
  private val view: SearchViewEntity,
  private val selectedItems: List<TreeItem<PlacesTreeNode>>,
) : suspend (CoroutineScope) -> SearchViewEntity? {
  override suspend fun invoke(scope: CoroutineScope): SearchViewEntity? {
    return change(SelectedPlacesChange(view, selectedItems))
  }
}
