/*
 * Suspending callback that reopens a recent workspace in the window it was built with, by passing
 * that window's id in the open parameters.
 */
package fleet.frontend.navigation

import fleet.frontend.layout.WindowEntity
import fleet.frontend.workspace.OpenWorkspaceParams
import fleet.frontend.workspace.RecentWorkspace
import kotlinx.coroutines.CoroutineScope

private class OpenRecentWorkspaceLambda(
  private val recent: RecentWorkspace,
  private val window: WindowEntity,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    recent.open(OpenWorkspaceParams(window.id))
  }
}
