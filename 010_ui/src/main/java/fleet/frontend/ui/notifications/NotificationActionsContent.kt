/*
 * Renders a notification's action row: an optional button, then its links, split between inline
 * links and a dropdown depending on how many there are. Dropdown actions share one handler scope
 * and mark the notification as read after running.
 */
package fleet.frontend.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.NoriaRowScope
import noria.ui.components.PopupExclusivityGroupId
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.MenuItem
import fleet.frontend.notifications.NotificationButton
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationLink
import fleet.kernel.plugins.PluginScope
import noria.ui.core.Initiator
import noria.ui.events.HandlerScope
import noria.ui.text.DropdownLink

@Composable
internal fun NoriaRowScope.NotificationActionsContent(button: NotificationButton?, notification: NotificationEntity, actionContextCollector: ActionContextCollector, popupExclusivityGroupId: PopupExclusivityGroupId, links: List<NotificationLink>?, pluginScope: PluginScope) {
            if (button != null) {
                notificationButtonView(notification, button, actionContextCollector, popupExclusivityGroupId)
            }
            // A null or empty link list leaves only the button, if there is one.
            if (links.isNullOrEmpty()) return
            if (links.size == 1) {
                notificationLinkView(notification, links.first())
            } else if (button == null && links.size == 2) {
                for (link in links) {
                    notificationLinkView(notification, link)
                }
            } else {
                // The first link is shown inline, the remaining ones go into a dropdown menu
                notificationLinkView(notification, links.first())
                // Built once and shared by every dropdown item, with the accessibility initiator.
                val handlerScope = HandlerScope(actionContextCollector, Initiator.Accessibility)
                DropdownLink(
                    text = "More",
                    items = links.subList(fromIndex = 1, toIndex = links.size).map { link ->
                        MenuItem.Action(text = link.text, enabled = link.enabled, closeOnAction = true, action = {
                            link.run { perform(handlerScope, notification) }
                            markNotificationAsRead(pluginScope, notification)
                        })
                    },
                    popupGroupId = popupExclusivityGroupId,
                )
            }
}
