/*
 * Decides what the notification column shows: an empty-list view when there are no messages, and
 * otherwise a constraint-aware box that sizes and lists them.
 */
package fleet.frontend.ui.notifications

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope

import fleet.frontend.notifications.NotificationEntity

import noria.ui.components.PopupExclusivityGroupId

internal class PopupMessageList(private val sortedMsgs: List<NotificationEntity>, private val popupExclusivityGroupId: PopupExclusivityGroupId,): (ColumnScope) -> Unit {
    override fun invoke(thisColumn: ColumnScope) {
        if (sortedMsgs.isEmpty()) thisColumn.emptyList()
        else {
            // BoxWithConstraints gives the inner box the available max height, which it scales
            // down.
            thisColumn.BoxWithConstraints { PopupBoxWithConstraints(sortedMsgs, popupExclusivityGroupId)(this) }
        }
    }
}
