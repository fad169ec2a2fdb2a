package fleet.frontend.ui.notifications

import androidx.compose.foundation.layout.ColumnScope

import fleet.frontend.notifications.NotificationEntity

import noria.NoriaContext
import noria.scope
import noria.ui.components.PopupExclusivityGroupId

internal class PopupMessageItems(private val sortedMsgs: List<NotificationEntity>, private val popupExclusivityGroupId: PopupExclusivityGroupId,): (ColumnScope) -> Unit {
    override fun invoke(thisColumn: ColumnScope) {
        for ((i, item) in sortedMsgs.withIndex()) {
            // each notification gets its own scope keyed by the entity; the column is drawn from a rendering context,
            // so its scope is one
            (thisColumn as NoriaContext).scope(item) {
                // The last flag is true only for the final entry. With 3 messages, only index 2
                // gets true.
                notificationRenderingWrapper(item, i == sortedMsgs.size - 1, popupExclusivityGroupId)
            }
        }
    }
}
