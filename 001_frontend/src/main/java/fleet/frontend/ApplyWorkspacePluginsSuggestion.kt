/*
 * Removes a plugins notification and signs approval of the given workspace config inside a single
 * change transaction.
 */
package fleet.frontend

import fleet.bundles.ResolvedPluginsConfig
import fleet.frontend.notifications.NotificationEntity
import fleet.kernel.change

internal suspend fun applyWorkspacePluginsSuggestion(notification: NotificationEntity, config: ResolvedPluginsConfig) {
  change {
    delete(notification)
    signApprovalForWorkspaceConfig(this, config)
  }
}
