/*
 * Supplies a size proposal that fixes only the horizontal extent, to resultsWidth.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.ui.unit.Dp
import fleet.compose.theme.layout.ProposedSize

private class GotoPanelSizeCell(private val resultsWidth: Dp) : () -> ProposedSize {
  override fun invoke(): ProposedSize {
    return ProposedSize(horizontal = resultsWidth)
  }
}
