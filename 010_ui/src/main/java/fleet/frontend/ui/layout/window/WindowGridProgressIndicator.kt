/*
 * Renders a 3 dp indeterminate progress indicator, used as the full-width bar in
 * WindowGridBoxContent.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.IndeterminateProgress
import noria.NoriaContext

internal object WindowGridProgressIndicator : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    context.IndeterminateProgress(3.dp)
  }
}
