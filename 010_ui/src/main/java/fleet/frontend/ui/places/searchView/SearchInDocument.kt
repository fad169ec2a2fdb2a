package fleet.frontend.ui.places.searchView

import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.getName
import fleet.common.document.DocumentEntity
import fleet.common.document.getDocumentFileEntity
import fleet.common.places.PlaceCollectionEntity
import fleet.common.places.PlaceList
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.places.FindInPathItem
import fleet.frontend.places.SearchTask
import fleet.frontend.places.SearchViewEntity
import fleet.kernel.change
import fleet.kernel.queryAsFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlin.jvm.internal.Ref

/**
 * Keeps the places of [document]'s file in [placeCollection] in step with the document while it is open: whenever its
 * text changes, [query] is searched in it, each match made an item by [DocumentMatchMapper]; a match not shown yet becomes
 * a place of [view]'s results, and the places of matches no longer found are deleted ([DeletePlacesChange]). The matches
 * shown when it starts are [originalItems]; the file is shown under the workspace root [workspaceDir].
 */
internal suspend fun searchInDocument(
  view: SearchViewEntity,
  query: TextSearchQuery,
  document: DocumentEntity,
  placeCollection: PlaceCollectionEntity,
  originalItems: Set<SearchItemIdentity>,
  workspaceDir: FileAddress,
) {
  val regex = query.toRegex() ?: return
  val foundItems = Ref.ObjectRef<Set<SearchItemIdentity>>().apply { element = originalItems }
  queryAsFlow { document.takeIf { it.exists() }?.let { it.text to it.getDocumentFileEntity()?.fileAddress } }.collectLatest { textAndFile ->
    val (text, address) = textAndFile ?: return@collectLatest
    if (address == null) return@collectLatest
    val freshlyFound = LinkedHashMap<SearchItemIdentity, FindInPathItem>()
    val added = ArrayList<FindInPathItem>()
    val mapper = DocumentMatchMapper(FileDescriptor.Address(address), address.getName(), text, workspaceDir, listOf(workspaceDir),
                                     freshlyFound, foundItems, added)
    for (match in regex.findAll(text.toString())) {
      if (!match.range.isEmpty()) mapper(match.range.first.toLong()..match.range.last.toLong())
    }
    val gone = foundItems.element - freshlyFound.keys
    foundItems.element = freshlyFound.keys.toSet()
    change {
      if (!placeCollection.exists()) return@change
      val session = placeCollection.session
      // A match whose line changed around it (its offsets kept) shows its line as it is now, where it stands in the list.
      session.places.forEach { place ->
        freshlyFound[searchItemIdentity(place)]?.takeIf { it.match.linePreview != place.linePreview }?.let { SetLinePreviewChange(place, it)(this) }
      }
      DeletePlacesChange(session.places.filter { searchItemIdentity(it) in gone })(this)
      session.places = PlaceList(session, session.places.filter { it.exists() } + added.map { createPlaceFromFindInPathItem(this, view.internPool, query, it) })
    }
  }
}

/** [searchInDocumentJob] of [document] as the block of the coroutine that runs it. */
internal class SearchInDocumentJob(
  private val view: SearchViewEntity,
  private val query: TextSearchQuery,
  private val document: DocumentEntity,
  private val placeCollection: PlaceCollectionEntity,
  private val originalItems: Set<SearchItemIdentity>,
  private val searchTask: SearchTask,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    searchInDocumentJob(view, query, document, placeCollection, originalItems, searchTask)
  }
}
