/*
 * Suspend function object that pauses one backend progress, found by its id, through the global
 * progress provider, inside withoutCausality.
 */
package fleet.frontend.ui.layout.window

import fleet.api.BackendProgress
import fleet.common.GlobalProgressProvider
import fleet.util.withoutCausality
import kotlinx.coroutines.CoroutineScope

internal class PauseProgressWithoutCausality(
  private val provider: GlobalProgressProvider,
  private val progress: BackendProgress,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    withoutCausality {
      provider.pauseProgress(progress.id)
    }
  }
}
