/*
 * Writes a centred hidden-notification count, choosing the singular only for exactly one: 1 gives
 * "1 more notification", while 0 or 4 take the plural.
 */
package fleet.frontend.ui.notifications

import fleet.compose.theme.components.UiText
import fleet.compose.theme.text.NoriaParagraphStyle
import noria.NoriaContext

internal fun NoriaContext.NotShownCountLabel(notShownNotificationsSize: Int) {
  UiText(
    if (notShownNotificationsSize == 1) {
      "$notShownNotificationsSize more notification"
    }
    else {
      "$notShownNotificationsSize more notifications"
    },
    paragraphStyle = NoriaParagraphStyle.centered
  )
}
