/*
 * Fills a row with the left, bottom and right panel focus buttons, in that order. Each button gets
 * its own modifier with a test-subtree marker and focusGroup, and is rendered through
 * withModifier. Each focus group keeps one button's focus separate from the others.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier
import fleet.compose.theme.markTestSubtree
import noria.ui.withModifier

internal object PanelButtonsRow : (RowScope) -> Unit {
  override fun invoke(row: RowScope) {
    row.withModifier(
      Modifier
        .markTestSubtree("window.panel.button.left")
        .focusGroup(),
      FocusLeftPanelButton
    )
    row.withModifier(
      Modifier
        .markTestSubtree("window.panel.button.bottom")
        .focusGroup(),
      FocusBottomPanelButton
    )
    row.withModifier(
      Modifier
        .markTestSubtree("window.panel.button.right")
        .focusGroup(),
      FocusRightPanelButton
    )
  }
}
