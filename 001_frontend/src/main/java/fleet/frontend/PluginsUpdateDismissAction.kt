/*
 * Change-scope callback that dismisses a plugin-update notification by deleting it and changing
 * nothing else.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.notifications.NotificationEntity

internal class PluginsUpdateDismissAction(val notification: NotificationEntity) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope) {
    scope.delete(notification)
  }
}
