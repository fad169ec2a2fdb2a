/*
 * Disposable effect result whose dispose does nothing, so there is nothing to release.
 */
package fleet.frontend.ui.components

import androidx.compose.runtime.DisposableEffectResult

class LayoutActionsFloatingToolbarDisposable2 : DisposableEffectResult {
  override fun dispose() {}
}
