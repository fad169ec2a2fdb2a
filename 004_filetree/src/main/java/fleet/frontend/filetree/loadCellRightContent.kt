/*
 * Fills a cell's right-side content from its extenders, highest priority first. It then keeps the
 * state in step with their values for as long as the calling coroutine runs.
 */
package fleet.frontend.filetree

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

import com.jetbrains.rhizomedb.exists

import fleet.api.FileAddress
import fleet.frontend.filetree.fsentry.internal.FSEntry

import kotlinx.coroutines.flow.collect

@Suppress("EXPERIMENTAL_API_USAGE")
internal suspend fun loadCellRightContent(
  deepestEntry: FSEntry,
  extenderEntities: Set<FilesTreeCellExtenderEntity>,
  rightContentState: MutableState<List<RightContentData>?>,
  fileAddress: FileAddress,
) {
  // A deleted entry leaves the state untouched.
  if (!deepestEntry.exists()) return

  val rightContentData = buildList {
    for (extenderEntity in extenderEntities.sortedByDescending { it.priority }) {
      val extender = extenderEntity.extender
      add(extender.rightContentData(fileAddress))
    }
  }

  // The list is empty only when there are no extenders, because null results are still added.
  if (rightContentData.isEmpty()) {
    rightContentState.value = null
  }
  else {
    // snapshotFlow reruns the block when snapshot state it reads changes. Nulls are dropped, so
    // with two extenders where one returns null, the state holds one item. collect suspends until
    // cancellation.
    snapshotFlow { rightContentData.mapNotNull { it?.value } }.collect { rightContentState.value = it }
  }
}
