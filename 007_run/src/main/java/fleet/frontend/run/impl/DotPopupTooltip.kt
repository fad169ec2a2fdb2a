/*
 * Renders a dimmed ghost-styled icon button with the horizontal-dots icon, whose popup content
 * comes from the supplied builder.
 */
package fleet.frontend.run.impl

import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.dimmedGhostButtonStyle
import fleet.frontend.icons.IconKeys

import noria.NoriaContext
import noria.StateCell
import noria.ui.components.PopupPosition
import noria.ui.components.iconPopupButton

internal class DotPopupTooltip(private val popupShownState: StateCell<Boolean>, private val builder: (NoriaContext) -> Unit) : (NoriaContext) -> Unit {
  override fun invoke(withTooltip: NoriaContext) {
    // The popupShownState cell is passed as isPressed, so the button's pressed look is tied to
    // that cell. The popup is shifted 16 dp down with no horizontal shift.
    withTooltip.iconPopupButton(
      icon = IconKeys.moreHorizontal,
      popupPosition = PopupPosition(offset = DpOffset(0.dp, 16.dp)),
      buttonComposition = withTooltip.dimmedGhostButtonStyle(),
      isPressed = popupShownState,
      builder = builder
    )
  }
}
