/*
 * Renders a delete-icon button with a tooltip that, when clicked, schedules a separate change for
 * each listed notification, deleting it only if it still exists, and then hides the notification
 * center. The item is called as a function with a NoriaContext.
 */
package fleet.frontend.ui.notifications

import com.jetbrains.rhizomedb.exists

import fleet.compose.theme.components.GhostButton
import fleet.compose.theme.components.withTooltip
import fleet.frontend.icons.IconKeys
import fleet.frontend.notifications.NotificationEntity
import fleet.kernel.plugins.PluginScope

import noria.NoriaContext

/**
 * The list is fixed when the item is built, so notifications that arrive later are not cleared by
 * this instance.
 */
internal class ClearAllItem(
    private val showingMsgs: List<NotificationEntity>,
    private val pluginScope: PluginScope,
    private val hideNotificationCenter: () -> Unit,
) : ((NoriaContext) -> Unit) {
    override fun invoke(context: NoriaContext) {
        context.withTooltip(text = "Clear All Notifications") {
            GhostButton(
                iconKey = IconKeys.Delete,
                onClick = {
                    showingMsgs.forEach {
                        // The notification may already have been removed elsewhere
                        pluginScope.changeAsync { if (it.exists()) delete(it) }
                    }
                    hideNotificationCenter()
                }
            )
        }
    }
}
