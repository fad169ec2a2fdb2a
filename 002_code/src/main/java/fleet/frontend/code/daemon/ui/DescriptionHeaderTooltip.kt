/*
 * Draws the entity's description header as a daemon tooltip header with 12 dp padding on every
 * side.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import noria.NoriaContext

internal class DescriptionHeaderTooltip(private val altEnterState: AltEnterEntity) : @Composable (NoriaContext) -> Unit {
  @Composable
  override fun invoke(ctx: NoriaContext) {
    // The !! throws if descriptionHeader is null; DescriptionBuilder checks it before this runs
    // through DescriptionScroll.
    ctx.daemonTooltipHeader(altEnterState.descriptionHeader!!, Modifier.padding(horizontal = 12.dp, vertical = 12.dp))
  }
}
