/*
 * Builds the goto panel's list of recently navigated files and documents. Each recent navigation
 * record becomes a file or document item, and files that no longer exist are dropped. The rest are
 * filtered by the matcher and sorted by matching degree, best first. The item whose key belongs to
 * the active view of the last focused tab group is marked selected.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.asOf
import fleet.api.exists
import fleet.common.document.DocumentEntity
import fleet.common.document.scratch
import fleet.common.document.title
import fleet.common.fs.fsService
import fleet.common.fs.relativePath
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.lastFocusedEntity
import fleet.frontend.navigation.EditorNavigationParameters
import fleet.frontend.navigation.NavigationCaretPosition
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.navigation.RecentNavigationEntity
import fleet.frontend.navigation.RecentNavigationKey
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.recentNavigationKey
import fleet.frontend.navigation.recentNavigations
import fleet.kernel.byUidOrNull

suspend fun getRecentFiles(matcher: GotoMatcher): List<GotoFileItem> {
  // This is null when no tab group was focused or its active tab is not a view, and then no item
  // is selected.
  val activeRecentNavigationKey = lastFocusedEntity(TabGroupEntity::class)
    ?.active
    ?.let { it as? ViewEntity<*> }
    ?.let { recentNavigationKey(it) }
  // Returns null for a document record whose entity is gone, so mapNotNull drops it.
  fun convertEntity(recent: RecentNavigationEntity): GotoFileItem? {
    // Only the first offset-type caret position is kept, and any other position kind or a missing
    // list gives a null offset.
    val offset = (recent.navigationParameters.data[EditorNavigationParameters.navigationCaretPositions]
                  ?: emptyList()).filterIsInstance<NavigationCaretPosition.Offset>().firstOrNull()?.offset
    // A document's title is the editor title from the navigation parameters, else the scratch
    // title, else the record's title.
    return when (val key = recent.key) {
      is RecentNavigationKey.Address -> GotoFileItem.FileItem(recent.title, key.fileAddress, relativePath(key.fileAddress, false), offset, selected = key == activeRecentNavigationKey)
      is RecentNavigationKey.Document -> byUidOrNull<DocumentEntity>(key.documentId)?.let { doc ->
        GotoFileItem.Document(key.documentId, recent.navigationParameters.data[NavigationParameters.editorTitle] ?: doc.scratch?.title ?: recent.title, selected = key == activeRecentNavigationKey)
      }
    }
  }

  // The records are read in one snapshot: the recents maintenance deletes the oldest of them as new ones come.
  return asOf(DbContext.threadBound.impl) { recentNavigations.mapNotNull(::convertEntity) }
    // A file renamed, moved or deleted since is no longer listed under its old path.
    .filter { it !is GotoFileItem.FileItem || it.fileAddress.fsService()?.exists(it.fileAddress.path) != false }
    .filter {
      // Only the two kinds built by convertEntity arrive here, and any other kind is rejected.
      when (it) {
        is GotoFileItem.FileItem -> matcher.matches(it.fileName)
        is GotoFileItem.Document -> matcher.matches(it.fileName)
        else -> false
      }
    }
    .sortedByDescending { matcher.matchingDegree(fileName(it)) }
    .toList()
}
