/*
 * Effect body for a disposable effect tied to the quit state. While quit is true it schedules a
 * reset of the shortcut flag on the given coroutine scope, and the returned result cancels that
 * pending reset when the effect is disposed.
 */
package fleet.frontend.ui.root

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import fleet.frontend.ui.SAFE_QUIT_HANDLER_DELAY_MILLIS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import noria.StateCell
import noria.set

// Resets the quit shortcut state once the safe quit delay has passed.
private class QuitEffect(
  private val isQuit: Boolean,
  private val coroutineScope: CoroutineScope,
  private val isQuitShortcutActive: StateCell<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
  override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
    if(isQuit) {
      // The job sleeps SAFE_QUIT_HANDLER_DELAY_MILLIS and then writes false; if dispose runs
      // first, cancel stops the write from happening.
      val job = coroutineScope.launch {
        delay(SAFE_QUIT_HANDLER_DELAY_MILLIS)
        isQuitShortcutActive.set(false)
      }
      object : DisposableEffectResult {
        override fun dispose() {
          job.cancel()
        }
      }
    } else {
      // When not quitting nothing is scheduled, so disposal has nothing to undo.
      object : DisposableEffectResult {
        override fun dispose() = Unit
      }
    }
}
