/*
 * Renders a configure-icon popup button, styled as a hard-colour ghost button, whose popup shows
 * settingsMenu(). The given exclusivity group id is passed straight through to the popup.
 */
package fleet.frontend.ui.notifications

import androidx.compose.runtime.Composable
import fleet.frontend.icons.IconKeys
import noria.NoriaContext
import noria.ui.components.iconPopupButton

internal class SettingsButtonContent(
    private val popupExclusivityGroupId: Int,
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(context: NoriaContext) {
    context.iconPopupButton(
        iconKey = IconKeys.configure,
        buttonStyle = context.notificationGhostButtonStyle(colorKind = ColorKind.Hard),
        popupExclusivityGroupId = popupExclusivityGroupId
    ) {
      settingsMenu()
    }
  }
}
