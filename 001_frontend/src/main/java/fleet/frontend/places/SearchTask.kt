/*
 * Wraps one running text search for a workspace on a host. Results arrive as a flow. Refresh sends
 * a control message, and cancel runs the supplied callback.
 */
package fleet.frontend.places

import fleet.api.HostId
import fleet.api.TextSearchControl
import fleet.common.fs.SharedWorkspaceRootEntity
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow

class SearchTask(
  val workspace: SharedWorkspaceRootEntity,
  val hostId: HostId,
  val results: Flow<SearchItem>,
  private val control: SendChannel<TextSearchControl>,
  private val cancelFn: () -> Unit,
) {
  /**
   * Suspends while the control channel cannot accept the message.
   */
  suspend fun refresh() {
    control.send(TextSearchControl.Refresh)
  }

  fun cancel() {
    cancelFn()
  }
}
