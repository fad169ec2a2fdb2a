/*
 * Clears the shared nullable menu popup height back to null when the disposable effect that
 * returned this object is disposed.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

class DisposeMenuPopupHeight(private val menuPopupHeight: MutableState<Dp?>) : DisposableEffectResult {
  override fun dispose() {
    menuPopupHeight.value = null
  }
}
