/*
 * Renders the current shortcut text as a default-style toast inside an animated visibility block.
 */
package fleet.frontend.ui.root

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.ui.node.Ref
import noria.NoriaContext
import noria.ui.components.Toast

private object ShortcutToast : (AnimatedVisibilityScope, Ref<String>) -> Unit {
  override fun invoke(scope: AnimatedVisibilityScope, shortcut: Ref<String>) {
    // A Ref holding null draws nothing, and the scope must be a NoriaContext or the cast throws.
    shortcut.value?.let { shortcut ->
      (scope as NoriaContext).Toast(text = shortcut)
    }
  }
}
