/*
 * Disposable effect result with an empty dispose, so disposing it has no effect.
 */
package fleet.frontend.ui.components

import androidx.compose.runtime.DisposableEffectResult

class LayoutActionsFloatingToolbarDisposable3 : DisposableEffectResult {
  override fun dispose() {}
}
