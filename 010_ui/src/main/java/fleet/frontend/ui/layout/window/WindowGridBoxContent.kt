/*
 * Box content that draws a full-width indeterminate progress bar, with a mouse blocker added after
 * it in the same box.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import noria.ui.components.mouseBlocker
import noria.ui.withModifier

internal object WindowGridBoxContent : (BoxScope) -> Unit {
  override fun invoke(boxScope: BoxScope) {
    with(boxScope) {
      withModifier(Modifier.fillMaxWidth(), WindowGridProgressIndicator)
      mouseBlocker()
    }
  }
}
