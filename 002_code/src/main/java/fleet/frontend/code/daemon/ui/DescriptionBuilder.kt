/*
 * Renders the alt-enter description area by delegating to DescriptionScroll, with its height
 * capped at 350 dp; nothing is drawn when the entity has no description header.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import noria.NoriaContext
import noria.ui.withModifier

internal class DescriptionBuilder(private val altEnterState: AltEnterEntity) : @Composable (NoriaContext) -> Unit {
  @Composable
  override fun invoke(ctx: NoriaContext) {
    // This null check guards the non-null assertion in DescriptionHeaderTooltip, which would
    // otherwise throw.
    if (altEnterState.descriptionHeader != null) {
      ctx.withModifier(Modifier.heightIn(max = 350.dp)) {
        DescriptionScroll(altEnterState)(this)
      }
    }
  }
}
