/*
 * Runs a text search over one document by forwarding to searchInDocument, taking the directory
 * address from the search task's workspace.
 */
package fleet.frontend.ui.places.searchView

import fleet.common.document.DocumentEntity
import fleet.common.places.PlaceCollectionEntity
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.places.SearchTask
import fleet.frontend.places.SearchViewEntity

internal suspend fun searchInDocumentJob(
  view: SearchViewEntity,
  query: TextSearchQuery,
  document: DocumentEntity,
  placeCollection: PlaceCollectionEntity,
  originalItems: Set<SearchItemIdentity>,
  searchTask: SearchTask
) {
  // Of the search task, only the workspace directory address is passed on.
  searchInDocument(view, query, document, placeCollection, originalItems, searchTask.workspace.dirAddress)
}
