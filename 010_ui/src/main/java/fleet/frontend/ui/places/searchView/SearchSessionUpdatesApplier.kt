/*
 * Applies a batch of search-session updates inside a database change. Each match is routed either
 * to the session's place collection or, when its file is open as a document, to that document's
 * stored item set. When a document is first seen open, its current places are copied into its
 * stored set and a per-document search job is launched. When a document leaves the open set, its
 * stored items are merged back into places and its job is handed to the caller through
 * documentJobsToRemove. storageIndex, fsdItemsStorage and searchInDocumentJobs are owned by the
 * caller and updated in place.
 */
package fleet.frontend.ui.places.searchView

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists

import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.getName
import fleet.common.document.DocumentEntity
import fleet.common.document.getDocumentFileEntity
import fleet.common.places.PlaceCollectionEntity
import fleet.common.places.getFileDescriptor
import fleet.common.util.getFileAddress
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.places.FindInPathItem
import fleet.frontend.places.SearchItem
import fleet.frontend.places.SearchTask
import fleet.frontend.places.SearchViewEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Is a (ChangeScope) -> Unit so it can be passed directly as the body of a change; nothing here
 * cancels jobs, it only collects them in documentJobsToRemove.
 */
internal class SearchSessionUpdatesApplier(
  private val updates: List<SearchSessionUpdate>,
  // dependencies
  private val storageIndex: HashMap<FileAddress, DocumentEntity>,
  private val placeCollection: PlaceCollectionEntity,
  private val view: SearchViewEntity,
  private val query: TextSearchQuery,
  private val sessionId: Int,
  private val fsdItemsStorage: HashMap<DocumentEntity, Pair<FileAddress, MutableSet<FindInPathItem>>>,
  private val searchInDocumentJobs: MutableMap<DocumentEntity, Job>,
  private val coroutineScope: CoroutineScope,
  private val searchTask: SearchTask,
  // outputs
  private val documentJobsToRemove: MutableList<Job>,
) : (ChangeScope) -> Unit {
  /**
   * Updates are applied in list order, and order matters: an OpenDocuments update changes which
   * file addresses later FsdItem updates send to storage instead of places.
   */
  override fun invoke(change: ChangeScope): Unit {
    updates.forEach { update ->
      when (update) {
        is SearchSessionUpdate.FsdItem -> {
          // The routing key is the match's file address, looked up in storageIndex to find the
          // open document owning it.
          when (val item = update.item) {
            // items of files opened in a document are kept in the storage instead of being presented as places
            is SearchItem.Add -> {
              (storageIndex[item.addition.match.fileDescriptor.getFileAddress()]
                ?.let { storageFile -> fsdItemsStorage[storageFile]?.second?.add(item.addition) }
                ?: run {
                  // Falls back to places also when storageIndex knows the address but
                  // fsdItemsStorage has no entry for that document, because the safe-call chain
                  // then yields null.
                  placeCollection.session.places.add(createPlaceFromFindInPathItem(change, view.internPool, query, item.addition))
                })
            }
            is SearchItem.Delete -> {
              // Deletion compares searchItemIdentity values, not object equality, so a place or
              // item built separately from the same match is still found.
              val searchItemIndex = searchItemIdentity(item.deletion)
              storageIndex[item.deletion.match.fileDescriptor.getFileAddress()]
                ?.let { storageFile -> fsdItemsStorage[storageFile]?.second?.removeIf { searchItemIdentity(it) == searchItemIndex } }
                ?: run {
                  placeCollection.session.places.removeIf { searchItemIdentity(it) == searchItemIndex }
                }
            }
            SearchItem.SearchComplete -> {
              // finished and inflight are only ever incremented here, once per message.
              placeCollection.session.finished += 1
            }

            SearchItem.SearchStarted -> {
              placeCollection.session.inflight += 1
            }
            SearchItem.Stale -> {
              // stale is reassigned because add returns a new set rather than changing it.
              view.stale = view.stale.add(sessionId)
            }
          }
        }
        is SearchSessionUpdate.OpenDocuments -> {
          update.documents.forEach files@{ document ->
            if (!document.exists()) return@files
            val storageFileAddress = document.getDocumentFileEntity()?.fileAddress ?: return@files
            // Only the first time a document is seen are items built and a job launched; later
            // updates listing it leave the entry untouched.
            fsdItemsStorage.computeIfAbsent(document) {
              // Offsets are rebuilt from the place: for originalRange 120..125 on a line starting
              // at 100, matchStartInLine is 20 and matchEndInLine 25. The !! calls require every
              // place of this file to carry these fields.
              val fsdProvidedItems = placeCollection.session.places.filter { it.getFileDescriptor()?.getFileAddress() == storageFileAddress }
                .mapTo(mutableSetOf()) { place ->
                  val startLineOffset = place.lineStartOffset!!
                  FindInPathItem(
                    searchTask.workspace.dirAddress,
                    FindInPathItem.Match(
                      fileDescriptor = FileDescriptor.Address(storageFileAddress),
                      lineStartOffset = startLineOffset,
                      text = place.title,
                      textStartInLine = place.originalPreviewRange!!.start.toInt(),
                      textEndInLine = place.originalPreviewRange!!.end.toInt(),
                      matchStartInLine = (place.originalRange!!.start - startLineOffset).toInt(),
                      matchEndInLine = (place.originalRange!!.end - startLineOffset).toInt(),
                      lineIndex = place.originalLine!!,
                      startColumnUcp = place.ucpStart!!,
                      endColumnUcp = place.ucpEnd!!,
                    ),
                    presentation = FindInPathItem.Presentation(
                      fileNameRepresentation = storageFileAddress.getName(),
                      fileDirRepresentation = place.fileAddressPresentation,
                      requiresOffsetsPatching = place.requiresOffsetsPatching,
                    )
                  )
                }
              // The job receives the identities of the items already known for the document.
              val originalItems = fsdProvidedItems.mapTo(mutableSetOf()) { searchItemIdentity(it) }
              val job = coroutineScope.launch(
                block = SearchInDocumentJob(
                  view = view,
                  query = query,
                  document = document,
                  placeCollection = placeCollection,
                  originalItems = originalItems,
                  searchTask = searchTask,
                )
              )

              // The job is registered in the same step as the storage entry, keeping both maps
              // keyed by the same documents.
              searchInDocumentJobs[document] = job
              storageFileAddress to fsdProvidedItems
            }
            // putIfAbsent keeps the first document mapped to an address if two share it.
            storageIndex.putIfAbsent(storageFileAddress, document)
          }

          val knownDocuments = fsdItemsStorage.keys
          // The subtraction yields a new set, so removing entries from fsdItemsStorage in the loop
          // below does not disturb the iteration.
          val closedDocuments = knownDocuments - update.documents

          closedDocuments.forEach { closedDocument ->
            fsdItemsStorage.remove(closedDocument)?.let { (fileAddress, fsdProvidedItems) ->
              val presentedPlaces = placeCollection.session.places
                .filter { it.getFileDescriptor()?.getFileAddress() == fileAddress }
                .associateBy { searchItemIdentity(it) }

              val fsdProvidedItemMap = fsdProvidedItems.associateBy(::searchItemIdentity)
              // Stored items with no place of the same identity are restored as places.
              buildList<FindInPathItem> {
                fsdProvidedItemMap.forEach { (index, item) ->
                  if (!presentedPlaces.containsKey(index))
                    this@buildList.add(item)
                }
              }.forEach { itemToAdd ->
                placeCollection.session.places.add(createPlaceFromFindInPathItem(change, view.internPool, query, itemToAdd))
              }

              // Places of this file no longer held in storage are deleted. For example, a place
              // whose match was removed from storage by a Delete while the document was open.
              val knownPlaces = presentedPlaces - fsdProvidedItemMap.keys
              knownPlaces.values.forEach { place -> change.delete(place) }

              // Later matches for this address go to places again.
              storageIndex.remove(fileAddress)
            }
            // The job is collected even when the document had no storage entry.
            searchInDocumentJobs.remove(closedDocument)?.let {
              documentJobsToRemove.add(it)
            }
          }
        }
      }
    }
  }
}
