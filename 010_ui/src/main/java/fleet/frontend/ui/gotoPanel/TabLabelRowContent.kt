/*
 * Draws a fixed tab label into a row using colours captured at construction, never disabled and
 * with limited size, unlike TabHeaderContent, which receives the colours on each call.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.RowScope

import noria.ui.components.tabs.TabStateColors
import noria.ui.components.tabs.tabNonJumpingLabelText

private class TabLabelRowContent(
  private val scopeNameAsHeaderText: String,
  private val colors: TabStateColors,
) : (RowScope) -> Unit {
  override fun invoke(thisRow: RowScope) {
    thisRow.tabNonJumpingLabelText(
      textSpec = scopeNameAsHeaderText,
      textColor = colors.text,
      disabled = false,
      limitedSize = true
    )
  }
}
