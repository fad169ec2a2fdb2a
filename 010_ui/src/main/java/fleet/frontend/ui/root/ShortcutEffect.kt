/*
 * Effect body that starts a one-second timer on the given scope once a shortcut is shown. When the
 * timer ends it sets lastShortcut to null, and disposal cancels the timer.
 */
package fleet.frontend.ui.root

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import noria.StateCell
import noria.set

// Clears the shown shortcut a second after it was activated.
private class ShortcutEffect(
  private val currentShortcut: String?,
  private val coroutineScope: CoroutineScope,
  private val lastShortcut: StateCell<String?>
) : ((DisposableEffectScope) -> DisposableEffectResult)  {
  override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
    if(currentShortcut != null) {
      // If the effect is disposed before the second passes, cancel stops the job, so a stale timer
      // never clears a newer shortcut.
      val job = coroutineScope.launch {
        delay(1.seconds)
        lastShortcut.set(null)
      }
      object : DisposableEffectResult {
        override fun dispose() {
          job.cancel()
        }
      }
    } else {
      // A null shortcut schedules nothing, so dispose does nothing.
      object : DisposableEffectResult {
        override fun dispose() = Unit
      }
    }
}
