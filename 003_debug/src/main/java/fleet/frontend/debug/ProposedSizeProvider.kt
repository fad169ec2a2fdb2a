/*
 * Yields a proposed size built from the fixed starting width given at construction.
 */
package fleet.frontend.debug

import androidx.compose.ui.unit.Dp
import fleet.compose.theme.layout.ProposedSize

private class ProposedSizeProvider(private val startWidth: Dp) : () -> ProposedSize {
  override fun invoke(): ProposedSize = ProposedSize(startWidth)
}
