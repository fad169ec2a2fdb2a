/*
 * Disposable-effect body that registers an onDispose handler setting a shared Boolean state to
 * false.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

private class StillInCompositionEffect(
  private val stillInComposition: MutableState<Boolean>,
): (DisposableEffectScope) -> DisposableEffectResult {
  // Clears the flag once the window content leaves the composition.
  override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult = disposableEffectScope.onDispose {
    // Nothing here sets the flag back to true, so for one effect it only changes one way.
    stillInComposition.value = false
  }
}
