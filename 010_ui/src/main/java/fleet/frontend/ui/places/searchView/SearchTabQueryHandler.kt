/*
 * Reacts to each query and root-set pair for a search view. An empty query clears the view.
 * Otherwise searches are started in the roots, recorded on the view with a new result collection,
 * and then run inside a supervisor scope.
 */
package fleet.frontend.ui.places.searchView

import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.places.collectPlaces
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.places.SearchViewEntity
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.supervisorScope

/**
 * The logic of update handling for [fleet.frontend.places.SearchViewEntity] instances.
 * This handler responds to query changes.
 */
internal class SearchTabQueryHandler(
    private val view: SearchViewEntity,
    private val pluginScope: PluginScope,
) : suspend (CoroutineScope, Pair<TextSearchQuery, Set<SharedWorkspaceRootEntity>>) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, queryAndPaths: Pair<TextSearchQuery, Set<SharedWorkspaceRootEntity>>) {
    val (query, roots) = queryAndPaths

    // Empty query text clears the view and starts no search.
    if (query.text.isEmpty()) {
      change(ClearSearchChange(query, view))
      return
    }

    val fsdSearchTasks = query.searchInRoots(roots).toPersistentList()
    val placeCollection = collectPlaces("results", emptyFlow()) { _, _ -> }
    change(AddSearchResultsChange(query, view, fsdSearchTasks, placeCollection))
    view.internPool.pathsPool.clear()

    // Suspends until the block and any children it launches finish, and a failing child does not
    // cancel the others.
    supervisorScope(SearchTasksScope(
      fsdSearchTasks = fsdSearchTasks,
      pluginScope = pluginScope,
      searchViewEntity = view,
      textSearchQuery = query,
      placeCollection = placeCollection,
      sharedWorkspaceRoots = roots,
    ))
  }
}
