package fleet.frontend.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.NoriaRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.withTooltip
import fleet.frontend.notifications.NotificationEntity
import fleet.kernel.plugins.PluginScope

import noria.StateCell
import noria.ui.withModifier
import noria.ui.components.PopupExclusivityGroupId

/**
 * Header row of the notifications popup: title on the left, then mute toggle, settings and
 * clear-all controls on the right.
 */
internal class PopupBodyHeaderRow(private val currentlyMuted: Boolean, private val muted: StateCell<Boolean>, private val popupExclusivityGroupId: PopupExclusivityGroupId, private val showingMsgs: List<NotificationEntity>, private val pluginScope: PluginScope, private val hideNotificationCenter: () -> Unit,): @Composable (RowScope) -> Unit {
    @Composable override fun invoke(thisRow: RowScope) {
        // The row's scope is also a rendering context (a row drawn from one): the controls render into it.
        with(thisRow as NoriaRowScope) {
            UiText("Notifications")
            // The weighted spacer takes all free width, pushing the controls to the row's right
            // edge.
            Spacer(Modifier.weight(1f))
            // The tooltip wording follows currentlyMuted, the value at render time. The toggle
            // itself writes into the muted cell.
            withTooltip(if (currentlyMuted) "Unmute All Notifications" else "Mute All Notifications") { MuteToggleItem(muted, currentlyMuted)(this) }
            Spacer(Modifier.width(10.dp))
            // Settings and clear-all are both held at 20.dp so the two controls line up.
            withModifier(Modifier.height(20.dp)) { SettingsButtonItem(popupExclusivityGroupId)(this) }
            Spacer(Modifier.width(10.dp))
            withModifier(Modifier.height(20.dp)) { ClearAllItem(showingMsgs, pluginScope, hideNotificationCenter)(this) }
        }
    }
}
