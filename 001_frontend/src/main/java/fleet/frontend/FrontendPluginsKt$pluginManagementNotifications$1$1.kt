/*
 * Change that delegates to createPluginsUpdateAvailableNotificationIfNeeded, passing the update
 * carried by the captured workspace update entity and the plugin scope.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.plugins.WorkspaceResolvedPluginsConfigUpdateEntity
import fleet.frontend.notifications.NotificationEntity
import fleet.kernel.plugins.PluginScope

internal class PluginsUpdateNotificationChange(
  private val notification: WorkspaceResolvedPluginsConfigUpdateEntity,
  private val pluginScope: PluginScope,
) : Function1<ChangeScope, NotificationEntity?> {
  /**
   * The nullable notification from the helper is returned unchanged.
   */
  override fun invoke(changeScope: ChangeScope) = changeScope.createPluginsUpdateAvailableNotificationIfNeeded(
    update = notification.update, 
    pluginScope = pluginScope
  )
}
