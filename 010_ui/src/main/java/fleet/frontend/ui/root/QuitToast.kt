/*
 * Draws the large quit toast inside an animated visibility block, but only while the quit hint is
 * visible.
 */
package fleet.frontend.ui.root

import androidx.compose.animation.AnimatedVisibilityScope
import noria.NoriaContext
import noria.ui.components.Toast
import noria.ui.components.ToastStyle

private object QuitToast : (AnimatedVisibilityScope, Boolean) -> Unit {
  override fun invoke(scope: AnimatedVisibilityScope, isQuitVisible: Boolean) {
    // The scope is cast to NoriaContext to reach Toast, so any other scope type throws
    // ClassCastException.
    if(isQuitVisible) {
      (scope as NoriaContext).Toast(text = "Hold \u2318Q to Quit", style = ToastStyle.BIG)
    }
  }
}
