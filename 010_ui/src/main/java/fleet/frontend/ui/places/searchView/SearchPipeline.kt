package fleet.frontend.ui.places.searchView

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.api.TextSearchControl
import fleet.api.TextSearchItem
import fleet.api.startsWith
import fleet.common.document.DocumentEntity
import fleet.common.document.getDocumentFileEntity
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.places.PlaceCollectionEntity
import fleet.common.places.PlaceCollectionTarget
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.localHostId
import fleet.frontend.places.FindInPathItem
import fleet.frontend.places.SearchTask
import fleet.frontend.places.SearchViewEntity
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rete.matchesFlow
import fleet.kernel.rete.query
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentSetOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import fleet.api.TextMatch as ApiTextMatch

/** What the search of [view] runs on: its query (none, the empty one, once the view is gone) and the workspace roots. */
internal class SearchViewQueryBody(private val view: SearchViewEntity) : () -> Pair<TextSearchQuery, Set<SharedWorkspaceRootEntity>> {
  override fun invoke(): Pair<TextSearchQuery, Set<SharedWorkspaceRootEntity>> =
    (if (view.exists()) view.query else TextSearchQuery()) to SharedWorkspaceRootEntity.all().toSet()
}

/** Clears [view] for the empty query: its searches are cancelled and its results dropped. */
internal class ClearSearchChange(@Suppress("unused") private val query: TextSearchQuery, private val view: SearchViewEntity) : (ChangeScope) -> Unit {
  override fun invoke(change: ChangeScope) {
    if (!view.exists()) return
    view.sessions.forEach { it.cancel() }
    view.sessions = persistentListOf()
    view.stale = persistentSetOf()
    view.results?.takeIf { it.exists() }?.let { change.delete(it) }
    view.results = null
  }
}

/**
 * Makes [placeCollection] the results of [view] for [query], found by [tasks]: occurrences of the query's text. The searches
 * the view ran before are cancelled and their results dropped.
 */
internal class AddSearchResultsChange(
  private val query: TextSearchQuery,
  private val view: SearchViewEntity,
  private val tasks: List<SearchTask>,
  private val placeCollection: PlaceCollectionEntity,
) : (ChangeScope) -> Unit {
  override fun invoke(change: ChangeScope) {
    if (!view.exists()) return
    view.sessions.forEach { it.cancel() }
    view.sessions = tasks.toPersistentList()
    view.stale = persistentSetOf()
    val old = view.results
    view.results = placeCollection
    if (old != null && old != placeCollection && old.exists()) change.delete(old)
    placeCollection.subject = "occurrence"
    placeCollection.session.targets = listOf(PlaceCollectionTarget(query.text))
  }
}

/**
 * The searches of this query in the files of [roots] on this machine, one task a root: the task streams what it finds
 * ([SearchInRootsFlow]): that it started, each match, that it is complete. Cancelling the task stops its stream.
 */
internal fun TextSearchQuery.searchInRoots(roots: Set<SharedWorkspaceRootEntity>): List<SearchTask> =
  roots.filter { it.dirAddress.hostId == localHostId }.map { root ->
    val address = root.dirAddress
    val job = Job()
    val upstream = flow {
      emit(TextSearchItem.SearchStarted)
      for (match in withContext(Dispatchers.IO) { searchInRoot(address, this@searchInRoots) }) {
        if (!job.isActive) return@flow
        emit(TextSearchItem.Add(match.toApiTextMatch(address)))
      }
      emit(TextSearchItem.SearchComplete)
    }
    SearchTask(root, address.hostId, SearchInRootsFlow(upstream, address), Channel<TextSearchControl>(Channel.UNLIMITED)) { job.cancel() }
  }

/** This match as the workspace's text search reports it: its file relative to [root], its range and its line. */
private fun TextMatch.toApiTextMatch(root: FileAddress): ApiTextMatch =
  ApiTextMatch(root.path.toNio().relativize(file.path.toNio()).joinToString("/"), range.start, range.end, line)

/**
 * Runs the searches [fsdSearchTasks] of [searchViewEntity] for [textSearchQuery], each in a coroutine of its own: what a
 * task finds is applied to [placeCollection] as it comes, in batches ([SearchSessionUpdatesApplier]), the task's index its
 * session id.
 */
internal class SearchTasksScope(
  private val fsdSearchTasks: List<SearchTask>,
  @Suppress("unused") private val pluginScope: PluginScope,
  private val searchViewEntity: SearchViewEntity,
  private val textSearchQuery: TextSearchQuery,
  private val placeCollection: PlaceCollectionEntity,
  @Suppress("unused") private val sharedWorkspaceRoots: Set<SharedWorkspaceRootEntity>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    fsdSearchTasks.forEachIndexed { sessionId, task ->
      scope.launch {
        val storageIndex = HashMap<FileAddress, DocumentEntity>()
        val fsdItemsStorage = HashMap<DocumentEntity, Pair<FileAddress, MutableSet<FindInPathItem>>>()
        val searchInDocumentJobs = HashMap<DocumentEntity, Job>()
        val updates = Channel<SearchSessionUpdate>(Channel.UNLIMITED)
        launch {
          // The documents open under the task's root are followed as well: their matches come from their text, as it changes.
          val root = task.workspace.dirAddress
          val openDocuments = query { DocumentEntity.all().filterTo(HashSet()) { it.getDocumentFileEntity()?.fileAddress?.startsWith(root) == true } }
          merge(flow { task.results.collect(SearchTaskFsdItemCollector(this, sessionId, task)) },
                flow { openDocuments.matchesFlow().collect(SearchTaskOpenDocumentsCollector(this)) }).collect { updates.send(it) }
          updates.close()
        }
        for (first in updates) {
          // What has come by the time a change starts is applied in that one change.
          val batch = mutableListOf(first)
          while (true) batch += updates.tryReceive().getOrNull() ?: break
          val documentJobsToRemove = ArrayList<Job>()
          change(SearchSessionUpdatesApplier(batch, storageIndex, placeCollection, searchViewEntity, textSearchQuery, sessionId,
                                             fsdItemsStorage, searchInDocumentJobs, this, task, documentJobsToRemove))
          documentJobsToRemove.forEach { it.cancel() }
        }
      }
    }
  }
}
