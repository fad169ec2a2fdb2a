/*
 * Disposable effect body that does no setup and returns a DisposeMenuPopupHeight for the same
 * state. As a result, the menu popup height is reset to null whenever this effect is disposed.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

internal class MenuPopupHeightEffect(private val menuPopupHeight: MutableState<Dp?>) : (DisposableEffectScope) -> DisposableEffectResult {
  override fun invoke(disposableEffect: DisposableEffectScope): DisposableEffectResult {
    return DisposeMenuPopupHeight(menuPopupHeight)
  }
}
