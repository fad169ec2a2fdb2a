/*
 * Puts the description header tooltip inside a vertical scroll, so a header taller than the 350 dp
 * cap that DescriptionBuilder applies can still be read.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.runtime.Composable
import noria.NoriaContext
import noria.ui.components.scroll
import noria.ui.core.ScrollDirection

internal class DescriptionScroll(private val altEnterState: AltEnterEntity) : @Composable (NoriaContext) -> Unit {
  @Composable
  override fun invoke(ctx: NoriaContext) {
    ctx.scroll(direction = ScrollDirection.VERTICAL) {
      DescriptionHeaderTooltip(altEnterState)(this)
    }
  }
}
