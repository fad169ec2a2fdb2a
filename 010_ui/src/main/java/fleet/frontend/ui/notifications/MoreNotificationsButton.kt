/*
 * Builds a button that opens the notification centre and labels itself with the hidden count,
 * using the current button style with zero horizontal, 24 dp vertical and 4 dp end padding.
 */
package fleet.frontend.ui.notifications

import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.buttonStyle
import noria.NoriaContext

internal fun NoriaContext.MoreNotificationsButton(showNotificationCenter: () -> Unit, notShownNotificationsSize: Int) {
  val buttonStyle = buttonStyle()
  val buttonStyleWithPadding = buttonStyle.copy(decorations = buttonStyle().decorations.copy(paddingHorizontal = 0.dp, paddingVertical = 24.dp, paddingEnd =  4.dp), colors = buttonStyle().colors)
  Button(onClick = { showNotificationCenter() }, style = buttonStyleWithPadding) {
    NotShownCountLabel(notShownNotificationsSize)
  }
}
