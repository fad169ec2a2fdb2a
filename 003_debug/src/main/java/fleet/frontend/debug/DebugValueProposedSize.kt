/*
 * Proposes a fixed 500 dp size, building a new ProposedSize on each call.
 */
package fleet.frontend.debug

import androidx.compose.ui.unit.dp

import fleet.compose.theme.layout.ProposedSize

internal object DebugValueProposedSize : () -> ProposedSize {
  override fun invoke(): ProposedSize {
    return ProposedSize(500.dp)
  }
}
