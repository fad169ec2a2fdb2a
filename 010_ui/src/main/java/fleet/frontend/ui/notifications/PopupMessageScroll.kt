/*
 * Puts the notifications in a column inside the scroll, with PopupMessageItems adding one entry
 * per message.
 */
package fleet.frontend.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Column

import fleet.frontend.notifications.NotificationEntity

import noria.NoriaContext
import noria.ui.components.PopupExclusivityGroupId

internal class PopupMessageScroll(private val sortedMsgs: List<NotificationEntity>, private val popupExclusivityGroupId: PopupExclusivityGroupId,): @Composable (NoriaContext) -> Unit {
    @Composable override fun invoke(thisScroll: NoriaContext) {
        // PopupMessageBox reaches this with fewer than 15 messages, so every entry is laid out at
        // once.
        thisScroll.Column { PopupMessageItems(sortedMsgs, popupExclusivityGroupId)(this) }
    }
}
