/*
 * Supplies the child rows of a stack tree node from the stack's children sync state. The list is
 * empty while children are not fetched or are in progress. Once they are fetched, it holds the
 * receiver stack's frames. After a failure it holds an error text row.
 */
package fleet.frontend.debug

import fleet.common.debug.ChildrenSyncState
import fleet.common.debug.DebugStackEntity
import fleet.common.debug.frames
import fleet.frontend.localPluginScope
import fleet.kernel.shared
import noria.NoriaContext
import noria.ReadScope
import noria.ui.components.tree.TreeItem

internal class TreeItemChildren(private val stack: DebugStackEntity,
                                private val stackReceiver: DebugStackEntity) : (ReadScope) -> List<TreeItem<Any>> {
  override fun invoke(scope: ReadScope): List<TreeItem<Any>> {
    return when (val state = stack.childrenSyncState) {
      ChildrenSyncState.NotFetched -> {
        (scope as NoriaContext).getCurrent(localPluginScope).changeAsync {
          shared {
            // The state is checked again inside the asynchronous change, so only a stack that is
            // still unfetched moves to Fetching, and a state set in the meantime is kept.
            if (stack.childrenSyncState == ChildrenSyncState.NotFetched) {
              stack.childrenSyncState = ChildrenSyncState.Fetching
            }
          }
        }
        emptyList()
      }

      ChildrenSyncState.Fetched -> stackReceiver.frames.map { frame ->
        frame.toTreeItem()
      }

      is ChildrenSyncState.FetchFailed -> {
        listOfNotNull(uiTextItem(state.error))
      }

      else -> emptyList()
    }
  }
}
